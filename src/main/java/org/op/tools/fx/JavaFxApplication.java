/*
 * Base for JavaFX applications: the constructor runs setup in a fixed order (old temp files
 * deleted, database, label provider, uncaught-exception handler, logger, properties, machine
 * details). Settings come from a classpath properties resource and are read through
 * getPropertyString, which trims values and turns any failure into "". getCssFiles assembles the
 * stylesheet list and adds resolution-specific sheets when isScreenResHdOrSmaller holds, which
 * depends on the uiScale computed by initMisc. A close handler, once installed on the main stage,
 * can turn window closing into a confirmation step.
 */
package org.op.tools.fx;

import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.op.tools.app.AppFace;
import org.op.tools.app.ILabelProvider;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.files.FileTools;
import org.op.tools.fx.dialogs.AlertDialog;
import org.op.tools.fx.dialogs.TutorialCarouselDialog;
import org.op.tools.fx.dialogs.YesNoCancelDialogHandler;
import org.op.tools.misc.StringTools;
import org.op.tools.os.OsTools;

public abstract class JavaFxApplication extends JavaApplication {
	
	/**
	 * When true, initMisc skips its display queries and getCssFiles skips the low-resolution
	 * check, since both need a real screen.
	 */
	public static boolean TESTRUN = false; //useful for unit tests of code that requires JavaFx initialization

	protected FxBundleLabelProvider fxLabelProv = null;
	protected Properties properties;

	/**
	 * Ratio of physical to logical pixels, set by initMisc; it stays 0.0 until then and on systems
	 * other than Windows or macOS, which makes isScreenResHdOrSmaller report true.
	 */
	private double uiScale;
	
	/**
	 * Close requests pass through unless isPreventClose is set; then the user is asked, and only
	 * OK lets the window close.
	 */
	private final EventHandler<WindowEvent> closeHandler = new EventHandler<WindowEvent>() {
		@Override public final void handle(final WindowEvent windowEvent) {
			log("confirmClose(), prevent=" + isPreventClose + ", event:" + windowEvent);
			if(isPreventClose) {
				// The yes/no dialog answers after handle() returns, so the stage is kept open here
				// and closed on OK.
				windowEvent.consume();
				FxDialogs.yesNo(getLabel("areyousure"), getLabel("quitnowsure"), new YesNoCancelDialogHandler() {
					@Override public final void handle(final int answer) {
						//any answer other than OK cancels quitting
						if(answer == AlertDialog.RESPONSE_OK) {
							((Stage) windowEvent.getSource()).close();
						}
					}
				});
			}
		}
	};

	/**
	 * Lets getCssFiles write its "Adding LoRes CSS" line only on the first call per instance,
	 * though the list may be rebuilt many times.
	 */
	private boolean loResLogged = false;

	public JavaFxApplication() {
		super();
		FileTools.deleteOldTempFiles(getAppDesc().folderName);
		initDatabase();
		fxLabelProv = new FxBundleLabelProvider();
		initUncaughtExceptionHandler();
		initLogger();
		// Runs after initLogger, so a failure while loading the properties resource is written
		// through the configured logger.
		loadProperties();
		logMachineDetails();
	}
	
	public Image getAppIcon() {
		return new Image(getAppIconUrl().toExternalForm());
	}
	
	public abstract Image[] getAppIconsMultiSize();
	
	public URL getAppIconUrl() {
		return AppFace.get().getImageResource(getAppDesc().appIcon);
	}
	
	/**
	 * Order is base sheet, app sheet, OS sheet, then any resolution sheets, each resolved against
	 * this class's classpath into an external URL; at a visual width of 1280 and scale 1.5 (1920
	 * px) the resolution sheets are added, at 2560 and 1.0 they are not.
	 */
	public final List<String> getCssFiles() {
		List<String> cssFiles = new ArrayList<>();
		for(String cssFile : getCssFilesApp()) {
			cssFiles.add(getClass().getResource(cssFile).toExternalForm());
		}
		cssFiles.add(getClass().getResource(getFace().getCssFileOs()).toExternalForm());
		String resFileName = "";
		String[] resFileNames;
		if(!TESTRUN && isScreenResHdOrSmaller()) {
			if(!loResLogged) {
				loResLogged = true;
				log("Adding LoRes CSS");
			}
			resFileNames = getFace().getCssFileResolutionFileName();
		} else {
			resFileNames = new String[] {};
		}
		for(String resFileName2 : resFileNames) {
			// A null or empty name adds the previously resolved path again, or "" if it is the
			// first entry.
			resFileName = (resFileName2 == null || resFileName2.length() <= 0)? resFileName: getClass().getResource(resFileName2).toExternalForm();
			cssFiles.add(resFileName);
		}
		return cssFiles;
	}
	
	protected final List<String> getCssFilesApp() {
		List<String> cssFiles = new ArrayList<>();
		cssFiles.add(getFace().getCssFileBase());
		cssFiles.add(getFace().getCssFileApp());
		return cssFiles;
	}

	public String getDbFileName() {
		return getAppDesc().dbFile;
	}

	public ILabelProvider getLabelProvider() {
		return fxLabelProv;
	}

	public abstract Application getLauncher();

	protected abstract String getLoggerPath();

	public abstract Stage getMainStage();

	public abstract Pane getOverlayPane();
	
	protected abstract String getPropertiesFile();

