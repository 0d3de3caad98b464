/*
 * Keeps app-wide state in public static fields that any class can read and overwrite, so values
 * such as the user's details, order address and remark live for the whole process rather than per
 * screen.
 */
package com.custom;

import android.graphics.Typeface;

import com.collection.MedicineColl;
import com.gallavo.database.DataHelper;

import java.util.ArrayList;

public class CommonVariables {
	public static String SERVICE_TYPE="";
	
	public static final String ORDER_PHONE="5550100123";
	
	public static String MID="";
	public static String EMAIL_ID="";
	public static String User_Name="";
	public static String password="";
	public static String ADDRESS ="";	
	
	public static String ADDRESS_TO_SEND ="";	
	public static String CITY_TO_SEND="";
	public static String ORDER_REMARK="";
	
	/**
	 * Stays null until some other code assigns a DataHelper, so readers must not use it before
	 * then.
	 */
	public static DataHelper DATABASE_CONNECTOR=null;	
	public static String DATE = "";
	public static String ID="";
	public static String MOBILE="";
	public static String CITY="";
	public static ArrayList<MedicineColl> MEDICINE_LIST=new ArrayList<MedicineColl>();
	public static ArrayList<String> PRESRIPTION_IMAGE_LIST=new ArrayList<String>();
	public static ArrayList<String> PRESRIPTION_IMAGE_LIST_TEMP=new ArrayList<String>();
	public static String PICTUREPATH=null;
	public static Typeface TYPEFACE=null;	
	public static String FOLDER_NAME="t2p_data";
}
