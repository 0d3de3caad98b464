/*
 * Requests a password-reset mail for the user. The submit button validates the phone and email
 * inputs, then callForgotPasswordWeb checks connectivity, shows a progress dialog and sends both
 * values from a worker thread. The reply is parsed on the UI thread into a status code: 1 offers
 * to open a browser, 0 and -1 each show a toast, and the progress dialog is cancelled after
 * whichever branch runs.
 */
package com.app.talk2pharmacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.custom.CheckNetwork;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;
import com.norratec.Parser;
import com.norratec.WebServices;

public class ForgotPasswordActivity extends ParentActivity 
{
	private Button btn_cancel, btn_submit;
	private EditText edt_phone, edt_email;
	private Context ctx;
	private FRProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{	
			setContentView(R.layout.activity_forgot_password);
			ctx=this;
			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_submit = (Button) findViewById(R.id.btn_submit);
			edt_phone = (EditText) findViewById(R.id.edt_phone);
			edt_email = (EditText) findViewById(R.id.edt_email);
			
			// Created once here and reused for every submit; it is shown in callForgotPasswordWeb
			// and cancelled in the result runnable.
			loading = new FRProgressDialog(ForgotPasswordActivity.this, "Connecting");
			
			btn_cancel.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					finish();
				}
			});
			
			btn_submit.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					// The outer test passes if either field has text, but the inner test always
					// requires a valid email. So a phone number with an empty email gets the
					// invalid-email toast, and "Please Enter Phone & Email." appears only when
					// both fields are empty.
					if((edt_phone.getText().length() > 0) || (edt_email.getText().length() > 0))
					{
						if(!isEmailValid(edt_email.getText().toString()))
						{
							showToast("Please Enter Valid Email ID.");
						}
						else 
						{
							showToast("Trying to send mail your registered email.");
							callForgotPasswordWeb();
						}
						
					}
					else
					{
						showToast("Please Enter Phone & Email.");
					}
				}
			});
		}
		catch(Exception e)
		{
			// Any exception thrown during setup ends here, and the activity stays open with only
			// the listeners attached before the failure.
			Log.e("","");
		}
	}
	boolean isEmailValid(CharSequence email) 
	{
		// matches() tests the whole string, so text around an otherwise valid address, such as a
		// leading space, fails.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
	
	private void callForgotPasswordWeb()
	{
		if (CheckNetwork.HaveNetworkConnection(ctx)) 
		{
			loading.showFRProgressDialog();
			
			new Thread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					WebServices web_service = new WebServices();
					// The values are trimmed here, but validation ran on the untrimmed email, so
					// input with surrounding spaces never gets this far.
					final String response = web_service.forgotPassword(edt_phone.getText().toString().trim(), edt_email.getText().toString().trim());
					
					runOnUiThread(new Runnable() 
					{
						
						@Override
						public void run() 
						{
							Parser parser = new Parser();
							// The reply is parsed again for each branch that is tested. A code
							// other than 1, 0 or -1 shows nothing, but the progress dialog is
							// still cancelled below.
							if(parser.parseForgotPassword(response) == 1)
							{
								 new AlertDialog.Builder(ctx)
							        .setTitle("Mail Sent Successfully, Now Check Your Inbox.")
							        .setMessage("Do you want to open browser ?")
							        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
							        {
							            public void onClick(DialogInterface dialog, int which) 
							            {
							            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
											startActivity(browserIntent);
							            }
							         })
							         .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
							         {
							        	 public void onClick(DialogInterface dialog, int which) 
							             {
							        		 // "No" closes this screen; "yes" opens the browser
							        		 // and leaves this screen in place beneath it.
							        		 finish();
							             }
							         })
							         .setIcon(android.R.drawable.ic_dialog_info)
							         .show();
								
							}
							else if(parser.parseForgotPassword(response) == 0)
							{
								showToast("Mail Sending Faild.");
							}
							else if(parser.parseForgotPassword(response) == -1)
							{
								showToast("Invalid phone number or email.");
							}
							
							// Runs for every status code, after the alert or toast has been shown.
							loading.cancelFRProgressDialog();
						}
					});
					
				}
			}).start();					
		}
		else
		{
			// Without a connection, neither the progress dialog nor the worker thread is started.
			showToast("Please Check Your Internet Connection");
		}		
	}
	
}
