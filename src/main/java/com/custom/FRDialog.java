/*
 * A title-less dialog that cannot be cancelled with the back key or by touching outside it.
 */
package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class FRDialog extends Dialog  {
	Context context;
	public FRDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		this.context=context;
	}	
}
