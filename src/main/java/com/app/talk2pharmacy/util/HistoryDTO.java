/*
 * Holds one order-history record as plain strings, filled through setters and read back through
 * getters. Every setter passes its argument through checkForNull before storing it. A literal
 * "null" string from the response is therefore stored as "", and any other string is stored as it
 * came in. Getters return the stored field with no change. A field whose setter was never called
 * stays Java null.
 */
package com.app.talk2pharmacy.util;

public class HistoryDTO {

	/**
	 * Every field is a String, including amounts, quantities and dates, so callers must do any
	 * number or date parsing themselves.
	 */
	private String address;
	private String orderStatus;
	private String amount;
	/**
	 * mainOrderID and memberOrderID are separate fields, as are orderStatus and statusOrder and
	 * also date and orderDate. Setting one of a pair leaves the other untouched.
	 */
	private String mainOrderID;
	private String finalStr;
	private String remark;
	private String total;
	private String statusOrder;
	private String date;
	private String type;
	private String quantity;
	private String madicine;
	private String image;
	private String cate;
	private String city;
	private String phone;
	private String name;
	private String memberOrderID;
	private String orderToken;
	private String orderDate;
	private String createdFrom;
	/**
	 * Returns null, not "", if setMemberOrderID was never called.
	 */
	public String getMemberOrderID() {
		return memberOrderID;
	}
	public void setMemberOrderID(String memberOrderID) {
		// For example, "null" is stored as "" and "12" is stored as "12".
		this.memberOrderID = checkForNull(memberOrderID);
	}
	public String getOrderToken() {
		return orderToken;
	}
	public void setOrderToken(String orderToken) {
		// Same rule as every setter here: only an exact "null" is cleared.
		this.orderToken = checkForNull(orderToken);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = checkForNull(name);
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = checkForNull(phone);
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = checkForNull(city);
	}
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = checkForNull(cate);
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = checkForNull(image);
	}
	public String getMadicine() {
		return madicine;
	}
	public void setMadicine(String madicine) {
		this.madicine = checkForNull(madicine);
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = checkForNull(quantity);
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = checkForNull(type);
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = checkForNull(date);
	}
	public String getStatusOrder() {
		return statusOrder;
	}
	public void setStatusOrder(String statusOrder) {
		this.statusOrder = checkForNull(statusOrder);
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = checkForNull(total);
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = checkForNull(remark);
	}
	public String getFinalStr() {
		return finalStr;
	}
	public void setFinalStr(String finalStr) {
		this.finalStr = checkForNull(finalStr);
	}
	public String getMainOrderID() {
		return mainOrderID;
	}
	public void setMainOrderID(String mainOrderID) {
		this.mainOrderID = checkForNull(mainOrderID);
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = checkForNull(amount);
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = checkForNull(orderStatus);
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = checkForNull(address);
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = checkForNull(orderDate);
	}
	public String getCreatedFrom() {
		return createdFrom;
	}
	/**
	 * As with the other setters, a Java null argument fails inside checkForNull instead of being
	 * stored.
	 */
	public void setCreatedFrom(String createdFrom) {
		this.createdFrom = checkForNull(createdFrom);
	}
	
	
	// Clears a literal "null" value coming from the service response
	private String checkForNull(String str){
		// Only a whole "null" value becomes ""; text that contains it, such as "nullable", is kept.
		// Matching is case-sensitive, so "NULL" is kept. A null argument throws
		// NullPointerException instead of returning empty.
		return str.equals("null") ? "" : str;
	}
}
