/*
 * Keeps one registry of open PopOver windows shared by every creator instance, and builds
 * pop-overs that are either anchored to a node or follow the mouse over a window. Each created
 * pop-over is wired so that its buttons and its hide event all run the same guarded close action,
 * which calls the caller's callback once. Entries go into the static openPops list when a pop-over
 * is shown. They leave it when a close action runs with a parent node, when closePops disposes
 * every non-hint entry, or when closeAllPops disposes every entry except those anchored to one
 * node.
 */
package org.op.tools.fx.controls.popover;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.controlsfx.control.PopOver;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxTools;
import org.op.tools.observers.Delegs;
import org.op.tools.os.OsTools;
import org.op.tools.threading.SemaphoreTools;

/**
 * This is a handy manager for creating PopOver.
 * 
 *
 */
public class PopOverCreator {
	
	/**
	 * Pairs a PopOver with the IPopOverCloseable content it shows; dispose hides the window, tells
	 * the content it closed, and nulls both fields, so later checks on popOver see null.
	 */
	private final class PopHolder {

		public PopOver popOver;
		public IPopOverCloseable closeablePop;

		public PopHolder(PopOver pop, IPopOverCloseable closeable) {
			popOver = pop;
			closeablePop = closeable;
		}

		public final void dispose() {
			popOver.hide();
			closeablePop.closePopOver();
			popOver = null;
			closeablePop = null;
		}
	}

	/**
	 * Registry entry linking a pop-over to the node it was shown for; parent is null for pop-overs
	 * that follow the mouse.
	 */
	private final class OpenPop {

		public final Node parent;
		public final PopHolder holder;

		public OpenPop(Node parentNode, PopHolder popHolder) {
			this.parent = parentNode;
			this.holder = popHolder;
		}
	}
	/**
	 * One permit, so closeAllPops calls from several threads walk and prune openPops one at a
	 * time.
	 */
	private static Semaphore semaphore = new Semaphore(1);

	/**
	 * Copy-on-write list, so the loops below can iterate while close actions call removeIf on the
	 * same list.
	 */
	private static List<OpenPop> openPops = new CopyOnWriteArrayList<OpenPop>();

	public static void closeAllPops() {
		closeAllPops(null);
	}

	public static void closeAllPops(boolean ifIsWindows, boolean ifIsMac) {
		if (OsTools.isOsMac() && ifIsMac || OsTools.isOsWindows() && ifIsWindows)
			closeAllPops();
	}

