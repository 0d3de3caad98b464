/*
 * Lets the user search a locally stored medicine list, pick entries into the shared cart list
 * CommonVariables.MEDICINE_LIST and open CartActivity. onCreate wires the views and listeners,
 * then calls setadapters. On a background thread, setadapters downloads medicines from the web
 * service only when the database has none, then loads every row and binds AdapterMedicine on the
 * UI thread. Each text change runs searchMedicine, which hides the list for an empty query and
 * otherwise rebinds it to the keyword matches. Row taps and the add button change the shared cart
 * list, and txt_count shows its size after each change and on resume.
 */
package com.app.talk2pharmacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldeto.AdapterMedicine;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.collection.MedicineColl;
import com.custom.CheckNetwork;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.util.ArrayList;

/**
 * Acts as its own click, text and item-click listener, so onClick tells its sources apart by
 * comparing the clicked view with the stored fields.
 */
public class AddMedicine extends ParentActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener{

	//Button to add
	Button btn_addd;

	//Global Textview
	TextView txt_count;

	/**
	 * Holds the activity itself so the anonymous Runnables below can use it where "this" would
	 * mean the Runnable.
	 */
	Context ctx;

	//list view for medicine
	ListView lv_medicene;

	//global values of editext
	EditText edt_search_text;

	//ProgrssDialog 
	FRProgressDialog loading;

	//adapter medicene
	AdapterMedicine adapter_medi;

