/*
 * Turns JSON response strings from the server into booleans, status codes and lists, and copies
 * login and registration data into static fields of CommonVariables. Each method catches every
 * exception and logs it, then returns a default: false, 404, or whatever list items were collected
 * before the failure. parsemedicine also writes the response's datetime into shared preferences.
 * The class holds no instance state, so any instance can be used for any call.
 */
package com.norratec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.talk2pharmacy.Splashscreen;
import com.app.talk2pharmacy.util.HistoryDTO;
import com.collection.MedicineColl;
import com.custom.CommonVariables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	/**
	 * Android's getString also turns a numeric 1 into "1". The "mid" value is stored before the
	 * status is checked, so it is set even when success is "0"; if "mid" is missing, the method
	 * returns false even when success is "1".
	 */
	public boolean parseRegistration( String response) {
		boolean result = false;
		try {

			JSONObject json_main = new JSONObject(response);
			
			String status = json_main.getString("success");

			CommonVariables.MID = json_main.getString("mid");
			

			if (status.equalsIgnoreCase("1")) {
				result = true;
			} else if (status.equalsIgnoreCase("0")) {

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse registration method in parser class ",
					"" + e);
		}

		return result;
	}

	public boolean parseResetPassword(String response) {
		boolean result = false;
		try {
			JSONObject json_main = new JSONObject(response);
			String status = json_main.getString("success");

			if (status.equalsIgnoreCase("1")) {
				result = true;
			} else if (status.equalsIgnoreCase("0")) {
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse reset password method in parser class ",
					"" + e);
		}

		return result;
	}

	/**
	 * Returns 1, 0 or -1 for those exact status strings, and 404 for any other status, a missing
	 * key, or an unparsable response.
	 */
	public int parseForgotPassword(String response) {

		try {
			JSONObject json_main = new JSONObject(response);
			String status = json_main.getString("success");

			if (status.equalsIgnoreCase("1")) {
				return 1;
			} else if (status.equalsIgnoreCase("0")) {
				return 0;
			} else if (status.equalsIgnoreCase("-1")) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse forgot password method in parser class ", "" + e);
		}

		return 404;
	}

	public boolean parselogin(String response) {
		boolean flag = false;
		try {

			JSONObject json_main = new JSONObject(response);

			String status = json_main.getString("success");
			if (status.equalsIgnoreCase("1")) {

				// Only the first element of "products" is read. An empty array throws and gives
				// false, and if a later key is missing, the fields already assigned stay changed
				// in CommonVariables.
				JSONArray json_array = json_main.getJSONArray("products");
				JSONObject json_obj = json_array.getJSONObject(0);

				CommonVariables.MID = json_obj.getString("id");

				CommonVariables.User_Name = json_obj.getString("name");
				CommonVariables.MOBILE = json_obj.getString("mobile");
				CommonVariables.EMAIL_ID = json_obj.getString("email");
				CommonVariables.ADDRESS = json_obj.getString("address");
				CommonVariables.CITY = json_obj.getString("city");

				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse login method in parser class ", "" + e);
		}

		return flag;
	}

	public ArrayList<MedicineColl> parsemedicine(String response, Context con) {
		ArrayList<MedicineColl> arr = new ArrayList<MedicineColl>();

		try {
			JSONObject obt = new JSONObject(response);

			// A missing "datetime" throws before the array is read, so the method returns an empty
			// list and saves nothing.
			String date_time = obt.getString("datetime");

			

			JSONArray array = obt.getJSONArray("MedicineNames");

			for (int i = 0; i < array.length(); i++) {

				MedicineColl obj = new MedicineColl();
				obj.setIs_selected(false);
				// The inner try skips only an entry lacking "medicine_name", so the remaining
				// entries are still returned.
				try {
					obj.setMedicine_name(array.getJSONObject(i).getString("medicine_name"));

					arr.add(obj);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// The timestamp is saved only after all entries have been handled, and commit writes
			// it synchronously under the key DATE_TIME.
			Splashscreen.pref_date = con.getSharedPreferences(Splashscreen.PREFS_NAME, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor_date = Splashscreen.pref_date.edit();
			
			editor_date.putString("DATE_TIME", date_time);
			editor_date.commit();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse parsemedicine method in parser class ", "" + e);
		}

		return arr;
	}
	
	public ArrayList<String> parseCity(String response) {
		ArrayList<String> arr = new ArrayList<String>();

		try {
			// The response must be a top-level array; an entry without "cityname" stops parsing,
			// and the names read before it are returned.
			JSONArray array = new JSONArray(response);

			for (int i = 0; i < array.length(); i++) {

				
				arr.add(array.getJSONObject(i).getString("cityname"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse parseCity method in parser class ", "" + e);
		}

		return arr;
	}
	public ArrayList<HistoryDTO> parseOrderHistory(String response) {
		ArrayList<HistoryDTO> arr = new ArrayList<HistoryDTO>();

		try {
			JSONObject responseStr = new JSONObject(response);
			JSONObject responseobj = responseStr.getJSONObject("response");
			JSONArray dataArray = responseobj.getJSONArray("data_array");

			for (int i = 0; i < dataArray.length(); i++) {

				// Each of the 21 keys, spelled as the server sends them, including "madicin" and
				// "create_from", is required. A missing key in item i ends parsing and returns
				// items 0 to i-1.
				JSONObject i_obj = dataArray.getJSONObject(i);
				HistoryDTO o = new HistoryDTO();

				o.setMemberOrderID(i_obj.getString("member_order_id"));
				o.setOrderToken(i_obj.getString("order_token"));
				o.setName(i_obj.getString("name"));
				o.setPhone(i_obj.getString("phone"));
				o.setCity(i_obj.getString("city"));
				o.setCate(i_obj.getString("cate"));
				o.setImage(i_obj.getString("image"));
				o.setMadicine(i_obj.getString("madicin"));
				o.setQuantity(i_obj.getString("quantity"));
				o.setType(i_obj.getString("type"));
				o.setDate(i_obj.getString("date"));
				o.setStatusOrder(i_obj.getString("status_order"));
				o.setTotal(i_obj.getString("total"));
				o.setRemark(i_obj.getString("remark"));
				o.setFinalStr(i_obj.getString("final"));
				o.setMainOrderID(i_obj.getString("main_order_id"));
				o.setAmount(i_obj.getString("amount"));
				o.setOrderStatus(i_obj.getString("order_status"));
				o.setAddress(i_obj.getString("address"));
				o.setOrderDate(i_obj.getString("order_date"));
				o.setCreatedFrom(i_obj.getString("create_from"));

				arr.add(o);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the exception in parse parseOrderHistory method in parser class ", "" + e);
		}

		return arr;
	}
}
