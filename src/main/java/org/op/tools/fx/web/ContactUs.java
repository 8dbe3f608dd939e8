/*
 * Collects a contact message in an input dialog and posts it, with the application log, to a URL
 * read from the application's strings. contact loads the previously saved name and email from
 * AppOptionsStore and passes them to showContactDialog. Its OK handler checks the input, sends the
 * POST request and saves the name and email back under the same option keys. Invalid input shows
 * an error whose callback reopens the dialog with the entered values.
 */
package org.op.tools.fx.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.stage.Stage;

import org.apache.http.client.methods.HttpPost;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.fx.dialogs.InputDialogOkHandler;
import org.op.tools.logging.Logger;
import org.op.tools.misc.StringTools;
import org.op.tools.web.HttpRequestHelper;
import org.op.tools.web.WebTools;

public class ContactUs
{
	public ContactUs()
	{
	}
	
	/**
	 * Contact method. Handles contact form and prepares data for posting to server.
	 * @param stage parent stage which will be used for dialogs (input dialog)
	 */
	public void contact(final Stage stage)
	{
		String name = "";
		// String.valueOf turns a missing (null) option into the text "null", which the check below
		// maps back to an empty field; a stored value spelled null in any case is blanked as well.
		String stored = String.valueOf( AppOptionsStore.getInstance().getOption(69) );

		if (stored.equalsIgnoreCase("null"))
			stored = "";
		
		name += stored;
		
		String email = "";
		stored = String.valueOf( AppOptionsStore.getInstance().getOption(70) );
		
		if (stored.equalsIgnoreCase("null"))
			stored = "";
		
		email += stored;
		
		String subject = "";
		String msg = "";
		
		// Fill default fields
		showContactDialog( stage, name, email, subject, msg );
	}

	/**
	 * Shows the dialog with prefilled values for contact form
	 * @param stage
	 * @param name sender's name
	 * @param email sender's email
	 * @param subject sender's subject
	 * @param msg sender's message
	 */
	final void showContactDialog(
		final Stage stage,
		final String name,
		final String email,
		final String subject,
		final String msg )
	{
		final String msgLabel = JavaApplication.getLabel("cmsgmsg");
		final String nameLabel = JavaApplication.getLabel("cmsgname");
		final String emailLabel = JavaApplication.getLabel("cmsgmail");
		final String subjectLabel = JavaApplication.getLabel("cmsgsubj");
		final String appLogLabel = "AppLog";
        
        // Indices 0 to 4 set the field order; the log field is read from the logger each time this
        // method runs, so a reopened dialog shows the current log.
        List<InputDescriptor> inputDescriptors = new ArrayList<>();
        inputDescriptors.add( new InputDescriptor(0, nameLabel, false, name, true ) );
        inputDescriptors.add( new InputDescriptor(1, emailLabel, false, email, true ) );
        inputDescriptors.add( new InputDescriptor(2, subjectLabel, false, subject, true ) );
        inputDescriptors.add( new InputDescriptor(3, msgLabel, true, msg, true ) );
        inputDescriptors.add( new InputDescriptor(4, appLogLabel, true, Logger.getLogger().getFullMessage(), true ) );
		
		FxDialogs.input(
			JavaApplication.getLabel("cmsg"),
			inputDescriptors,
			new InputDialogOkHandler()
			{
				@Override
				public final void handleOkResponse(HashMap<String,String> data) {

					// Nothing is sent or saved when the handler receives null data.
					if (data == null)
						return;
	
					// The returned map is keyed by label text, so these lookups depend on the same
					// labels given to the descriptors.
					final String msg = data.get(msgLabel);
					final String name = data.get(nameLabel);
					final String email = StringTools.toAsciiString( data.get(emailLabel) );
					final String subject = data.get(subjectLabel);

					// Subject may be empty; name and message must be non-empty, and the email is
					// validated after its ASCII conversion.
					if (msg.length() != 0 && name.length() != 0 &&
						WebTools.isValidEmailAddress(email))
					{
						String message = msg + "\n\nAPPLOG:\n" + data.get(appLogLabel); 
						
						// Every "Data:" in the combined text, including in the appended log, is
						// rewritten before sending.
						message =  message.replace( "Data:", "D_TA:" );
                        
      					String sendUrl = JavaApplication.getApp().getString( "urlcontactus" );
                        
    					HttpRequestHelper shr = new HttpRequestHelper();
    					HttpPost postReq = (HttpPost) shr.GetRequest(sendUrl, true);
    					
    					HashMap<String, String> params = new HashMap<>();
    					
    					//Adding post parameters to POST request
    					params.put( "name", StringTools.truncate( name, 255) );
    					// Fields pass through StringTools.truncate with 255 for name, email and
    					// subject and 900000 for the message.
    					params.put( "email", StringTools.truncate( email, 255) );
    					params.put( "subject", StringTools.truncate( subject, 255 ));
    					params.put( "msg", StringTools.truncate( message, 900000) );
    					params.put( "check", "YOUR_CHECK_TOKEN" );
    					shr.setPostParams(postReq, params);
    					
    					//Creating new client and executing the request
    					shr.executeRequest(shr.getClient(), postReq);

    					// Saving happens only after executeRequest returns, so an exception from
    					// the request skips it; the stored email is the ASCII-converted form.
    					AppOptionsStore.getInstance().setOption( 69, name );
    					AppOptionsStore.getInstance().setOption( 70, email );
    					
    					FxDialogs.info(
							JavaApplication.getLabel("cmsgsentt"),
							JavaApplication.getLabel("cmsgsentm1") + StringTools.BR + 
								JavaApplication.getLabel("cmsgsentm2"));
					} else {
						FxDialogs.error(
							JavaApplication.getLabel("cmsgerrt"),
							JavaApplication.getLabel("cmsgerrm"), new Runnable()
							{
								@Override
								public final void run()
								{
									// Reopens the form with the values as entered, the email
									// already ASCII-converted, so the user can correct them.
									showContactDialog(stage, name, email, subject, msg);
								}
							});
					}
				}
			}, -1 );
	}
}
