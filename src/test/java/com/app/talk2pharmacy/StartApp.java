package com.app.talk2pharmacy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.CommonVariables;

import org.junit.Test;

/**
 * Starts the app as its host does (the launcher activity, Splashscreen, under Robolectric) against
 * the backend stand-in, and prints what the first screen shows. The default test run leaves it out;
 * README gives the command.
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() {
		Splashscreen splash = start();
		System.out.println("== " + splash.getTitle() + " (" + splash.getClass().getSimpleName() + ") against "
				+ System.getProperty("rxorders.url"));
		print(splash.getWindow().getDecorView());
		System.out.println("cities downloaded: " + CommonVariables.DATABASE_CONNECTOR.getAllCity());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
