/*
 * Shows a titled web page picked by a launch-extra mode, and offers phone, mail and store-rating
 * actions from buttons. onCreate reads the "title" and "mode" extras. The title goes into the
 * header text view, and modes "1" to "4" each create a loading dialog, hand it to a new
 * MyWebViewClient and load a fixed page with JavaScript on. CallPhone and MailRate take a View, so
 * layout click attributes can bind them. MailRate builds a dialog whose two buttons each close it
 * before starting their intent.
 */
package com.app.talk2pharmacy;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.custom.CustomizeDialog;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;

@SuppressLint("SetJavaScriptEnabled")
public class InformationViewActivity extends ParentActivity {

	/**
	 * Loading dialog made fresh by whichever mode branch runs; it stays null when no branch
	 * matches.
	 */
	FRProgressDialog loading;
	Context ctx;
	/**
	 * title shown above the web view
	 */
	TextView title = null;

	/**
	 * detailsView
	 */
	TextView detailsView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_view);
		ctx = this;
		this.title = (TextView) findViewById(R.id.titleTextview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// This local shadows the field, so the field is reached through this.title; a missing
			// view leaves the text unset.
			String title = extras.getString("title");
			if (this.title != null) {
				this.title.setText(title);
			}

			WebView webview = (WebView) findViewById(R.id.webView);
			webview.getSettings().setJavaScriptEnabled(true);
			String mode = extras.getString("mode");
			
			// Modes compare case-insensitively; any value outside "1" to "4" loads no page and
			// creates no dialog.
			if (mode.equalsIgnoreCase("1")) {
				loading = new FRProgressDialog(this, "Loading ");
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new MyWebViewClient(loading));
				webview.loadUrl("https://medshop.example/login-app.php");
			}
			else if (mode.equalsIgnoreCase("2")) {// for Privacy Policy
				loading = new FRProgressDialog(this, "Loading privacy policy");
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new MyWebViewClient(loading));
				webview.loadUrl("https://medshop.example/json/doc/privacyPolicy.html");
			} else if (mode.equalsIgnoreCase("3")) { // for terms and condition
				loading = new FRProgressDialog(this, "Loading terms and conditions");
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new MyWebViewClient(loading));
				webview.loadUrl("https://medshop.example/json/doc/tnc.html");
			}else if (mode.equalsIgnoreCase("4")) { // for help and support
				loading = new FRProgressDialog(this, "Loading ");
				webview.setVisibility(View.VISIBLE);
				webview.setWebViewClient(new MyWebViewClient(loading));
				webview.loadUrl("https://medshop.example/json/doc/support.html");
			}
			
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void CallPhone(View v) {

		// ACTION_CALL places the call directly, without the dialer's confirmation step, so it
		// needs the call-phone permission at runtime.
		Intent i = new Intent(Intent.ACTION_CALL);
		i.setData(android.net.Uri.parse("tel:" + "5550100199"));
		startActivity(i);

	}

	public void MailRate(View v) {

		final CustomizeDialog cts_tlg = new CustomizeDialog(ctx);
		cts_tlg.setContentView(R.drawable.dialog_rate_mail);
		cts_tlg.setCancelable(true);
		// The dialog is shown before its buttons are looked up from its own content view, not the
		// activity's.
		cts_tlg.show();

		Button btn_mail_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_mail);

		Button btn_rate_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_rate);

		btn_mail_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@medshop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, " ");

				// The body comes from a string resource rendered as HTML, so markup in it becomes
				// styled text.
				email.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(getString(R.string.mail_body_empty)));

				// need this to prompts email client only
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));

			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();
				// Tries the store app's market URI first; if no app handles it,
				// ActivityNotFoundException falls back to the web page for the same listing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.king.candycrushsaga")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
				}

			}
		});

	}

}
