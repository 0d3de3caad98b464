/*
 * Menu screen that routes taps to medicine ordering, quick order, the cart and four health-care
 * service tiles. Each service tile checks CommonVariables.EMAIL_ID. If it is empty, the tile
 * starts MainActivity for a result with a tile-specific request extra; otherwise it opens
 * HealthCareServices directly. Either way it records the chosen service in
 * CommonVariables.SERVICE_TYPE. onActivityResult then either continues to HealthCareServices or
 * clears SERVICE_TYPE. onResume empties the shared prescription image lists and refreshes the cart
 * count.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;

public class OrderMedicine extends ParentActivity implements View.OnClickListener {

	ImageView img_order_medicine, img_nursing_aaya, img_rehabliation_care,
			img_find_doctor, img_diagnosis;
	TextView txt_count;
	Context ctx;
	Button btnQuickOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_medicine);
		ctx = this;
		img_order_medicine = (ImageView) findViewById(R.id.img_order_medicine);
		img_nursing_aaya = (ImageView) findViewById(R.id.nursing_aaya);
		img_rehabliation_care = (ImageView) findViewById(R.id.rehabliation_care);
		img_find_doctor = (ImageView) findViewById(R.id.find_doctors);
		img_diagnosis = (ImageView) findViewById(R.id.diagonistic_service);
		txt_count = (TextView) findViewById(R.id.med_txt_count);
		img_order_medicine.setOnClickListener(this);
		img_nursing_aaya.setOnClickListener(this);
		img_rehabliation_care.setOnClickListener(this);
		img_find_doctor.setOnClickListener(this);
		img_diagnosis.setOnClickListener(this);
		txt_count.setOnClickListener(this);

		btnQuickOrder = (Button) findViewById(R.id.btnQuickOrder);
		// Quick order opens directly, with no login check and no prescription choice.
		btnQuickOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intnt = new Intent(getApplicationContext(),
						QuickOrderActivity.class);
				startActivity(intnt);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ordering medicine goes to the prescription choice screen without any login check.
		if (v == img_order_medicine) {
			Intent intnt = new Intent(getApplicationContext(),
					PrescriptionActivity.class);
			startActivity(intnt);
		} else if (v == img_nursing_aaya) {
			// Login is detected here by an empty e-mail id. The four service branches differ only
			// in the LOAD_SERVICE_REQUEST value and the SERVICE_TYPE label.
			if (CommonVariables.EMAIL_ID.equalsIgnoreCase("")) {
				showToast("Please Login.");
				Intent intnt = new Intent(ctx, MainActivity.class);
				intnt.putExtra(ApplicationConstants.KEY_CALLBACK,
						ApplicationConstants.CALLBACK_ACTION_SR);
				intnt.putExtra(ApplicationConstants.LOAD_SERVICE_REQUEST_KEY,
						ApplicationConstants.LOAD_SERVICE_REQUEST_1);
				startActivityForResult(intnt,
						ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE);
			} else {
				Intent intnt = new Intent(getApplicationContext(),
						HealthCareServices.class);
				startActivity(intnt);
			}
			// Set whether or not login is needed, so it is already in place when onActivityResult
			// later forwards to HealthCareServices.
			CommonVariables.SERVICE_TYPE = "Nursing Aaya";
		} else if (v == img_rehabliation_care) {
			if (CommonVariables.EMAIL_ID.equalsIgnoreCase("")) {
				showToast("Please Login.");
				Intent intnt = new Intent(ctx, MainActivity.class);
				intnt.putExtra(ApplicationConstants.KEY_CALLBACK,
						ApplicationConstants.CALLBACK_ACTION_SR);
				intnt.putExtra(ApplicationConstants.LOAD_SERVICE_REQUEST_KEY,
						ApplicationConstants.LOAD_SERVICE_REQUEST_2);
				startActivityForResult(intnt,
						ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE);
			} else {
				Intent intnt = new Intent(getApplicationContext(),
						HealthCareServices.class);
				startActivity(intnt);
			}
			CommonVariables.SERVICE_TYPE = "Rehabilitation Care";
		} else if (v == img_find_doctor) {
			if (CommonVariables.EMAIL_ID.equalsIgnoreCase("")) {
				showToast("Please Login.");
				Intent intnt = new Intent(ctx, MainActivity.class);
				intnt.putExtra(ApplicationConstants.KEY_CALLBACK,
						ApplicationConstants.CALLBACK_ACTION_SR);
				intnt.putExtra(ApplicationConstants.LOAD_SERVICE_REQUEST_KEY,
						ApplicationConstants.LOAD_SERVICE_REQUEST_3);
				startActivityForResult(intnt,
						ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE);
			} else {
				Intent intnt = new Intent(getApplicationContext(),
						HealthCareServices.class);
				startActivity(intnt);
			}
			CommonVariables.SERVICE_TYPE = "Find Doctors";
		} else if (v == img_diagnosis) {
			if (CommonVariables.EMAIL_ID.equalsIgnoreCase("")) {
				showToast("Please Login.");
				Intent intnt = new Intent(ctx, MainActivity.class);
				intnt.putExtra(ApplicationConstants.KEY_CALLBACK,
						ApplicationConstants.CALLBACK_ACTION_SR);
				intnt.putExtra(ApplicationConstants.LOAD_SERVICE_REQUEST_KEY,
						ApplicationConstants.LOAD_SERVICE_REQUEST_4);
				startActivityForResult(intnt,
						ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE);
			} else {
				Intent intnt = new Intent(getApplicationContext(),
						HealthCareServices.class);
				startActivity(intnt);
			}
			CommonVariables.SERVICE_TYPE = "Diagnostic Services";
		} else if (v == txt_count) {
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, and Android requires the
	 * CALL_PHONE permission for it.
	 */
	public void CallPhone(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100100"));
		startActivity(intent);
	}

	/**
	 * Shows a cancelable dialog with mail and rate buttons. The buttons are found in the dialog's
	 * own views after show(), and each one dismisses the dialog before launching its intent.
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
				// Builds a send intent with a fixed recipient and a blank subject. The body is the
				// mail_body_empty string resource rendered through Html.fromHtml. The user then
				// picks a mail app from a chooser.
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
				// Tries the market: URI first. If no installed app handles it,
				// ActivityNotFoundException switches to the matching http store page.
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
		// Closes the shared database connector when this screen is left by Back; the null check
		// skips the call when it is unset.
		if (CommonVariables.DATABASE_CONNECTOR != null) {
			CommonVariables.DATABASE_CONNECTOR.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because these lists are cleared here, prescription images collected in an earlier flow
		// are dropped each time this menu returns to the foreground.
		CommonVariables.PRESRIPTION_IMAGE_LIST.clear();
		CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.clear();
		// The badge shows the number of entries in MEDICINE_LIST, for example 3 entries display as
		// "3".
		txt_count.setText("" + CommonVariables.MEDICINE_LIST.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE:
			// On OK, continues to HealthCareServices only if a user name is now set and the
			// returned extra equals LOAD_SERVICE_REQUEST_ACTIVITY_RESULT. In every other case,
			// including cancel, SERVICE_TYPE is reset to empty so the tapped service does not
			// carry into a later request.
			if (resultCode == RESULT_OK) {
				Bundle res = data.getExtras();
				String result = res
						.getString(ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY);
				if (!CommonVariables.User_Name.equalsIgnoreCase("")
						&& result
								.equalsIgnoreCase(ApplicationConstants.LOAD_SERVICE_REQUEST_ACTIVITY_RESULT)) {
					Intent intnt = new Intent(getApplicationContext(),
							HealthCareServices.class);
					startActivity(intnt);
				} else {
					CommonVariables.SERVICE_TYPE = "";
				}

			} else {
				showToast("Please Login.");
				CommonVariables.SERVICE_TYPE = "";
			}
			break;
		default:
			break;
		}
	}
}
