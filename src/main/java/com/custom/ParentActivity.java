package com.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Base of every screen: the short messages and alerts the screens show.
 */
public class ParentActivity extends Activity {

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String title, String message) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
