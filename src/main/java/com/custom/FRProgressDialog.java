/*
 * Shows a busy dialog that plays a frame animation and a message whose trailing dots grow and
 * shrink. showFRProgressDialog builds the dialog and starts a Timer that every 50 ms messages
 * frameHandler to load the next numbered PNG from assets. It also starts a thread that every 500
 * ms posts a dot update through handler. Both handlers are created in the constructor, so it must
 * run on a thread with a Looper, and their work happens on that thread. Cancelling the dialog runs
 * destroyDialog, which stops the dot loop and the timer.
 */
package com.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.talk2pharmacy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FRProgressDialog 
{

    Context  context;
	FRDialog mDialog;
	ImageView dialog_image;
	TextView dialog_text;
	Bitmap bmp;
	Handler handler;
	Thread thread;
	Animation hyperspaceJump;
	private Timer		_timer;
	private boolean processing=true;
	String progessMessage;
	String  progess_messg_2;
	private MyHandler 	  frameHandler;
    private int    		  _index;
   
   @SuppressLint("HandlerLeak")
   private class MyHandler extends Handler 
   {
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);				  
			  try
			  {
				  // Once the timer has pushed _index past 21 it restarts at 1, so the frames cycle
				  // from 1.png to 21.png.
				  if(_index>21)
				  {
					  _index=1;
				  }
				  InputStream frame = context.getAssets().open(_index+".png");
				  bmp = BitmapFactory.decodeStream(frame);
				  frame.close();
				  dialog_image.setImageBitmap(bmp);
			  }
			  catch(IOException e)
			  {
				  Log.v("Exception in Handler ",e.getMessage());
			  }
		 }
	}
	
	/**
	 * Runs on the Timer thread, so the frame change goes through frameHandler to reach the view on
	 * that handler's thread.
	 */
	private class TickClass extends TimerTask 
    {
    	@Override
		public void run() 
    	{
            frameHandler.sendEmptyMessage(_index);  
            _index++;
		}
    }

	public FRProgressDialog(Context ctx, String temp_progres_text)
	{	
		this.context = ctx;				
		handler 	 = new Handler(); 
		frameHandler  = new MyHandler ();		
		progess_messg_2 = temp_progres_text;
		progessMessage  = temp_progres_text;
		_index=1;
	}


	/**
	 * Registered on the dialog in createDialog, so any cancel, including the one in
	 * cancelFRProgressDialog, tears down the timer and the dot thread.
	 */
	public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() 
	{

	public void  onCancel(DialogInterface dialog)
		{
		   try
		   {
		      destroyDialog();
		      Log.e("dialog is  cancelled","<<<<<<<<<<<<<<<");
		   }

		 catch(Exception e){}
		}
	};
			
	private void createDialog()  
	{				
		mDialog = new FRDialog (context);
			
		mDialog.setContentView(R.drawable.dialog_layout);
				
		mDialog.getWindow(). setBackgroundDrawableResource(android.R.color.transparent);			
			
		mDialog.setOnCancelListener(cancelListener) ;	
					
		dialog_text=(TextView)mDialog.findViewById(R.id.dialog_text);
				
		dialog_image=(ImageView)mDialog.findViewById(R.id.dialog_image);	
	}
				
	private void destroyDialog()
	{								
		try
		{
			 // Clearing processing ends the dot loop after its current 500 ms sleep.
			 processing=false;
			 thread=null;
			 mDialog=null;
			 dialog_text = null;
			 _timer.cancel();
			 _timer=null;				 
		}
		catch(Exception e){}
	}

	public void showFRProgressDialog()
	{
	   createDialog();
	   _timer = new Timer();
	   // The first frame comes after 10 ms, then one every 50 ms, about 20 per second.
	   _timer.schedule(new TickClass(), 10, 50);
	   mDialog.show();
	   processing=true;
	   thread=new Thread(new Runnable()
	     {
			public void run() 
			{	
			   try
			   {
			      while(processing)
				  {					  			
				     Thread.sleep(500);
				     handler.post(new Runnable()
			  		 {															
						public void run() 
						{
						  try
			              {						    						  
							progessMessage = progessMessage+ ".";
							// With a base text of Loading, the text goes Loading., Loading..,
							// Loading..., then Loading.... is cut by three characters back to
							// Loading., so one to three dots cycle.
							if(progessMessage.equalsIgnoreCase(progess_messg_2.concat("....")))
							{
								int i = progessMessage.length();
								progessMessage = progessMessage.substring(0, i-3);
						    }
							dialog_text.setText(progessMessage);							
			              }
						  catch(Exception e1){}
					    }	
			        });
				}
			  }
			  catch (Exception e)
			  {
				Log.e("Exception in show dialog method ", "in FRProgressDialog class" + e);
			 }			   
	       }		
	    });
	 thread.start();
	}	

	/**
	 * Before showFRProgressDialog has run, mDialog is null, and the resulting exception is only
	 * logged.
	 */
	public void cancelFRProgressDialog() { 
		
		try {			
			mDialog.cancel();
			_timer.cancel();			
			}
				
		catch(Exception e) 
		{
			Log.e("Exception is ", e.toString());
		}		
	}
}
