/*
 * About dialog that trims its FXML controls to the data it has. On open it hides the tutorial link
 * when the app has no tutorial images, shows the box image or else the app icon, and checks the
 * license on a worker thread. It shows the about text, or removes the text area when there is
 * none. The setters store PDF paths and remove the EULA or manual link when the path is null or
 * empty. The links open their PDF by copying the class-path resource to a temp file and handing
 * its URI to the browser.
 */
package org.op.tools.fx.dialogs;

import java.io.File;
import java.io.InputStream;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxBrowser;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.misc.ResourceLoader;

public class AboutDialogPdf extends PseudoModalDialog2 {
	public static final String FXML = "/org/op/tools/fx/dialogs/AboutDialogPdfFxml.fxml";
	
	@FXML
	public Label fxLblVersion;
	@FXML
	public HBox fxHbWebLinks;
	@FXML
	public Hyperlink fxHypLicense;
	@FXML
	public Hyperlink fxHypEula;
	@FXML
	public Hyperlink fxHypManual;
	@FXML
	public Hyperlink fxHypShowTut;
	@FXML
	public TextArea fxTxtText;
	@FXML
	public ImageView fxImg;
	
	private String eulaPdfPath = null;
	private String manualPdfPath = null;
	private IAboutLicenseCheck licenseCheck = null;

	@Override
	protected void doWhenDialogOpen() {
		
		boolean showTut = ((JavaFxApplication)JavaApplication.getApp()).hasTutorialImages();
		
		if (!showTut) {
			FxTools.removeControlFromParent(fxHypShowTut);
		}
		
		if (fxImg != null) {
			// getFace().getBoxImage() is cast to a JavaFX Image; with no box image the app icon is
			// shown in its place.
			Image boxImage = (Image) ((JavaFxApplication)JavaApplication.getApp()).getFace().getBoxImage();
			if (boxImage == null)
				fxImg.setImage(((JavaFxApplication)JavaApplication.getApp()).getAppIcon());
			else
				fxImg.setImage(boxImage);
		}

		// check license?
		if (licenseCheck != null) {
			// The license check runs off the FX thread, so opening the dialog does not wait for
			// it.
			FxTools.runInWorker(new Runnable() {
				@Override
				public void run() {
					licenseCheck.checkLicense(fxHypLicense, true);
				}
			});
		}
		
		// populate textarea?
		String abtTxt = JavaApplication.getApp().getAboutDialogText();
		if (abtTxt == null || abtTxt.length() <= 0) {
			FxTools.removeControlFromParent(fxTxtText);
		} else {
			fxTxtText.setText(abtTxt);
		}

	}
	
	@FXML
	public void fxHandleBtnClose() {
		close();
	}

	@FXML
	public void fxHandleBtnEula() {
		openPdf(eulaPdfPath);
	}

	@FXML
	public void fxHandleBtnManual() {
		openPdf(manualPdfPath);
	}

	/**
	 * Lets the user enter a key, then checks the license again at once so the link reflects the
	 * new key; it does nothing when no license check was set.
	 */
	@FXML
	public void fxHandleHypLicense() {
		if (licenseCheck==null) return;
		licenseCheck.showLicenseKeyInput();
		licenseCheck.checkLicense(fxHypLicense, true);
	}
	
	@FXML
	public void fxHandleHypShowTut() {
		((JavaFxApplication)JavaApplication.getApp()).showTutorial(true);
	}
	
	/**
	 * A null path does nothing. The copied file is marked deleteOnExit, so temp PDFs do not
	 * outlive the JVM, and a null file from the copy leaves the browser unopened.
	 */
	private void openPdf(String pdfPath) {
		if (pdfPath != null) {
			InputStream inStream = this.getClass().getResourceAsStream(pdfPath);
			File f = ResourceLoader.saveResourceToTempDir(inStream, "pdf", JavaApplication.getApp().getAppDesc().folderName);
			if (f != null) {
				f.deleteOnExit();
				FxBrowser.navigate(f.toURI().toString());
			}
		}
	}

	/**
	 * Calls FxTools.removeControlFromParent on the injected link, so it is meant to be called
	 * after the FXML is loaded.
	 */
	public void setEulaPdfPath(String eulaPdfPath) {
		this.eulaPdfPath = eulaPdfPath;
		if (eulaPdfPath==null || eulaPdfPath.length() <=0) {
			FxTools.removeControlFromParent(fxHypEula);
		}
	}

	public void setLicenseCheck(IAboutLicenseCheck licCheck) {
		this.licenseCheck = licCheck;
	}
	
	public void setManualPdfPath(String manualPdfPath) {
		this.manualPdfPath = manualPdfPath;
		if (manualPdfPath==null || manualPdfPath.length() <=0) {
			FxTools.removeControlFromParent(fxHypManual);
		}
	}

	public void setVersion(String version) {
		fxLblVersion.setText(version);
	}
	
	/**
	 * Each entry becomes a hyperlink appended to fxHbWebLinks in array order, for example
	 * "Help###help.html" gives a link labelled Help that opens help.html. An entry without "###"
	 * has only one part, so parts[1] throws ArrayIndexOutOfBounds.
	 */
	public void setWeblinks(String[] weblinks) {
		if (fxHbWebLinks != null) {
			for (int i = 0; i < weblinks.length; i++) {
				// each entry is "label###url"
				String[] parts = weblinks[i].split("###");
				final String weblabel = parts[0];
				final String url = parts[1];
				Hyperlink hyp = new Hyperlink(weblabel);
				hyp.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public final void handle(ActionEvent event) {
						FxBrowser.navigate(url);
					}
				});
				fxHbWebLinks.getChildren().add(hyp);
			}
		}
	}

}
