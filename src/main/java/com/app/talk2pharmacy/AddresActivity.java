/*
 * Collects a delivery address and city, keeps them in the shared CommonVariables fields, and on
 * confirm calls WebServices.UploadFileToServerV2 on a background thread before returning to
 * OrderMedicine. The address box is filled from ADDRESS_TO_SEND, then replaced by ADDRESS when
 * that is non-empty. The city spinner is preselected from CITY, and each selection writes
 * CITY_TO_SEND. Every upload outcome clears MEDICINE_LIST and PRESRIPTION_IMAGE_LIST and restarts
 * OrderMedicine with FLAG_ACTIVITY_CLEAR_TOP. The cart count label is refreshed from MEDICINE_LIST
 * on every resume.
 */
package com.app.talk2pharmacy;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldeto.CityAdapter;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;
import com.norratec.WebServices;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddresActivity extends ParentActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used by the listeners and the upload thread to build
	 * dialogs, adapters and intents.
	 */
	Context ctx;
	EditText edtAddress;
	Button btn_confirm;
	TextView txt_login_with_different;
	TextView txt_count;
	Spinner spn_city;
	CityAdapter adapter_city;
	String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity);
		ctx = this;
		edtAddress = (EditText) findViewById(R.id.edt_address);
		spn_city = (Spinner) findViewById(R.id.spn_city);
		UtilsCommon.setDDListBGImage(spn_city, ctx);
		btn_confirm = (Button) findViewById(R.id.btn_conform);
		txt_login_with_different = (TextView) findViewById(R.id.txt_login_with_different);
		btn_confirm.setOnClickListener(this);
		txt_login_with_different.setOnClickListener(this);

		// set Value to EditText
		edtAddress.setText(CommonVariables.ADDRESS_TO_SEND);
		txt_count = (TextView) findViewById(R.id.med_txt_count);
		txt_count.setOnClickListener(this);

		// Must run after ctx and spn_city are assigned, because the adapter is built with ctx and
		// attached to spn_city.
		fillSpinner();
		String udata = "Login with different user";
		SpannableString content = new SpannableString(udata);
		// The span covers the whole label, from index 0 to udata.length().
		content.setSpan(new UnderlineSpan(), 0, udata.length(), 0);
		txt_login_with_different.setText(content);

		// Runs after the ADDRESS_TO_SEND text is set, so a non-empty ADDRESS wins. A null or empty
		// ADDRESS leaves the earlier text in place.
		if (CommonVariables.ADDRESS != null
				&& CommonVariables.ADDRESS.length() > 0)
			edtAddress.setText(CommonVariables.ADDRESS);
	}

	private void fillSpinner() {
		ArrayList<String> list = CommonVariables.DATABASE_CONNECTOR.getAllCity();
		adapter_city = new CityAdapter(ctx, list);
		spn_city.setAdapter(adapter_city);
		int position = 0;
		Boolean isCityFound = false;
		if (CommonVariables.CITY != null && CommonVariables.CITY.length() > 0) {
			// position counts the entries skipped before the match. With cities A, B, C and CITY
			// set to "b", the loop stops at B with position 1.
			for (String cityName : list) {
				if (cityName.equalsIgnoreCase(CommonVariables.CITY)) {
					isCityFound = true;
					break;
				}
				position++;
			}
		}
		// With no match, or with CITY null or empty, no selection is set and the spinner keeps its
		// default first item.
		if (isCityFound)
			spn_city.setSelection(position);
		spn_city.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long id) {
		// The city is read from the row view's txt_spinner text rather than from the list, so it
		// is whatever text the adapter shows for that row.
		TextView txt_city = (TextView) view.findViewById(R.id.txt_spinner);
		CommonVariables.CITY_TO_SEND = txt_city.getText().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {
			// Only an exactly empty field is rejected; an address made only of spaces is accepted.
			if (edtAddress.getText().toString().equalsIgnoreCase("")) {
				showToast("Please Enter Address");
			} else {
				CommonVariables.ADDRESS_TO_SEND = edtAddress.getText()
						.toString();
				// The dialog cannot be cancelled by the user. It is closed only by cancel() in
				// each result callback below.
				final ProgressDialog pbgr = new ProgressDialog(ctx);
				pbgr.setCancelable(false);
				pbgr.setMessage("Order your medicine...");
				pbgr.show();

				// The upload runs off the main thread. Each result path posts its toast, list
				// clearing and navigation back with runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							WebServices services = new WebServices();
							String response = services.UploadFileToServerV2();

							// "success" is read with get(...).toString() and then parsed, so both
							// 1 and "1" count as success and any other number counts as failure. A
							// missing key or malformed JSON goes to the JSONException branch. A
							// non-numeric value goes to the generic Exception branch.
							if (Integer.parseInt(new JSONObject(response).get(
									"success").toString()) == 1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("Your Order Placed Successfully");

										// Clear Datas
										CommonVariables.MEDICINE_LIST.clear();
										CommonVariables.PRESRIPTION_IMAGE_LIST
												.clear();
										CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP
												.clear();
										Intent in = new Intent(ctx,
												OrderMedicine.class);
										// With CLEAR_TOP, an OrderMedicine already in the task has
										// the activities above it removed. finish() then closes
										// this screen.
										in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(in);
										finish();
										pbgr.cancel();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("Order failed to place.");

										// Clear Datas
										CommonVariables.MEDICINE_LIST.clear();
										CommonVariables.PRESRIPTION_IMAGE_LIST
												.clear();
										CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP
												.clear();
										Intent in = new Intent(ctx,
												OrderMedicine.class);
										in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(in);
										finish();
										pbgr.cancel();
									}
								});
							}

						} catch (JSONException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("Invalid Server Response.");

									// Clear Datas
									CommonVariables.MEDICINE_LIST.clear();
									CommonVariables.PRESRIPTION_IMAGE_LIST
											.clear();
									CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP
											.clear();
									Intent in = new Intent(ctx,
											OrderMedicine.class);
									in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in);
									finish();
									pbgr.cancel();
								}
							});

						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("Order failed to place.");

									// Clear Datas
									CommonVariables.MEDICINE_LIST.clear();
									CommonVariables.PRESRIPTION_IMAGE_LIST
											.clear();
									Intent in = new Intent(ctx,
											OrderMedicine.class);
									in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in);
									finish();
									pbgr.cancel();
								}
							});

						}
					}
				}).start();

			}
		} // for Login with diffetent user from MainActivity
		else if (v == txt_login_with_different) {
			// Opens MainActivity without flags, so this screen stays on the back stack.
			Intent intnt = new Intent(ctx, MainActivity.class);
			startActivity(intnt);
		} else if (v == txt_count) {
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
	}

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

				// Sends an ACTION_SEND intent with the message/rfc822 type through a chooser, so
				// the user picks the mail app.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "contact@shop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, " ");
				email.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(getString(R.string.mail_body_empty)));
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();

				String url = "market://details?id=com.king.candycrushsaga";
				// Tries the market: URI first. If no app handles it, the http store page is opened
				// instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
				}
			}
		});
	}

	public void CallPhone(View v) {
		// ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100000"));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on resume because CartActivity can remove medicines while this screen is in
		// the background.
		txt_count.setText(String.valueOf(CommonVariables.MEDICINE_LIST.size()));
	}
}
