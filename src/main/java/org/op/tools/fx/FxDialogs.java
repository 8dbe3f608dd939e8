package org.op.tools.fx;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.layout.Pane;
import javafx.stage.StageStyle;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.dialogs.AlertDialog;
import org.op.tools.fx.dialogs.ExceptionDialog;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.fx.dialogs.InputDialog;
import org.op.tools.fx.dialogs.InputDialogOkHandler;
import org.op.tools.fx.dialogs.RealExceptionDialog;
import org.op.tools.fx.dialogs.YesNoCancelDialogHandler;
import org.op.tools.logging.Logger;
import org.op.tools.misc.StringTools;

/** {@code FxDialogs} is an helper to display dialogs in the application.
 * <p>
 * Those functions are only for common dialogs.
 */
public class FxDialogs {

    /** the css to add to the dialogs */
    public static String[] cssSheets = new String[0];

    // ******************* STATIC CONTROL DIALOGS *******************

    /** make an error dialog via AlertDialog with the specified title and the specified message */
    public static void error(String title, String message) {
        // A null callback means nothing runs when the dialog closes.
        error(title, message, null);
    }


    /** make an error dialog via AlertDialog with the specified title and the specified message, and
     * run the callback when closed.
     */
    public static void error(String title, String message, Runnable callback) {
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        AlertDialog dialog = fr.controller;
        dialog.setData(AlertDialog.TYPE_ERROR, message);
        dialog.show(fr, title, false, callback);
    }


    /** make an exception dialog via ExceptionDialog with the specified message of the exception */
    public static void exception(String msg) {
        FxRootControl<ExceptionDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/ExceptionDialogFxml.fxml");
        ExceptionDialog dialog = fr.controller;
        dialog.setData(msg);
        dialog.show(fr, JavaApplication.getLabel("cerr"), false);
    }


    /** make a modal exception dialog via RealExceptionDialog with the message of the exception, or the stack and log
     * @param canSend <b>true</b> to allow the application to send an error report about this message
     */
    public static void exceptionInRealDialog(Throwable e, boolean showStack, boolean canSend) {
        // Without a stack, a null exception gives an empty log and an exception without a message
        // gives a null log.
        String log = "";
        if (e != null)
            log = e.getMessage();

        // With showStack, the message is replaced by the stack trace followed by the logger's full
        // output, separated by a blank line.
        if (showStack) {
            log = StringTools.toStringWithStackTrace(e);
            log += "\n\n" + Logger.getLogger().getFullMessage();
        }

        FxRootControl<RealExceptionDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/RealExceptionDialogFxml.fxml");
        RealExceptionDialog dialog = fr.controller;
        dialog.setData(log, canSend, showStack);
        JavaFxApplication app = (JavaFxApplication) JavaApplication.getApp();
        // Shown modal over the main stage with a utility stage style and the shared cssSheets,
        // unlike the other dialogs here.
        dialog.showModal(fr, app.getMainStage(), JavaApplication.getLabel("cerr"), StageStyle.UTILITY, false, cssSheets);
    }


    /** make an info dialog via AlertDialog, with the specified title */
    public static void info(String title, String message) {
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        AlertDialog dialog = fr.controller;
        dialog.setData(AlertDialog.TYPE_INFO, message);
        dialog.show(fr, title, false);
    }


    /** make an info dialog via AlertDialog, with the specified title. Add a button that execute a callback
    */
    public static void infoSecondButton(String title, String message, String secondButtonTxt, Runnable secondButtonRun) {
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        AlertDialog dialog = fr.controller;
        dialog.setDataInfoExt(message, secondButtonTxt, secondButtonRun);
        dialog.show(fr, title, false);
    }


    /** make an input dialog via InputDialog, with the specified title, the specified input & values. */
    public static void input(String title, List<InputDescriptor> questions, final InputDialogOkHandler handleOk, double prefHeight) {
        FxRootControl<InputDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/InputDialogFxml.fxml");
        	final InputDialog dialog = fr.controller;
        	dialog.setInputfields(questions);
        	// A prefHeight of zero or less keeps the height from the FXML; the root must be a Pane
        	// for this cast.
        	if (prefHeight > 0d)
            	((Pane) fr.root).setPrefHeight(prefHeight);
            // The handler is called only for OK, so closing or cancelling never calls handleOk.
            dialog.show(fr, title, true, new Runnable() {
    			@Override
    			public final void run() {
    				if (dialog.getResponse() == InputDialog.RESPONSE_OK) {
    					handleOk.handleOkResponse(dialog.getInputResult());
    				}
    			}
    		});
    }


    /** make an input dialog via InputDialog, with the specified title and a single question. */
    public static void input(String title, String question, InputDialogOkHandler handleOk, double prefHeight) {
    	List<InputDescriptor> list = new ArrayList<>();
    	// The single question is wrapped as one descriptor with an empty default value.
    	list.add(new InputDescriptor(0, question, false, "", true));
    	input(title, list, handleOk, prefHeight);
    }



    /** make a warning dialog via AlertDialog, with the specified title */
    public static void warn(String title, String message) {
        warnInfo(title, message, AlertDialog.TYPE_WARN);
    }


    /** make a info/warn dialog via AlertDialog, with the specified title */
    public static void warnInfo(String title, String message, int type) {
        // type is passed through unchecked; info and warning in the calls from this class.
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        AlertDialog dialog = fr.controller;
        dialog.setData(type, message);
        dialog.show(fr, title, false);
    }


    /** make a yes/no dialog via AlertDialog, with the specified title, and run the callback when done */
    public static void yesNo(String title, String message, final YesNoCancelDialogHandler runOnClose) {
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        final AlertDialog dialog = fr.controller;
        // The raw response code is handed to the handler.
        dialog.setData(AlertDialog.TYPE_QUESTION, message);
        dialog.show(fr, title, false, new Runnable() {
            @Override
            public final void run() {
                // A null handler is allowed; the dialog then only closes.
                if (runOnClose != null)
                    runOnClose.handle(dialog.getResponse());
            }
        });
    }


    /** make a yes/no/cancel dialog via AlertDialog, with the specified title, and run the callback when done */
    public static void yesNoCancel(String title, String message, final YesNoCancelDialogHandler runOnClose) {
        FxRootControl<AlertDialog> fr = FxTools.load("/org/op/tools/fx/dialogs/AlertDialogFxml.fxml");
        final AlertDialog dialog = fr.controller;
        dialog.setData(AlertDialog.TYPE_YESNOCANCEL, message);
        dialog.show(fr, title, false, new Runnable() {
            @Override
            public final void run() {
                if (runOnClose != null)
                    runOnClose.handle(dialog.getResponse());
            }
        });
    }


}
