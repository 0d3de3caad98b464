package com.app.talk2pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.custom.CommonVariables;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as its users do: from Splashscreen, screen after screen, against the backend
 * stand-in in stubs/, which is started once on the port that -Drxorders.url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startBackendStub() throws Exception {
		URI url = URI.create(System.getProperty("rxorders.url"));
		if (listening(url.getPort())) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process stub = new ProcessBuilder(java, "stubs/BackendStub.java", String.valueOf(url.getPort()))
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!listening(url.getPort())) {
			if (!stub.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("the backend stub did not start");
			}
			Thread.sleep(100);
		}
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The shared state lives in statics, which outlive a test; a user starts a fresh process. */
	@Before
	public void freshProcess() {
		CommonVariables.SERVICE_TYPE = "";
		CommonVariables.MID = "";
		CommonVariables.EMAIL_ID = "";
		CommonVariables.User_Name = "";
		CommonVariables.ADDRESS = "";
		CommonVariables.ADDRESS_TO_SEND = "";
		CommonVariables.CITY_TO_SEND = "";
		CommonVariables.ORDER_REMARK = "";
		CommonVariables.MOBILE = "";
		CommonVariables.CITY = "";
		CommonVariables.MEDICINE_LIST.clear();
		CommonVariables.PRESRIPTION_IMAGE_LIST.clear();
		CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.clear();
		// As on a device, a file that is not a picture decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	/** Launches the app and waits for the city list it downloads on start. */
	protected Splashscreen start() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		waitFor(() -> CommonVariables.DATABASE_CONNECTOR.getAllCityCount() > 0);
		return splash;
	}

	/** Opens the screen that the given one started last, checking that it is the expected one. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " was not started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result that a finished screen set back to the screen that started it for one. */
	protected static void returnResult(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and waits for the screen, or its worker thread, to show the expected toast. */
	protected static void expectToast(Activity activity, int id, String expected) {
		int before = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before && expected.equals(toast()));
	}

	/**
	 * A member registered on the backend, with a mobile and email no other test uses; the email has
	 * a plus, as many mail services give, so each request must encode it.
	 */
	protected static String[] member() {
		String mobile = String.valueOf(9000000000L + (System.nanoTime() / 1000) % 1000000000L);
		String[] member = { mobile, "Asha Rao", "m+" + mobile + "@mail.example", "Pune", "12 Hill Road", "secret1", "" };
		String reply = new WebServices().registration(member[0], member[1], member[2], member[3], member[4], member[5]);
		assertTrue(reply, new Parser().parseRegistration(reply));
		member[6] = CommonVariables.MID;
		CommonVariables.MID = "";
		return member;
	}

	/** Saves the member as "remember me" does, so that the app starts logged in. */
	protected static void remember(String[] member) {
		CommonVariables.MID = member[6];
		CommonVariables.MOBILE = member[0];
		CommonVariables.User_Name = member[1];
		CommonVariables.EMAIL_ID = member[2];
		CommonVariables.CITY = member[3];
		CommonVariables.ADDRESS = member[4];
		MainActivity.saveUserData(RuntimeEnvironment.getApplication());
	}

	/** Fills the login screen's sign-up form for a new member with this mobile. */
	protected static void signUp(MainActivity main, String mobile) {
		click(main, R.id.btn_sign_up);
		type(main, R.id.reg_edt_name, "Ravi Kumar");
		type(main, R.id.reg_edt_password, "pw123");
		type(main, R.id.reg_edt_email, "ravi" + mobile + "@mail.example");
		type(main, R.id.reg_edt_mobile_no, mobile);
		type(main, R.id.reg_edt_address, "4 Lake View");
	}

	/** Logs in on the login screen, which then finishes. */
	protected static void login(MainActivity main, String user, String password) {
		type(main, R.id.edt_username, user);
		type(main, R.id.edt_password, password);
		click(main, R.id.btn_login);
		waitFor(main::isFinishing);
	}

	/** A button that the layout binds to an activity method by its word. */
	protected static Button button(View root, String text) {
		if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the app's worker threads and the main looper run until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
