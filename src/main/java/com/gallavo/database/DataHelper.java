/*
 * Keeps medicine names and city names in a local SQLite database with two single-column text
 * tables, which are created on first open and dropped and recreated when DATABASE_Version is
 * raised. The constructor opens one writable handle, `db`, through the inner OpenHelper, and every
 * other method works on that shared handle until close() is called. The batch insert methods write
 * a whole list inside one transaction. The read methods turn cursor rows into lists or counts, log
 * the row count, and catch any exception, returning an empty list, false or 0 instead.
 */
package com.gallavo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.collection.MedicineColl;

import java.util.ArrayList;

public class DataHelper {

	/**
	 * Raising this value makes OpenHelper.onUpgrade run on the next open, which drops both tables
	 * and discards every stored medicine and city row.
	 */
	public static int DATABASE_Version = 8;
	public static String DATABASE_NAME = "pharmacy_db";
	OpenHelper open_helper;
	SQLiteDatabase db;
	Context ctx;
	public String TBL_MEDICINE = "tbl_medicine";
	public String TBL_CITY = "tbl_city";
	String TAG = "Exception in DataHelper";
	/**
	 * Neither table has a key or a uniqueness constraint, so inserting the same name twice stores
	 * two rows.
	 */
	public String CREATE_TBL_MEDICINE = "create table " + TBL_MEDICINE + " (medi_name TEXT) ";
	public String CREATE_TBL_CITY = "create table " + TBL_CITY + " (city_name TEXT) ";
	public String INSERT_TBL_MEDICINE = "insert into " + TBL_MEDICINE + " (medi_name) values (?)";
	public String INSERT_TBL_CITY = "insert into " + TBL_CITY + " (city_name) values (?)";

	/**
	 * These statements are compiled again on every insert call and reused only across the rows of
	 * that one batch.
	 */
	public SQLiteStatement stmtinsertMedicine, stmtinsertCity;

	public DataHelper(Context cont) {
		this.ctx = cont;
		open_helper = new OpenHelper(cont);
		// Opening here runs onCreate on first install, or onUpgrade after a version raise, so the
		// schema exists before any other method runs.
		db = open_helper.getWritableDatabase();
	}

	public void close() {
		// Any later call on this instance fails on the closed handle; those failures are caught
		// and logged, and reads return empty results.
		db.close();
	}

	public void insertMedi(ArrayList<MedicineColl> arr) {

		try {
			stmtinsertMedicine = db.compileStatement(INSERT_TBL_MEDICINE);

			// The whole list goes into one transaction, so either every row is committed or none
			// is; 100 names give one commit instead of 100.
			db.beginTransaction();
			try {
				for (int i = 0; i < arr.size(); i++) {
					// A null name makes bindString throw; the batch is rolled back and the error
					// ends in the catch below.
					stmtinsertMedicine.bindString(1, arr.get(i).getMedicine_name());
					stmtinsertMedicine.executeInsert();

				}
				// If any row throws before this flag is set, endTransaction rolls back all rows
				// inserted so far.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		} catch (Exception ex) {
			Log.e(TAG, "insertMedi  " + ex);
			ex.printStackTrace();
		}
	}
	
	public void insertCity(ArrayList<String> arr) {

		try {
			stmtinsertCity = db.compileStatement(INSERT_TBL_CITY);

			db.beginTransaction();
			try {
				for (int i = 0; i < arr.size(); i++) {
					// A null entry in the list throws here and rolls back the whole city batch.
					stmtinsertCity.bindString(1, arr.get(i));
					stmtinsertCity.executeInsert();

				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		} catch (Exception ex) {
			Log.e(TAG, "insertCity " + ex);
			ex.printStackTrace();
		}
	}

	class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_Version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TBL_MEDICINE);
			db.execSQL(CREATE_TBL_CITY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("Example", "Upgrading database, this will drop tables and recreate.");
			db.execSQL("PRAGMA foreign_keys=ON;");
			db.execSQL("DROP TABLE IF EXISTS " + TBL_MEDICINE);
			db.execSQL("DROP TABLE IF EXISTS " + TBL_CITY);

			// The recreated tables are empty, so callers must insert the data again after an
			// upgrade.
			onCreate(db);

		}
	}

	public void DeleteAllData() {
		try {
			// A null where clause deletes every medicine row, while tbl_city is left untouched.
			db.delete(TBL_MEDICINE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkMedDataExists() {
		boolean isDataExists = false;
		ArrayList<MedicineColl> arr = new ArrayList<MedicineColl>();
		try {
			
			// The `<> ''` test skips rows whose name is empty or NULL, since a comparison with
			// NULL is never true; because the loop stops after its first row, the result is true
			// exactly when at least one non-empty name exists.
			String query = "select * from " + TBL_MEDICINE + " where medi_name <> '' limit 2 ;";
			Cursor cur = db.rawQuery(query, null);

			int count = cur.getCount();
			

			Log.e(TAG, "count is  " + count);

			if (cur.moveToFirst()) {
				do {
					if (isDataExists) {
						break;
					}
					MedicineColl obj = new MedicineColl();
					obj.setIs_selected(false);
					obj.setMedicine_name(cur.getString(cur.getColumnIndex("medi_name")));

					arr.add(obj);
					isDataExists = true;
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "Exception in checkMedDataExists");
		}
		return isDataExists;

	}

	public ArrayList<MedicineColl> SearchByKeyword(String search_text) {
		ArrayList<MedicineColl> arr = new ArrayList<MedicineColl>();
		try {
			Cursor cur;
			// Blank or whitespace-only text returns all medicine rows with no limit, while text
			// such as "par" binds "par%" and returns at most 50 names. A null argument throws, is
			// caught, and yields an empty list.
			if (search_text.trim().equalsIgnoreCase("")) {
				cur = db.query(TBL_MEDICINE, null, null, null, null, null, null);

			} else {
				// prefix match, the search text is bound as an argument
				String query = "select * from " + TBL_MEDICINE + " where medi_name like ? limit 50 ";
				cur = db.rawQuery(query, new String[] { search_text + "%" });
			}

			int count = cur.getCount();

			Log.e(TAG, "count is  " + count);

			if (cur.moveToFirst()) {
				do {
					MedicineColl obj = new MedicineColl();
					obj.setIs_selected(false);
					obj.setMedicine_name(cur.getString(cur.getColumnIndex("medi_name")));

					arr.add(obj);
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "Exception in SearchByKeyword");
		}
		return arr;

	}
	
	public ArrayList<String> getAllCity() {
		ArrayList<String> arr = new ArrayList<String>();
		try {
			Cursor cur;
			
				cur = db.query(TBL_CITY, null, null, null, null, null, null);

			

			int count = cur.getCount();

			Log.e(TAG, "City count is  " + count);

			if (cur.moveToFirst()) {
				do {
					
					arr.add(cur.getString(cur.getColumnIndex("city_name")));
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e(TAG, "Exception in getAllCity");
		}
		return arr;

	}

	public int getAllCityCount() {
		int count = 0;
		try {
			Cursor cur;
			
				// The count comes from loading every city row and reading the cursor size; on any
				// error the method returns 0.
				cur = db.query(TBL_CITY, null, null, null, null, null, null);

			

			count = cur.getCount();
			cur.close();

			Log.e(TAG, "City count is  " + count);

			
		} catch (Exception e) {
			Log.e(TAG, "Exception in getAllCityCount");
		}
		return count;

	}
}
