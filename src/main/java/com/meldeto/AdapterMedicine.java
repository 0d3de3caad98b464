/*
 * Adapts a list of MedicineColl to single-line rows that show the medicine name in the shared
 * typeface. Each name view is tagged with its MedicineColl so that click handlers such as
 * AddMedicine.onItemClick can recover it. getItem and getItemId return fixed placeholders, so
 * callers read data from the tag instead.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.talk2pharmacy.R;
import com.collection.MedicineColl;
import com.custom.CommonVariables;

import java.util.ArrayList;

public class AdapterMedicine extends BaseAdapter  {

	//List of medicene
	ArrayList<MedicineColl> list;

	Context ctx;
	LayoutInflater inflator;

	//constructor to initialize the global variables
	public AdapterMedicine(Context ctx,ArrayList<MedicineColl> list){
		this.list= list;
		this.ctx=ctx;
		inflator=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list.size();//size of list
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		
		//inflate a new view when none is recycled
		if(view==null){
			// A row is inflated only when none is recycled; reused rows take their TextView from
			// the stored ViewHolder.
			view=inflator.inflate(R.drawable.adapter_medi, null);			
			holder=new ViewHolder();
			holder.txt_medicine=(TextView)view.findViewById(R.id.adp_medi_txt_medi_name);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		holder.txt_medicine.setText(list.get(position).getMedicine_name());	
		holder.txt_medicine.setTypeface(CommonVariables.TYPEFACE);		
		// AddMedicine reads this tag when a row is clicked.
		holder.txt_medicine.setTag(list.get(position));		
		
		return view;
	}
	public class ViewHolder{
		public TextView txt_medicine;
	}
	
		/**
		 * Puts obj in place of the first entry with the same exact name, keeping its position,
		 * then refreshes; when nothing matches, only the refresh happens.
		 */
		public void setCheckedtrue(MedicineColl obj) {
		for (int i=0;i<list.size();i++){
			if(obj.getMedicine_name().equals(list.get(i).getMedicine_name())){
				list.remove(i);
				list.add(i,obj);
				break;
			}
		}
		this.notifyDataSetChanged();
	}	
}
