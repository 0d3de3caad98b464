/*
 * Lets the user attach an optional free-text remark to a medicine order before the address step.
 * The remark is kept in CommonVariables.ORDER_REMARK, which onCreate resets so each visit starts
 * without one. Both the skip and add buttons then send a user with an empty User_Name to
 * MainActivity and a logged-in user to AddresActivity.
 */
package com.app.talk2pharmacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;

public class OrderRemarkActivity extends ParentActivity {

	Button btnAddRemark, btnSkip;
	EditText edtRemark;
	TextView txt_count;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_remark_activity);
		ctx = this;
		// Resetting here keeps a skipped remark from carrying over text saved on an earlier visit.
		CommonVariables.ORDER_REMARK = "";
		btnAddRemark = (Button) findViewById(R.id.btnAddRemark);
		btnSkip = (Button) findViewById(R.id.btnSkip);
		edtRemark = (EditText) findViewById(R.id.edt_remark);
		txt_count = (TextView) findViewById(R.id.med_txt_count);
		txt_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intnt = new Intent(ctx, CartActivity.class);
				startActivity(intnt);
			}
		});

		btnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// MainActivity is started without a request code or callback extra, so no result
				// comes back to this screen.
				if (CommonVariables.User_Name.equalsIgnoreCase("")) {
					showToast("Please Login to Order Medicine");
					Intent intnt = new Intent(ctx, MainActivity.class);
					startActivity(intnt);

				} else {
					Intent intnt = new Intent(ctx, AddresActivity.class);
					startActivity(intnt);
				}
			}
		});

		btnAddRemark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field blocks progress and clears any stored remark. Whitespace-only
				// text has a length above zero, so it is accepted as it is.
				if (edtRemark.getText().toString().length() <= 0) {
					showToast("Please add remark .");
					CommonVariables.ORDER_REMARK = "";
				} else {
					// Stored before the login check, so the remark is already set whichever screen
					// opens next.
					CommonVariables.ORDER_REMARK = edtRemark.getText()
							.toString();
					if (CommonVariables.User_Name.equalsIgnoreCase("")) {
						showToast("Please Login to Order Medicine");
						Intent intnt = new Intent(ctx, MainActivity.class);
						startActivity(intnt);
					} else {
						Intent intnt = new Intent(ctx, AddresActivity.class);
						startActivity(intnt);
					}

				}
			}
		});
	}

	/**
	 * ACTION_CALL dials straight away and needs the CALL_PHONE permission.
	 */
	public void CallPhone(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100100"));
		startActivity(intent);
	}

	/**
	 * Cancelable dialog: the mail button opens a chooser for a prefilled send intent, and the rate
	 * button opens the store listing, falling back from the market: URI to the http page when no
	 * app handles it. Each button dismisses the dialog first.
	 */
	public void MailRate(View v) {
		final CustomizeDialog cts_tlg = new CustomizeDialog(ctx);
		cts_tlg.setContentView(R.drawable.dialog_rate_mail);
		cts_tlg.setCancelable(true);
		cts_tlg.show();
		Button btn_mail_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_mail);
		Button btn_rate_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_rate);

		btn_mail_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "contact@shop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, " ");
				email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""
						+ getString(R.string.mail_body_empty)));
				// need this to prompts email client only
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email,
						"Choose an Email client :"));
			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ "com.king.candycrushsaga")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ "com.king.candycrushsaga")));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume rather than once in onCreate, so the count matches
		// MEDICINE_LIST as it is now.
		txt_count.setText("" + CommonVariables.MEDICINE_LIST.size());
	}
}
