/*
 * Feeds a list of city names to a spinner. Each row is a TextView holding the name at that
 * position, drawn in the app's shared typeface.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.talk2pharmacy.R;
import com.custom.CommonVariables;

import java.util.ArrayList;

/**
 * Rows of the city spinner. Each row is the TextView txt_spinner, which the screens read in
 * onItemSelected.
 */
public class CityAdapter extends BaseAdapter {

	//list of city names
	ArrayList<String> list;

	Context ctx;
	LayoutInflater inflator;

	public CityAdapter(Context ctx, ArrayList<String> list) {
		this.list = list;
		this.ctx = ctx;
		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when one is given. The TextView is looked up on every call, and
		// its text and typeface are set each time, so a reused row never keeps an old city.
		if (view == null) {
			view = inflator.inflate(R.drawable.adapter_city, null);
		}
		TextView txt_city = (TextView) view.findViewById(R.id.txt_spinner);
		txt_city.setText(list.get(position));
		txt_city.setTypeface(CommonVariables.TYPEFACE);
		return view;
	}
}
