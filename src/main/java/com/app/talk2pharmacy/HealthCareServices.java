/*
 * Sends an enquiry for the service type stored in CommonVariables.SERVICE_TYPE, tied to a city
 * chosen from the locally stored city list. fillSpinner preselects the user's saved city when the
 * list contains it, and onItemSelected keeps cityName in step with the spinner. The submit button
 * sends the enquiry text and city from a worker thread after a connectivity check;
 * Parser.parseResetPassword judges the reply, and a success closes the screen. Tapping the cart
 * count opens CartActivity, and onResume refreshes that count. The mail, rate and call handlers
 * behave like those of the profile screen.
 */
package com.app.talk2pharmacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldeto.CityAdapter;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.custom.CheckNetwork;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.util.ArrayList;

public class HealthCareServices extends ParentActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
	
	private FRProgressDialog loading;
	Spinner spn_city;
	CityAdapter adapter_city;
	TextView txt_service_name,txt_count;
	/**
	 * Starts empty and is set only by onItemSelected, so a request built before any selection is
	 * reported sends an empty city.
	 */
	String cityName = "";
	EditText edt_enquiry;
	Context ctx;
	Button btn_sumbit;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_care);
		ctx = this;
		spn_city = (Spinner) findViewById(R.id.spn_city);
		UtilsCommon.setDDListBGImage(spn_city,ctx);
		edt_enquiry =  (EditText) findViewById(R.id.edt_enquiry);
		btn_sumbit =  (Button) findViewById(R.id.btn_sumbit);
		txt_service_name  = (TextView) findViewById(R.id.txt_services);
		txt_service_name.setText(CommonVariables.SERVICE_TYPE);
		txt_count = (TextView)findViewById(R.id.med_txt_count);
		txt_count.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
		
		loading = new FRProgressDialog(HealthCareServices.this, "Connecting");
		fillSpinner();
	}
	
	private void fillSpinner()
	{		
		ArrayList<String> ARR_City =CommonVariables.DATABASE_CONNECTOR.getAllCity();
		adapter_city = new CityAdapter(ctx, ARR_City);
		spn_city.setAdapter(adapter_city);
		
		 int position =0;
		 Boolean isCityFound = false;
		
		if (CommonVariables.CITY != null && CommonVariables.CITY.length() > 0)
		{
			// This loop variable shadows the cityName field and leaves it untouched; the loop only
			// computes position. For example, a stored CITY of "b" in the list [A, B, C] gives
			// position 1.
			for (String cityName : ARR_City) 
			{
				if(cityName.equalsIgnoreCase(CommonVariables.CITY))
				{
					isCityFound = true;
					break;
				}
				position ++;
			}
		}
		// When the saved city is missing from the list, no alert is shown here, unlike on the
		// profile screen. The spinner keeps its first item, which is then reported to
		// onItemSelected and becomes cityName.
		if(isCityFound)
		{
			spn_city.setSelection(position);	
		}
		spn_city.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
	{
		TextView txt_city = (TextView) view.findViewById(R.id.txt_spinner);
		cityName = txt_city.getText().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{

	}

	@Override
	public void onClick(View v) 
	{
		if(v == btn_sumbit)
		{
			// Only an empty string is rejected, so whitespace-only text still goes to the server.
			if(edt_enquiry.getText().toString().equalsIgnoreCase(""))
			{
				showToast("Please Enter Enquiry");
			}
			else
			{
				sendEnquiryMailWeb();
			}
		}
		else if(v == txt_count)
		{
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
		
	}
	
	private void sendEnquiryMailWeb()
	{
		if (CheckNetwork.HaveNetworkConnection(ctx)) 
		{
			loading.showFRProgressDialog();
			
			new Thread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					WebServices web_service = new WebServices();
					// The enquiry text is read from the field on the worker thread.
					final String response = web_service.sendEnquiryV2(cityName, edt_enquiry.getText().toString());
					
					runOnUiThread(new Runnable() 
					{
						
						@Override
						public void run() 
						{
							Parser parser = new Parser();
							// Success or failure comes from the boolean returned by
							// parseResetPassword; on success the screen closes and the toast is
							// shown.
							if(parser.parseResetPassword(response))
							{
								finish();
								showToast("Enquiry Sent Successfully.");
							}
							else
							{
								showToast("Enquiry Sending Faild. Please Try Again");
							}							
							// Cancelled on both branches, after the toast has been queued.
							loading.cancelFRProgressDialog();
						}
					});							
				}
			}).start();					
		}
		else
		{
			showToast("Please Check Your Internet Connection");
		}		
	}
	
	
	/**
	 * Sends the enquiry without a connectivity check or progress dialog, ignores the reply, and
	 * always closes the screen with a success toast. onClick uses sendEnquiryMailWeb instead.
	 */
	@Deprecated
	private void getDataSendWeb()
	{
		new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				WebServices services_ = new WebServices();
				services_.sendEnquiryV2(cityName, edt_enquiry.getText().toString());
				
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run() 
					{
						
						finish();
						showToast("Your Enquiry Send Succesfully");
					}
				});
				
			}
		}).start();	
		
	
	}
	public void CallPhone(View v)
	{
			// Places the call directly, which Android allows only when the CALL_PHONE permission
			// is granted.
			Intent intent = new Intent(Intent.ACTION_CALL);
		    intent.setData(Uri.parse("tel:"+"5550100000"));

		    startActivity(intent);
	}
	public void MailRate(View v)
	{		
		// Shows a cancelable dialog whose mail button opens an email chooser and whose rate button
		// opens the store listing; each button dismisses the dialog before starting its intent.
		final CustomizeDialog cts_tlg = new CustomizeDialog(ctx);
	    cts_tlg.setContentView(R.drawable.dialog_rate_mail);
	    cts_tlg.setCancelable(true);
	    cts_tlg.show();
	    
	    Button btn_mail_us  = (Button)cts_tlg.findViewById(R.id.dialog_txt_mail);
		Button btn_rate_us = (Button)cts_tlg.findViewById(R.id.dialog_txt_rate);
		
		btn_mail_us.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				cts_tlg.dismiss();
				Intent email = new Intent(Intent.ACTION_SEND);
				
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "contact@pharmacy.example"});
				email.putExtra(Intent.EXTRA_SUBJECT," ");
				email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.mail_body_empty)));				

				//need this to prompts email client only
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				cts_tlg.dismiss();
				try 
				{
				    // If no app handles the market scheme, the same listing is opened through the
				    // web URL in the catch.
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.king.candycrushsaga")));
				} catch (ActivityNotFoundException anfe) 
				{
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
				}
			}
		});
	}
	

	 @Override
		protected void onResume() 
		{
			super.onResume();
			// Refreshed on every resume, so cart changes made in CartActivity show up when the
			// user returns here.
			txt_count.setText(CommonVariables.MEDICINE_LIST.size()+"");
		}
}