	/**
	 * Disposes and unregisters every entry whose holder still has a PopOver, except entries whose
	 * parent is parentNodeToKeepOpen. With null nothing is kept, since the keep test needs a
	 * non-null node. A registered but already hidden pop-over is unregistered without dispose. An
	 * exception on one entry is printed and the loop moves on to the next entry.
	 */
	public static void closeAllPops(Node parentNodeToKeepOpen) {
		try {
			SemaphoreTools.acquire(semaphore);
			List<OpenPop> toRemove = new ArrayList<OpenPop>();
			for (OpenPop openPop : openPops) {
				try {
					PopHolder holder = openPop.holder;
					if (holder != null && !(openPop.parent == parentNodeToKeepOpen && parentNodeToKeepOpen != null))
						if (holder.popOver != null) {
							toRemove.add(openPop);
							if (holder.popOver.isShowing())
								holder.dispose();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Removing after the loop, rather than inside it, keeps the list's members fixed
			// during iteration.
			openPops.removeAll(toRemove);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			semaphore.release();
		}
	}

	public static boolean hasOpenPops() {
		if (openPops.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * The pop-overs of this creator that are closing: the actions of one pop-over share its entry,
	 * so a button press followed by the hide event runs one of them once.
	 */
	final Set<PopOver> closing = Collections.newSetFromMap(new WeakHashMap<PopOver, Boolean>());

	/**
	 * Disposes every registered pop-over whose content is not a HintPopOver and unregisters it, so
	 * hints stay open when a new pop-over replaces the others.
	 */
	protected void closePops() {
		try {
			// first close any previously opened pops
			ArrayList<OpenPop> toRemove = new ArrayList<OpenPop>();
			for (OpenPop openPop : openPops) {
				if (!(openPop.holder.closeablePop instanceof HintPopOver)) {
					openPop.holder.dispose();
					toRemove.add(openPop);
				}
			}
			openPops.removeAll(toRemove);
		} catch (Exception e) {
		}
	}

	public synchronized boolean createPopOver(Node parent, Node child, IPopOverCloseable closeablePop, final Runnable closeOkCallback,
			final Runnable closeCancelCallback) {
		return createPopOver(parent, child, closeablePop, closeOkCallback, closeCancelCallback, true);
	}
	/**
	 * Create a pop-over for the given parent Node, showing the given child Node.
	 * 
	 * @param parent
	 * @param child
	 * @param closeablePop
	 * @param closeOkCallback
	 * @param closeCancelCallback
	 * @param closeExistingPops
	 * @return true if successful
	 */
	public synchronized boolean createPopOver(Node parent, Node child, IPopOverCloseable closeablePop, final Runnable closeOkCallback,
			final Runnable closeCancelCallback, boolean closeExistingPops) {
		// localToScreen gives null when the parent is not in a shown window; then false is
		// returned before anything else is changed.
		try {
			// see if we have coordinates
			Bounds bounds = parent.localToScreen(parent.getBoundsInLocal());
			if (bounds == null)
				return false;
			if (closeExistingPops)
				closePops();

			// create a new pop over
			final PopOver popOver = new PopOver(child);

			// Both actions share the closing entry for this popOver, so whichever runs first wins
			// and the other does nothing.
			final Runnable okAction = buildHideAction(parent, closeOkCallback, closeablePop, popOver);
			final Runnable cancelAction = buildHideAction(parent, closeCancelCallback, closeablePop, popOver);
			closeablePop.getCloseButton().setOnAction(actionHandler(okAction));
			// A hint's cancel button runs the close action, which also records the app version in
			// the options store, and calls the OK callback instead of the cancel callback.
			if (closeablePop instanceof HintPopOver) {
				Runnable hintCancelAction = buildCloseAction(parent, closeOkCallback, closeablePop, popOver);
				closeablePop.getCancelButton().setOnAction(actionHandler(hintCancelAction));
			} else if (closeablePop.getCancelButton() != null)
				closeablePop.getCancelButton().setOnAction(actionHandler(cancelAction));

			popOver.setDetachable(false);
			popOver.setAutoHide(false);

			// Closing the window itself counts as cancel when a cancel button exists, except for
			// hints; otherwise it counts as OK.
			if (closeablePop.getCancelButton() != null && !(closeablePop instanceof HintPopOver))
				popOver.setOnHidden(hiddenHandler(cancelAction));
			else
				popOver.setOnHidden(hiddenHandler(okAction));

			popOver.setArrowLocation(closeablePop.getArrowLocation());
			if (closeablePop.isNoArrow())
				popOver.setArrowSize(0);

			popOver.show(parent);
			// The skin's root node is cast to Parent so the application's style sheets can be
			// applied to the pop-over.
			FxTools.setStyleSheetsFromApp((Parent) (popOver.getSkin().getNode()));
			openPops.add(new OpenPop(parent, new PopHolder(popOver, closeablePop)));

		} catch (Exception e) {
			JavaApplication.log(e);
			return false;
		}
		return true;
	}


	/**
	 * Shows a detachable pop-over over parentWin's window and moves it with each mouse position
	 * that parentWin reports. It is registered with a null parent, so its close action does not
	 * unregister it; closePops or closeAllPops removes it later.
	 */
	public synchronized boolean createPopOverFollowingMouse(final IMouseMove parentWin, Node child, final IPopOverCloseable closeablePop,
			final Runnable closeCallback) {
		try {
			// first close any previously opened pops
			closePops();

			// create a new pop over
			final PopOver popOver = new PopOver(child);

			final Runnable hideAction = buildHideAction(null, closeCallback, closeablePop, popOver);
			closeablePop.getCloseButton().setOnAction(actionHandler(hideAction));
			if (closeablePop instanceof HintPopOver) {
				Runnable hintCancelAction = buildCloseAction(null, closeCallback, closeablePop, popOver);
				closeablePop.getCancelButton().setOnAction(actionHandler(hintCancelAction));
			}

			popOver.setDetachable(true);
			popOver.setAutoHide(false);
			// Uses onHiding rather than onHidden, so the callback runs as the window starts to
			// hide.
			popOver.setOnHiding(hiddenHandler(hideAction));

			popOver.setArrowLocation(closeablePop.getArrowLocation());
			if (closeablePop.isNoArrow())
				popOver.setArrowSize(0);

			popOver.show(parentWin.getScene().getWindow());
			FxTools.setStyleSheetsFromApp((Parent) (popOver.getSkin().getNode()));
			openPops.add(new OpenPop(null, new PopHolder(popOver, closeablePop)));

			parentWin.addObserver(new Delegs.DoubleDoubleObserver() {
				@Override
				public final void invoke(double x, double y) {
					if (popOver != null)
						try {
							Window win = parentWin.getScene().getWindow();
							// Places the pop-over below and to the right of the pointer: a window
							// at x=100 and a mouse at x=40 put the pop-over at x=155.
							popOver.setX(win.getX() + x + 15);
							popOver.setY(win.getY() + y + 25);
						} catch (Exception e) {
						}
				}
			});
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Like buildHideAction, but also stores the running application version under option 46 before
	 * closing.
	 */
	private Runnable buildCloseAction(final Node parent, final Runnable closeCallback, final IPopOverCloseable closeablePop,
			final PopOver popOver) {
		return new Runnable() {
			@Override
			public final void run() {
				// Set.add returns false when the pop-over is already closing, so a second trigger
				// runs none of the steps below.
				if (closing.add(popOver)) {
					AppOptionsStore.getInstance().setOption(46, JavaApplication.getApp().getAppDesc().appVersion);
					closeablePop.closePopOver();
					popOver.hide();
					if (parent != null)
						openPops.removeIf(openPop -> openPop.holder.popOver == popOver);
					if (closeCallback != null)
						closeCallback.run();
				}
			}
		};
	}

	private EventHandler<ActionEvent> actionHandler(final Runnable runnable) {
		return new EventHandler<ActionEvent>() {
			@Override
			public final void handle(ActionEvent event) {
				runnable.run();
			}
		};
	}

	/**
	 * Builds the close action. It tells the content it closed, hides the window, unregisters the
	 * pop-over only when parent is non-null, then runs closeCallback if one was given.
	 */
	private Runnable buildHideAction(final Node parent, final Runnable closeCallback, final IPopOverCloseable closeablePop,
			final PopOver popOver) {
		return new Runnable() {
			@Override
			public final void run() {
				if (closing.add(popOver)) {
					closeablePop.closePopOver();
					popOver.hide();
					if (parent != null)
						openPops.removeIf(openPop -> openPop.holder.popOver == popOver);
					if (closeCallback != null)
						closeCallback.run();
				}
			}
		};
	}

	private EventHandler<WindowEvent> hiddenHandler(final Runnable runnable) {
		return new EventHandler<WindowEvent>() {
			@Override
			public final void handle(WindowEvent event) {
				runnable.run();
			}
		};
	}


}
