/*
 * Drives a single login and registration screen whose two panels are toggled by the sign-in and
 * sign-up buttons. Each submit is checked field by field. Then, with a network connection, the
 * request runs on a worker thread and its response is parsed back on the UI thread. On success,
 * the KEY_CALLBACK extra read in onCreate picks the outcome: a RESULT_OK with a matching key for
 * the order history, edit profile or service request actions, otherwise a start of AddresActivity.
 * Profile values live in CommonVariables static fields and are saved to and loaded from shared
 * preferences through the static ctx, which initlizeIds sets.
 */
package com.app.talk2pharmacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldeto.CityAdapter;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.custom.CheckNetwork;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.util.ArrayList;

public class MainActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	Button btn_sign_in, btn_sign_up, btn_login, btn_register;

	Button btnForgotPassword, btn_cancel;

	EditText edt_lgn_username, edt_lgn_pass;

	EditText edt_reg_name, edt_reg_pass, edt_reg_email_id, edt_reg_mobile, edt_reg_address;

	Spinner spn_city;

	String user_name, password;
	
	RelativeLayout login_parent_view;

	LinearLayout register_parent_view;

	/**
	 * Static so the no-argument loadUserData and saveUserData can reach it; it holds the most
	 * recently created instance and is null until initlizeIds runs.
	 */
	private static Context ctx;

	CityAdapter adapter_city;

	/**
	 * Preferences file shared by loadUserData and saveUserData; renaming it leaves values already
	 * saved under the old name unread.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	FRProgressDialog loading;

	CheckBox chk_box_remembr_me;

	/**
	 * Holds the KEY_CALLBACK extra, or null, and picks the outcome after a successful login, a
	 * registration or back.
	 */
	private String CallBackAction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initlizeIds must run first because it sets ctx, which loadUserData reads, and it fills
		// the spinner; that fill therefore preselects from whatever CommonVariables.CITY held
		// before this load.
		initlizeIds();
		setlistners();
		loadUserData();
		
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or key leaves CallBackAction null, which later selects the
		// AddresActivity path.
		if (bundle != null && bundle.containsKey(ApplicationConstants.KEY_CALLBACK)) {
			this.CallBackAction = bundle.getString(ApplicationConstants.KEY_CALLBACK);
		} else {
			this.CallBackAction = null;
		}

		
	}

	private void initlizeIds() {

		ctx = this;

		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);

		btn_sign_up = (Button) findViewById(R.id.btn_sign_up);

		btn_login = (Button) findViewById(R.id.btn_login);

		btn_register = (Button) findViewById(R.id.btn_registration);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);

		edt_lgn_username = (EditText) findViewById(R.id.edt_username);

		edt_lgn_pass = (EditText) findViewById(R.id.edt_password);

		edt_reg_name = (EditText) findViewById(R.id.reg_edt_name);

		edt_reg_pass = (EditText) findViewById(R.id.reg_edt_password);

		edt_reg_email_id = (EditText) findViewById(R.id.reg_edt_email);

		edt_reg_mobile = (EditText) findViewById(R.id.reg_edt_mobile_no);

		edt_reg_address = (EditText) findViewById(R.id.reg_edt_address);

		spn_city = (Spinner) findViewById(R.id.spn_city);

		// Utils for spinner background
		UtilsCommon.setDDListBGImage(spn_city, ctx);

		login_parent_view = (RelativeLayout) findViewById(R.id.rel_login);

		register_parent_view = (LinearLayout) findViewById(R.id.lnr_registration);

		chk_box_remembr_me = (CheckBox) findViewById(R.id.chck_box_remember_me);

		// One dialog serves both login and registration; each request shows it and the UI-thread
		// callback cancels it.
		loading = new FRProgressDialog(this, "connecting");

		fillSpinner();

	}

	/**
	 * Preselects the saved city by index. position counts entries until a case-insensitive match
	 * breaks the loop, so for the list [Pune, Delhi] and CITY "delhi" it ends at 1. With no match
	 * or no saved city, the adapter's first row stays selected.
	 */
	private void fillSpinner() {
		int position = 0;
		ArrayList<String> list = CommonVariables.DATABASE_CONNECTOR.getAllCity();
		adapter_city = new CityAdapter(ctx,  list);
		spn_city.setAdapter(adapter_city);
		Boolean isCityFound = false;
		if(CommonVariables.CITY!=null && CommonVariables.CITY.length()>0){
			for(String cityName : list){
				if(cityName.equalsIgnoreCase(CommonVariables.CITY)){
					isCityFound = true;
					break;
				}
				position ++;
			}
		}
		if(isCityFound){
			spn_city.setSelection(position);
		}
		// The listener is set only after the preselection, and it is the only writer of
		// CITY_TO_SEND here, which registration both checks and sends.
		spn_city.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the chosen city from the row view the adapter built, via its txt_spinner text,
		// rather than from the list by position.
		TextView txt_city = (TextView) view.findViewById(R.id.txt_spinner);
		CommonVariables.CITY_TO_SEND = txt_city.getText().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void setlistners() {

		btn_sign_in.setOnClickListener(this);

		btn_sign_up.setOnClickListener(this);

		btn_login.setOnClickListener(this);

		btn_register.setOnClickListener(this);

		// These two buttons are null-checked because findViewById returns null when the layout
		// lacks the id; the other four are not.
		if (btn_cancel != null) {
			btn_cancel.setOnClickListener(this);
		}

		if (btnForgotPassword != null) {
			btnForgotPassword.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {

		// Views are matched by reference against the stored buttons; a view that is none of them
		// does nothing.
		if (v == btn_sign_in) {

			signInView();

		} else if (v == btn_sign_up) {

			signUpView();

		} else if (v == btn_login) {

			login();

		} else if (v == btn_register) {

			registration();
		} else if (v == btn_cancel) {

			// Calls the superclass directly, bypassing this class's onBackPressed, so no callback
			// result is set on cancel.
			super.onBackPressed();
		} else if (v == btnForgotPassword) {
			Intent intnt = new Intent(ctx, ForgotPasswordActivity.class);
			startActivity(intnt);
		}

	}

	private void signInView() {
		login_parent_view.setVisibility(View.VISIBLE);
		register_parent_view.setVisibility(View.GONE);

	}

	private void signUpView() {
		login_parent_view.setVisibility(View.GONE);
		register_parent_view.setVisibility(View.VISIBLE);
	}

	private void login() {
		// Only exactly empty text is rejected; input of spaces passes and is trimmed to an empty
		// string before sending.
		if (edt_lgn_username.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Mobile No or Email ID");
		} else if (edt_lgn_pass.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Password");
		} else {

			callLoginWeb();

		}

	}

	/**
	 * Checks run in order and stop at the first failure with its own toast, so the user fixes one
	 * field at a time; the email must also match the platform address pattern.
	 */
	private void registration() {
		if (edt_reg_name.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Name");
		} else if (edt_reg_pass.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Password");
		} else if (edt_reg_email_id.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Email ID");
		} else if (isEmailValid(edt_reg_email_id.getText().toString()) == false) {
			showToast("Please Enter Valid Email ID ");
		} else if (edt_reg_mobile.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Mobile Number");
		} else if (edt_reg_address.getText().toString().equalsIgnoreCase("")) {
			showToast("Please Enter Full Address");
		} else if (CommonVariables.CITY_TO_SEND.equalsIgnoreCase("")) {
			showToast("Please Select City ");
		} else {
			callRegisterWeb();
		}

	}

	private void callLoginWeb() {
		if (CheckNetwork.HaveNetworkConnection(ctx)) {

			// The dialog shows before the thread starts and is cancelled on the UI thread in both
			// outcomes.
			loading.showFRProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The web call blocks, so it runs on this worker; the response string is then
					// handed to the UI thread for parsing and screen changes.
					final WebServices web_service = new WebServices();
					final String response = web_service.login(edt_lgn_username.getText().toString().trim(), edt_lgn_pass.getText().toString().trim());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Parser parser = new Parser();
							if (parser.parselogin(response)) {
								
								// Remember me only decides whether the current CommonVariables
								// values are written to preferences after login.
								if (chk_box_remembr_me.isChecked()) {
									saveUserData();
								}
								
								// The callback decides the exit. Order history, edit profile and
								// service request each put their own extra pair on a RESULT_OK
								// intent for the caller; with none of these, the user moves on to
								// AddresActivity.
								if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_OH)) {

									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY, ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Login Successfully.");
									finish();
								} else if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_EP)) {

									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY, ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Login Successfully.");
									finish();
								} else if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_SR)) {
									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY, ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Login Successfully.");
									finish();
								} else {
									Intent intnt = new Intent(ctx, AddresActivity.class);
									startActivity(intnt);
									finish();
									showToast("Login Successfully");
								}
								
							} else {
								// Any false parse result, whatever the cause, gets this message.
								showToast("Please Enter Correct UserID and Password");
							}
							loading.cancelFRProgressDialog();
						}

					});

				}
			}).start();

		} else {

			showToast("Please Check Your Internet Connection");

		}

	}

	/**
	 * Reads each profile value from its own key, defaulting to an empty string when absent; a null
	 * context leaves CommonVariables unchanged.
	 */
	public static void loadUserData(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			CommonVariables.MID = prefs.getString("CommonVariables.MID", "");
			CommonVariables.User_Name = prefs.getString("CommonVariables.User_Name", "");
			CommonVariables.MOBILE = prefs.getString("CommonVariables.MOBILE", "");
			CommonVariables.EMAIL_ID = prefs.getString("CommonVariables.EMAIL_ID", "");
			CommonVariables.ADDRESS = prefs.getString("CommonVariables.ADDRESS", "");
			CommonVariables.CITY = prefs.getString("CommonVariables.CITY", "");
		}

	}

	/**
	 * Writes the six profile values under the keys loadUserData reads; commit writes synchronously
	 * and its boolean result is ignored.
	 */
	public static void saveUserData(Context context) {
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_user_name = prefs.edit();
			editor_user_name.putString("CommonVariables.MID", CommonVariables.MID);
			editor_user_name.putString("CommonVariables.User_Name", CommonVariables.User_Name);
			editor_user_name.putString("CommonVariables.MOBILE", CommonVariables.MOBILE);
			editor_user_name.putString("CommonVariables.EMAIL_ID", CommonVariables.EMAIL_ID);
			editor_user_name.putString("CommonVariables.ADDRESS", CommonVariables.ADDRESS);
			editor_user_name.putString("CommonVariables.CITY", CommonVariables.CITY);

			editor_user_name.commit();
		}
	}

	/**
	 * Both no-argument forms use the static ctx, so they only work after an instance has set it;
	 * before that they do nothing.
	 */
	public static void loadUserData() {
		loadUserData(ctx);
	}

	public static void saveUserData() {
		saveUserData(ctx);
	}

	private void callRegisterWeb() {
		if (CheckNetwork.HaveNetworkConnection(ctx)) {
			loading.showFRProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					final WebServices web_service = new WebServices();
					// Arguments are passed positionally in the order mobile, name, email, city,
					// address, password.
					final String response = web_service.registration(edt_reg_mobile.getText().toString().trim(), edt_reg_name.getText().toString().trim(), edt_reg_email_id.getText().toString().trim(),
							CommonVariables.CITY_TO_SEND.trim(), edt_reg_address.getText().toString().trim(), edt_reg_pass.getText().toString().trim());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Parser parser = new Parser();
							// On success the trimmed form values become the current profile and
							// are saved whatever the remember-me box says.
							if (parser.parseRegistration(response)) {
								CommonVariables.User_Name = edt_reg_name.getText().toString().trim();

								CommonVariables.MOBILE = edt_reg_mobile.getText().toString().trim();

								CommonVariables.ADDRESS = edt_reg_address.getText().toString().trim();

								CommonVariables.CITY = CommonVariables.CITY_TO_SEND.trim();

								CommonVariables.EMAIL_ID = edt_reg_email_id.getText().toString().trim();

								saveUserData();

								// Each known callback returns RESULT_OK with its own key and value
								// pair, as on login. Any other or absent action starts AddresActivity.
								if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_OH)) {

									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY, ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Registered Successfully.");
									saveUserData();
									finish();
								} else if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_EP)) {
									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY, ApplicationConstants.LOAD_EDIT_PROFILE_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Registered Successfully.");
									saveUserData();
									finish();
								} else if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_SR)) {
									Bundle rawData = new Bundle();
									rawData.putString(ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY, ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT);
									Intent intent = new Intent();
									intent.putExtras(rawData);
									setResult(RESULT_OK, intent);
									showToast("Registered Successfully.");
									finish();
								} else {
									Intent intnt = new Intent(ctx, AddresActivity.class);
									startActivity(intnt);
									saveUserData();
									finish();
									showToast("Registered Successfully.");
									saveUserData();
								}
							} else {
								// Every failed parse is reported as an existing account.
								showToast("Already Registered");
							}

							loading.cancelFRProgressDialog();
						}
					});

				}
			}).start();

		} else {

			showToast("Please Check Your Internet Connection");

		}

	}

	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Opens a dialog that checks the entered address is non-empty and valid. The dialog closes
	 * only once both checks pass; otherwise a toast explains the problem and it stays open.
	 */
	public void forgotPassword() {
		final CustomizeDialog cst_dlg = new CustomizeDialog(ctx);
		cst_dlg.setContentView(R.drawable.dailog_forgot_pass);
		cst_dlg.show();

		final EditText edt_uername = (EditText) cst_dlg.findViewById(R.id.dialog_edt_username);
		Button btn_ok = (Button) cst_dlg.findViewById(R.id.dialog_btn_ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (edt_uername.getText().toString().equalsIgnoreCase("")) {
					showToast("Please Enter Eamil ID");
				} else if (isEmailValid(edt_uername.getText().toString()) == false) {
					showToast("Please Enter Valid Email ID");
				} else {
					showToast("Your Password Is Send To your Registered Email ID");
					cst_dlg.dismiss();
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Only the order-history callback gets a RESULT_OK with its key on back. It is set before
		// the screen finishes, which is when the result goes to the caller.
		if (CallBackAction != null && CallBackAction.equalsIgnoreCase(ApplicationConstants.CALLBACK_ACTION_OH)) {

			Bundle rawData = new Bundle();
			rawData.putString(ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY, ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT);
			Intent intent = new Intent();
			intent.putExtras(rawData);
			setResult(RESULT_OK, intent);
			finish();
		}

		// For the order-history case this still runs after finish; for all other actions, back
		// proceeds with no result set here.
		super.onBackPressed();
	}
}
