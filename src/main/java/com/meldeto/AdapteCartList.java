/*
 * Binds cart entries to rows that show a name and a tablet count, with minus, plus and remove
 * images. Clicks on the remove image go to the hosting Context, which must implement
 * View.OnClickListener and gets the row's MedicineColl as the image's tag. deleteSelectedMed then
 * removes an entry by its exact name. The adapter handles minus and plus itself: it reads the
 * count shown in the row, changes it and replaces the matching list entry with a new MedicineColl
 * holding that count.
 */
package com.meldeto;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.talk2pharmacy.R;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.collection.MedicineColl;
import com.custom.CommonVariables;

import java.util.ArrayList;

public class AdapteCartList extends BaseAdapter implements View.OnClickListener{

	//list for medicene data
	ArrayList<MedicineColl> list;

	Context ctx;
	LayoutInflater inflator;

	//constructor to initialize the global variables
	public AdapteCartList(Context ctx,ArrayList<MedicineColl> list){
		this.list= list;
		this.ctx=ctx;
		inflator=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		//fetch the size of list
		return list.size();
	}

	//not used
	@Override
	public Object getItem(int position) {
		return null;
	}

	//not used
	@Override
	public long getItemId(int position) {
		return 0;
	}

	//Generate the View
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		//inflate a new view when none is recycled
		if(view==null){
			// Child views are looked up only when a row is inflated; reused rows get them from the
			// ViewHolder stored in the tag.
			view=inflator.inflate(R.drawable.adapter_cart, null);			
			holder=new ViewHolder();

			//get the medicine textview
			holder.txt_medicine=(TextView)view.findViewById(R.id.adp_cart_txt_medi_name);

			//narrow the name on old platform versions
			if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2){
				// LayoutParams widths are in pixels; either check alone sets the same width of
				// 225.
				holder.txt_medicine.getLayoutParams().width=225;
			}

			//narrow the name on small screens
			if((Integer) UtilsCommon.getDeviceDimension(ctx).get("width")<500){
				holder.txt_medicine.getLayoutParams().width=225;
			}

			holder.img_cross=(ImageView)view.findViewById(R.id.adp_cart_img_cross);
			holder.txt_count=(TextView)view.findViewById(R.id.adp_cart_txt_count_medicine);

			holder.img_minus=(ImageView)view.findViewById(R.id.adp_cart_img_minus);
			holder.img_plus=(ImageView)view.findViewById(R.id.adp_cart_img_plus);


			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		holder.txt_medicine.setText(list.get(position).getMedicine_name());
		holder.txt_medicine.setTypeface(CommonVariables.TYPEFACE);

		holder.txt_count.setText(list.get(position).getTablet()+"");
		holder.txt_count.setTypeface(CommonVariables.TYPEFACE);

		// Both tags hold the row's entry, so click handlers can recover it without the position.
		holder.txt_medicine.setTag(list.get(position));
		holder.img_cross.setTag(list.get(position));

		// Throws ClassCastException unless the Context implements View.OnClickListener.
		holder.img_cross.setOnClickListener((View.OnClickListener) ctx);

		// One listener serves every row; onClick finds the row through the clicked view's parent.
		holder.img_minus.setOnClickListener(this);
		holder.img_plus.setOnClickListener(this);

		return view;
	}


	public class ViewHolder{
		public TextView txt_medicine;
		public TextView txt_count;
		public ImageView img_cross;
		public ImageView img_minus;
		public ImageView img_plus;
	}


	/**
	 * Matching is exact and case-sensitive, and only the first match is removed; when nothing
	 * matches, the list is still refreshed.
	 */
	public void deleteSelectedMed(String med_name) {
		for(int i=0;i<list.size();i++){
			if(med_name.equals(list.get(i).getMedicine_name())){
				list.remove(i);
				break;
			}
		}
		notifyDataSetChanged();		
	}


	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.adp_cart_img_minus) {

			// Goes from the clicked image to its parent RelativeLayout to reach the sibling count
			// and name views, so both images must sit directly in that layout.
			ImageView img_minus = (ImageView) v.findViewById(R.id.adp_cart_img_minus);

			RelativeLayout rlt_temp = (RelativeLayout) img_minus.getParent();

			TextView txt_count = (TextView) rlt_temp.findViewById(R.id.adp_cart_txt_count_medicine);
			
			TextView txt_medicine_name = (TextView) rlt_temp.findViewById(R.id.adp_cart_txt_medi_name);
			
			// Example: a count of 3 becomes 2, while a count of 1 stays at 1; in both cases the
			// entry is rewritten with the shown value.
			int count = Integer.parseInt(txt_count.getText().toString());
			if(count>1){
				count--;
				txt_count.setText(count+"");
			}
			
			for(int i=0;i<list.size();i++){
				if(txt_medicine_name.getText().toString().equals(list.get(i).getMedicine_name())){
					// A new object replaces the entry, and only the name, the selection flag and
					// the count are copied into it.
					MedicineColl coll = new MedicineColl();
					coll.setMedicine_name(list.get(i).getMedicine_name());
					coll.setIs_selected(list.get(i).isIs_selected());
					coll.setTablet(count);
					list.set(i, coll);
					break;
				}
			}			

		}else if (v.getId()==R.id.adp_cart_img_plus) {
			ImageView img_plus = (ImageView) v.findViewById(R.id.adp_cart_img_plus);

			RelativeLayout rlt_temp = (RelativeLayout) img_plus.getParent();

			TextView txt_count = (TextView) rlt_temp.findViewById(R.id.adp_cart_txt_count_medicine);
			
			int count = Integer.parseInt(txt_count.getText().toString());
			TextView txt_medicine_name = (TextView) rlt_temp.findViewById(R.id.adp_cart_txt_medi_name);
			// Plus has no upper bound; the new count is written back the same way as for minus.
			count++;
			txt_count.setText(count+"");
			
			for(int i=0;i<list.size();i++){
				if(txt_medicine_name.getText().toString().equals(list.get(i).getMedicine_name())){
					MedicineColl coll = new MedicineColl();
					coll.setMedicine_name(list.get(i).getMedicine_name());
					coll.setIs_selected(list.get(i).isIs_selected());
					coll.setTablet(count);
					list.set(i, coll);
					break;
				}
			}

		}		
	}

}
