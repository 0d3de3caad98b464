/*
 * Entry screen that sets up shared data and routes the user to the app's other activities.
 * onCreate first stores a new DataHelper in CommonVariables.DATABASE_CONNECTOR. It then starts
 * fillCityDatabase and calls MainActivity.loadUserData before it wires the buttons. The database
 * helper must be set first because the city thread reads that static field. Profile uses
 * CommonVariables.EMAIL_ID to choose between opening the edit screen directly or going through
 * login first. A login result returns through onActivityResult, which opens the edit screen only
 * if it succeeded.
 */
package com.app.talk2pharmacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.custom.CommonVariables;
import com.custom.ParentActivity;
import com.gallavo.database.DataHelper;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.util.ArrayList;

public class Splashscreen extends ParentActivity {
	public static final String PREFS_NAME = "MyPrefsFile";
	public static SharedPreferences pref_date;
	Button btn_continue;
	Button btnSupport;
	Context ctx;
	Button btnTnC;
	Button btnPrivacyPolicy;
	Button btnProfile;
	Button imgViewHeader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.splash_screen_activity);
			ctx = this;
			// Assigned before fillCityDatabase runs, because its thread reads this field right
			// away. It is static, so other activities share this one helper.
			CommonVariables.DATABASE_CONNECTOR = new DataHelper(ctx);
			btn_continue = (Button) findViewById(R.id.imgContinue);
			btnSupport = (Button) findViewById(R.id.btnSupport);
			btnPrivacyPolicy = (Button) findViewById(R.id.btnPrivacyPolicy);
			btnProfile = (Button) findViewById(R.id.btnProfile);
			imgViewHeader = (Button) findViewById(R.id.imgViewHeader);
			// A long press shows the installed version name plus a fixed build label. It returns
			// true, which consumes the press, only when the dialog was shown. If the package
			// lookup fails it returns false.
			imgViewHeader.setOnLongClickListener(new Button.OnLongClickListener() {

			    @Override
			        public boolean onLongClick(View v) {
			            boolean feedback = false;
			            try
			            {
		                    String versionName = Splashscreen.this.getPackageManager().getPackageInfo(Splashscreen.this.getPackageName() , 0).versionName;
		                    String message = "Version : " + versionName;
		                    message = message.concat("\n").concat("Build : 1005");
		                    new AlertDialog.Builder(ctx)
		                        .setTitle("Talk2Pharmacy")
		                        .setMessage(message)
		                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

		                            // Nothing extra happens on OK; AlertDialog closes itself when
		                            // a button is tapped.
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {

		                            }
		                        })
		                        .show();
		                    feedback = true;
		                } catch (PackageManager.NameNotFoundException nnfe) {
		                	nnfe.printStackTrace();
		                }
			            return feedback;
			    }
			});
			btnTnC = (Button) findViewById(R.id.btnTnC);
			
			// Runs on its own thread, so onCreate does not wait for the city download.
			fillCityDatabase();
			MainActivity.loadUserData(ctx);
			
			btn_continue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intnt = new Intent(ctx , OrderMedicine.class);
					startActivity(intnt);
					// Finishing here drops this screen from the back stack, so Back from
					// OrderMedicine does not return to it.
					finish();
				}
			});
			
			// Only this button is null-checked. If the layout has no R.id.btnSupport the listener
			// is skipped, while the other buttons would throw and land in the catch below.
			if(btnSupport != null){
				btnSupport.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intnt = new Intent(ctx , InformationViewActivity.class);
						intnt.putExtra("title" , "Support");
						// Each information button sends its own title and "mode" string: Support
						// "4", Privacy Policy "2", Terms and Conditions "3".
						intnt.putExtra("mode" , "4");
						startActivity(intnt);
					}
				});
			}
			
			findViewById(R.id.btnOrderHistory).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(ctx , OrderHistoryActivity.class));
				}
			});
			
			btnProfile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// An empty EMAIL_ID counts as not logged in. Login is started for a result
					// with a callback flag and this request code, so onActivityResult can continue
					// on to the edit screen.
					if (CommonVariables.EMAIL_ID.equalsIgnoreCase("")) {
						showToast("Please Login to Change your profile.");
						Intent intnt = new Intent(ctx , MainActivity.class);
						intnt.putExtra(ApplicationConstants.KEY_CALLBACK, ApplicationConstants.CALLBACK_ACTION_EP);
						startActivityForResult(intnt, ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY_RESULT_CODE);
					}else{
						Intent intnt = new Intent(ctx , EditProfileActivity.class);
						startActivity(intnt);
					}
				}
			});
			
			btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intnt = new Intent(ctx , InformationViewActivity.class);
					intnt.putExtra("title" , "Privacy Policy");
					intnt.putExtra("mode" , "2");
					startActivity(intnt);
				}
			});
			
			
			btnTnC.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intnt = new Intent(ctx , InformationViewActivity.class);
					intnt.putExtra("title" , "Terms and Conditions");
					intnt.putExtra("mode" , "3");
					startActivity(intnt);
				}
			});
		} catch (Exception e1) {

			
			Log.e("", "");
		}
	}
	
	/**
	 * Downloads only when the local city count is zero or less. Once a download has inserted rows,
	 * later launches skip the network. The parsed list is inserted as it comes back.
	 */
	private void fillCityDatabase(){
		Thread citycount = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(CommonVariables.DATABASE_CONNECTOR.getAllCityCount() <= 0){
					WebServices services_ = new WebServices();
					String response = services_.getCityFromWeb();
					Parser parser = new Parser();
					ArrayList<String> city = parser.parseCity(response);
					CommonVariables.DATABASE_CONNECTOR.insertCity(city);
				}
			}
		});
		citycount.start();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only the login launched for the profile is handled here.
			case ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY_RESULT_CODE:
			if(resultCode== RESULT_OK){
				// Requires data and its extras to be non-null. The edit screen opens only when
				// User_Name is non-empty and the returned string equals
				// LOAD_EDIT_PROFILE_ACTIVITY_RESULT, ignoring case.
				Bundle res = data.getExtras();
				String result = res.getString(ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY);
				if (!CommonVariables.User_Name.equalsIgnoreCase("") && result.equalsIgnoreCase(ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY_RESULT)) {
					Intent intnt = new Intent(ctx , EditProfileActivity.class);
					startActivity(intnt);
				}
			}else{
				// Any result other than RESULT_OK, such as a cancelled login, shows this toast and
				// stays on this screen.
				showToast("Please Login to check order history.");
			}
			break;
			// Other request codes are ignored.
			default:
			break;
		}
	}
}
