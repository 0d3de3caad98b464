package com.app.talk2pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.custom.CommonVariables;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashscreenTest extends AppTestBase {

	@Test
	public void startLoadsTheSavedUserAndTheCitiesThenContinueOpensOrderMedicine() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(MainActivity.PREFS_NAME, 0).edit()
				.putString("CommonVariables.User_Name", "Asha").putString("CommonVariables.CITY", "Pune").commit();

		Splashscreen splash = start();

		assertEquals("Asha", CommonVariables.User_Name);
		assertTrue(CommonVariables.DATABASE_CONNECTOR.getAllCity().contains("Pune"));
		click(splash, R.id.imgContinue);
		next(splash, OrderMedicine.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void longPressOnTheHeaderShowsTheVersion() {
		Splashscreen splash = start();

		assertTrue(splash.findViewById(R.id.imgViewHeader).performLongClick());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Talk2Pharmacy", shadowOf(dialog).getTitle());
		assertEquals("Version : 1.0\nBuild : 1005", shadowOf(dialog).getMessage());
	}

	@Test
	public void informationPagesLoadTheirModesPage() {
		Splashscreen splash = start();
		int[] buttons = { R.id.btnSupport, R.id.btnPrivacyPolicy, R.id.btnTnC };
		String[][] pages = { { "Support", "support.html" }, { "Privacy Policy", "privacyPolicy.html" },
				{ "Terms and Conditions", "tnc.html" } };
		for (int i = 0; i < buttons.length; i++) {
			click(splash, buttons[i]);
			InformationViewActivity info = next(splash, InformationViewActivity.class);

			assertEquals(pages[i][0], ((TextView) info.findViewById(R.id.titleTextview)).getText().toString());
			WebView web = (WebView) info.findViewById(R.id.webView);
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/json/doc/" + pages[i][1]));
			assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);
		}
	}
}
