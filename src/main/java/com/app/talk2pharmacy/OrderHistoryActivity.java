/*
 * Shows the logged-in user's order history in a list and asks for login first when needed.
 * onCreate binds the list to an adapter over an initially empty list. It then either starts
 * MainActivity for a result when CommonVariables.User_Name is empty, or calls loadOrderHistory.
 * loadOrderHistory fetches and parses orders on a worker thread and hands them to the adapter on
 * the UI thread. When login returns OK with the expected result string, onActivityResult shows the
 * list and loads it, and the login button repeats the same redirect.
 */
package com.app.talk2pharmacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.talk2pharmacy.adapter.CustomListAdapter;
import com.app.talk2pharmacy.util.HistoryDTO;
import com.custom.CommonVariables;
import com.custom.FRProgressDialog;
import com.custom.ParentActivity;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.util.ArrayList;

public class OrderHistoryActivity extends ParentActivity implements
		View.OnClickListener {

	private Context ctx;
	private FRProgressDialog loading;
	/**
	 * Replaced wholesale by the worker thread with the parser's result. The adapter keeps the list
	 * it was built with, so reassigning this field alone does not change what the list view shows;
	 * updateOrderHistoryList is what passes the new rows on.
	 */
	private ArrayList<HistoryDTO> orderHistoryList = new ArrayList<HistoryDTO>();
	private ListView listView;
	private CustomListAdapter adapter;
	private TextView txt_message;
	private Button btnLogin;
	private RelativeLayout messageHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_histoy);

		txt_message = (TextView) findViewById(R.id.txt_message);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		messageHolder = (RelativeLayout) findViewById(R.id.messageHolder);

		btnLogin.setOnClickListener(this);

		ctx = this;

		listView = (ListView) findViewById(R.id.list);
		adapter = new CustomListAdapter(this, orderHistoryList);
		listView.setAdapter(adapter);

		try {

			// An empty user name counts as logged out, so the list is hidden and the message panel
			// shown while MainActivity is started for a result.
			if (CommonVariables.User_Name.equalsIgnoreCase("")) {
				showToast("Please Login.");
				redirectForLoginUser();
				listView.setVisibility(View.INVISIBLE);
				messageHolder.setVisibility(View.VISIBLE);
				txt_message.setText("Login Needed.");
			} else {
				listView.setVisibility(View.VISIBLE);
				messageHolder.setVisibility(View.INVISIBLE);
				loadOrderHistory();
			}
		} catch (Exception e) {
			Log.d("", "");
		}
	}

	private void loadOrderHistory() {
		try {

			if (listView != null) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Log.d("" + arg2, "" + arg3);
					}
				});
			}
			// The dialog is shown before the thread starts and dismissed on the UI thread after
			// parsing, whether or not any orders came back.
			loading = new FRProgressDialog(this, "Loading order history");
			loading.showFRProgressDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					WebServices servicess = new WebServices();
					Parser parser = new Parser();
					// The network call and parse run off the main thread, and
					// CommonVariables.MOBILE selects whose orders are requested.
					String response = servicess
							.getOrderHistory(CommonVariables.MOBILE);
					orderHistoryList = parser.parseOrderHistory(response);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// A null or empty parse result leaves the adapter's current rows
							// unchanged.
							if (orderHistoryList != null && orderHistoryList.size() > 0) {
								adapter.updateOrderHistoryList(orderHistoryList);
							}
							loading.cancelFRProgressDialog();
						}
					});
				}
			}).start();
		} catch (Exception e) {
			Log.d("", "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private void redirectForLoginUser() {
		// Re-checking login here makes the button do nothing once a user name is set. The request
		// code routes the reply to the matching case in onActivityResult.
		if (CommonVariables.User_Name.equalsIgnoreCase("")) {
			Intent intnt = new Intent(ctx, MainActivity.class);
			intnt.putExtra(ApplicationConstants.KEY_CALLBACK,
					ApplicationConstants.CALLBACK_ACTION_OH);
			startActivityForResult(intnt,
					ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT_CODE:
			if (resultCode == RESULT_OK) {
				Bundle res = data.getExtras();
				String result = res
						.getString(ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY);
				// Loads only if a user name is now set and the returned extra equals
				// LOAD_ORDER_HISTORY_ACTIVITY_RESULT; any other OK reply leaves the login message
				// showing.
				if (!CommonVariables.User_Name.equalsIgnoreCase("")
						&& result
								.equalsIgnoreCase(ApplicationConstants.LOAD_ORDER_HISTORY_ACTIVITY_RESULT)) {
					listView.setVisibility(View.VISIBLE);
					messageHolder.setVisibility(View.INVISIBLE);
					loadOrderHistory();
				}

			} else {
				showToast("Please Login to check order history.");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		if (btnLogin == arg0) {
			redirectForLoginUser();
		}
	}

}
