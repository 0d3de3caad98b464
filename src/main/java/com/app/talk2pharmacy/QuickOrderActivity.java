package com.app.talk2pharmacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.custom.CommonVariables;
import com.custom.ParentActivity;

/**
 * A quick order is a call to the pharmacy's order line.
 */
public class QuickOrderActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + CommonVariables.ORDER_PHONE));
		startActivity(intent);
		finish();
	}
}