	//list to search medicine
	ArrayList<MedicineColl> search_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_medicine);
		//initialize views and the progress dialog
		ctx=AddMedicine.this;		
		btn_addd=(Button)findViewById(R.id.med_btn_add);
		txt_count=(TextView)findViewById(R.id.med_txt_count);		
		lv_medicene=(ListView)findViewById(R.id.med_lv_medicine);		
		edt_search_text=(EditText)findViewById(R.id.med_searchedittext);		
		loading=new FRProgressDialog(AddMedicine.this, "Loading medicine");
		// Starts empty so that searchMedicine can clear it even before the thread in setadapters
		// has replaced it.
		search_list=new ArrayList<MedicineColl>();
		setListners();
		setadapters();
		lv_medicene.setOnItemClickListener(this);
		// The list stays hidden until searchMedicine receives a non-empty keyword, even after
		// setadapters has bound the full list.
		lv_medicene.setVisibility(View.GONE);

		//to set the view according to device
		UtilsCommon.setMedicineAddButton(btn_addd,this);



	}

	/**
	 * Returns false when no database connector exists, which makes setadapters try a download;
	 * otherwise it defers to checkMedDataExists.
	 */
	private boolean checkMedDataAvailable() {
		boolean result = false;
		if(CommonVariables.DATABASE_CONNECTOR!=null){
			result = CommonVariables.DATABASE_CONNECTOR.checkMedDataExists();
		}
		return result;
	}

	private void setadapters() {
		// Without a network nothing is loaded, even when the database already holds medicine data,
		// and no adapter is bound until the first search.
		if(CheckNetwork.HaveNetworkConnection(ctx)){
			// The dialog shown here is dismissed only in the UI-thread block that runs after
			// loading.
			loading.showFRProgressDialog();

			Thread th=new Thread(new Runnable() {
				@Override
				public void run() {
					//download the medicine list only when the local database has none
					if (!checkMedDataAvailable()) {
						WebServices servicess=new WebServices();
						Parser parser=new Parser();
						// The stored DATE_TIME picks the request mode: an empty value sends flag
						// "0" and any other value sends "1" together with that date.
						Splashscreen.pref_date = ctx.getSharedPreferences(Splashscreen.PREFS_NAME, Context.MODE_PRIVATE);
						String date_time = Splashscreen.pref_date.getString("DATE_TIME", "");
						Log.v("the date time is  ", "date is    "+date_time);
						String result = "";

						if(date_time.equalsIgnoreCase("")){
							result = servicess.getMedicineName("0",date_time);
						}else{
							result = servicess.getMedicineName("1",date_time);
						}
						// Parsed rows are inserted so that later searches read them from the
						// database instead of the network.
						search_list=parser.parsemedicine(result, ctx);
						CommonVariables.DATABASE_CONNECTOR.insertMedi(search_list);
					}
					// An empty keyword loads the full list, and the result replaces search_list.
					search_list=CommonVariables.DATABASE_CONNECTOR.SearchByKeyword("");

					// Views and the dialog are touched only on the UI thread, as Android requires.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter_medi=new AdapterMedicine(ctx, search_list);
							lv_medicene.setAdapter(adapter_medi);								
							loading.cancelFRProgressDialog();								
						}
					});										

				}


			});
			th.start();						

		}else{
			showToast("Please Check Your Internet Connection");
		}	

	}



	private void setListners() {
		btn_addd.setOnClickListener(this);
		txt_count.setOnClickListener(this);

		edt_search_text.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// Typed text becomes a cart entry even if it matches no stored medicine; blank or
		// whitespace-only text does nothing.
		if(v==btn_addd){

			String name = edt_search_text.getText().toString().trim();

			if(!name.equalsIgnoreCase("")){
				MedicineColl obj_ = new MedicineColl();
				// The untrimmed text is stored; the trimmed copy only decides whether the text is
				// empty.
				obj_.setMedicine_name(edt_search_text.getText().toString());
				CommonVariables.MEDICINE_LIST.add(obj_);
				txt_count.setText(CommonVariables.MEDICINE_LIST.size()+"");
				Intent intnt = new Intent(ctx, CartActivity.class);
				// The cart's result comes back in onActivityResult under this request code.
				startActivityForResult(intnt, ApplicationConstants.LOAD_CART_ACTIVITY_RESULT_CODE);
			}
		}else if (v==txt_count) {
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivityForResult(intnt, ApplicationConstants.LOAD_CART_ACTIVITY_RESULT_CODE);
		}

	}


	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including clearing the box programmatically, starts a new search.
		String search_keyword = s.toString();
		searchMedicine(search_keyword);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}



	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void searchMedicine(final String search_keyword) {

		// Unbinding first leaves the list empty until the new results are bound.
		lv_medicene.setAdapter(null);
		Thread th=new Thread(new Runnable() {

			@Override
			public void run() {
				if(search_keyword.equalsIgnoreCase("")){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							lv_medicene.setVisibility(View.GONE);
						}
					});
				}else{
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							lv_medicene.setVisibility(View.VISIBLE);
						}
					});
					// Empties the current list and then replaces the reference with the database
					// matches for the keyword.
					search_list.clear();
					search_list=CommonVariables.DATABASE_CONNECTOR.SearchByKeyword(search_keyword);


					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter_medi=new AdapterMedicine(ctx, search_list);
							lv_medicene.setAdapter(adapter_medi);								
						}
					});
				}
			}
		});
		//runs synchronously on the calling thread
		th.run();		


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// The chosen medicine comes from the tag that AdapterMedicine sets on the name view, not
		// from the position.
		TextView txt_medicine= (TextView) view.findViewById(R.id.adp_medi_txt_medi_name);

		MedicineColl obj= (MedicineColl) txt_medicine.getTag();
		//toggle the medicine in the cart
		if (CommonVariables.MEDICINE_LIST.size()!=0) {

			// Names are compared ignoring case. Example: with cart [A, B], tapping b matches at
			// i=1 and B is removed. Tapping C misses at i=0 and i=1; at i=1, the last index, C is
			// appended and the cart is opened, and the loop ends because size stayed 2.
			int size = CommonVariables.MEDICINE_LIST.size();
			for (int i=0;i<size;i++) {
				if (obj.getMedicine_name().equalsIgnoreCase(CommonVariables.MEDICINE_LIST.get(i).getMedicine_name())) {
					CommonVariables.MEDICINE_LIST.remove(i);
					showToast("Removed Succesfully !");				
					break;
				}else if(i==CommonVariables.MEDICINE_LIST.size()-1){
					CommonVariables.MEDICINE_LIST.add(obj);
					showToast("Added Succesfully !");

					Intent intnt = new Intent(ctx, CartActivity.class);
					startActivityForResult(intnt, ApplicationConstants.LOAD_CART_ACTIVITY_RESULT_CODE);
				}
			}

		} else {
			// An empty cart would skip the loop entirely, so the item is added here directly.
			CommonVariables.MEDICINE_LIST.add(obj);	
			showToast("Added Succesfully !");		
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivityForResult(intnt, ApplicationConstants.LOAD_CART_ACTIVITY_RESULT_CODE);
		}

		if(CommonVariables.MEDICINE_LIST.size()>=0){
			txt_count.setText(CommonVariables.MEDICINE_LIST.size()+"");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CartActivity may have changed the shared list, so the count is refreshed on every
		// return.
		txt_count.setText(CommonVariables.MEDICINE_LIST.size()+"");
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler; ACTION_CALL dials at once rather
	 * than showing the dialer, and Android requires the CALL_PHONE permission for it.
	 */
	public void CallPhone(View v){
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100000"));
		startActivity(intent);
	}

	/**
	 * Each of the dialog's two buttons dismisses the dialog before it launches its intent.
	 */
	public void MailRate(View v){

		final CustomizeDialog cts_tlg = new CustomizeDialog(ctx);
		cts_tlg.setContentView(R.drawable.dialog_rate_mail);
		cts_tlg.setCancelable(true);
		cts_tlg.show();

		Button btn_mail_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_mail);
		Button btn_rate_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_rate);

		btn_mail_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cts_tlg.dismiss();

				Intent email = new Intent(Intent.ACTION_SEND);

				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mailhost.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, " ");
				email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.mail_body_empty)));
				// The message/rfc822 type limits the chooser to apps that handle email.
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email,"Choose an Email client :"));

			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cts_tlg.dismiss();

				//fall back to the web store when no market app is installed
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.king.candycrushsaga")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// See which child activity is calling us back.
		switch (requestCode) {
		case ApplicationConstants.LOAD_CART_ACTIVITY_RESULT_CODE:
			if (resultCode == RESULT_OK) {
				// Extract name value from result extras.
				Bundle res = data.getExtras();
				String result = res.getString(ApplicationConstants.LOAD_CART_ACTIVITY);
				Log.d("Param Received :", result);
				// Clearing the box triggers afterTextChanged with an empty keyword, which hides
				// the list.
				edt_search_text.setText("");
			}
			break;
		} 
	}

}
