/*
 * Binds a list of order-history records to ListView rows, one HistoryDTO per position. Each row is
 * inflated once and its six TextViews are kept in a ViewHolder set as the view's tag, so a
 * recycled row skips the findViewById lookups. updateOrderHistoryList swaps in a whole new list
 * and makes the ListView redraw.
 */
package com.app.talk2pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.talk2pharmacy.R;
import com.app.talk2pharmacy.util.HistoryDTO;

import java.util.ArrayList;

/**
 * Rows of the order history: order token, date, medicine, quantity, status and amount.
 */
public class CustomListAdapter extends BaseAdapter {

	/**
	 * Held by reference and read on every getCount and getView call, so it must never be null.
	 */
	ArrayList<HistoryDTO> list;

	LayoutInflater inflator;

	public CustomListAdapter(Context ctx, ArrayList<HistoryDTO> list) {
		this.list = list;
		inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list rather than merging into it; notifyDataSetChanged makes the ListView ask
	 * getCount and getView again.
	 */
	public void updateOrderHistoryList(ArrayList<HistoryDTO> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids change whenever rows are inserted or the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no recycled row, so inflate one and cache its TextViews in
		// the tag; otherwise the holder stored by an earlier inflate is reused.
		if (view == null) {
			view = inflator.inflate(R.drawable.adapter_order_history, null);
			holder = new ViewHolder();
			holder.txt_token = (TextView) view.findViewById(R.id.adp_oh_txt_token);
			holder.txt_date = (TextView) view.findViewById(R.id.adp_oh_txt_date);
			holder.txt_medicine = (TextView) view.findViewById(R.id.adp_oh_txt_medicine);
			holder.txt_quantity = (TextView) view.findViewById(R.id.adp_oh_txt_quantity);
			holder.txt_status = (TextView) view.findViewById(R.id.adp_oh_txt_status);
			holder.txt_amount = (TextView) view.findViewById(R.id.adp_oh_txt_amount);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field is set on every call, because a recycled row still shows the previous
		// order's text.
		HistoryDTO order = list.get(position);
		holder.txt_token.setText(order.getOrderToken());
		holder.txt_date.setText(order.getOrderDate());
		holder.txt_medicine.setText(order.getMadicine());
		holder.txt_quantity.setText(order.getQuantity());
		holder.txt_status.setText(order.getOrderStatus());
		holder.txt_amount.setText(order.getAmount());
		return view;
	}

	public class ViewHolder {
		public TextView txt_token;
		public TextView txt_date;
		public TextView txt_medicine;
		public TextView txt_quantity;
		public TextView txt_status;
		public TextView txt_amount;
	}
}
