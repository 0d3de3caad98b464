/*
 * Holds one medicine entry: its name, whether it is selected, and a tablet count that starts at 1
 * until setTablet changes it.
 */
package com.collection;

public class MedicineColl {
	String medicine_name;
	boolean is_selected;
	int tablet=1;
	
	public String getMedicine_name() {
		return medicine_name;
	}
	public void setMedicine_name(String medicine_name) {
		this.medicine_name = medicine_name;
	}
	public boolean isIs_selected() {
		return is_selected;
	}
	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
	public int getTablet() {
		return tablet;
	}
	public void setTablet(int tablet) {
		this.tablet = tablet;
	}	
}