	public boolean getPropertyBool(final String aPropName) {
		try {
			// A missing property yields "", so anything other than "true" in any letter case gives
			// false.
			return Boolean.parseBoolean(getPropertyString(aPropName).toLowerCase());
		} catch (Exception e) { }
		return false;
	}

	@Override public String getPropertyString(final String aPropName) {
		try {
			// getProperty returns null for an unknown key, and the NullPointerException from trim
			// is caught, so unknown keys and a failed load both give "".
			return properties.getProperty(aPropName).trim();
		} catch (Exception e) { }
		return "";
	}

	public int getSettingInt(String optionName) {
		return 0;
	}
	
	protected abstract List<Image> getTutorialImages();

	public double getUiScale() {
		return uiScale;
	}

	public boolean hasTutorialImages() {
		List<Image> tutImgs = getTutorialImages();
		return tutImgs != null && tutImgs.size() > 0;
	}

	protected abstract void initDatabase();

	protected void initLogger() {
		getLogger().setFilenamePrefix(getAppDesc().appName + "_log");
		getLogger().setLogPath(getLoggerPath());
	}

	/**
	 * On Windows the scale is AWT screen width over JavaFX visual-bounds width, e.g. 2880 / 1920 =
	 * 1.5; on macOS it is the primary screen's output scale; any exception falls back to 1.0.
	 */
	protected void initMisc() {
		if(TESTRUN) { return; }  //Not possible to do in test enviroment
		
		try {
			if(OsTools.isOsWindows()) {
				 double awtWidth = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
				 Rectangle2D dim = Screen.getPrimary().getVisualBounds();
				 double width = dim.getWidth();
				uiScale = (awtWidth / width);
				log("Windows UI scale: " + StringTools.toString(uiScale, 2) + " (awt:" + awtWidth + ", fx:" + width + ")");
			} else if(OsTools.isOsMac()) {
				uiScale = Screen.getPrimary().getOutputScaleX();
				log("OSX UI scale: " + uiScale);
			}
		} catch(Exception x) {
			log(x);
			uiScale = 1.0;
		}
	}

	/**
	 * The base handler is installed first; this one then replaces the handler on the calling
	 * thread only, logging the message and the stack trace.
	 */
	@Override public void initUncaughtExceptionHandler() {
		super.initUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
			@Override public final void uncaughtException(final Thread th, final Throwable ex) {
				log("Fx App Thread, Throwable: " + ex.getMessage());
				log(ex);
			}
		};
		Thread.currentThread().setUncaughtExceptionHandler(handler);
	}

	/**
	 * closeHandler only acts on a stage passed here.
	 */
	protected void installCloseEventHandler(Stage aMainStage) {
		aMainStage.setOnCloseRequest(closeHandler);
	}

	public boolean isPropertyContains(final String aPropName, final String aContainsStr) {
		try {
			// An unknown property reads as "", which contains only the empty string, so an empty
			// aContainsStr returns true; a null one throws inside and yields false.
			return getPropertyString(aPropName).indexOf(aContainsStr) >= 0;
		} catch (Exception e) {

		}
		return false;
	}
	
	public boolean isScreenResHdOrSmaller() {
		try {
			Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
			// Physical width is estimated as visual width times uiScale; on any error the
			// smaller-screen case is assumed.
			return bounds.getWidth() * getUiScale() <= 1920;
		} catch(Exception x) { return true; }
	}

	protected void loadProperties() {
		try {
			properties = new Properties();
			String fileName = getPropertiesFile();
			// Class.getResourceAsStream resolves a name without a leading "/" against the package
			// of the runtime subclass; a missing resource gives null, load throws, the error is
			// logged and properties stay empty.
			InputStream is = getClass().getResourceAsStream(fileName);

			properties.load(is);
			is.close();
		} catch (Exception e) {
			log(e);
		}
	}

	public void setCursor(Cursor cursor) {
		// Does nothing until the main stage and its scene exist.
		if(getMainStage() != null && getMainStage().getScene() != null) {
			getMainStage().getScene().setCursor(cursor);
		}
	}

	protected void setCustomLookAndFeel() throws Exception {
	}

	protected void showRunningInstanceError() {
		FxDialogs.exceptionInRealDialog(new Exception(getAppDesc().appName + " " + getLabel("cerrrunning")), false, false);
	}

	public void showTutorial(final boolean doShow) {
		// String.valueOf turns a null option into "null", which differs from any real version and
		// so counts as a new version.
		String curVersion = String.valueOf(AppOptionsStore.getInstance().getOption(72));
		boolean newVersion = !curVersion.equals(getAppDesc().appVersion);

		if(doShow || newVersion) {
			List<Image> tutImgs = getTutorialImages();
			if(tutImgs != null && tutImgs.size() > 0) {
				// The version is stored only when there are images to show, so a version shipped
				// without images keeps triggering the check on later calls.
				AppOptionsStore.getInstance().setOption(72, getAppDesc().appVersion);

				TutorialCarouselDialog.show(getMainStage(), tutImgs, getLabel("tuttitle"));
			}
		}
	}

	protected void showUncaughtErrorMessage(final Throwable ex) {
		// UncaughtErrorHandler.show opens a dialog, so it is posted to the JavaFX application
		// thread rather than run on the failing thread.
		Platform.runLater(new Runnable() {
			@Override public final void run() {
				UncaughtErrorHandler.show(ex);
			}
		});
	}
}
