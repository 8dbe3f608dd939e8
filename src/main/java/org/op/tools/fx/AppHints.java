package org.op.tools.fx;

import java.util.concurrent.Semaphore;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.db.options.UiOptionsStore;
import org.op.tools.fx.controls.popover.HintPopOver;
import org.op.tools.fx.controls.popover.HintedControl;
import org.op.tools.fx.controls.popover.PopOverCreator;

/**
 * Shows hints on controls, one at a time, each until the user has seen it.
 */
public class AppHints {
	private static final AppHints instance = new AppHints();

	/** One permit: taken while a hint shows. */
	final Semaphore hintPermit = new Semaphore(1);

	public static AppHints getInstance() {
		return instance;
	}

	/**
	 * Shows the control's hint in a popover beside it, unless a hint shows already, this hint was
	 * seen, or the user turned hints off for this app version (option 46).
	 * @return true when the hint shows
	 */
	public boolean showHint(HintedControl control) {
		String version = JavaApplication.getApp().getAppDesc().appVersion;
		// Option 46 holds the app version for which hints were turned off, so a new version shows
		// them again. The permit is tried last, so a hint refused for another reason takes no
		// permit.
		if (version.equals(AppOptionsStore.getInstance().getOption(46)) || isHintSeen(control) || !hintPermit.tryAcquire())
			return false;
		FxRootControl<HintPopOver> fr = FxTools.load(HintPopOver.FXML);
		fr.controller.setHint(JavaApplication.getLabel(control.hintKey));
		// No popover means no listener will release the permit, so it is released here.
		if (!new PopOverCreator().createPopOver(control.node, fr.root, fr.controller, null, null, false)) {
			hintPermit.release();
			return false;
		}
		// From here on the permit belongs to the listener, which releases it when the popover's
		// window closes.
		fr.root.getScene().getWindow().showingProperty().addListener(new HintClosedListener(this, fr.controller, control));
		return true;
	}

	public boolean isHintSeen(HintedControl control) {
		// An unset option reads false: the hint counts as not seen.
		return UiOptionsStore.getInstance().getOptionBool(seenId(control));
	}

	/** Records the control's hint as seen, so it is not shown again. */
	void markHintSeen(HintedControl control) {
		UiOptionsStore.getInstance().setOption(seenId(control), true);
	}

	/** The UI option that records the control's hint as seen. */
	private static int seenId(HintedControl control) {
		return UiOptionsStore.getId(control.hintKey, "hintseen");
	}
}
