/*
 * Lets the user type a new password twice and send it to the server. The submit handler checks
 * that both fields are filled in and equal, then calls callResetPasswordWeb. That method checks
 * the network, shows the progress dialog and calls WebServices.updateProfile on a new thread. The
 * reply is parsed on the UI thread: on success a toast is shown and the screen closes, on failure
 * a toast is shown and the screen stays open. The dialog is cancelled in both cases.
 */
package com.app.talk2pharmacy;

import android.content.Context;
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

public class ResetPasswordActivity extends ParentActivity {
	private EditText edt_password;
	private EditText edt_confirm_password;
	private Button btn_cancel;
	private Button btn_submit;
	private FRProgressDialog loading;
	private Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_reset_password);
			ctx = this;
			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_submit = (Button) findViewById(R.id.btn_submit);
			
			edt_password = (EditText)findViewById(R.id.edt_password);
			edt_confirm_password = (EditText)findViewById(R.id.edt_confirm_password);
			
			// One dialog is created here and reused for every submit; callResetPasswordWeb shows
			// it and the UI-thread callback cancels it.
			loading = new FRProgressDialog(this, "Connecting");
			
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			btn_submit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The checks run in order and only the first one that fails shows a toast, so
					// two empty fields give only "Please Enter Password.". The match test is an
					// exact string comparison, so case and spaces count.
					if(edt_password.getText().length() <= 0){
						showToast("Please Enter Password.");
					}else if(edt_confirm_password.getText().length() <= 0){
						showToast("Please Re-enter Password");
					}else if(!edt_confirm_password.getText().toString().equals(edt_password.getText().toString())){
						showToast("Please do not match.");
					}else{
						callResetPasswordWeb();
					}
				}
			});
		} catch (Exception e1) {

			
			Log.e("", "");
		}
	}
	
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	private void callResetPasswordWeb(){
		// With no connection only a toast is shown, and the dialog is never opened.
		if (CheckNetwork.HaveNetworkConnection(ctx)) {
			loading.showFRProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					WebServices web_service = new WebServices();
					// The call blocks, so it runs off the UI thread. The first five arguments are
					// empty strings, and the confirm field is sent; it equals the password field
					// because of the check above.
					final String response = web_service.updateProfile("" , "" , "" , "" ,"", edt_confirm_password.getText().toString());
					
					// The Parser call, the toasts, finish() and the dialog all run back on the UI
					// thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Parser parser = new Parser();
							if (parser.parseResetPassword(response)) {
								showToast("Your password has been successfully updated.");
								finish();
							}else{
								showToast("Failed to change password.");
							}
							loading.cancelFRProgressDialog();
						}
					});
				}
			}).start();
		}else{
			showToast("Please Check Your Internet Connection");
		}
	}
}
