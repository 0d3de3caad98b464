package com.app.talk2pharmacy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.Spinner;

import com.app.talk2pharmacy.R;
import com.custom.CommonVariables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UtilsCommon {

	/**
	 * Gives the city drop-down its bordered background.
	 */
	public static void setDDListBGImage(Spinner spinner, Context ctx) {
		spinner.setBackgroundResource(R.drawable.list_border);
	}

	/**
	 * The add button takes a quarter of the screen width, so the search field keeps the rest on
	 * every device.
	 */
	public static void setMedicineAddButton(Button button, Activity activity) {
		button.getLayoutParams().width = ((Integer) getDeviceDimension(activity).get("width")) / 4;
	}

	/**
	 * Screen size in pixels, under the keys "width" and "height", as Integers.
	 */
	public static HashMap<String, Object> getDeviceDimension(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		HashMap<String, Object> dimension = new HashMap<String, Object>();
		dimension.put("width", metrics.widthPixels);
		dimension.put("height", metrics.heightPixels);
		return dimension;
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The app's folder on the external storage, made when it is missing.
	 */
	public static String appFolderCheckandCreate() {
		File folder = new File(Environment.getExternalStorageDirectory(), CommonVariables.FOLDER_NAME);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	public static void writeBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
