/*
 * Asks whether the user has a prescription and routes the answer. The have-prescription and camera
 * buttons both open UploadPresciptionActivity, and the no-prescription and search buttons both
 * open AddMedicine. The count label opens the cart. onResume empties the shared prescription image
 * lists and refreshes the count from CommonVariables.MEDICINE_LIST.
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
import android.widget.TextView;

import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;

public class PrescriptionActivity extends ParentActivity implements
		View.OnClickListener {

	Button btn_have_pres, btn_dnt_have_pres, btn_logo_search, btn_logo_camera;
	Context ctx;
	TextView txt_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.prescription);
		// Each answer has two buttons, the second with an id ending in an underscore, and onClick
		// wires both to the same target.
		btn_have_pres = (Button) findViewById(R.id.btn_have_pres);
		btn_dnt_have_pres = (Button) findViewById(R.id.btn_do_not_have_pres);

		btn_logo_search = (Button) findViewById(R.id.btn_do_not_have_pres_);
		btn_logo_camera = (Button) findViewById(R.id.btn_have_pres_);
		txt_count = (TextView) findViewById(R.id.med_txt_count);
		
		txt_count.setOnClickListener(this); 
		btn_have_pres.setOnClickListener(this);
		btn_dnt_have_pres.setOnClickListener(this);
		btn_logo_search.setOnClickListener(this);
		btn_logo_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference, so a view not listed here is ignored.
		if (v == btn_have_pres) {
			Intent intnt = new Intent(getApplicationContext(),
					UploadPresciptionActivity.class);
			startActivity(intnt);
		} else if (v == btn_dnt_have_pres) {
			Intent intnt = new Intent(getApplicationContext(),
					AddMedicine.class);
			startActivity(intnt);
		}
		else if (v == btn_logo_search) {
			Intent intnt = new Intent(getApplicationContext(),
					AddMedicine.class);
			startActivity(intnt);
		} else if (v == btn_logo_camera) {
			Intent intnt = new Intent(getApplicationContext(),
					UploadPresciptionActivity.class);
			startActivity(intnt);
		}
		else if (v == txt_count) {
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
	}

	/**
	 * ACTION_CALL places the call at once and needs the CALL_PHONE permission.
	 */
	public void CallPhone(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100100"));
		startActivity(intent);
	}

	/**
	 * Both dialog buttons dismiss the dialog before acting. The rate button's catch opens the web
	 * store page when no app handles the market: scheme.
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
	protected void onResume() {
		super.onResume();
		// Cleared on every resume, so images gathered in an earlier upload flow are discarded when
		// the user returns to this screen.
		CommonVariables.PRESRIPTION_IMAGE_LIST.clear();
		CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.clear();

		txt_count.setText("" + CommonVariables.MEDICINE_LIST.size());
	}
}
