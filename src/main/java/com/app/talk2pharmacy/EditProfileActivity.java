/*
 * Edits the signed-in user's profile, which is held in static CommonVariables fields. The inputs
 * are prefilled from those globals, and text watchers plus the city spinner set isAnythingUpdated
 * whenever a value differs from its global. The update button validates the form and posts it on a
 * worker thread; the reply is handled back on the UI thread. On success the new values are written
 * back to the globals, persisted with MainActivity.saveUserData, and the screen closes; each
 * failure path only shows a toast and dismisses the progress dialog. The other buttons either go
 * back or open the password reset screen.
 */
package com.app.talk2pharmacy;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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

public class EditProfileActivity extends ParentActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener
{
	private android.content.Context ctx;
	
	private Spinner spn_city;
	private EditText edtName,edtEmail,edtPhone,edtAddress;
	
	private Button btn_update;
	private Button btn_reset_password;
	private Button btn_back;
	
	private CityAdapter adapter_city;
	
	private TextView txt_count;
	
	/**
	 * Set to true as soon as any watched value differs from its stored global, and never reset to
	 * false. So a field edited and then typed back to its original value still counts as a change.
	 */
	private boolean isAnythingUpdated = false;
	
	/**
	 * City sent with the update. fillSpinner sets it to the matching list entry, which keeps the
	 * list's casing rather than the stored one, and onItemSelected sets it when the user picks a
	 * different city.
	 */
	private String strCity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_activity);
		
		ctx = this;
		
		edtName = (EditText)findViewById(R.id.edtName);
		edtEmail = (EditText)findViewById(R.id.edtEmail);
		edtPhone = (EditText)findViewById(R.id.edtPhone);
		edtAddress = (EditText)findViewById(R.id.edtAddress);
		spn_city =(Spinner)findViewById(R.id.spn_city);
		UtilsCommon.setDDListBGImage(spn_city,ctx);
		btn_update = (Button)findViewById(R.id.btn_update);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		btn_reset_password = (Button)findViewById(R.id.btn_reset_password);
		
		btn_update.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_reset_password.setOnClickListener(this);
		
		txt_count = (TextView)findViewById(R.id.med_txt_count);

		
		
		// The fields are filled before the watchers are attached, so these setText calls cannot
		// set the change flag.
		edtName.setText(CommonVariables.User_Name);
		edtEmail.setText(CommonVariables.EMAIL_ID);
		edtPhone.setText(CommonVariables.MOBILE);
		edtAddress.setText(CommonVariables.ADDRESS);

		edtName.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// The comparison ignores case, so changing "john" to "John" does not count as an
				// edit. The phone and address watchers below follow the same rule.
				if(!CommonVariables.User_Name.equalsIgnoreCase(s.toString()))
				{
					isAnythingUpdated = true;
				}
				
			}
		});
		
		edtPhone.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if(!CommonVariables.MOBILE.equalsIgnoreCase(s.toString()))
				{
					isAnythingUpdated = true;
				}
				
			}
		});
		
		edtAddress.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if(!CommonVariables.ADDRESS.equalsIgnoreCase(s.toString()))
				{
					isAnythingUpdated = true;
				}
				
			}
		});

		fillSpinner();
	}
	
	
	private void fillSpinner()
	{		
		 ArrayList<String> ARR_City =CommonVariables.DATABASE_CONNECTOR.getAllCity();
		 
		 adapter_city = new CityAdapter(ctx, ARR_City);
		 
		 spn_city.setAdapter(null);
		 
		 spn_city.setAdapter(adapter_city);
		 
		 
		int position = 0;
		Boolean isCityFound = false;
		
		// position counts the entries skipped before a match. For example, with the list [A, B, C]
		// and a stored CITY of "b", the loop stops at position 1 and strCity becomes "B".
		if(CommonVariables.CITY != null && CommonVariables.CITY .length() > 0)
		{
			for (String cityName : ARR_City) 
			{
				if(cityName.equalsIgnoreCase(CommonVariables.CITY) )
				{
					strCity = cityName;
					isCityFound = true;
					break;
				}
				 position ++;
			}
		}
		
		if(isCityFound)
		{
			spn_city.setSelection(position);	
		}
		else
		{
			// When no entry matches, the spinner keeps its default first item. Once that item is
			// reported to onItemSelected it differs from CITY, so strCity and the change flag are
			// both set without the user touching anything.
			showDialog("Alert", "Your city is out of our service area please update.");
		}
		
		// The listener is attached after setSelection, but the spinner still reports its current
		// selection once it is laid out.
		spn_city.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		// The city name is read from the row view, so it depends on the adapter's row layout
		// containing txt_spinner.
		TextView txt_city = (TextView) view.findViewById(R.id.txt_spinner);
		
		// Picking the city that is already stored leaves strCity and the flag unchanged.
		if(!txt_city.getText().toString().equalsIgnoreCase(CommonVariables.CITY))
		{
			strCity = txt_city.getText().toString();			
			isAnythingUpdated = true;
		}
			
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		if(v == btn_update)
		{
			// The checks run in this order: change flag, then address, then phone, then name. Only
			// the first failing check shows a toast. The email field has no watcher and no
			// emptiness check.
			if(!isAnythingUpdated)
			{
				showToast("No changes found.");
			}
			else if(edtAddress.getText().length() <= 0)
			{
				showToast("Please Enter Full Address");
			}
			else if(edtPhone.getText().length() <= 0)
			{
				showToast("Please Enter Mobile Number");
			}
			else if(edtName.getText().length() <= 0)
			{
				showToast("Please Enter Name");
			}
			else
			{
				// ADDRESS_TO_SEND is set before the request is sent, so it holds the new address
				// whether or not the update succeeds.
				CommonVariables.ADDRESS_TO_SEND = edtAddress.getText().toString();
				
				final ProgressDialog pbgr = new ProgressDialog(ctx);
				// The dialog is not cancelable, so the screen stays blocked until one of the
				// result branches calls cancel.
				pbgr.setCancelable(false);
				pbgr.setMessage("Updating Profile");
				pbgr.show();

				new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						try 
						{
							WebServices services = new WebServices();
							// The field values are read on the worker thread, at the moment the
							// request is built.
							String mobile = edtPhone.getText().toString();
							String name = edtName.getText().toString();
							String email = edtEmail.getText().toString();
							String city = strCity;
							String address = edtAddress.getText().toString();
							String unchangedPassword = "########################################";
							String strResponse = services.updateProfile(mobile,
									name, email, city, address, unchangedPassword);
							JSONObject responseObj = new JSONObject(strResponse);
							// A missing "success" key throws JSONException, which leads to the
							// "Invalid Server Response." toast. A non-numeric value throws
							// NumberFormatException, which falls to the generic catch below.
							int success = Integer.parseInt(responseObj.get(
									"success").toString());
							if (success == 1) 
							{
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										showToast("Your profile was updated successfully.");
										// The globals change only on success and on the UI thread.
										CommonVariables.MOBILE = mobile;
										CommonVariables.EMAIL_ID = email;
										CommonVariables.User_Name = name;
										CommonVariables.CITY = city;
										CommonVariables.ADDRESS = address;
										
										// This runs after the globals are assigned, so the values
										// it persists are the new ones.
										MainActivity.saveUserData(ctx);
										finish();
										pbgr.cancel();
									}
								});
							} 
							else 
							{
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										showToast("Your Profile Update Failed.");
										pbgr.cancel();
									}
								});
							}

						} catch (JSONException e) 
						{
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									showToast("Invalid Server Response.");
									pbgr.cancel();
								}
							});
						} catch (Exception e) 
						{
							// Catches every other failure, for example an exception from
							// updateProfile or from parseInt.
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									showToast("Order failed to place.");
									pbgr.cancel();
								}
							});

						}

					}
				}).start();
			}
			
		}
		else if(v == btn_back)
		{
			finish();
		}
		else if(v == btn_reset_password)
		{
			// Opens the reset screen on top of this one, which stays in the back stack.
			Intent intnt = new Intent(ctx, ResetPasswordActivity.class);
			startActivity(intnt);
		}
		
	}
	
	 /**
	  * Shows a cancelable dialog with two buttons. Mail opens a chooser for a send intent, and
	  * rate opens the store listing; each button dismisses the dialog before starting its intent.
	  */
	 public void MailRate(View v)
		{		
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
					    // If no app handles the market scheme, this throws
					    // ActivityNotFoundException and the same listing is opened as a web URL
					    // instead.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.king.candycrushsaga")));
					} catch (ActivityNotFoundException anfe) 
					{
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
					}
				}
			});
		}
	 
	 /**
	  * ACTION_CALL places the call directly without showing the dialer, which Android allows only
	  * when the CALL_PHONE permission is granted.
	  */
	 public void CallPhone(View v)
		{
			Intent intent = new Intent(Intent.ACTION_CALL);
		    intent.setData(Uri.parse("tel:"+"5550100000"));

		    startActivity(intent);
		}
	 


	 @Override
		protected void onResume() 
		{
			super.onResume();
			// Refreshed on every resume, so the count reflects cart changes made on other screens.
			txt_count.setText(CommonVariables.MEDICINE_LIST.size()+"");
		}
	
}
