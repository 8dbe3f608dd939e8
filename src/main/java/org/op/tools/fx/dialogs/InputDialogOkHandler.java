/*
 * Callback for an OK response, given a string-to-string map of input values.
 */
package org.op.tools.fx.dialogs;

import java.util.HashMap;

public interface InputDialogOkHandler {
	public void handleOkResponse(HashMap<String, String> response);

}
