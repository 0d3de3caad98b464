/*
 * Builds GET request URLs for the order service, sends them with Apache HttpClient and returns
 * each response body as a string, or "" when the call fails. The constructor sets the static base
 * URL from the environment constant, and every instance method prefixes it, so an instance must
 * exist before any request is built. The order-upload methods read their user, address and
 * medicine data from static CommonVariables fields. Image uploads go through HttpImageUploadV2 or
 * HttpImageUpload. Query values pass through urlEncode, and getImageURL builds its own base
 * without using the shared URL.
 */
package com.norratec;

import android.util.Log;

import com.collection.MedicineColl;
import com.custom.CommonVariables;
import com.custom.HttpImageUpload;
import com.custom.HttpImageUploadV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class WebServices {
	 
	/**
	 * Environment codes are strings that the constructor and getImageURL compare with
	 * equalsIgnoreCase.
	 */
	private static final String ENVIRONMENT_DEV="1";
	private static final String ENVIRONMENT_QA="2";
	private static final String ENVIRONMENT_PROD="3";
	
	/**
	 * This one constant chooses the base for both the JSON services and the image URLs.
	 */
	private static final String ENVIRONMENT = ENVIRONMENT_PROD;
	
	private static final String devURL = "http://192.168.2.82/rxorders/Code/";
	private static final String qaURL= "http://192.168.2.82/rxorders/";
	/**
	 * The base can be overridden with the rxorders.url system property. The default ends in a
	 * slash, so appending "json/" gives a clean path.
	 */
	private static final String prodURL= System.getProperty("rxorders.url", "http://rxorders.example/");

	/**
	 * Shared by all instances and rewritten by each constructor call. It stays "" until the first
	 * WebServices is created.
	 */
	private static String URL = "";

	/**
	 * These full URLs are fixed and do not follow the ENVIRONMENT setting.
	 */
	public static final String URL_TnC = "http://rxorders.example/json/doc/tnc.html";
	
	public static final String URL_PRIVACY_POLICY = "http://rxorders.example/json/doc/privacyPolicy.html";
	
	public static final String URL_SUPPORT = "http://rxorders.example/json/doc/support.html";
		
	public static final String URL_LOGIN = "http://rxorders.example/login-app.php";
	
	/**
	 * Tag used for the error log lines in the catch blocks.
	 */
	public String TAG = "EXCEPTION IN WEBSERVICE CLASS";

	public WebServices() {
		
		if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_DEV)){
			URL = devURL.concat("json/");
		}
		else if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_QA)){
			URL = qaURL.concat("json/");
		}
		else if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_PROD)){
			URL = prodURL.concat("json/");
		}
	}

	/**
	 * This is a method to LOGIN an existing user with a GET request.
	 * 
	 * @param username
	 * @param passwrod
	 * @return
	 */
	public String login(String username, String passwrod) {
		String response = "";
		try {
			// Both credentials are percent-encoded, so characters such as "&" or spaces cannot
			// split the query.
			String url = URL + "login.php?Mobile=" + urlEncode(username) + "&Password="
					+ urlEncode(passwrod);

			// Only the mobile part is logged; the password query is left off.
			Log.e("the login url is ", "LOGIN  " + URL + "login.php?Mobile=" + username);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			// The body is read whatever the HTTP status is, so a server error page is returned as
			// the response too.
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "login RESPONSE is    " + response);

		} catch (Exception e) {
			// Any network or parsing failure ends here, and the caller gets the initial "".
			e.printStackTrace();
			Log.e(TAG, "login method    " + e);
		}
		return response;
	}

	/**
	 * This is a method after clicking on forgot password
	 * 
	 * @param phoneNo
	 * @param email
	 * @return
	 */
	public String forgotPassword(String phoneNo, String email) {
		String response = "";

		try {
			// phoneNo is appended as given, while email goes through urlEncode.
			String url = URL + "forgotPassword.php?Mobile=" + phoneNo
					+ "&email=" + urlEncode(email);

			Log.e("the forgotPassword url is ", "forgotPassword  "+ url);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "forgotPassword RESPONSE is " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "forgotPassword method : " + e);
		}
		return response;
	}
	
	/**
	 * This is a method for update the EXISTING user profile
	 *
	 * @param mobile
	 * @param name
	 * @param email
	 * @param city
	 * @param address
	 * @param password
	 * @return
	 */
	public String updateProfile(String mobile, String name, String email,String city, String address,String password) {
		String response = "";
		String url;

		try{
		// When the password equals the fixed string (compared ignoring case), the full profile is
		// sent. Otherwise only mid and the password are sent. A null password throws here, is
		// caught below, and the method returns "".
		if (password.equalsIgnoreCase("########################################")){
			url = URL + "resetProfileData.php?phone=" + urlEncode(mobile) + "&name=" +
					urlEncode(name) + 
					"&email=" + urlEncode(email) + 
					"&city=" + urlEncode( city)+ 
					"&address="+ urlEncode(address) +
					"&password=" + urlEncode(password) +
					"&mid=" + urlEncode(CommonVariables.MID) ;
			
		}else{
			// This mid value is not passed through urlEncode, unlike the one in the other branch.
			url = URL + "resetProfileData.php?" + "mid=" + CommonVariables.MID +"&password=" + urlEncode(password) ;
		}
			// the password part is left out of the log
			Log.e("the updateProfile url is ", "PROFILE  " + url.substring(0, url.indexOf("&password=")));

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "updateProfile RESPONSE is    " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "updateProfile method    " + e);
		}
		return response;
	}

	/**
	 * This is a method for Register a new user
	 *
	 * @param mobile
	 * @param name
	 * @param email
	 * @param city
	 * @param address
	 * @param password
	 * @return
	 */
	public String registration(String mobile, String name, String email,String city, String address,String password) {
		String response = "";

		try {
			
			// Mobile is appended raw; the other five fields are encoded.
			String url = URL + "registration.php?Mobile=" + mobile + "&Name=" +
			urlEncode(name) + 
			"&Email=" + urlEncode(email) + 
			"&City=" + urlEncode( city)+ 
			"&Address="+ urlEncode(address) +
			"&Password=" + urlEncode(password);

			// the password part is left out of the log
			Log.e("the registration url is ", "REGISTRATION  " + url.substring(0, url.indexOf("&Password=")));

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "registration RESPONSE is    " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "registration method    " + e);
		}
		return response;
	}

	/**
	 * This is a method used for get a medicine name list
	 * 
	 * @param flag
	 * @param date_time
	 * @return
	 */
	public String getMedicineName(String flag, String date_time) {
		String response = "";
		String url = "";
		try {
			
			 // Only flag goes into the query, and it is appended without encoding.
			 url = URL + "medicin_list.php?flag=" + flag;
			 

			Log.e("the getMedicineName url is ", "getMedicineName  " + url);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "getMedicineName RESPONSE is    " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getMedicineName method    " + e);
		}
		return response;
	}

	/**
	 * This is a method for uploading prescription images and medicine names
	 * with quantity of medicine, or only the medicine names with quantity
	 * 
	 * @return
	 */
	public String UploadFileToServerV2() {
		String response = "";
		String url = "";
		try {
			
			// Math.random() is in [0,1), so the token runs from 1,000,000,000 to 9,999,999,999 and
			// always has 10 digits. For example, 0.5 gives 4,500,000,000 + 1,000,000,000 =
			// 5,500,000,000.
			long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;
			String tokenString = String.valueOf(number);
			
			tokenString = tokenString.replace("-", "");
			// The token holds only digits, so encoding it here and again in the query leaves it
			// unchanged.
			tokenString = urlEncode(tokenString);
			
			// A non-empty image list selects the multipart upload. Otherwise the order is sent as
			// a plain GET with medicine names only.
			if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() > 0) {
				
				ArrayList<HashMap<String, Object>> httpPostParams = new ArrayList<HashMap<String, Object>>();
				
				// Each path becomes its own FILE parameter map, so HttpImageUploadV2 receives one
				// entry per image, in list order.
				for (String filePath :CommonVariables.PRESRIPTION_IMAGE_LIST){
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("PARAM_TYPE", "FILE");
					param.put("file", filePath);
					httpPostParams.add(param);
				}
				
				 // imgCount tells the server how many files to expect. Address and city are joined
				 // with a space here but with ", " in the GET branch. selectedMedicine() is
				 // already encoded, so it is appended directly.
				 url = URL
				+ "get-medicinesV2.php?imgCount="
				+ CommonVariables.PRESRIPTION_IMAGE_LIST.size()
				+ "&tokenNumber="+ urlEncode(tokenString)+ 
				"&city=" + urlEncode( CommonVariables.CITY_TO_SEND) + 
				"&mid=" + urlEncode( CommonVariables.MID) +
				"&UserName=" + urlEncode(CommonVariables.User_Name)+ 
				"&MobileNumber=" + urlEncode(CommonVariables.MOBILE) +
				"&remark=" +urlEncode( CommonVariables.ORDER_REMARK) + 
				"&Address=" +urlEncode(CommonVariables.ADDRESS_TO_SEND+" "+ CommonVariables.CITY_TO_SEND) +  
				"&flag=1"+ "&Medicinename=" + selectedMedicine();
				
				
				Log.e("The UploadFileToServer  url with image medicine is  ", "URL    " + url);
				
				HttpImageUploadV2 Httconnection = new HttpImageUploadV2(
						httpPostParams, url);

				response = Httconnection.run();
				
				
				// Only PICTUREPATH is reset after the upload; PRESRIPTION_IMAGE_LIST is left as it
				// is.
				CommonVariables.PICTUREPATH = null;

			} else {
				
				 url = URL
						+ "get-medicines.php?tokenNumber=" + urlEncode(tokenString)+ 
						"&UserName=" + urlEncode(CommonVariables.User_Name)+ 
						"&mid=" + urlEncode( CommonVariables.MID) +
						"&city=" + urlEncode( CommonVariables.CITY_TO_SEND) +
						"&MobileNumber=" + urlEncode(CommonVariables.MOBILE)+
						"&remark=" + urlEncode(CommonVariables.ORDER_REMARK) +
						"&Address=" + urlEncode(CommonVariables.ADDRESS_TO_SEND+", "+CommonVariables.CITY_TO_SEND) + 
						"&flag=1&Medicinename=" + selectedMedicine();
				
				Log.e("The UploadFileToServer  url only medinine is  ", "URL    " + url);
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet postRequest = new HttpGet(url);
				HttpResponse httpResp = httpClient.execute(postRequest);
				HttpEntity httpEntity = httpResp.getEntity();
				response = EntityUtils.toString(httpEntity);
				
			}
			Log.v("the reponse of UploadFileToServer ", "" + response);

		} catch (Exception e) {
			// Failures are only logged, and whatever response held at that point (normally "") is
			// returned.
			Log.e("The exception in UploadFileToServer ", "EEEEEEEEEEEEEEEEEEE  UploadFile   "
					+ e);

		}
		return response;
	}
	
	
	
	@Deprecated
	public String UploadFileToServer() {
		String response = "";
		try {
			
			InputStream io = null;

			// Same 10-digit token range as in UploadFileToServerV2.
			long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;
			String tokenString = String.valueOf(number);

			if (tokenString.length() > 10) {
				
				tokenString = tokenString.replace("-", "");
				tokenString = tokenString.substring(0, 10);
			}

			// Chooses the single-image upload when PICTUREPATH is set; a null path falls through
			// to the GET-only order.
			if (CommonVariables.PICTUREPATH != null) {
				
				File file = new File(CommonVariables.PICTUREPATH);

				
				 String url = URL
						+ "get-medicines.php?tokenNumber="+ urlEncode(tokenString)+ 
						"&city=" + urlEncode( CommonVariables.CITY_TO_SEND) + 
						"&mid=" + urlEncode( CommonVariables.MID) +
						"&UserName=" + urlEncode(CommonVariables.User_Name)+ 
						"&MobileNumber=" + urlEncode(CommonVariables.MOBILE) +
						"&Address=" +urlEncode(CommonVariables.ADDRESS_TO_SEND+" "+ CommonVariables.CITY_TO_SEND) +  
						"&flag=1"+
						 "&Medicinename=" + selectedMedicine();

				Log.v("The UploadFileToServer  url with image medicine is  ", "URL    " + url);

				try {
					// If opening the file fails, the stack trace is printed and io stays null, and
					// that null is then passed to HttpImageUpload.
					io = new FileInputStream(file);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The file is sent under the form field name "uploadedfile", with its bare file
				// name.
				HttpImageUpload Httconnection = new HttpImageUpload(url,
						file.getName(), "uploadedfile", io);

				response = Httconnection.run();
				
				CommonVariables.PICTUREPATH = null;

			} else {
				// Unlike the image branch, only Address is encoded here; the other values are
				// concatenated as they are.
				String url = URL
						+ "get-medicines.php?tokenNumber=" + tokenString + "&UserName="
						+ CommonVariables.User_Name + "&mid=" + CommonVariables.MID + "&MobileNumber="
						+ CommonVariables.MOBILE + "&Address=" + urlEncode(CommonVariables.ADDRESS_TO_SEND+" "+ CommonVariables.CITY_TO_SEND) + "&flag=1&Medicinename="
						+ selectedMedicine();

				Log.v("The UploadFileToServer  url only medinine is  ", "URL    " + url);

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet postRequest = new HttpGet(url);
				HttpResponse httpResp = httpClient.execute(postRequest);
				HttpEntity httpEntity = httpResp.getEntity();
				response = EntityUtils.toString(httpEntity);
			}
			Log.v("the reponse of UploadFileToServer ", "" + response);

		} catch (Exception e) {

			Log.e("The exception in UploadFileToServer ", "EEEEEEEEEEEEEEEEEEE  UploadFile   "
					+ e);

		}
		return response;
	}

	/**
	 * This is a method for for addition of selected medicine
	 * 
	 * @return
	 */
	private String selectedMedicine() {
		// null marks that no entry has been added yet, so the first match is written without a
		// leading "~" separator.
		String selected_medicines = null;
		MedicineColl obj;
		for (int i = 0; i < CommonVariables.MEDICINE_LIST.size(); i++) {
			obj = CommonVariables.MEDICINE_LIST.get(i);

			// Only medicines with a positive tablet count are included. For example, Aspirin 2,
			// Zinc 0 and Iron 1 give "Aspirin*2*Tablet~Iron*1*tablet". The first entry is tagged
			// "Tablet" and later entries "tablet".
			if (obj.getTablet() > 0) {
				if (selected_medicines == null) {
					selected_medicines = obj.getMedicine_name() + "*"
							+ obj.getTablet() + "*Tablet";
				} else {
					selected_medicines = selected_medicines + "~"
							+ obj.getMedicine_name() + "*" + obj.getTablet() + "*tablet";
				}

			}
		}

		// No medicine selected (prescription images alone) sends an empty list
		return urlEncode(selected_medicines == null ? "" : selected_medicines);
	}
	
	/**
	 * This is a method use for URL encoding a string, with a SPACE as %20
	 * @param value
	 * @return
	 */
	public String urlEncode(String value){
		
		// If encoding throws (for example, on a null value), the input is returned unchanged, so a
		// null stays null.
		String encoded = value;
		
		try{
			encoded = URLEncoder.encode(value,"UTF-8");
			// URLEncoder turns spaces into "+", and those are replaced with "%20". A literal "+"
			// in the input was already encoded as "%2B", so it is not affected. For example, "New
			// Delhi" becomes "New%20Delhi".
			encoded = encoded.replace("+", "%20");
			
		}
		catch(Exception e){
			e.printStackTrace();
			Log.e("exception in urlEncode method webservices ", ""+e);
		}
		
		return encoded;
	}
	/**
	 * This is a method for get city list from server
	 * 
	 * @return
	 */
	public String getCityFromWeb() {
		String response = "";
		String url = "";
		try {
			
			 // A fixed endpoint with no parameters.
			 url = URL + "city.php" ;
			 

			Log.e("the getCityFromWeb url is ", "getCityFromWeb  " + url);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "getCityFromWeb RESPONSE is    " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getCityFromWeb method    " + e);
		}
		return response;
	}
	
	/**
	 * This is a method use to send enquiry/appointment to the server
	 * 
	 * @param cityName
	 * @param enquiry
	 * @return
	 */	
	public String sendEnquiryV2(String cityName, String enquiry){
		HttpClient client = new DefaultHttpClient();
		
		// 10,000 ms sets only the connection timeout; no socket read timeout is set on this
		// client.
		int timeoutSocket = 10000;
		HttpConnectionParams.setConnectionTimeout(
				client.getParams(), timeoutSocket);
		String response  = "";
		try {
			
			 // The enquiry fields come from the parameters, and the user details come from the
			 // static CommonVariables fields, all encoded.
			 String url = URL + "sendMail4.php?q=YES&"
						+"serviceType=" + urlEncode(CommonVariables.SERVICE_TYPE) +
						"&city="+urlEncode(cityName)+
						"&name=" + urlEncode(CommonVariables.User_Name)+
						"&email="+ urlEncode(CommonVariables.EMAIL_ID) +
						"&phone="+ urlEncode(CommonVariables.MOBILE) +
						"&address="+urlEncode( CommonVariables.ADDRESS) + 
						"&comment=" + urlEncode(enquiry);
			
			HttpGet get = new HttpGet(url);

			HttpResponse responseget = client.execute(get);
			HttpEntity resEntityGet = responseget.getEntity();
			response  = EntityUtils.toString(resEntityGet);
			Log.v("the response of send mail is ", "" + response);
			
			} catch (Exception e) {
				// The stack trace is printed and "" is returned.
				e.printStackTrace();
			}
		return response;
	}

	@Deprecated
	public void sendEnquiry(String service_type, String cityName,
			String enquiry) {
		// Same 10-second connection timeout as sendEnquiryV2, but the reply is only logged and
		// nothing is returned.
		HttpClient client = new DefaultHttpClient();
		
		int timeoutSocket = 10000;
		HttpConnectionParams.setConnectionTimeout(
				client.getParams(), timeoutSocket);
		
		try {
			 	
            String url = 
						URL + "email.php?Type="
						+urlEncode(service_type) + "&city="
						+urlEncode(cityName) + "&Message="
						+urlEncode(enquiry);
			 
			
			HttpGet get = new HttpGet(url);

			HttpResponse responseget = client.execute(get);
			HttpEntity resEntityGet = responseget.getEntity();
			String reply  = EntityUtils.toString(resEntityGet);
			Log.v("the response of send mail is ", "" + reply);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	}
	
	/**
	 * This is a method for user order history
	 * 
	 * @param userId
	 * @return
	 */
	public String getOrderHistory(String userId) {
		String response = "";
		String url = "";
		try {
			
			 // The user id is encoded before it goes into the query.
			 url = URL + "order-history.php?user_id=" + urlEncode(userId) ;
			 

			Log.e("the getOrderHistory url is ", "getOrderHistory  " + url);

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(postRequest);
			HttpEntity httpEntity = httpResp.getEntity();
			response = EntityUtils.toString(httpEntity);

			Log.v("Response is ", "getOrderHistory RESPONSE is    " + response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getOrderHistory method    " + e);
		}
		return response;
	}
	
	/**
	 * This method is used for append image with URL
	 * @param image
	 * @return
	 */
	public static String getImageURL(String image){
		
		// A base of its own, so the services' shared URL keeps its json path
		String imageURL = "";
		// Uses the environment base directly, without the "json/" suffix, so it works even before
		// any instance has set URL.
		if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_DEV)){
			imageURL = devURL;
		}
		else if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_QA)){
			imageURL = qaURL;
		}
		else if (ENVIRONMENT.equalsIgnoreCase(ENVIRONMENT_PROD)){
			imageURL = prodURL;
		}
				
		// The result is the base followed by "/upload/" and the image name, which is not encoded.
		return imageURL.concat("/upload/").concat(image);
	}
		

}
