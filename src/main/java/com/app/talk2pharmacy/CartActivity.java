/*
 * Shows the shared MEDICINE_LIST in a list with up to four prescription thumbnails from
 * PRESRIPTION_IMAGE_LIST, and opens OrderRemarkActivity once the order has at least one medicine
 * or prescription image. When a prescription-confirm checkbox is shown, it must be ticked first.
 * onClick also handles cart row remove views: it takes the MedicineColl tag, deletes that medicine
 * by name and updates the count label. Leaving through the add-more button or back sets RESULT_OK
 * with the LOAD_CART_ACTIVITY extra for the caller. Each thumbnail is downsampled and then scaled
 * to a size taken from the screen dimensions.
 */
package com.app.talk2pharmacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldeto.AdapteCartList;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.collection.MedicineColl;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CartActivity extends ParentActivity implements View.OnClickListener {

	Context ctx;
	ListView lv_med_cart;
	Button btn_place_order;
	CheckBox chk_box;
	AdapteCartList adapter_cart;
	LinearLayout linear_show;
	TextView txt_count;
	Button btn_add_more_;

	// add image
	int preHeight = 40;
	int preWidth;
	ImageView imgGallaryView1, imgGallaryView2, imgGallaryView3,	imgGallaryView4;
	LinearLayout imgGridHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_activity);
		ctx = this;

		// Integer division of the screen size. On a 1080 by 1920 screen, preHeight is 1920 / 15 =
		// 128 and preWidth is 1080 / 6 = 180.
		preHeight = ((Integer) UtilsCommon.getDeviceDimension(this).get("height")) / 15;
		preWidth = ((Integer) UtilsCommon.getDeviceDimension(this).get("width")) / 6;
		
		lv_med_cart = (ListView) findViewById(R.id.cart_lv_selected_items);
		btn_place_order = (Button) findViewById(R.id.btn_order);
		chk_box = (CheckBox) findViewById(R.id.chk_box);
		imgGallaryView1 = (ImageView) findViewById(R.id.imgGallaryView1);
		imgGallaryView2 = (ImageView) findViewById(R.id.imgGallaryView2);
		imgGallaryView3 = (ImageView) findViewById(R.id.imgGallaryView3);
		imgGallaryView4 = (ImageView) findViewById(R.id.imgGallaryView4);
		imgGridHolder = (LinearLayout) findViewById(R.id.imgGridHolder);
		linear_show = (LinearLayout) findViewById(R.id.lnr_show);
		btn_add_more_ = (Button) findViewById(R.id.btn_add_more_);
		txt_count = (TextView)findViewById(R.id.med_txt_count);
		
		btn_add_more_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Bundle rawData = new Bundle();
				// Stores "1" under the key "CARD_ACTIVITY", the same extra that onBackPressed
				// returns.
				rawData.putString(	ApplicationConstants.LOAD_CART_ACTIVITY,ApplicationConstants.LOAD_CART_ACTIVITY_RESULT);
				Intent intent = new Intent();
				intent.putExtras(rawData);
				// The caller tells where it returned from by the LOAD_CART_ACTIVITY extra.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// The adapter is built over the shared MEDICINE_LIST, and onResume refreshes it.
		adapter_cart = new AdapteCartList(ctx,
				CommonVariables.MEDICINE_LIST);
		lv_med_cart.setAdapter(adapter_cart);
		btn_place_order.setOnClickListener(this);

		// Any prescription image hides the lnr_show panel and shows the thumbnail grid. With none,
		// the grid is hidden instead.
		if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() > 0) {
			linear_show.setVisibility(View.GONE);
			imgGridHolder.setVisibility(View.VISIBLE);
			for (int i = 0; i < CommonVariables.PRESRIPTION_IMAGE_LIST
					.size(); i++) {
				String selectedImagePath = CommonVariables
						.PRESRIPTION_IMAGE_LIST.get(i);

				// photo is null when the file cannot be opened or decoded, and it is passed on to
				// setImageBitmap unchanged.
				Bitmap photo = getResizedBitmap(
						Uri.fromFile(new File(selectedImagePath)), preWidth,
						preHeight);
				// The list index picks one of the four fixed views. A fifth image or later is
				// still decoded but falls into default and is not shown.
				switch (i) {
				case 0:
					imgGallaryView1.invalidate();
					imgGallaryView1.setImageBitmap(photo);
					imgGallaryView1.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				case 1:
					imgGallaryView2.invalidate();
					imgGallaryView2.setImageBitmap(photo);
					imgGallaryView2.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				case 2:
					imgGallaryView3.invalidate();
					imgGallaryView3.setImageBitmap(photo);
					imgGallaryView3.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				case 3:
					imgGallaryView4.invalidate();
					imgGallaryView4.setImageBitmap(photo);
					imgGallaryView4.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				default:
					break;
				}
			}
		} else {
			linear_show.setVisibility(View.VISIBLE);
			imgGridHolder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_place_order) {
			// isShown is true only while the checkbox and all its ancestors are visible. When it
			// is hidden, the order proceeds without the confirmation.
			if (chk_box != null && chk_box.isShown()) {
				if (chk_box.isChecked()) {
					if (CommonVariables.MEDICINE_LIST.size() > 0) {
						Intent intnt = new Intent(ctx, OrderRemarkActivity.class);
						startActivity(intnt);
					} else if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() > 0) {
						Intent intnt = new Intent(ctx, OrderRemarkActivity.class);
						startActivity(intnt);
					} else
						showToast("Please Order Medicine or Upload Prescription !");
				} else {
					showToast("Please confirm that, You will show prescription at the time of delivery.");
				}
			} else if (CommonVariables.MEDICINE_LIST.size() > 0) {
				Intent intnt = new Intent(ctx, OrderRemarkActivity.class);
				startActivity(intnt);
			} else if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() > 0) {
				Intent intnt = new Intent(ctx, OrderRemarkActivity.class);
				startActivity(intnt);
			} else {
				showToast("Please Order Medicine or Upload Prescription !");
			}
		}
		else if (v.getId() == R.id.adp_cart_img_cross) 
		{
			// The remove view's tag must hold a MedicineColl. The medicine is removed by its name
			// through the adapter.
			MedicineColl obj = (MedicineColl) v.getTag();
			adapter_cart.deleteSelectedMed(obj.getMedicine_name());
			txt_count.setText(String.valueOf(CommonVariables.MEDICINE_LIST.size()));
		}
	}

	public void CallPhone(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100000"));
		startActivity(intent);
	}

	public void MailRate(View v) {
		final CustomizeDialog cts_tlg = new CustomizeDialog(ctx);
		cts_tlg.setContentView(R.drawable.dialog_rate_mail);
		cts_tlg.setCancelable(true);
		cts_tlg.show();

		Button btn_mail_us = (Button) cts_tlg
				.findViewById(R.id.dialog_txt_mail);
		Button btn_rate_us = (Button) cts_tlg
				.findViewById(R.id.dialog_txt_rate);

		btn_mail_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();

				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "contact@shop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, " ");
				email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.mail_body_empty)));
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email,
						"Choose an Email client :"));
			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cts_tlg.dismiss();

				String url = "market://details?id=com.king.candycrushsaga";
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

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list and count because MEDICINE_LIST is shared and may have changed while
		// this screen was in the background.
		adapter_cart.notifyDataSetChanged();
		txt_count.setText(String.valueOf(CommonVariables.MEDICINE_LIST.size()));
	}
	
	@Override
	public void onBackPressed() {
		// Sets the same RESULT_OK and LOAD_CART_ACTIVITY extra as the add-more button, so the
		// caller handles both exits alike.
		Bundle rawData=new Bundle();
		rawData.putString(ApplicationConstants.LOAD_CART_ACTIVITY,ApplicationConstants.LOAD_CART_ACTIVITY_RESULT);
		Intent intent = new Intent();
		intent.putExtras(rawData);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Decodes in two passes. The first reads only the image bounds to choose a sample size; the
	 * second decodes the downsampled pixels, which are then scaled to exactly reqWidth by
	 * reqHeight.
	 */
	private Bitmap getResizedBitmap(Uri selectedImage, int reqWidth,
			int reqHeight) {
		InputStream in;
		try {
			// The larger requested side is the bound. For 180 by 128 it is 180.
			final int IMAGE_MAX_SIZE = Math.max(reqWidth,
					reqHeight);
			in = getContentResolver().openInputStream(selectedImage);

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// With inJustDecodeBounds, only outWidth and outHeight are filled. The stream is
			// consumed, so it is closed here and reopened for the second pass.
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Rounds the shrink ratio to a power of two. For a 1440-pixel longest side and a
				// bound of 180, log(180 / 1440) / log(0.5) = 3, so scale becomes 2^3 = 8.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}
			// Applies to every image, so 8 becomes 7 and the default 1 becomes 0 before being
			// passed as inSampleSize.
			scale--;
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = getContentResolver().openInputStream(selectedImage);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			if (b == null) {
				return null;
			}
			// createScaledBitmap stretches to exactly reqWidth by reqHeight without keeping the
			// aspect ratio. The intermediate bitmap is then recycled.
			Bitmap resizeBmp = Bitmap.createScaledBitmap(b,
					reqWidth, reqHeight, false);
			b.recycle();
			return resizeBmp;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the file cannot be opened, read or decoded, and the caller passes that
		// straight to setImageBitmap.
		return null;
	}
}
