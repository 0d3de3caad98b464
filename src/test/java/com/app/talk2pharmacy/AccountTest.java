/*
 * Drives the account screens end to end against the backend: registration, login with remember-me,
 * forgot password, profile editing and password reset. Each test enters logged out through the
 * splash screen's Profile button, which starts the login screen for a result. The helpers keep
 * that intent so the login result can be handed back, and the splash screen then opens the profile
 * editor. Most tests first register a fresh member with member(), whose array holds mobile, name,
 * email, city, address, password and member id at indexes 0 to 6.
 */
package com.app.talk2pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.custom.CommonVariables;
import com.norratec.Parser;
import com.norratec.WebServices;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

	/**
	 * Set by loginFromProfile and used later to hand the login screen's result back to the splash
	 * screen that asked for it.
	 */
	private Splashscreen splash;
	private Intent loginIntent;

	/** Profile while logged out asks for a login first. */
	private MainActivity loginFromProfile() {
		// The login check runs on the splash screen itself, so its toast is the latest one shown
		// before the login screen opens.
		splash = start();
		click(splash, R.id.btnProfile);
		assertEquals("Please Login to Change your profile.", toast());
		// peek leaves the intent queued, so next() below can still take it and open the login
		// screen.
		loginIntent = shadowOf(splash).peekNextStartedActivity();
		return next(splash, MainActivity.class);
	}

	private EditProfileActivity profileAfterLogin(String[] member) {
		MainActivity main = loginFromProfile();
		// Logs in with the mobile at index 0 and the password at index 5.
		login(main, member[0], member[5]);
		// Without this result the splash screen would never go on to open the profile editor.
		returnResult(splash, loginIntent, main);
		return next(splash, EditProfileActivity.class);
	}

	private SharedPreferences prefs() {
		return splash.getSharedPreferences(MainActivity.PREFS_NAME, 0);
	}

	@Test
	public void registrationSavesTheNewMemberAndReturnsToTheCaller() {
		MainActivity main = loginFromProfile();
		// 8000000000 plus the last nine digits of nanoTime; a nanoTime ending in 123456789 gives
		// 8123456789, so reruns do not hit an earlier registration. Other tests use the prefixes
		// 6, 7 and 9.
		String mobile = String.valueOf(8000000000L + System.nanoTime() % 1000000000L);
		signUp(main, mobile);

		expectToast(main, R.id.btn_registration, "Registered Successfully.");

		// The test expects a successful registration to log the member in: an id is set, and the
		// mobile and name are saved under these preference keys.
		assertFalse(CommonVariables.MID.isEmpty());
		assertEquals(mobile, prefs().getString("CommonVariables.MOBILE", ""));
		assertEquals("Ravi Kumar", prefs().getString("CommonVariables.User_Name", ""));
		assertEquals(CommonVariables.CITY_TO_SEND, CommonVariables.CITY);
		returnResult(splash, loginIntent, main);
		assertEquals("Ravi Kumar", ((TextView) next(splash, EditProfileActivity.class).findViewById(R.id.edtName)).getText().toString());
	}

	@Test
	public void registrationRefusesMissingOrInvalidInputAndAKnownMobile() {
		String[] known = member();
		MainActivity main = loginFromProfile();
		click(main, R.id.btn_sign_up);
		// Each step names the toast expected for the form as it stands, then the field to fill and
		// the value that clears that check, which fixes the order of validation. The email first
		// gets a value without an @, so the next click must report it as invalid.
		String[][] steps = { { "Please Enter Name", "reg_edt_name", "Ravi" },
				{ "Please Enter Password", "reg_edt_password", "pw" },
				{ "Please Enter Email ID", "reg_edt_email", "ravi.mail.example" },
				{ "Please Enter Valid Email ID ", "reg_edt_email", "ravi@mail.example" },
				{ "Please Enter Mobile Number", "reg_edt_mobile_no", known[0] },
				{ "Please Enter Full Address", "reg_edt_address", "4 Lake View" } };
		for (String[] step : steps) {
			// Clicking before typing proves that this step's field is the one blocking
			// registration.
			expectToast(main, R.id.btn_registration, step[0]);
			type(main, main.getResources().getIdentifier(step[1], "id", main.getPackageName()), step[2]);
		}
		// Every field now passes, but the mobile is the one member() already registered, so
		// registration is refused and the screen stays open.
		expectToast(main, R.id.btn_registration, "Already Registered");
		assertFalse(main.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordThenRemembersTheMember() {
		String[] member = member();
		MainActivity main = loginFromProfile();
		// Validation runs username first, then password, then the credentials themselves.
		expectToast(main, R.id.btn_login, "Please Enter Mobile No or Email ID");
		type(main, R.id.edt_username, member[2]);
		expectToast(main, R.id.btn_login, "Please Enter Password");
		type(main, R.id.edt_password, "wrong");
		expectToast(main, R.id.btn_login, "Please Enter Correct UserID and Password");
		// A failed login must leave no user name in the shared statics.
		assertEquals("", CommonVariables.User_Name);

		((CheckBox) main.findViewById(R.id.chck_box_remember_me)).setChecked(true);
		// Logs in by email (index 2) rather than by mobile, with remember-me ticked, so the email
		// must reach the preferences.
		login(main, member[2], member[5]);

		assertEquals("Login Successfully.", toast());
		assertEquals(member[0], CommonVariables.MOBILE);
		assertEquals(member[4], CommonVariables.ADDRESS);
		assertEquals(member[2], prefs().getString("CommonVariables.EMAIL_ID", ""));
		returnResult(splash, loginIntent, main);
		next(splash, EditProfileActivity.class);
	}

	@Test
	public void aPasswordWithASpaceAndAPlusLogsIn() {
		String mobile = String.valueOf(7000000000L + System.nanoTime() % 1000000000L);
		// The password contains a space and a plus, both of which change meaning in form encoding,
		// so it only logs in if registration and login each carry it intact.
		String reply = new WebServices().registration(mobile, "Ravi", "r" + mobile + "@mail.example", "Pune", "4 Lake View", "open sesame+1");
		// The server's reply is the failure message, so a failed assertion shows what the server
		// said.
		assertTrue(reply, new Parser().parseRegistration(reply));
		MainActivity main = loginFromProfile();
		login(main, mobile, "open sesame+1");
		assertEquals("Login Successfully.", toast());
	}

	@Test
	public void forgotPasswordMailsOnlyAKnownPhoneAndEmail() {
		String[] member = member();
		MainActivity main = loginFromProfile();
		click(main, R.id.btnForgotPassword);
		ForgotPasswordActivity forgot = next(main, ForgotPasswordActivity.class);

		// Checks run in this order: both fields empty, then email missing or malformed, then a
		// phone and email pair the server does not match.
		expectToast(forgot, R.id.btn_submit, "Please Enter Phone & Email.");
		type(forgot, R.id.edt_phone, member[0]);
		expectToast(forgot, R.id.btn_submit, "Please Enter Valid Email ID.");
		type(forgot, R.id.edt_email, "other@mail.example");
		// A well-formed email that does not belong to this phone is refused.
		expectToast(forgot, R.id.btn_submit, "Invalid phone number or email.");

		type(forgot, R.id.edt_email, member[2]);
		click(forgot, R.id.btn_submit);
		// Success is shown as an alert dialog rather than a toast, and it can appear only after
		// the request returns, so the test waits for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mail Sent Successfully, Now Check Your Inbox.", shadowOf(sent).getTitle());
	}

	@Test
	public void editProfileSendsOnlyAChangeAndKeepsIt() {
		String[] member = member();
		EditProfileActivity profile = profileAfterLogin(member);
		assertEquals(member[2], ((TextView) profile.findViewById(R.id.edtEmail)).getText().toString());
		assertEquals(member[4], ((TextView) profile.findViewById(R.id.edtAddress)).getText().toString());
		// With every field unchanged, the update is refused before anything is sent.
		expectToast(profile, R.id.btn_update, "No changes found.");
		// Each row blanks a field, expects that field's message, then sets a new value. The final
		// update therefore changes address, mobile (the old one with 9 appended) and name
		// together.
		String[][] empties = { { "edtAddress", "Please Enter Full Address", "7 New Street" },
				{ "edtPhone", "Please Enter Mobile Number", member[0] + "9" },
				{ "edtName", "Please Enter Name", "Asha R" } };
		for (String[] empty : empties) {
			int id = profile.getResources().getIdentifier(empty[0], "id", profile.getPackageName());
			type(profile, id, "");
			expectToast(profile, R.id.btn_update, empty[1]);
			type(profile, id, empty[2]);
		}
		// The email changes as well, making four changed fields in one update.
		type(profile, R.id.edtEmail, "new" + member[2]);

		expectToast(profile, R.id.btn_update, "Your profile was updated successfully.");

		assertEquals("7 New Street", CommonVariables.ADDRESS);
		assertEquals(member[0] + "9", prefs().getString("CommonVariables.MOBILE", ""));
		assertEquals("Asha R", prefs().getString("CommonVariables.User_Name", ""));
		assertEquals("new" + member[2], CommonVariables.EMAIL_ID);
		assertEquals("new" + member[2], prefs().getString("CommonVariables.EMAIL_ID", ""));
		// A login with the new mobile proves the server stored it. The address is checked again
		// after this login, which is expected to reload the member's details, so it confirms the
		// server kept the new address.
		assertTrue(new Parser().parselogin(new WebServices().login(member[0] + "9", member[5])));
		assertEquals("7 New Street", CommonVariables.ADDRESS);
	}

	@Test
	public void resetPasswordChecksBothFieldsAndTheNewOneLogsIn() {
		String[] member = member();
		EditProfileActivity profile = profileAfterLogin(member);
		click(profile, R.id.btn_reset_password);
		ResetPasswordActivity reset = next(profile, ResetPasswordActivity.class);

		// The checks run: empty password, then empty confirmation, then two values that differ.
		expectToast(reset, R.id.btn_submit, "Please Enter Password.");
		type(reset, R.id.edt_password, "newpass7");
		expectToast(reset, R.id.btn_submit, "Please Re-enter Password");
		type(reset, R.id.edt_confirm_password, "newpass8");
		expectToast(reset, R.id.btn_submit, "Please do not match.");
		type(reset, R.id.edt_confirm_password, "newpass7");
		expectToast(reset, R.id.btn_submit, "Your password has been successfully updated.");

		// The screen closes on success.
		assertTrue(reset.isFinishing());
		// The old password must stop working and the new one must log in.
		assertFalse(new Parser().parselogin(new WebServices().login(member[0], member[5])));
		assertTrue(new Parser().parselogin(new WebServices().login(member[0], "newpass7")));
	}
}
