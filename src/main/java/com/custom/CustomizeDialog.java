/*
 * A dialog with the translucent dialog theme and no title bar; the back key keeps the default
 * Dialog behaviour.
 */
package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.app.talk2pharmacy.R;

public class CustomizeDialog extends Dialog {
    Context context;


	public CustomizeDialog(Context context)    {
        super(context,R.style.Theme_Dialog_Translucent);    
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
     }

}
