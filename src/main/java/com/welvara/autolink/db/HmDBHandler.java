/*
 * Wraps one writable SQLite connection for the app's driving data and answers the screens' queries
 * over it: trip history and GPS points, per-trip eco metrics, speed-bucket and driving-pattern
 * seconds, odometer and engine-time totals, fuel logs, push messages, menus, and lookup tables
 * such as fuel efficiency, country codes and URLs. A handler is built through open() and holds the
 * connection until close(); every database method goes through the shared db field, so the handler
 * must not be used after close(). Many report methods merge table aggregates with values kept in
 * RbPreference. driveInfoInsert writes speed or pattern rows and then zeroes the matching
 * preference counters, which driveSpeed and drivePattern otherwise add on top of the table sums.
 * Writes mostly run in explicit transactions ended in finally blocks, and methods that return a
 * Cursor hand it over already moved to the first row, leaving closing it to the caller.
 */
package com.welvara.autolink.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.drivelog.model.GasLogModel;
import com.welvara.autolink.ui.setting.model.CountryCodeModel;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class HmDBHandler {
	/**
	 * Preference keys for per-speed-bucket second counters; under protocol version "0" only
	 * buckets 0 to 4 are read and reset, otherwise all sixteen are.
	 */
	public static final String PREF_KEY_SPEED0 = "totSpeed0";
	public static final String PREF_KEY_SPEED1 = "totSpeed1";
	public static final String PREF_KEY_SPEED2 = "totSpeed2";
	public static final String PREF_KEY_SPEED3 = "totSpeed3";
	public static final String PREF_KEY_SPEED4 = "totSpeed4";
	public static final String PREF_KEY_SPEED5 = "totSpeed5";
	public static final String PREF_KEY_SPEED6 = "totSpeed6";
	public static final String PREF_KEY_SPEED7 = "totSpeed7";
	public static final String PREF_KEY_SPEED8 = "totSpeed8";
	public static final String PREF_KEY_SPEED9 = "totSpeed9";
	public static final String PREF_KEY_SPEED10 = "totSpeed10";
	public static final String PREF_KEY_SPEED11 = "totSpeed11";
	public static final String PREF_KEY_SPEED12 = "totSpeed12";
	public static final String PREF_KEY_SPEED13 = "totSpeed13";
	public static final String PREF_KEY_SPEED14 = "totSpeed14";
	public static final String PREF_KEY_SPEED15 = "totSpeed15";
	/**
	 * Preference keys for the five driving-pattern second counters; drivePattern treats slot 0 as
	 * idling and slots 1 to 4 as driving time.
	 */
	public static final String PREF_KEY_PATTERN0 = "totPattern0";
	public static final String PREF_KEY_PATTERN1 = "totPattern1";
	public static final String PREF_KEY_PATTERN2 = "totPattern2";
	public static final String PREF_KEY_PATTERN3 = "totPattern3";
	public static final String PREF_KEY_PATTERN4 = "totPattern4";

	/**
	 * Kept only to build pref in the constructor.
	 */
	private Context mContext;
	/**
	 * Source of the stored counters and values that the report methods add to table sums;
	 * driveInfoInsert resets its speed and pattern counters after writing rows.
	 */
	RbPreference pref;
	/**
	 * helper is built from vinNumber and db is its writable connection, opened once in the
	 * constructor and shared by every query until close().
	 */
	private HmDBHelper helper;
	private SQLiteDatabase db;

	/**
	 * Opening the writable database here means any failure to open surfaces during construction,
	 * before a query is attempted; callers create instances through open().
	 */
	private HmDBHandler(Context context, String vinNumber) {
		mContext = context;
		pref = new RbPreference(mContext);
		helper = new HmDBHelper(context, vinNumber);
		db = helper.getWritableDatabase();
	}

	/**
	 * Static factory; the declared SQLException covers what getWritableDatabase may raise while
	 * the constructor runs.
	 */
	public static HmDBHandler open(Context context, String vinNumber) throws SQLException {
		return new HmDBHandler(context, vinNumber);
	}

	/**
	 * Closes the connection and then the helper; after this every method that touches db can no
	 * longer run.
	 */
	public void close() {
			db.close();
			helper.close();
	}

	/**
	 * Upserts the engine-time value of one trip key in drive_time: a count(*) decides between
	 * updating odo_time of the existing row and inserting key, value and regDate. The count runs
	 * before the transaction begins, so the choice rests on the state seen at that moment. The
	 * finally block closes the statement and the count cursor and ends the transaction, which
	 * commits only if setTransactionSuccessful was reached; the method returns 0 on both paths.
	 */
	public int odoTimeInfoInsert(String key, int odoTime, int regDate) {
		String sql = "";
		SQLiteStatement insertStmt = null;
		String[] par_arr = {key};
		Cursor c = db.rawQuery("select count(*) from drive_time where key = ? ", par_arr);
		if(c != null) {
			c.moveToFirst();
		}
		// count(*) without GROUP BY always yields exactly one row, so column 0 is readable after
		// moveToFirst.
		int cnt = c.getInt(0);
		if (cnt > 0) {
			sql = "update drive_time set odo_time = ? where key = ?";
		}else {
			sql = "insert into drive_time(key, odo_time, reg_date) values(?,?,?)";
		}
		try {
			db.beginTransaction();
			insertStmt = db.compileStatement(sql);

			// Placeholder order differs between the two statements: the update binds value then
			// key, the insert binds key, value, regDate. The integer arguments go in through
			// bindDouble.
			if (cnt > 0) {
				insertStmt.bindDouble(1, odoTime);
				insertStmt.bindString(2, key);
			}else {
				insertStmt.bindString(1, key);
				insertStmt.bindDouble(2, odoTime);
				insertStmt.bindDouble(3, regDate);
			}
			insertStmt.execute();
			insertStmt.clearBindings();
			db.setTransactionSuccessful();
		} catch (Exception e) {
            return 0;
		} finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            if(c != null) {
                c.close();
            }
            db.endTransaction();
		}
		return 0;
	}
	
	/**
	 * Sums odo_time over the rows registered on startDate except the one whose key equals key; not
	 * in(?) with a single bound value works as a plain inequality. Callers get the day total
	 * without that trip's stored value.
	 */
	public int getOdoTimeKeyEqual(String startDate, String key) {
		
		String[] itemId = {startDate, key};

		// Both dates and keys are bound as strings, so reg_date is compared with the text of
		// startDate.
		Cursor cursor = db.rawQuery("select sum(odo_time) todayOdoTime from drive_time where reg_date = ? and key not in(?) ", itemId);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		
		List<Float> list = new ArrayList<Float>();
		int result = 0;
		
		// The aggregate returns a single row, so the loop runs once and leaves that row's value in
		// result.
		while (!cursor.isAfterLast()) {
			result = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Same day total as getOdoTimeKeyEqual but over every drive_time row whose reg_date equals
	 * startDate.
	 */
	public int getOdoTime(String startDate) {
		
		String[] itemId = {startDate};

		Cursor cursor = db.rawQuery("select sum(odo_time) todayOdoTime from drive_time where reg_date = ? ", itemId);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		List<Float> list = new ArrayList<Float>();
		int result = 0;
		
		while (!cursor.isAfterLast()) {
			result = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Same upsert as odoTimeInfoInsert for drive_odo with a float distance. There is no catch
	 * here, so a database exception propagates to the caller after the finally block has closed
	 * the statement and cursor and ended the transaction without marking it successful, which
	 * rolls it back.
	 */
	public int odoInfoInsert(String key, float maxOdo, int regDate) {
		String sql = "";
		SQLiteStatement insertStmt = null;
		String[] par_arr = {key};
		Cursor c = db.rawQuery("select count(*) from drive_odo where key = ? ", par_arr);
		if(c != null) {
			c.moveToFirst();
		}
		int cnt = c.getInt(0);
		if (cnt > 0) {
			sql = "update drive_odo set odo = ? where key = ?";
		}else {
			sql = "insert into drive_odo(key, odo, reg_date) values(?,?,?)";
		}
		try {
			db.beginTransaction();
			insertStmt = db.compileStatement(sql);

			if (cnt > 0) {
				insertStmt.bindDouble(1, maxOdo);
				insertStmt.bindString(2, key);
			}else {
				insertStmt.bindString(1, key);
				insertStmt.bindDouble(2, maxOdo);
				insertStmt.bindDouble(3, regDate);
			}
			insertStmt.execute();
			insertStmt.clearBindings();
			db.setTransactionSuccessful();
		} finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            if(c != null) {
                c.close();
            }
            db.endTransaction();
		}
		return 0;
	}

	/**
	 * Day distance total from drive_odo excluding one key, read as a float.
	 */
	public float getOdoKeyEqual(String startDate, String key) {
		
		String[] itemId = {startDate, key};

		Cursor cursor = db.rawQuery("select sum(odo) todayOdo from drive_odo where reg_date = ? and key not in(?) ", itemId);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		
		List<Float> list = new ArrayList<Float>();
		float result = 0;
		
		while (!cursor.isAfterLast()) {
			result = cursor.getFloat(0);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Day distance total over all drive_odo rows with that reg_date.
	 */
	public float getOdo(String startDate) {
		
		String[] itemId = {startDate};

		Cursor cursor = db.rawQuery("select sum(odo) todayOdo from drive_odo where reg_date = ? ", itemId);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		List<Float> list = new ArrayList<Float>();
		float result = 0;
		
		while (!cursor.isAfterLast()) {
			result = cursor.getFloat(0);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Engine running time for a day, taken as the sum of secs over that day's drive_speed rows.
	 */
	public int getEnginRun(String startDate) {
		String[] itemId = {startDate};
		Cursor cur = db.rawQuery("select sum(secs) from drive_speed where reg_date= ? ", itemId);
		if (cur != null) {
			cur.moveToFirst();
		}
		List<Float> list = new ArrayList<Float>();
		int result = 0;
		while (!cur.isAfterLast()) {
			result = cur.getInt(0);
			cur.moveToNext();
		}
		cur.close();
		return result;
	}

	/**
	 * Writes every DataRecord of driveList as one row for key and startDate, into drive_speed when
	 * flag is 0 or drive_pattern when flag is 1, all inside one transaction. Each record's status
	 * fills the speed or pattern column and its sec the seconds; insert or replace overwrites any
	 * existing row that conflicts with a table constraint instead of failing.
	 */
	public int driveInfoInsert(String key, ArrayList<DataRecord> driveList, int startDate, int flag) {
		String sql = null;
		SQLiteStatement insertStmt = null;
		DataRecord item;
		// Any other flag leaves sql null, so compileStatement throws and the catch returns 0 with
		// nothing written.
		if(flag == 0) {
			sql = "insert or replace into drive_speed(key, speed, secs, reg_date) values(?,?,?,?)";
		}else if(flag == 1){
			sql = "insert or replace into drive_pattern(key, pattern, secs, reg_date) values(?,?,?,?)";
		}
		try {
			db.beginTransaction();
			insertStmt = db.compileStatement(sql);

			for(int i = 0; i < driveList.size(); i++) {
				item = driveList.get(i);
				// The one compiled statement is rebound and executed per record; clearBindings
				// resets it before the next iteration.
				insertStmt.bindString(1, key);
				insertStmt.bindDouble(2, item.getStatus());
				insertStmt.bindDouble(3, item.getSec());
				insertStmt.bindDouble(4, startDate);
				insertStmt.execute();
				insertStmt.clearBindings();
			}
			// Success is marked before the preference resets, so the rows still commit in
			// endTransaction even if one of the pref.put calls throws.
			db.setTransactionSuccessful();

            // These are the counters driveSpeed and drivePattern add on top of the table sums;
            // once the rows are written they restart at zero, five speed keys under protocol "0"
            // and sixteen otherwise.
            if (flag == 0) {
                if (pref.getProtocolVersion().equals("0")) {
                    pref.put(PREF_KEY_SPEED0, 0);
                    pref.put(PREF_KEY_SPEED1, 0);
                    pref.put(PREF_KEY_SPEED2, 0);
                    pref.put(PREF_KEY_SPEED3, 0);
                    pref.put(PREF_KEY_SPEED4, 0);
                } else {
                    pref.put(PREF_KEY_SPEED0, 0);
                    pref.put(PREF_KEY_SPEED1, 0);
                    pref.put(PREF_KEY_SPEED2, 0);
                    pref.put(PREF_KEY_SPEED3, 0);
                    pref.put(PREF_KEY_SPEED4, 0);
                    pref.put(PREF_KEY_SPEED5, 0);
                    pref.put(PREF_KEY_SPEED6, 0);
                    pref.put(PREF_KEY_SPEED7, 0);
                    pref.put(PREF_KEY_SPEED8, 0);
                    pref.put(PREF_KEY_SPEED9, 0);
                    pref.put(PREF_KEY_SPEED10, 0);
                    pref.put(PREF_KEY_SPEED11, 0);
                    pref.put(PREF_KEY_SPEED12, 0);
                    pref.put(PREF_KEY_SPEED13, 0);
                    pref.put(PREF_KEY_SPEED14, 0);
                    pref.put(PREF_KEY_SPEED15, 0);
                }
            } else if (flag == 1) {
                pref.put(PREF_KEY_PATTERN0, 0);
                pref.put(PREF_KEY_PATTERN1, 0);
                pref.put(PREF_KEY_PATTERN2, 0);
                pref.put(PREF_KEY_PATTERN3, 0);
                pref.put(PREF_KEY_PATTERN4, 0);
            }

		} catch (Exception e) {
            return 0;
		} finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            db.endTransaction();
		}
		return 0;
	}
	
	/**
	 * Looks up the fuel-efficiency text for a model code, model year and engine code and parses it
	 * as a float; the first matching row wins. No match, a non-numeric value or any other
	 * exception leaves the result at 0, and exceptions are only printed.
	 */
	public float getFuelValue(String modelCode, String modelYr, String engineCode) {
		float mile = 0;
		try {
			LogHelper.getInstance().logDebug("getFuelValue", modelCode+"::"+modelYr+"::"+engineCode);
			String query = "SELECT fueleff FROM FUEL_EFF WHERE modelcode = ? AND modelyr = ? AND engineCode = ? ";
			String[] selectionArgs = new String[]{modelCode, modelYr, engineCode};
			Cursor c = db.rawQuery(query, selectionArgs);

			if (c != null && c.getCount() != 0 && c.moveToFirst()) {
				mile = Float.parseFloat(c.getString(0));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mile;
	}
	
	/**
	 * Reads fueltype of the first FUEL_EFF row matching all five arguments. The cursor is read
	 * right after moveToFirst, so when no row matches, getString throws out of this method instead
	 * of returning a default.
	 */
	public String getEngineType(String modelCode, String modelYr, String engineCode, String countryCode, String gearMode) {
		String engineType = "";
		String query = "SELECT fueltype FROM FUEL_EFF WHERE modelcode = ? AND modelyr = ? AND engineCode = ? AND countrycode = ? AND gearMode = ?";
		String[] selectionArgs = new String[]{modelCode, modelYr, engineCode, countryCode, gearMode};
		Cursor c = db.rawQuery(query, selectionArgs);
		
		if(c != null) {
			c.moveToFirst();
		}
	
		engineType = c.getString(0);
		c.close();
		
		return engineType;
	}
	
	/**
	 * Returns the co2 text of the first row matching all five keys, or the literal "0.00" when the
	 * query yields no row; the stored value is returned as text, not parsed.
	 */
	public String getCO2Value(String modelCode, String modelYr, String engineCode, String countryCode, String gearMode) {
		String co2 = "0.00";
		String query = "SELECT co2 FROM FUEL_EFF WHERE modelcode = ? AND modelyr = ? AND engineCode = ? AND countrycode = ? AND gearMode = ? ";
		String[] selectionArgs = new String[]{modelCode, modelYr, engineCode, countryCode, gearMode};
		Cursor c = db.rawQuery(query, selectionArgs);

		if (c == null) {
			return co2;
		}

		if (c.getCount() < 1) {
			c.close();
			return co2;
		} else {
			c.moveToFirst();
			co2 = c.getString(0);
			c.close();
			return co2;
		}
	}
	
	/**
	 * Stores one trip's eco summary in drive_eco. ecoDriveList carries seventeen strings in the
	 * insert's column order, key first. When a row with that key exists and the max_rpm element is
	 * not "0" the row is updated, otherwise a new row is inserted; errors are logged and the
	 * method returns 0 either way.
	 */
	public int ecoDriveInfoInsert(ArrayList<String> ecoDriveList) {
		String sql = "";

		
		String[] params = ecoDriveList.toArray(new String[ecoDriveList.size()]);
		// initialParams is params rotated left by one so the key moves to the end, matching the
		// update's trailing where key = ?; for example [k, f, e, ...] becomes [f, e, ..., k]. An
		// empty list makes the last index negative and throws.
		String[] initialParams = new String[ecoDriveList.size()];

		for(int i=0; i<ecoDriveList.size()-1;i++) {
			initialParams[i] = params[i+1];
		}
		initialParams[ecoDriveList.size()-1] = params[0];


		String[] par_arr = {ecoDriveList.get(0)};
		Cursor c = db.rawQuery("select count(*) from drive_eco where key = ? ", par_arr);

		if(c != null) {
			c.moveToFirst();
		}

		int cnt = c.getInt(0);
		c.close();
		// initialParams[8] is params[9], the max_rpm value in insert order; a value of "0" forces
		// the insert branch even when the key already exists.
		boolean isUpdate = cnt > 0 && !"0".equals(initialParams[8]);
		if (isUpdate) {
			sql = "update drive_eco set " +
					"fuel_use=?, " +
					"fuel_effi=?, " +
					"drive_odo=?, " +
					"drive_time=?, " +
					"rapid_accel=?, " +
					"hard_braking=?, " +
					"max_speed=?, " +
					"avg_speed=?, " +
					"max_rpm=?, " +
					"avg_rpm=?, " +
					"idling_time=?, " +
					"overspeed_time=?, " +
					"reg_date=?, " +
					"rapid_cornering=?, " +
					"inertial_driving=?, " +
					"total_driving=? " +
					"where key = ?"
			;
		}else {
			sql = "INSERT into drive_eco(" +
					"key, " +
					"fuel_use, " +
					"fuel_effi, " +
					"drive_odo, " +
					"drive_time, " +
					"rapid_accel, " +
					"hard_braking, " +
					"max_speed, " +
					"avg_speed, " +
					"max_rpm, " +
					"avg_rpm, " +
					"idling_time, " +
					"overspeed_time, " +
					"reg_date, " +
					"rapid_cornering, " +
					"inertial_driving, " +
					"total_driving" +
					") " +
					"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}

		try {
			db.beginTransaction();
			if (isUpdate) {
				// Both statements run through execSQL with string arguments, so every column value
				// is bound as text.
				db.execSQL(sql, initialParams);
			} else {
				db.execSQL(sql, params);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogHelper.getInstance().logError("NJH", e.toString());
		} finally {
			db.endTransaction();
		}
		return 0;
	}
	
	/**
	 * Returns nine strings for one trip key: the maxima of max speed, average speed, rapid
	 * accelerations, hard brakes and fuel use, the sum of idling time, then the maxima of rapid
	 * cornering, inertial driving and total driving. Only fuel use keeps its fraction; the rest
	 * are read as ints.
	 */
	public List<String> getEcoDriveLogData(String param) {
		List<String> resultList = new ArrayList<String>();
		
		String[] itemId = {param};
		Cursor cursor = null;
		cursor = db.rawQuery("SELECT max(max_speed), max(avg_speed), max(rapid_accel), max(hard_braking), max(fuel_use), sum(idling_time), max(rapid_cornering), max(inertial_driving), max(total_driving) FROM drive_eco WHERE key =?", itemId);
		// An aggregate query without GROUP BY returns one row, so nine entries are added whenever
		// the cursor is non-null, even for an unknown key.
		if (cursor != null) {
			cursor.moveToFirst();
			resultList.add(String.valueOf(cursor.getInt(0)));
			resultList.add(String.valueOf(cursor.getInt(1)));
			resultList.add(String.valueOf(cursor.getInt(2)));
			resultList.add(String.valueOf(cursor.getInt(3)));
			resultList.add(String.valueOf(cursor.getFloat(4)));
			resultList.add(String.valueOf(cursor.getInt(5)));
			resultList.add(String.valueOf(cursor.getInt(6)));
			resultList.add(String.valueOf(cursor.getInt(7)));
			resultList.add(String.valueOf(cursor.getInt(8)));
			cursor.close();
		}

		return resultList;
	}
	
	// 주행연비, 급가속, 급감속, 급코너링
	public ArrayList<String> driveEcoChart(String driveDate, String startDate, String endDate, String flag){
		// Builds the four chart values for the chosen period, fuel efficiency and the counts of
		// rapid accelerations, hard brakes and rapid cornering, each merging drive_eco sums with
		// values stored in preferences.
		String sql = "";
		String[] itemId = null;
		ArrayList<String> driveEcoChartList = new ArrayList<String>();
		float fuel = 0;
		float rapidAccel = 0;
		float hardBraking = 0;
		float cornering = 0;
		// These preference strings must be numeric, otherwise a parse throws before any query
		// runs. fuelPref turns the stored efficiency back into distance (efficiency times fuel) so
		// it can be merged with the table's distance.
		float fuelEffi = Float.parseFloat(pref.getFuelEfficiency());
		float fuelTotPref = pref.getFuelTot();
		float fuelPref = fuelEffi * fuelTotPref;
		float rapidAccelPref = Integer.parseInt(pref.getRapidAccel());
		float hardBrakingPref = Integer.parseInt(pref.getHardBraking());
		float corneringPref = Integer.parseInt(pref.getCornering());

		// today matches one reg_date, weekly and month share an inclusive startDate to endDate
		// range, and avg scans the whole table with no arguments; any other flag is only logged
		// and sql stays empty.
		if ("today".equals(flag)) {
			itemId = new String[] {driveDate};
			sql = "SELECT sum(fuel_use), sum(drive_odo), sum(rapid_accel), sum(hard_braking), sum(rapid_cornering) FROM drive_eco WHERE reg_date =?";
		} else if ("weekly".equals(flag) || "month".equals(flag)) {
			itemId = new String[] {startDate, endDate};
			sql = "SELECT sum(fuel_use), sum(drive_odo), sum(rapid_accel), sum(hard_braking), sum(rapid_cornering) FROM drive_eco WHERE reg_date >= ? and reg_date <=?";
		} else if ("avg".equals(flag)) {
			sql = "SELECT sum(fuel_use), sum(drive_odo), sum(rapid_accel), sum(hard_braking), sum(rapid_cornering) FROM drive_eco";
		} else {
			LogHelper.getInstance().logError("NJH", "dateType Error!!! dateType = " + flag);
		}

		Cursor c = null;
		try {
			c = db.rawQuery(sql, itemId);
			if(c != null) {
				if(c.getCount() == 0) {
					LogHelper.getInstance().logDebug("NJH", "cursor.getCount() == 0");
					// 조회 결과가 없으면 저장된 값 사용
					fuel = fuelEffi;
					rapidAccel = rapidAccelPref;
					hardBraking = hardBrakingPref;
					cornering = corneringPref;
				}else {
					c.moveToFirst();
					do {
						// Efficiency is total distance over total fuel with the stored figures
						// merged in: (sum(drive_odo) + fuelEffi*fuelTot) / (sum(fuel_use) +
						// fuelTot). Example: 150 distance on 10 fuel in the table plus a stored 12
						// over 5 fuel gives (150 + 60) / 15 = 14. A zero fuel total yields 0
						// instead of dividing.
						float fuelTot = c.getFloat(0) + fuelTotPref;
						fuel = c.getFloat(1) + fuelPref;
						if (fuelTot == 0) {
							fuel = 0;
						}else {
							fuel = fuel / fuelTot;
						}
						
						// Event counts are the table sums plus the stored counts.
						rapidAccel = c.getInt(2) + rapidAccelPref;
						hardBraking = c.getInt(3) + hardBrakingPref;
						cornering = c.getInt(4) + corneringPref;
					}while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			LogHelper.getInstance().logError("NJH", e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// Order of the returned strings: efficiency, rapid accelerations, hard brakes, rapid
		// cornering.
		driveEcoChartList.add(String.valueOf(fuel));
		driveEcoChartList.add(String.valueOf(rapidAccel));
		driveEcoChartList.add(String.valueOf(hardBraking));
		driveEcoChartList.add(String.valueOf(cornering));
		
		return driveEcoChartList;
	}
	
	// 최고속도, 평균속도, 최고 RPM, 평균 RPM, 공회전 누적 시간, 과속 누적시간
	public ArrayList<String> driveEcoValue(String driveDate, String startDate, String endDate, String flag){
		
		// Builds six figures for the period, top speed, average speed, top rpm, average rpm,
		// idling time and overspeed time, merging drive_eco aggregates with values held in
		// preferences.
		String sql = "";
		String[] itemId = null;
		
		int speedMax = 0;
		int speedAvg = 0;
		int rpmMax = 0;
		int rpmAvg = 0;
		int idlingTime = 0;
		int overTime = 0;
		
		ArrayList<String> driveEcoValueList = new ArrayList<String>();

		// All of these are parsed from preference strings; a non-numeric value throws here,
		// outside the try.
		int speedMaxPref = Integer.parseInt(pref.getMaxSpeed());
		int speedAvgPref = Integer.parseInt(pref.getAvgSpeed());
		float distance = Float.parseFloat(pref.getCurrentDistance());
		int driveTime = Integer.parseInt(pref.getCurrentDriving());
		int rpmMaxPref = Integer.parseInt(pref.getMaxRpm());
		int rpmAvgPref = Integer.parseInt(pref.getAvgRpm());
		int idlingTimePref = Integer.parseInt(pref.getIdlingTime());
		int overTimePref = Integer.parseInt(pref.getOverTime());


		if ("today".equals(flag)) {
			itemId = new String[] {driveDate};
			// max_speed and max_rpm are cast to INTEGER inside max() so the comparison is numeric;
			// sum(drive_odo) and sum(drive_time) feed the average speed rather than
			// avg(avg_speed).
			sql = "SELECT max(CAST(max_speed AS INTEGER)), avg(avg_speed), max(CAST(max_rpm AS INTEGER)), avg(avg_rpm), sum(idling_time), sum(overspeed_time), sum(drive_odo), sum(drive_time) FROM drive_eco Where reg_date =?";
		} else if ("weekly".equals(flag) || "month".equals(flag)) {
			itemId = new String[] {startDate, endDate};
			sql = "SELECT max(CAST(max_speed AS INTEGER)), avg(avg_speed), max(CAST(max_rpm AS INTEGER)), avg(avg_rpm), sum(idling_time), sum(overspeed_time), sum(drive_odo), sum(drive_time) FROM drive_eco Where reg_date >= ? and reg_date <=?";
		} else if ("avg".equals(flag)) {
			sql = "SELECT max(CAST(max_speed AS INTEGER)), avg(avg_speed), max(CAST(max_rpm AS INTEGER)), avg(avg_rpm), sum(idling_time), sum(overspeed_time), sum(drive_odo), sum(drive_time) FROM drive_eco";
		} else {
			LogHelper.getInstance().logError("NJH", "dateType Error!!! dateType = " + flag);
		}

		Cursor c = null;
		try {
			c = db.rawQuery(sql, itemId);
			if(c != null) {
				if(c.getCount() == 0) {
					LogHelper.getInstance().logDebug("NJH", "cursor.getCount() == 0");
					// 조회 결과가 없으면 저장된 값 사용
                    speedMax = speedMaxPref;
                    speedAvg = speedAvgPref;
                    rpmMax = rpmMaxPref;
                    rpmAvg = rpmAvgPref;
                    idlingTime = idlingTimePref;
                    overTime = overTimePref;
				}else {
					c.moveToFirst();
						do {
							// Maxima take the larger of the table and stored values. Average speed
							// is recomputed from total distance over total time: (sum(drive_odo) +
							// stored distance) over (sum(drive_time) + stored time). Example: 40 +
							// 5 over 2400 + 300 seconds is 45 per 0.75 hour = 60. getInt truncates
							// the distance sum before the stored float is added.
							speedMax = getMaxValue(c.getInt(0), speedMaxPref);
							speedAvg = (int) getCalculatedAvgSpeed(c.getInt(6)+distance, c.getInt(7)+driveTime);
							rpmMax = getMaxValue(c.getInt(2), rpmMaxPref);
							// Average rpm is the integer mean of the table's avg(avg_rpm) and the
							// stored value, or the table value alone when the stored one is not
							// positive.
							rpmAvg = getAvgValue(c.getInt(3), rpmAvgPref);
							idlingTime = c.getInt(4) + idlingTimePref;
							overTime = c.getInt(5) + overTimePref;
						}while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			LogHelper.getInstance().logError("NJH", e.toString());

		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		driveEcoValueList.add(String.valueOf(speedMax));
		driveEcoValueList.add(String.valueOf(speedAvg));
		driveEcoValueList.add(String.valueOf(rpmMax));
		driveEcoValueList.add(String.valueOf(rpmAvg));
		driveEcoValueList.add(String.valueOf(idlingTime));
		driveEcoValueList.add(String.valueOf(overTime));
		
		return driveEcoValueList;
	}

	/**
	 * Integer mean of two values, falling back to param1 when param2 is zero or negative. Example:
	 * 3000 and 2000 give 2500, 3000 and 0 give 3000; the division truncates, so 3 and 4 give 3.
	 */
	public int getAvgValue(int param1, int param2) {
		int result = 0;

		if (param2 > 0) {
			result = (param1 + param2) / 2;
		} else {
			result = param1;
		}

		return result;
	}

	// 공회전 시간, 공회전 비율, 주행 시간, 주행 비율
	public ArrayList<Integer> drivePattern(String driveDate, String startDate,  String endDate, String flag){
		// Returns [idling percent, driving percent, idling seconds, driving seconds] for the
		// period, combining drive_pattern sums with the five stored pattern counters.
		ArrayList<Integer> drivePatternList = new ArrayList<Integer>();
		String sql = "";
		String totalSql = "";
		String[] itemId = null;
		
		// 공회전
		int idlingPercent = 0;
		int drivingPercent = 0;
		int idlingSecond = 0;
		int driveSecond = 0;
		
		int pattern0 = pref.getIntValue(PREF_KEY_PATTERN0, 0); // 정지 시간
		int pattern1 = pref.getIntValue(PREF_KEY_PATTERN1, 0); // 정차 시간
		int pattern2 = pref.getIntValue(PREF_KEY_PATTERN2, 0); // 감속 시간
		int pattern3 = pref.getIntValue(PREF_KEY_PATTERN3, 0); // 가감속 시간
		int pattern4 = pref.getIntValue(PREF_KEY_PATTERN4, 0); // 가속 시간

        // Stored seconds are added to the table total below so the percentages cover both sources.
        int allPrefSec = pattern0 + pattern1 + pattern2 + pattern3 + pattern4;


		if ("today".equals(flag)) {
			itemId = new String[] {driveDate};
			totalSql = "select sum(secs) from drive_pattern where reg_date= ? ";
			sql = "select pattern, sum(secs) secs from drive_pattern where reg_date = ? group by pattern";
		} else if ("weekly".equals(flag) || "month".equals(flag)) {
			itemId = new String[] {startDate, endDate};
			totalSql = "select sum(secs) from drive_pattern where reg_date >= ? and reg_date <=? ";
			sql = "select  pattern, sum(secs) from drive_pattern where reg_date >= ? and reg_date <=? group by pattern ";
		} else if ("avg".equals(flag)) {
			totalSql = "select sum(secs) from drive_pattern";
			sql = "select pattern, sum(secs) from drive_pattern group by pattern ";
		} else {
			LogHelper.getInstance().logError("NJH", "dateType Error!!! dateType = " + flag);
		}
		
		Cursor cursor = null;
		try {
			// The first query gives the period's total seconds, the second the per-pattern sums;
			// both take the same arguments.
			cursor = db.rawQuery(totalSql, itemId);
			if(cursor != null) {
				cursor.moveToFirst();
			}
			int totalPattern = cursor.getInt(0) + allPrefSec;
			cursor.close();
			cursor = db.rawQuery(sql, itemId);
			if(cursor != null) {
				cursor.moveToFirst();
			}
			int excDrive = 0;
			// With no grouped rows, percentages come from the stored counters alone, pattern0 as
			// idling and the other four as driving. Example: pattern0 30 out of 120 stored seconds
			// gives 25% idling and 75% driving. When nothing is stored either, all four results
			// stay 0.
			if(cursor.getCount() == 0 && allPrefSec > 0) {
                idlingPercent = (100 * pattern0) / allPrefSec; // 공회전 비율
                drivingPercent = 100 - idlingPercent;
                idlingSecond = pattern0; // 공회전 시간
                driveSecond = pattern1 + pattern2 + pattern3 + pattern4;
				LogHelper.getInstance().logDebug("NJH", "db is null ::::: idlingPercent = " + idlingPercent + ", drivingPercent= " + drivingPercent
						+ ", idlingSecond = " + idlingSecond + ", driveSecond = " + driveSecond);
			}else {
				// Grouped rows are matched to pattern slots by their position in the cursor, not
				// by the pattern value in column 0: the first row is idling, rows two to five add
				// to driving seconds, and any later row is ignored.
				while (!cursor.isAfterLast()) {
					excDrive++;
					int patternSec = cursor.getInt(1); // 패턴 시간
					
					// totalPattern 값 비교
					if (totalPattern > 0) {
							// Only the idling share is computed as a percentage; the driving
							// percent is its complement, so the two always total 100. Example: 60
							// stored plus 240 table idling seconds over a 1200-second total gives
							// 25% and 75%.
							if (excDrive == 1) {
	                            idlingSecond = pattern0 + patternSec; // 정지 시간
                                idlingPercent = (idlingSecond * 100) / totalPattern; // 공회전 비율
                                drivingPercent = 100 - idlingPercent;
                            } else if (excDrive == 2) {
                                // Each driving slot adds its stored counter to the row's seconds
                                // before contributing to driveSecond.
                                pattern1 = pattern1 + patternSec; // 정차 시간
                                driveSecond += pattern1;
                            } else if (excDrive == 3) {
                                pattern2 = pattern2 + patternSec; // 감속 시간
                                driveSecond += pattern2;
                            } else if (excDrive == 4) {
                                pattern3 = pattern3 + patternSec; // 가감속 시간
                                driveSecond += pattern3;
                            } else if (excDrive == 5) {
								pattern4 = pattern4 + patternSec; // 가속 시간
                                driveSecond += pattern4;
							}
					}			
					
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			LogHelper.getInstance().logError("NJH", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// list add
		drivePatternList.add(idlingPercent);
		drivePatternList.add(drivingPercent);
		drivePatternList.add(idlingSecond);
		drivePatternList.add(driveSecond);
		
		return drivePatternList;
	}
	
	/**
	 * Returns the percentage of time spent in each speed bucket for the period: five buckets under
	 * protocol version "0", sixteen under "1", and an empty list for any other version. Table sums
	 * from drive_speed are merged with the per-bucket counters in preferences.
	 */
	public ArrayList<Integer> driveSpeed(String driveDate, String startDate,  String endDate, String flag){
		int excPercent = 0;
		String sql = "";
        String totalSql = "";
		String[] itemId = null;
		int secsTotal = 0;
		
		int speedAvg0 = 0;
		int speedAvg1 = 0;
		int speedAvg2 = 0;
		int speedAvg3 = 0;
		int speedAvg4 = 0;
		int speedAvg5 = 0;
		int speedAvg6 = 0;
        int speedAvg7 = 0;
        int speedAvg8 = 0;
        int speedAvg9 = 0;
        int speedAvg10 = 0;
        int speedAvg11 = 0;
        int speedAvg12 = 0;
        int speedAvg13 = 0;
        int speedAvg14 = 0;
        int speedAvg15 = 0;
		
		int speedAvg0Pref = 0;
		int speedAvg1Pref = 0;
		int speedAvg2Pref = 0;
		int speedAvg3Pref = 0;
		int speedAvg4Pref = 0;
		int speedAvg5Pref = 0;
		int speedAvg6Pref = 0;
        int speedAvg7Pref = 0;
        int speedAvg8Pref = 0;
        int speedAvg9Pref = 0;
        int speedAvg10Pref = 0;
        int speedAvg11Pref = 0;
        int speedAvg12Pref = 0;
        int speedAvg13Pref = 0;
        int speedAvg14Pref = 0;
        int speedAvg15Pref = 0;
		
		int speedAvg0Ratio = 0;
		int speedAvg1Ratio = 0;
		int speedAvg2Ratio = 0;
		int speedAvg3Ratio = 0;
		int speedAvg4Ratio = 0;
		int speedAvg5Ratio = 0;
		int speedAvg6Ratio = 0;
        int speedAvg7Ratio = 0;
        int speedAvg8Ratio = 0;
        int speedAvg9Ratio = 0;
        int speedAvg10Ratio = 0;
        int speedAvg11Ratio = 0;
        int speedAvg12Ratio = 0;
        int speedAvg13Ratio = 0;
        int speedAvg14Ratio = 0;
        int speedAvg15Ratio = 0;

		int excSpeed = 0;

        int secsTotalPref = 0;
        // Version "0" reads only the first five counters; any other version reads all sixteen,
        // though ratios below are computed only for "0" and "1".
        if (pref.getProtocolVersion().equals("0")) {
            speedAvg0Pref = pref.getIntValue(PREF_KEY_SPEED0, 0);
            speedAvg1Pref = pref.getIntValue(PREF_KEY_SPEED1, 0);
            speedAvg2Pref = pref.getIntValue(PREF_KEY_SPEED2, 0);
            speedAvg3Pref = pref.getIntValue(PREF_KEY_SPEED3, 0);
            speedAvg4Pref = pref.getIntValue(PREF_KEY_SPEED4, 0);
            secsTotalPref = speedAvg0Pref + speedAvg1Pref + speedAvg2Pref + speedAvg3Pref + speedAvg4Pref;
        } else {
            speedAvg0Pref = pref.getIntValue(PREF_KEY_SPEED0, 0);
            speedAvg1Pref = pref.getIntValue(PREF_KEY_SPEED1, 0);
            speedAvg2Pref = pref.getIntValue(PREF_KEY_SPEED2, 0);
            speedAvg3Pref = pref.getIntValue(PREF_KEY_SPEED3, 0);
            speedAvg4Pref = pref.getIntValue(PREF_KEY_SPEED4, 0);
            speedAvg5Pref = pref.getIntValue(PREF_KEY_SPEED5, 0);
            speedAvg6Pref = pref.getIntValue(PREF_KEY_SPEED6, 0);
            speedAvg7Pref = pref.getIntValue(PREF_KEY_SPEED7, 0);
            speedAvg8Pref = pref.getIntValue(PREF_KEY_SPEED8, 0);
            speedAvg9Pref = pref.getIntValue(PREF_KEY_SPEED9, 0);
            speedAvg10Pref = pref.getIntValue(PREF_KEY_SPEED10, 0);
            speedAvg11Pref = pref.getIntValue(PREF_KEY_SPEED11, 0);
            speedAvg12Pref = pref.getIntValue(PREF_KEY_SPEED12, 0);
            speedAvg13Pref = pref.getIntValue(PREF_KEY_SPEED13, 0);
            speedAvg14Pref = pref.getIntValue(PREF_KEY_SPEED14, 0);
            speedAvg15Pref = pref.getIntValue(PREF_KEY_SPEED15, 0);
            secsTotalPref = speedAvg0Pref + speedAvg1Pref + speedAvg2Pref + speedAvg3Pref + speedAvg4Pref + speedAvg5Pref + speedAvg6Pref + speedAvg7Pref +
                    speedAvg8Pref + speedAvg9Pref + speedAvg10Pref + speedAvg11Pref + speedAvg12Pref + speedAvg13Pref + speedAvg14Pref + speedAvg15Pref;
        }

		ArrayList<Integer> resultList = new ArrayList<Integer>();
		
		// Unlike the other period methods, an unrecognised flag is not logged here, and both SQL
		// strings stay empty.
		if ("today".equals(flag)) {
            itemId = new String[] {driveDate};
            totalSql = "select sum(secs) from drive_speed where reg_date= ? ";
            sql = "select  speed, sum(secs) secs  from drive_speed  where reg_date = ? group by speed ";
        } else if ("weekly".equals(flag) || "month".equals(flag)) {
            itemId = new String[]{startDate, endDate};
            totalSql = "select sum(secs) from drive_speed where reg_date >= ? and reg_date <=?  ";
            sql = "select  speed, sum(secs)  from drive_speed  where reg_date >= ? and reg_date <=?  group by speed ";
        } else if ("avg".equals(flag)) {
            totalSql = "select sum(secs) from drive_speed  ";
            sql = "select  speed, sum(secs)  from drive_speed   group by speed ";
        }

		Cursor cursor = db.rawQuery(totalSql, itemId);
		if(cursor != null) {
			cursor.moveToFirst();
		}
        // Denominator for every ratio: table seconds for the period plus all stored bucket
        // seconds.
        secsTotal = cursor.getInt(0) + secsTotalPref;
        cursor.close();

        cursor = db.rawQuery(sql, itemId);

        if(cursor != null) {
            cursor.moveToFirst();
        }

        // 조회 결과가 없으면 저장된 누적값만으로 비율 계산
        if (cursor.getCount() == 0 && secsTotalPref > 0) {
            // Stored-only case: each ratio is its counter's share of the stored total. Only
            // version "0" tops up bucket 0 with the rounding shortfall.
            if (pref.getProtocolVersion().equals("0")) {
                speedAvg0Ratio = (speedAvg0Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg0Ratio;
                speedAvg1Ratio = (speedAvg1Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg1Ratio;
                speedAvg2Ratio = (speedAvg2Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg2Ratio;
                speedAvg3Ratio = (speedAvg3Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg3Ratio;
                speedAvg4Ratio = (speedAvg4Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg4Ratio;

                // Integer division rounds every share down; adding the shortfall to bucket 0 makes
                // the five shares total 100. Example: 333, 333 and 334 seconds over 1000 give 33
                // each, total 99, so bucket 0 becomes 34.
                if(excPercent < 100) {
                    speedAvg0Ratio = speedAvg0Ratio + (100 - excPercent);
                }
            } else if (pref.getProtocolVersion().equals("1")) {
                speedAvg0Ratio = (speedAvg0Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg0Ratio;
                speedAvg1Ratio = (speedAvg1Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg1Ratio;
                speedAvg2Ratio = (speedAvg2Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg2Ratio;
                speedAvg3Ratio = (speedAvg3Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg3Ratio;
                speedAvg4Ratio = (speedAvg4Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg4Ratio;
                speedAvg5Ratio = (speedAvg5Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg5Ratio;
                speedAvg6Ratio = (speedAvg6Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg6Ratio;
                speedAvg7Ratio = (speedAvg7Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg7Ratio;
                speedAvg8Ratio = (speedAvg8Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg8Ratio;
                speedAvg9Ratio = (speedAvg9Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg9Ratio;
                speedAvg10Ratio = (speedAvg10Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg10Ratio;
                speedAvg11Ratio = (speedAvg11Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg11Ratio;
                speedAvg12Ratio = (speedAvg12Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg12Ratio;
                speedAvg13Ratio = (speedAvg13Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg13Ratio;
                speedAvg14Ratio = (speedAvg14Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg14Ratio;
                speedAvg15Ratio = (speedAvg15Pref * 100) / secsTotalPref;
                excPercent = excPercent + speedAvg15Ratio;
            }
        }

        // Rows are assigned to buckets by their position in the grouped cursor, not by the speed
        // value read into speed; when secsTotal is 0 nothing is counted.
        while (!cursor.isAfterLast()) {
            int speed = cursor.getInt(0);
            int secs = cursor.getInt(1);
            if (pref.getProtocolVersion().equals("0")) {
                if (secsTotal > 0) {
                    excSpeed++;
                    if (excSpeed == 1) {
                        // Each bucket adds its stored counter to the row seconds before taking its
                        // share of secsTotal. Example: 100 stored plus 200 table seconds over a
                        // 1200 total gives 25.
                        speedAvg0 = secs + speedAvg0Pref;
                        speedAvg0Ratio = (speedAvg0 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg0Ratio;
                    } else if (excSpeed == 2) {
                        speedAvg1 = secs + speedAvg1Pref;
                        speedAvg1Ratio = (speedAvg1 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg1Ratio;
                    } else if (excSpeed == 3) {
                        speedAvg2 = secs + speedAvg2Pref;
                        speedAvg2Ratio = (speedAvg2 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg2Ratio;
                    } else if (excSpeed == 4) {
                        speedAvg3 = secs + speedAvg3Pref;
                        speedAvg3Ratio = (speedAvg3 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg3Ratio;
                    } else if (excSpeed == 5) {
                        speedAvg4 = secs + speedAvg4Pref;
                        speedAvg4Ratio = (speedAvg4 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg4Ratio;
                    }

                    // 정수 나눗셈으로 모자란 비율은 첫 구간에 더함
                    if(excSpeed == 5 && excPercent < 100) {
                        speedAvg0Ratio = speedAvg0Ratio + (100 - excPercent);
                    }
                }

            } else if (pref.getProtocolVersion().equals("1")) {
                // Version "1" follows the same steps for sixteen buckets without the rounding
                // top-up, so its shares can total less than 100.
                if (secsTotal > 0) {
                    excSpeed++;
                    if (excSpeed == 1) {
                        speedAvg0 = secs + speedAvg0Pref;
                        speedAvg0Ratio = (speedAvg0 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg0Ratio;
                    } else if (excSpeed == 2) {
                        speedAvg1 = secs + speedAvg1Pref;
                        speedAvg1Ratio = (speedAvg1 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg1Ratio;
                    } else if (excSpeed == 3) {
                        speedAvg2 = secs + speedAvg2Pref;
                        speedAvg2Ratio = (speedAvg2 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg2Ratio;
                    } else if (excSpeed == 4) {
                        speedAvg3 = secs + speedAvg3Pref;
                        speedAvg3Ratio = (speedAvg3 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg3Ratio;
                    } else if (excSpeed == 5) {
                        speedAvg4 = secs + speedAvg4Pref;
                        speedAvg4Ratio = (speedAvg4 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg4Ratio;
                    } else if (excSpeed == 6) {
                        speedAvg5 = secs + speedAvg5Pref;
                        speedAvg5Ratio = (speedAvg5 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg5Ratio;
                    } else if (excSpeed == 7) {
                        speedAvg6 = secs + speedAvg6Pref;
                        speedAvg6Ratio = (speedAvg6 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg6Ratio;
                    } else if (excSpeed == 8) {
                        speedAvg7 = secs + speedAvg7Pref;
                        speedAvg7Ratio = (speedAvg7 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg7Ratio;
                    } else if (excSpeed == 9) {
                        speedAvg8 = secs + speedAvg8Pref;
                        speedAvg8Ratio = (speedAvg8 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg8Ratio;
                    } else if (excSpeed == 10) {
                        speedAvg9 = secs + speedAvg9Pref;
                        speedAvg9Ratio = (speedAvg9 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg9Ratio;
                    } else if (excSpeed == 11) {
                        speedAvg10 = secs + speedAvg10Pref;
                        speedAvg10Ratio = (speedAvg10 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg10Ratio;
                    } else if (excSpeed == 12) {
                        speedAvg11 = secs + speedAvg11Pref;
                        speedAvg11Ratio = (speedAvg11 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg11Ratio;
                    } else if (excSpeed == 13) {
                        speedAvg12 = secs + speedAvg12Pref;
                        speedAvg12Ratio = (speedAvg12 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg12Ratio;
                    } else if (excSpeed == 14) {
                        speedAvg13 = secs + speedAvg13Pref;
                        speedAvg13Ratio = (speedAvg13 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg13Ratio;
                    } else if (excSpeed == 15) {
                        speedAvg14 = secs + speedAvg14Pref;
                        speedAvg14Ratio = (speedAvg14 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg14Ratio;
                    } else if (excSpeed == 16) {
                        speedAvg15 = secs + speedAvg15Pref;
                        speedAvg15Ratio = (speedAvg15 * 100) / secsTotal;
                        excPercent = excPercent + speedAvg15Ratio;
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();

        // List length follows the protocol version: five entries for "0", sixteen for "1".
        if (pref.getProtocolVersion().equals("0")) {
            resultList.add(speedAvg0Ratio);
            resultList.add(speedAvg1Ratio);
            resultList.add(speedAvg2Ratio);
            resultList.add(speedAvg3Ratio);
            resultList.add(speedAvg4Ratio);
        } else if (pref.getProtocolVersion().equals("1")) {
            resultList.add(speedAvg0Ratio);
            resultList.add(speedAvg1Ratio);
            resultList.add(speedAvg2Ratio);
            resultList.add(speedAvg3Ratio);
            resultList.add(speedAvg4Ratio);
            resultList.add(speedAvg5Ratio);
            resultList.add(speedAvg6Ratio);
            resultList.add(speedAvg7Ratio);
            resultList.add(speedAvg8Ratio);
            resultList.add(speedAvg9Ratio);
            resultList.add(speedAvg10Ratio);
            resultList.add(speedAvg11Ratio);
            resultList.add(speedAvg12Ratio);
            resultList.add(speedAvg13Ratio);
            resultList.add(speedAvg14Ratio);
            resultList.add(speedAvg15Ratio);
        }

		return resultList;
	}

	// hist avg fuel
    public String getFuelEfficiency(String driveDate, String startDate, String endDate, String flag) {
        // Returns the period's fuel efficiency as a string, computed like the efficiency in
        // driveEcoChart: merged distance over merged fuel, 0 when the fuel total is zero, and the
        // stored efficiency when the cursor has no rows.
        float fuel = 0;
        float fuelTot = 0;
        String sql = "";
        String[] itemId = null;
        float fuelEffi = Float.parseFloat(pref.getFuelEfficiency());
        float fuelTotPref = pref.getFuelTot();
        float fuelPref = fuelEffi * fuelTotPref;

        if ("today".equals(flag)) {
            itemId = new String[] {driveDate};
            sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco WHERE reg_date =?";
        } else if ("weekly".equals(flag) || "month".equals(flag)) {
            itemId = new String[] {startDate, endDate};
            sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco WHERE reg_date >= ? and reg_date <=?";
        } else if ("avg".equals(flag)) {
            sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco";
        } else {
            LogHelper.getInstance().logError("NJH", "dateType Error!!! dateType = " + flag);
        }

        Cursor c = null;
        try {
            c = db.rawQuery(sql, itemId);
            if(c != null) {
                if(c.getCount() == 0) {
                    LogHelper.getInstance().logDebug("NJH", "cursor.getCount() == 0");
                    // 조회 결과가 없으면 저장된 연비 사용
                    fuel = fuelEffi;
                }else {
                    c.moveToFirst();
                    do{
                        fuelTot = c.getFloat(0) + fuelTotPref;
                        fuel = c.getFloat(1) + fuelPref;
                        if (fuelTot == 0) {
                            fuel = 0;
                        }else {
                            fuel = fuel / fuelTot;
                        }
                    }while (c.moveToNext());
                }
            } else {
                fuel = 0;
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("NJH", e.toString());
        } finally {
			if (c != null) {
				c.close();
			}
        }
        return String.valueOf(fuel);
    }

    // 주행연비, 연료 사용량
	public List<Float> getFuelEfficiencyInfo(String driveDate, String startDate, String endDate, String flag) {
		// Same efficiency as getFuelEfficiency, returned as floats together with the merged fuel
		// total used as the divisor; in the no-row and null-cursor cases that second entry stays
		// 0.
		List<Float> fuelEffiList = new ArrayList<Float>();
		float fuel = 0;
		float fuelTot = 0;
		String sql = "";
		String[] itemId = null;
		float fuelEffi = Float.parseFloat(pref.getFuelEfficiency());
		float fuelTotPref = pref.getFuelTot();
		float fuelPref = fuelEffi * fuelTotPref;

		if ("today".equals(flag)) {
			itemId = new String[] {driveDate};
			sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco WHERE reg_date =?";
		} else if ("weekly".equals(flag) || "month".equals(flag)) {
			itemId = new String[] {startDate, endDate};
			sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco WHERE reg_date >= ? and reg_date <=?";
		} else if ("avg".equals(flag)) {
			sql = "SELECT sum(fuel_use), sum(drive_odo) FROM drive_eco";
		} else {
			LogHelper.getInstance().logError("NJH", "dateType Error!!! dateType = " + flag);
		}

		Cursor c = null;
		try {
			c = db.rawQuery(sql, itemId);
			if (c != null) {
				if(c.getCount() == 0) {
					LogHelper.getInstance().logDebug("NJH", "cursor.getCount() == 0");
					// 조회 결과가 없으면 저장된 연비 사용
					fuel = fuelEffi;
				}else {
					c.moveToFirst();
					do{
						fuelTot = c.getFloat(0) + fuelTotPref;
						fuel = c.getFloat(1) + fuelPref;
						if (fuelTot == 0) {
							fuel = 0;
						}else {
							fuel = fuel / fuelTot;
						}
					}while (c.moveToNext());
				}
			} else {
				fuel = 0;
			}
		} catch (Exception e) {
			LogHelper.getInstance().logError("NJH", e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		fuelEffiList.add(fuel);
		fuelEffiList.add(fuelTot);
		return fuelEffiList;
	}

	// 엔진구동 구간 (운전시간 구동 퍼센트 계산)
	public long driveTime(String driveDate, String startDate, String endDate, String flag) {
		// Percentage of the period spent driving: the sum of drive_speed secs plus the stored
		// current driving time, over the period length in seconds. Example: today with 4320
		// seconds gives 4320*100/86400 = 5.
		long percentTot = 0;
		long timeTot = 24 * 60 * 60;
		String sql = "";
		String[] itemId = null;
		int driveTime = Integer.parseInt(pref.getCurrentDriving());

		if ("today".equals(flag)) {
			itemId = new String[] {driveDate};
			sql = "select sum(secs) from drive_speed where reg_date= ? ";
		} else if ("weekly".equals(flag) || "month".equals(flag)) {
			itemId = new String[] {startDate, endDate};
			// For ranges the period is 86400 seconds times the day count HmDateUtil.doDiffOfDate
			// returns for the two dates; a count of 0 or less makes timeTot non-positive and the
			// result 0.
			timeTot = 24 * 60 * 60 * HmDateUtil.doDiffOfDate(startDate, endDate);
			sql = "select sum(secs) from drive_speed where reg_date >= ? and reg_date <=?  ";
		} else if ("avg".equals(flag)) {
			sql = "select sum(secs) from drive_speed  ";
			// avg queries the whole table, but the period still comes from startDate and endDate;
			// if that computation throws, the one-day default is kept.
			try {
				timeTot = 24 * 60 * 60 * HmDateUtil.doDiffOfDate(startDate, endDate);
			}catch (Exception e) {
			}
		}

		Cursor cursor = null;
		cursor = db.rawQuery(sql, itemId);
		if (cursor != null) {
			cursor.moveToFirst();
		}

		// time*100 is computed in int before the division by the long total, and the result
		// truncates toward zero.
		int time = cursor.getInt(0) + driveTime;
		if (timeTot > 0) {
			percentTot = (time * 100) / timeTot;
		}else {
			percentTot = 0;
		}
		cursor.close();
		return percentTot;
	}

	/**
	 * Returns the first URL for a page group in WEB_URL_TBL2, or "" when none matches: reading the
	 * empty cursor throws and the catch keeps the default.
	 */
	public String getServiceUrl(String id) {
		String result = "";
		Cursor cur = null;
		try {
			String sql = "SELECT URL FROM WEB_URL_TBL2 WHERE PAGE_GROUP = ?";
            String[] param1 = new String[]{id};
            cur = db.rawQuery(sql, param1);
            cur.moveToFirst();
            result = cur.getString(0);
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
            if (cur != null) {
                cur.close();
            }
		}
		return result;
	}

	/**
	 * Joins the URL table with COUNTRY_CODE by area for one country and the fixed maker value. The
	 * cursor is returned already on its first row and the caller must close it; the same holds for
	 * every Cursor-returning lookup in this class.
	 */
	public Cursor getSystemUrl(String countrycode) {
        String sql = "SELECT   a.PAGE_GROUP,b.AREA,a.URL  FROM WEB_URL_TBL a, COUNTRY_CODE b  WHERE b.country_code = ?  AND a.AREA = b.area  AND a.maker='HY'";
        String[] param1 = new String[] { countrycode };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
		return cur;
	}

    /**
     * FUEL_EFF efficiency values for a country, as an open cursor positioned on the first row.
     */
    public Cursor getVehicle(String countrycode) {
        String sql = "SELECT  fueleff  FROM FUEL_EFF  WHERE countrycode = ? ";
        String[] param1 = new String[] { countrycode };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
        return cur;
    }
    
    /**
     * Lists country names with dialling prefixes, skipping rows whose country_tel is 'none'. Each
     * prefix gets a leading '+'.
     */
    public List<CountryCodeModel> getCountryCodeList(String searchString) {
        List<CountryCodeModel> countryCodeList = new ArrayList<CountryCodeModel>();
        String sql = "";
        sql = sql	+ "SELECT country_desc, country_tel "
                    + "FROM COUNTRY_CODE "
                    + "WHERE country_tel != 'none'"
                    + (searchString != null ? " AND country_desc LIKE ?" : "");
        // A non-null searchString is bound into a LIKE with % on both sides, so it matches
        // anywhere in the name; null drops the clause and lists every country.
        String[] selectionArgs = searchString != null ? new String[]{"%" + searchString + "%"} : null;
        Cursor cur = null;
        try {
            cur = db.rawQuery(sql, selectionArgs);
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                countryCodeList.add (new CountryCodeModel(
                                              cur.getString(0)  // country desc
                                            , "+"+cur.getString(1)   // country tel
                ));
                cur.moveToNext();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cur != null){
                cur.close();
                cur = null;
            }
        }
        return countryCodeList;
    }
    
    /**
     * Dialling prefix for a country code with '+' prepended, or "" when no row matches or the read
     * fails, since the exception is caught and the default returned.
     */
    public String getCountryCode(String countrycode) {
        String countrytel = "";
        String sql = "";
        sql = sql + "SELECT country_tel "
                + "FROM COUNTRY_CODE "
                + "WHERE country_code = ? ";
        Cursor cur = null;
        try {
            cur = db.rawQuery(sql, new String[]{countrycode});
            cur.moveToFirst();
            countrytel = "+"+cur.getString(0);
            cur.close();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cur != null){
                cur.close();
            }
        }
        return countrytel;
    }  

    /**
     * Area group for a country code, as an open cursor on the first row.
     */
    public Cursor getCountry(String countrycode) {
        String sql = "SELECT  area_group FROM COUNTRY_CODE  WHERE country_code = ? ";
        String[] param1 = new String[] { countrycode };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Pressure limits for a model in psi, kPa and bar, min and max each, as an open cursor on the
     * first row.
     */
    public Cursor getVehicleTpms(String modelCode) {
        String sql = "SELECT  psi_min, psi_max, kpa_min, kpa_max, bar_min, bar_max  FROM TPMS_SPEC  WHERE modelcode = ? ";
        String[] param1 = new String[] { modelCode };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
		return cur;
    }

    /**
     * Replacement items defined for every model ('ALL'), joined with their descriptions and
     * ordered by code. current_day is computed by SQLite as the local date in yyyyMMdd digits, in
     * the same row as the start and term columns.
     */
    public Cursor getReplaceInfo() {
        String sql = "SELECT  a.replacedesc, b.start_month, b.start_km,  strftime('%Y%m%d','now','localtime') current_day,  b.month_term, b.km_term, a.replacecode  FROM REPLACE_CODE a , REPLACE b  where a.replacecode = b.replacecode  and b.modelcode = 'ALL'  order by b.replacecode asc ";
        Cursor cur = db.rawQuery(sql, null);
        if(cur != null) {
        	cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Appends one replacement record; returns 1 once committed and 0 when execSQL throws, in which
     * case endTransaction rolls the write back.
     */
    public int setReplaceHistory(String replace_code, String replaceDate, String replaceKm) {
    	try {
			db.beginTransaction();
			String sql = "insert into replace_history(replace_code,replace_date,replace_km) values(?,?,?)";
            db.execSQL(sql, new String[]{replace_code, replaceDate, replaceKm});
            db.setTransactionSuccessful();
		} catch (Exception e) {
			return 0;
		}finally {
			db.endTransaction();
		}
		return 1;
	}
    
    /**
     * Latest replacement record for a code: highest seq first, and limit 0,1 keeps one row.
     */
    public Cursor getReplaceHistoryInfo(String replace_code) {
        String sql = "SELECT  replace_date, replace_km  FROM replace_history  where replace_code = ?  order by seq desc  limit 0,1 ";
        String[] param1 = new String[] { replace_code };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns every speed and pattern row stored for one key as DataRecords. The union tags speed
     * rows 's' and pattern rows 'p' in column 0, and the key is bound once for each half.
     */
    public ArrayList<DataRecord> driveInfo(String param) {
        String sql = "select 's', speed, secs, reg_date from drive_speed where key = ? "
				+ " union all "
				+ " select 'p', pattern, secs, reg_date from drive_pattern where key = ? ";

        String[] itemId = new String[] { param, param };
        Cursor cur = db.rawQuery(sql, itemId);

        if(cur != null) {
        	cur.moveToFirst();
        }
        
        ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
        while (!cur.isAfterLast()) {
        	String  driveGb    = cur.getString(0);
        	int     statusGb   = cur.getInt(1);
        	float   sec        = cur.getFloat(2);
        	int     today      = cur.getInt(3);

        	DataRecord Item = new DataRecord();

        	Item.setDriveGb(driveGb);
        	Item.setStepGb(statusGb);
        	Item.setSec(sec);
        	Item.setToday(today);

        	itemList.add(Item);
        	cur.moveToNext();
        }
        cur.close();
        return itemList;
    }

    public Cursor getVehicleFuel(String modelCode, String engineCode, String countryCode) {
        String sql = "SELECT  fueleff  FROM FUEL_EFF  WHERE modelcode = ?  AND enginecode = ?  AND countrycode = ?";
        String[] param1 = new String[] { modelCode, engineCode, countryCode };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();
        }
		return cur;
    }

    // pushMsgInsert
    public int pushMsgInsert(String pushNo, String title, String msg, String img, String regDate, String url, String report, String msgType) {
		// Stores one push message. Optional fields that are null or empty become "", since
		// bindString does not accept null; regDate is bound as given. Returns 1 on commit and 0
		// when any step throws.
		boolean isSuccess = false;

        String _pushNo = (pushNo != null && pushNo.length() > 0) ? pushNo : "";
        String _msg = (msg != null && msg.length() > 0) ? msg : "";
        String _title = (title != null && title.length() > 0) ? title : "";
        String _img = (img != null && img.length() > 0) ? img : "";
        String _url = (url != null && url.length() > 0) ? url : "";
        // report separates report messages (non-empty) from ordinary ones (""); getPushMsgList and
        // getPushMsgReadCnt filter on that.
        String _report = (!TextUtils.isEmpty(report)) ? report : "";
        String _msgType = (msgType != null && msgType.length() > 0) ? msgType : "";

		try {
			// Starts the transaction in non-exclusive (IMMEDIATE) mode, as the other message, menu
			// and history writers do.
			db.beginTransactionNonExclusive();
			String sql = "insert into push_msg(title, msg, img, reg_date, push_no, report, url, msgType) values(?,?,?,?,?,?,?,?)";
			SQLiteStatement insertStmt = db.compileStatement(sql);

			insertStmt.bindString(1, _title);
			insertStmt.bindString(2, _msg);
			insertStmt.bindString(3, _img);
			insertStmt.bindString(4, regDate);
			insertStmt.bindString(5, _pushNo);
			insertStmt.bindString(6, _report);
			insertStmt.bindString(7, _url);
            insertStmt.bindString(8, _msgType);
			insertStmt.execute();
			insertStmt.clearBindings();
			insertStmt.close();

			db.setTransactionSuccessful();
			isSuccess = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return isSuccess ? 1 : 0;
	}

	/**
	 * Lists report messages when isReport is true and ordinary ones otherwise, newest msg_seq
	 * first.
	 */
	public ArrayList<DataRecord> getPushMsgList(boolean isReport) {

		// PUSH LIST
		String sql = isReport ? "SELECT * FROM push_msg WHERE report != ''" : "SELECT * FROM push_msg WHERE report == ''";
		sql += " ORDER BY msg_seq DESC";

		// Columns come from SELECT *, so the indexes below depend on push_msg's column order: the
		// message number at 0 through msgType at 9, with report read from 7.
		Cursor cur = db.rawQuery(sql, null);

		if (cur != null) {
			cur.moveToFirst();
		}

		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		while (!cur.isAfterLast()) {
			int    msgNo   = cur.getInt(0);
			String title   = cur.getString(1);
			String message = cur.getString(2);
			String img     = cur.getString(3);
			String regDate = cur.getString(4);
			int    readYn  = cur.getInt(5);
			String pushNo  = cur.getString(6);
			String url	   = cur.getString(8);
			String msgType	   = cur.getString(9);

			DataRecord item = new DataRecord();

			item.setMsgNo(msgNo);
			item.setTitle(title);
			item.setMsg(message);
			item.setImg(img);
			item.setRegDate(regDate);
			item.setReadYn(readYn);
			item.setPushNo(pushNo);
			item.setReport(cur.getString(7));
			item.setUrl(url);
			item.setMsgType(msgType);

			itemList.add(item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}

	/**
	 * First message with the given push number, in a list of zero or one record; read state and
	 * push number are not filled in.
	 */
	public ArrayList<DataRecord> getPushMsgDetail(String param) {
		String sql = "SELECT msg_seq, title, msg, img, reg_date, report , url , msgType FROM push_msg where push_no = ? limit 0,1 ";
		String[] itemId = new String[] { param };
		Cursor cur = db.rawQuery(sql, itemId);

		if (cur != null) {
			cur.moveToFirst();
		}

		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		while (!cur.isAfterLast()) {
			int msgNo = cur.getInt(0);
			String title = cur.getString(1);
			String message = cur.getString(2);
			String img = cur.getString(3);
			String regDate = cur.getString(4);

			DataRecord item = new DataRecord();

			item.setMsgNo(msgNo);
			item.setTitle(title);
			item.setMsg(message);
			item.setImg(img);
			item.setRegDate(regDate);
			item.setReport(cur.getString(5));
			item.setUrl(cur.getString(6));
			item.setMsgType(cur.getString(7));

			itemList.add(item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}

	/**
	 * Deletes messages by push number from a comma-separated list in one transaction.
	 * StringTokenizer skips empty tokens, so "a,,b" deletes a and b, and "," alone returns 0
	 * without touching the table. Returns 1 only after every delete commits.
	 */
	public int pushMsgDelete(String msgDelNo) {
		boolean isSuccess = false;
		if (!(msgDelNo != null && msgDelNo.length() > 0)) {
			return isSuccess ? 1 : 0;
		}
		SQLiteStatement insertStmt = null;
		String sql = "";
		StringTokenizer st = new StringTokenizer(msgDelNo, ",");

		int iCnt = st.countTokens();
		if (iCnt <= 0) {
			return isSuccess ? 1 : 0;
		}

		try {
			db.beginTransactionNonExclusive();

			sql = "delete from push_msg where push_no = ?";

			insertStmt = db.compileStatement(sql);

			while (st.hasMoreTokens()) {
				insertStmt.bindString(1, st.nextToken());

				insertStmt.execute();
				insertStmt.clearBindings();
			}

			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
		} finally {
			insertStmt.close();
			db.endTransaction();
		}
		return isSuccess ? 1 : 0;
	}

	/**
	 * Marks the messages with that push number as read (read_yn = 1); returns 1 on commit and 0 on
	 * any exception.
	 */
	public int pushMsgRead(String pushNo) {
		boolean isSuccess = false;

		String sql = "";
		SQLiteStatement stmt = null;
		try {
			db.beginTransactionNonExclusive();
			sql = "update push_msg set read_yn = 1 where push_no = ?";
			stmt = db.compileStatement(sql);
			stmt.bindString(1, pushNo);
			stmt.execute();
			stmt.clearBindings();

			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			db.endTransaction();
		}
		return isSuccess ? 1 : 0;
	}

	/**
	 * Counts unread ordinary messages, read_yn 0 with an empty report; the count query yields one
	 * row, so the loop runs once.
	 */
	public int getPushMsgReadCnt() {
		int result = 0;
		ArrayList<Float> list = new ArrayList<Float>();

		String sql = "SELECT  count(*) cnt FROM push_msg  where read_yn = 0 AND report == ''";
		Cursor cur = db.rawQuery(sql, null);

		if (cur != null) {
			cur.moveToFirst();
		}

		while (!cur.isAfterLast()) {
			result = cur.getInt(0);
			cur.moveToNext();
		}

		cur.close();

		return result;
	}

    // main 메뉴
	public ArrayList<DataRecord> getMainMenuList() {
		// Visible main menus (menu_chk 1) in menu_ord order.
		Cursor cur = db.rawQuery("select  menu_seq,menu_id,menu_nm,menu_img,menu_lang  from main_menu  where menu_chk = 1 order by menu_ord asc", null);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		
		while(!cur.isAfterLast()) {
			int menuSeq = cur.getInt(0);
			String menuId = cur.getString(1);
			String menuNm = cur.getString(2);
			String menuImg = cur.getString(3);
			String menuLang = cur.getString(4);
			
			DataRecord item = new DataRecord();
			
			item.setMenuNo(menuSeq);
			item.setMenuId(menuId);
			item.setMenuNm(menuNm);
			item.setMenuImg(menuImg);
			item.setMenuLang(menuLang);
			
			itemList.add(item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}
	
	/**
	 * Hides a main menu by clearing menu_chk; menuNo is bound through bindDouble. Returns 1 on
	 * success and 0 if anything throws.
	 */
	public int mainMenuHidden(int menuNo) {
		boolean isSuccess = false;
		
		try {
			db.beginTransactionNonExclusive();
			String sql = "update main_menu set menu_chk = 0 where menu_seq = ?";
			SQLiteStatement insertStmt = db.compileStatement(sql);
			
			insertStmt.bindDouble(1, (double)menuNo);
			insertStmt.execute();
			
			insertStmt.clearBindings();
			
			insertStmt.close();
			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
		}	finally {
			db.endTransaction();
		}
		return isSuccess ? 1 : 0;
	}
	
	/**
	 * Makes a main menu visible unless seven or more are already visible, in which case it returns
	 * -1 without writing. Example: with six visible the update runs and the count becomes seven,
	 * so the next call returns -1. Returns 1 after a successful update.
	 */
	public int mainMenuActive(int menuNo) {
		boolean isSuccess = false;
		
		// is active menu
		Cursor cur = db.rawQuery("select count(*) from main_menu where menu_chk = 1 ", null);
		if(cur != null) {
			cur.moveToFirst();
		}
		int rowcnt = cur.getInt(0);
		cur.close();
		
		// 7개 이상일 시 -1 리턴
		if(rowcnt > 6) {
			isSuccess = false;
			return -1;
		}
		
		try {
			db.beginTransactionNonExclusive();
			String sql = "update main_menu set menu_chk = 1 where menu_seq = ?";
			SQLiteStatement insertStmt = db.compileStatement(sql);
			
			insertStmt.bindDouble(1, (double)menuNo);
			
			insertStmt.execute();
			insertStmt.clearBindings();
			
			insertStmt.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			isSuccess = true;
		} catch (Exception e) {
		}
		
		return isSuccess ? 1 : 0;
	}
	 
	/**
	 * Sub menus of one main menu that are both enabled (menu_chk) and viewable (menu_view), in
	 * menu_ord order.
	 */
	public ArrayList<DataRecord> getSubMenuList(String mainParam) {
		String[] itemId = new String[] {mainParam};
		Cursor cur = db.rawQuery("select  sub_menu_seq,sub_menu_id,sub_menu_nm  from sub_menu  where menu_id = ? and menu_chk = 1 and menu_view = 1 order by menu_ord asc", itemId);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		
		while(!cur.isAfterLast()) {
			int subMenuSeq = cur.getInt(0);
			String subMenuId = cur.getString(1);
			String subMenuNm = cur.getString(2);
			
			DataRecord item = new DataRecord();
			
			item.setMenuNo(subMenuSeq);
			item.setMenuId(subMenuId);
			item.setMenuNm(subMenuNm);
			
			itemList.add(item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}
	
	/**
	 * Main menus with their sub menus through a left outer join. The menu_chk conditions sit in
	 * the ON clause, so they limit which sub menus attach but do not remove main menus; a main
	 * menu with nothing attached still yields one row with null sub fields. menu_ord is the sub
	 * menu's order with 0 substituted by ifnull.
	 */
	public ArrayList<DataRecord> getAllMenuList() {
		Cursor cur = db.rawQuery("select  a.menu_id, a.menu_nm, ifnull(b.menu_ord, 0) menu_ord,  b.menu_ord sub_menu_ord, b.sub_menu_id, b.sub_menu_nm  from main_menu a  LEFT OUTER JOIN sub_menu b  ON a.menu_id = b.menu_id  and b.menu_chk = 1  and a.menu_chk = 1  order by a.menu_ord,b.menu_ord asc ", null);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		// The country code is read once per call and applied to every row.
		String countryCode = CodeUtil.getCountryCode();
		while(!cur.isAfterLast()) {
			String menuId = cur.getString(0);
			String menuNm = cur.getString(1);
			String menuOrd = cur.getString(2);
			String subMenuOrd = cur.getString(3);
			String subMenuId = cur.getString(4);
			String subMenuNm = cur.getString(5);
			
			DataRecord item = new DataRecord();
			
			item.setMenuId(menuId);
			item.setMenuNm(menuNm);
			item.setMenuOrd(menuOrd);
			item.setSubMenuOrd(subMenuOrd);
			item.setSubMenuId(subMenuId);
			item.setSubMenuNm(subMenuNm);
			
			// SA 국가에서는 HOME TO HOME 메뉴 미노출
			if(countryCode.equalsIgnoreCase("SA")) {
				if(subMenuNm != null && subMenuNm.equalsIgnoreCase("HOME TO HOME")) {
					// The cursor is advanced before continue, otherwise the loop would revisit the
					// same row forever.
					cur.moveToNext();
					continue;
				}
			}
			
			itemList.add(item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}
	
	// 주행이력 시/종료 주소 최신화
	public void updateHistoryAddress(String key, String gb, String addr) {
		// Sets one address column of a trip: gb supplies the column name and must name a
		// drive_hist column such as s_addr or e_addr, while the address and key are bound.
		String sql = "UPDATE drive_hist SET " + gb + " = ? WHERE key = ?";
		String[] itemId = new String[] {addr, key};
		db.execSQL(sql, itemId);
	}

	/**
	 * Most recent earlier trip of a vehicle: rows whose key sorts below the given one as text,
	 * with non-zero time and mileage and a matching drive_eco row, newest hist_seq first. Only the
	 * first row is copied; with no match an empty DataRecord is returned.
	 */
	public DataRecord getPrevTop1DriveHist(String vinNumber, String key) {
		String sql = "select "
				+"  a.hist_seq, a.key, a.d_mile, a.d_time, "
				+"  a.reg_date, a.up_date, a.s_time, a.e_time, "
				+"  a.s_addr, a.e_addr, b.max_speed , b.fuel_effi "
				+" , b.hard_braking , b.rapid_accel, a.drive_use, a.tot_fuel "
				+"  from drive_hist a , drive_eco b "
				+"  where a.key = b.key and "
				+" a.vin = ? and a.key < ? " 
				+" and a.d_time <> '0' and a.d_mile != '0.0' "
				+" order by a.hist_seq desc ";
		
		String[] itemId = new String[] {vinNumber, key};
		
		LogHelper.getInstance().logDebug("AA", sql);
		
		Cursor cur = db.rawQuery(sql, itemId);
		// 커서가 가리키는 위치가 전체 데이터의 -1 지점
		if(cur != null) {
			cur.moveToFirst();
		}
		
		/* 조회되는 데이터가 한개일 때로 고려 */
		DataRecord Item = new DataRecord();
		
		if(!cur.isAfterLast()) {
			String hist_seq = cur.getString(0);
			String key1 = cur.getString(1);
			String mile = cur.getString(2);
			String time = cur.getString(3);
			String reg_date = cur.getString(4);
			String up_date = cur.getString(5);
			String s_time = cur.getString(6);
			String e_time = cur.getString(7);
			String s_addr = cur.getString(8);
			String e_addr = cur.getString(9);
			int maxSpeed = cur.getInt(10);
			float fuelEffi = cur.getFloat(11);
			int hardBraking = cur.getInt(12);
			int rapidAccel = cur.getInt(13);
			String driveType = cur.getString(14);
			String totFuel = cur.getString(15);
			
			
			Item.setRapidAcc(rapidAccel);
			Item.setHardBrak(hardBraking);
			Item.setFuelEffi(fuelEffi);
			Item.setMaxSpeed(maxSpeed);
			Item.setKey(key1);
			Item.setMile(mile);
			Item.setTime(time);
			
			// A null reg_date is stored as "" so callers get a non-null date.
			if(reg_date != null) {
				Item.setRegDate(reg_date);
			}
			else {
				Item.setRegDate("");
			}
			
			Item.setUpDate(up_date);
			Item.setSTime(s_time);
			Item.setETime(e_time);
			Item.setStartAddr(s_addr);
			Item.setEndAddr(e_addr);
			Item.setDriveType(driveType);
			Item.setTotFuel(totFuel);
		}
		cur.close();
		
		return Item;
	}

	// gas_Hist 테이블 데이터 가져올 때 활용
	public DataRecord getPrevTop1GasHist(String vinNumber, String key) {

		// gas_hist is created on demand, so each reader calls createGasHist before querying.
		// Returns the newest fuel entry of the vehicle whose key sorts below the given key, or an
		// empty record.
		createGasHist();

		String sql = "select key, location, pos_x, pos_y, odo, price_liter, cost, amount from gas_hist where vin = ? and key < ? order by key desc";
		
		String[] itemId = new String[] {vinNumber, key};
		
		LogHelper.getInstance().logDebug("AA", sql);
		
		Cursor cur = db.rawQuery(sql, itemId);

		if(cur != null) {
			cur.moveToFirst();
		}
		
		/* 조회되는 데이터가 한개일 때로 고려 */
		DataRecord Item = new DataRecord();
		
		if(!cur.isAfterLast()) {
			String key1 = cur.getString(0);
			String gas_hist_location = cur.getString(1);
			String gas_hist_pos_x = cur.getString(2);
			String gas_hist_pos_y = cur.getString(3);
			String gas_hist_odo = cur.getString(4);
			String gas_hist_price_liter = cur.getString(5);
			String gas_hist_cost = cur.getString(6);
			String gas_hist_amount = cur.getString(7);

			Item.setKey(key1);
			Item.setGasHistLocation(gas_hist_location);
			Item.setGasHistPosX(gas_hist_pos_x);
			Item.setGasHistPosY(gas_hist_pos_y);
			Item.setGasHistOdo(gas_hist_odo);
			Item.setGasHistPriceLiter(gas_hist_price_liter);
			Item.setGasHistCost(gas_hist_cost);
			Item.setGasHistAmount(gas_hist_amount);
		}
		cur.close();
		
		return Item;
	}


	/**
	 * Fuel entry with exactly this vin and key, or an empty DataRecord when there is none.
	 */
	public DataRecord getGasHist(String vinNumber, String key) {

		createGasHist();

		String sql = "select key, location, pos_x, pos_y, odo, price_liter, cost, amount from gas_hist where vin = ? and key = ? ";

		String[] itemId = new String[] {vinNumber, key};

		LogHelper.getInstance().logDebug("AA", sql);

		Cursor cur = db.rawQuery(sql, itemId);

		if(cur != null) {
			cur.moveToFirst();
		}

		/* 조회되는 데이터가 한개일 때로 고려 */
		DataRecord Item = new DataRecord();

		if(!cur.isAfterLast()) {
			String key1 = cur.getString(0);
			String gas_hist_location = cur.getString(1);
			String gas_hist_pos_x = cur.getString(2);
			String gas_hist_pos_y = cur.getString(3);
			String gas_hist_odo = cur.getString(4);
			String gas_hist_price_liter = cur.getString(5);
			String gas_hist_cost = cur.getString(6);
			String gas_hist_amount = cur.getString(7);

			Item.setKey(key1);
			Item.setGasHistLocation(gas_hist_location);
			Item.setGasHistPosX(gas_hist_pos_x);
			Item.setGasHistPosY(gas_hist_pos_y);
			Item.setGasHistOdo(gas_hist_odo);
			Item.setGasHistPriceLiter(gas_hist_price_liter);
			Item.setGasHistCost(gas_hist_cost);
			Item.setGasHistAmount(gas_hist_amount);
		}
		cur.close();

		return Item;
	}

	/**
	 * One list mixing trips and fuel entries, newest key first. The UNION pairs the trip query,
	 * which fills the first seventeen columns and blanks the fuel ones, with the gas_hist query,
	 * which does the reverse; both halves must keep the same twenty-four columns in the same
	 * order. UNION also drops rows identical across all columns.
	 */
	public ArrayList<DataRecord> getDriveHistListAndGasHist(String vinNumber, String filter) {

		createGasHist();

		// Subquery C keeps one drive_eco row per qualifying key: with a single MAX aggregate
		// SQLite takes fuel_effi, hard_braking and rapid_accel from the row holding the largest
		// max_speed.
		String sql = "select a.hist_seq, a.key, a.d_mile, a.d_time,"
				+" a.reg_date, a.up_date, a.s_time, a.e_time,"
				+" a.s_addr, a.e_addr, C.max_speed, C.fuel_effi,"
				+" C.hard_braking, C.rapid_accel, a.drive_use, a.tot_fuel, a.avg_fuel"
				+", '' as location"
				+", '' as pos_x"
				+", '' as pos_y"
				+", '' as odo"
				+", '' as price_liter"
				+", '' as cost"
				+", '' as amount"

				+" FROM drive_hist A,"
				+" (SELECT key as subkey, MAX(b.max_speed) as max_speed , b.fuel_effi , b.hard_braking , b.rapid_accel FROM drive_eco b where key in ( SELECT H.key FROM drive_hist H WHERE H.d_time <> '0' and H.d_mile != '0.0' and H.d_mile != '0' ) GROUP BY key ) C"
				+" WHERE A.d_time <> '0' and A.d_mile != '0.0' and A.d_mile != '0' AND A.key = C.subkey"
				+ " "
				+ " UNION "
				+ " SELECT '' as hist_seq, key, '' as d_mile, '' as d_time, '' as reg_date, '' as up_date, '' as s_time, '' as e_time, '' as s_addr, '' as e_addr, '' as max_speed , '' as fuel_effi , '' as hard_braking , '' as rapid_accel, '' as drive_use, '' as tot_fuel, '' as avg_fuel"
				+", location"
				+", pos_x"
				+", pos_y"
				+", odo"
				+", price_liter"
				+", cost"
				+", amount"
				+" from gas_hist where vin=? "
				+ " order by key desc";

		String[] itemId = new String[] {vinNumber};

		LogHelper.getInstance().logDebug("AA", sql );

		Cursor cur = db.rawQuery(sql, itemId);

		if(cur != null) {
			cur.moveToFirst();
		}

		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		String prevRegDate = null;

		while(!cur.isAfterLast()) {
			String hist_seq = cur.getString(0);
			String key = cur.getString(1);
			String mile = cur.getString(2);
			String time = cur.getString(3);
			String reg_date = cur.getString(4);
			String up_date = cur.getString(5);
			String s_time = cur.getString(6);
			String e_time = cur.getString(7);
			String s_addr = cur.getString(8);
			String e_addr = cur.getString(9);
			int maxSpeed = cur.getInt(10);
			float fuelEffi = cur.getFloat(11);
			int hardBraking = cur.getInt(12);
			int rapidAccel = cur.getInt(13);
			String driveType = cur.getString(14);
			String totFuel = cur.getString(15);
			String avgFuel = cur.getString(16);

			String gasHistLocation = cur.getString(17);
			String gasHistPosX = cur.getString(18);
			String gasHistPosY = cur.getString(19);
			String gasHistOdo = cur.getString(20);
			String gasHistPriceLiter = cur.getString(21);
			String gasHistCost = cur.getString(22);
			String gasHistAmount = cur.getString(23);

			DataRecord Item = new DataRecord();

			Item.setRapidAcc(rapidAccel);
			Item.setHardBrak(hardBraking);
			Item.setFuelEffi(fuelEffi);
			Item.setMaxSpeed(maxSpeed);
			Item.setKey(key);
			Item.setMile(mile);
			Item.setTime(time);

			// Fuel rows carry a blank reg_date, so the date is taken from the first eight
			// characters of the key, which must therefore be at least eight long.
			if (reg_date == null || reg_date.isEmpty()) {
				reg_date = key.substring(0,8);
			}

			// Only the first row of each run of equal dates carries the date and the following
			// rows get "", so a date appears once per run; prevRegDate holds the previous row's
			// date whether or not it was shown.
			if(!reg_date.equals(prevRegDate)) {
				Item.setRegDate(reg_date);
			}
			else {
				Item.setRegDate("");
			}

			Item.setUpDate(up_date);
			Item.setSTime(s_time);
			Item.setETime(e_time);
			Item.setStartAddr(s_addr);
			Item.setEndAddr(e_addr);
			Item.setDriveType(driveType);
			Item.setTotFuel(totFuel);
			Item.setAvgFuel(avgFuel);

			Item.setGasHistLocation(gasHistLocation);
			Item.setGasHistPosX(gasHistPosX);
			Item.setGasHistPosY(gasHistPosY);
			Item.setGasHistOdo(gasHistOdo);
			Item.setGasHistPriceLiter(gasHistPriceLiter);
			Item.setGasHistCost(gasHistCost);
			Item.setGasHistAmount(gasHistAmount);

			itemList.add(Item);
			cur.moveToNext();

			prevRegDate = reg_date;
		}
		cur.close();

		return itemList;
	}
	
	/**
	 * Trip list without fuel entries. filter is inserted as SQL text between the join condition
	 * and ORDER BY, so it must be empty or begin with a connective such as AND.
	 */
	public ArrayList<DataRecord> getDriveHistList(String vinNumber, String filter) {
		// As in getDriveHistListAndGasHist, subquery C yields one drive_eco row per key, taken
		// from the row with the largest max_speed.
		String sql = "select a.hist_seq, a.key, a.d_mile, a.d_time,"
				+" a.reg_date, a.up_date, a.s_time, a.e_time,"
				+" a.s_addr, a.e_addr, C.max_speed, C.fuel_effi,"
				+" C.hard_braking, C.rapid_accel, a.drive_use, a.tot_fuel, a.avg_fuel"
				+" FROM drive_hist A,"
				+" (SELECT key as subkey, MAX(b.max_speed) as max_speed , b.fuel_effi , b.hard_braking , b.rapid_accel FROM drive_eco b where key in ( SELECT H.key FROM drive_hist H WHERE H.d_time <> '0' and H.d_mile != '0.0' and H.d_mile != '0') GROUP BY key ) C"
				+" WHERE A.d_time <> '0' and A.d_mile != '0.0' and A.d_mile != '0' AND A.key = C.subkey "
				+ filter
				+ " order by key desc";

        LogHelper.getInstance().logDebug("AA", sql);


		Cursor cur = db.rawQuery(sql, null);

		if(cur != null) {
			cur.moveToFirst();
		}

		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		String prevRegDate = null;
		
		while(!cur.isAfterLast()) {
			String hist_seq = cur.getString(0);
			String key = cur.getString(1);
			String mile = cur.getString(2);
			String time = cur.getString(3);
			String reg_date = cur.getString(4);
			String up_date = cur.getString(5);
			String s_time = cur.getString(6);
			String e_time = cur.getString(7);
			String s_addr = cur.getString(8);
			String e_addr = cur.getString(9);
			int maxSpeed = cur.getInt(10);
			float fuelEffi = cur.getFloat(11);
			int hardBraking = cur.getInt(12);
			int rapidAccel = cur.getInt(13);
			String driveType = cur.getString(14);
			String totFuel = cur.getString(15);
			String avgFuel = cur.getString(16);
			
			DataRecord Item = new DataRecord();
		
			Item.setRapidAcc(rapidAccel);
			Item.setHardBrak(hardBraking);
			Item.setFuelEffi(fuelEffi);
			Item.setMaxSpeed(maxSpeed);
			Item.setKey(key);
			Item.setMile(mile);
			Item.setTime(time);
			
			// reg_date must be non-null here since equals is called on it; the date is shown only
			// on the first row of each run of equal dates.
			if(!reg_date.equals(prevRegDate)) {
				Item.setRegDate(reg_date);
			}
			else {
				Item.setRegDate("");
			}
			
			Item.setUpDate(up_date);
			Item.setSTime(s_time);
			Item.setETime(e_time);
			Item.setStartAddr(s_addr);
			Item.setEndAddr(e_addr);
			Item.setDriveType(driveType);
			Item.setTotFuel(totFuel);
			Item.setAvgFuel(avgFuel);
			
			itemList.add(Item);
			cur.moveToNext();
			
			prevRegDate = reg_date;
		}
		cur.close();
		
		return itemList;
	}
	
	// param 의미: key (주행이력 리스트 선택한 해당 데이터의 key)
	public ArrayList<DataRecord> getDriveHistDetail(String param) {
		
		// Detail of one trip. When it has no recorded positions only drive_hist columns are
		// returned; otherwise the row also carries the first and last positions by pos_seq. The
		// list normally holds one record, or none when drive_hist lacks the key.
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		String[] itemId = new String[] {param};
		Cursor cur = db.rawQuery("select count(*) from drive_pos where key = ?", itemId);		
		if(cur != null) {		
			cur.moveToFirst();
		}

		LogHelper.getInstance().logDebug("AutoLink", "driveHistory, detail position qu : " + "select count(*) from drive_pos where key = ?, key : " + param);

		int cnt = cur.getInt(0);
		cur.close();

		LogHelper.getInstance().logDebug("AutoLink", "driveHistory, detail position count : " + cnt);

		if(cnt == 0) {
			itemId = new String[] {param};
			String sql = "select a.d_mile,a.d_time,a.d_kph,a.tot_fuel,a.avg_fuel,a.reg_date,a.up_date,a.s_time,e_time, a.s_addr,a.e_addr, a.drive_use, a.commnet from drive_hist a where a.key = ? ";
			LogHelper.getInstance().logDebug("AutoLink", "driveHistory, detail only drive : " + sql + ", key : " + param);

			cur = db.rawQuery(sql, itemId);

			LogHelper.getInstance().logDebug("AutoLink", "driveHistory, detail only drive : " + cur);

			LogHelper.getInstance().logDebug("AutoLink", "driveHistory, detail only drive count : " + cur.getCount());

			if(cur != null) {
				cur.moveToFirst();
			}
			while(!cur.isAfterLast()) {
				String mile = cur.getString(0);
				String time = cur.getString(1);
				String kph = cur.getString(2);
				String totFuel = cur.getString(3);
				String avgFuel = cur.getString(4);
				String regDate = cur.getString(5);
				String upDate = cur.getString(6);
				String sTime = cur.getString(7);
				String eTime = cur.getString(8);
				String sAddr = cur.getString(9);
				String eAddr = cur.getString(10);
				String driveType = cur.getString(11);
				String comment = cur.getString(12);

				DataRecord Item = new DataRecord();

				Item.setKey(param);
				Item.setMile(mile);
				Item.setTime(time);
				Item.setKph(kph);
				Item.setTotFuel(totFuel);
				Item.setAvgFuel(avgFuel);
				Item.setRegDate(regDate);
				Item.setUpDate(upDate);
				Item.setSTime(sTime);
				Item.setETime(eTime);
				Item.setStartAddr(sAddr);
				Item.setEndAddr(eAddr);
				Item.setDriveType(driveType);
				Item.setComment(comment);

				itemList.add(Item);
				cur.moveToNext();
			}
			cur.close();
		}else {
			itemId = new String[] {param, param, param};
			// b and c are single-row subqueries for the first and last pos_seq; all three are
			// joined on key, so the trip needs its drive_hist row to appear. The key is bound
			// three times, once for each subquery and once for a.
			cur = db.rawQuery("select a.d_mile,a.d_time,a.d_kph,a.tot_fuel,a.avg_fuel,a.reg_date,a.up_date,a.s_time,e_time, b.pos_x s_x, b.pos_y s_y, c.pos_x e_x, c.pos_y e_y, a.s_addr,a.e_addr, a.drive_use, a.commnet from drive_hist a, (select key, pos_x, pos_y from drive_pos where key = ? order by pos_seq asc limit 0,1) b, (select key, pos_x, pos_y from drive_pos where key = ? order by pos_seq desc limit 0,1) c where a.key = b.key and a.key = c.key and a.key = ? ", itemId);

			if(cur != null) {
				cur.moveToFirst();
			}
			while(!cur.isAfterLast()) {
				String mile = cur.getString(0);
				String time = cur.getString(1);
				String kph = cur.getString(2);
				String totFuel = cur.getString(3);
				String avgFuel = cur.getString(4);
				String regDate = cur.getString(5);
				String upDate = cur.getString(6);
				String sTime = cur.getString(7);
				String eTime = cur.getString(8);
				String sx = cur.getString(9);
				String sy = cur.getString(10);
				String ex = cur.getString(11);
				String ey = cur.getString(12);
				String sAddr = cur.getString(13);
				String eAddr = cur.getString(14);

				DataRecord Item = new DataRecord();

				Item.setKey(param);
				Item.setMile(mile);
				Item.setTime(time);
				Item.setKph(kph);
				Item.setTotFuel(totFuel);
				Item.setAvgFuel(avgFuel);
				Item.setRegDate(regDate);
				Item.setUpDate(upDate);
				Item.setSTime(sTime);
				Item.setETime(eTime);
				Item.setsPosx(sx);
				Item.setsPosy(sy);
				Item.setePosx(ex);
				Item.setePosy(ey);
				Item.setStartAddr(sAddr);
				Item.setEndAddr(eAddr);

				Item.setDriveType(cur.getString(15));
				Item.setComment(cur.getString(16));

				itemList.add(Item);
				cur.moveToNext();
			}
			cur.close();
		}
		
		
		return itemList;
	}
	
	// param 의미 : key (주행이력 소팅되어 있는 리스트에서 해당 key)
	public ArrayList<DataRecord> getDriveHistMap(String param) {
		// All recorded points of a trip in pos_seq order, with per-point speed and event values
		// parsed through getIntValue, so a null or non-numeric column becomes 0.
		String sql = "select pos_x, pos_y, speed, rapid_accel, hard_braking, reg_date, rapid_cornering, inertial_driving from drive_pos where key = ? order by pos_seq asc ";
		String[] itemId = new String[] {param};
		Cursor cur = db.rawQuery(sql , itemId);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		
		while(!cur.isAfterLast()) {
			String posx = cur.getString(0);
			String posy = cur.getString(1);
			DataRecord Item = new DataRecord();
			
			Item.setsPosx(posx);
			Item.setsPosy(posy);
			Item.set_iSpeed(getIntValue(cur.getString(2)));
			Item.setRapidAcc(getIntValue(cur.getString(3)));
			Item.setHardBrak(getIntValue(cur.getString(4)));
			Item.setRegDate(cur.getString(5));
			Item.setRapidCorn(getIntValue(cur.getString(6)));
			Item.setInertialTime(getIntValue(cur.getString(7)));
			
			itemList.add(Item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}

	/**
	 * Points as "pos_y,pos_x" strings in pos_seq order. drviceHistPosInsert stores its y argument
	 * in pos_x and x in pos_y, so a point inserted with x and y comes back here as "x,y".
	 */
	public ArrayList<String> getDrivePosition(String param) {
		String sql = "select pos_x, pos_y from drive_pos where key = ? order by pos_seq asc ";
		String[] itemId = new String[] {param};
		Cursor cur = db.rawQuery(sql , itemId);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<String> itemList = new ArrayList<>();
		
		while(!cur.isAfterLast()) {
			String posx = cur.getString(0);
			String posy = cur.getString(1);

			itemList.add(posy + "," + posx);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}
	
	/**
	 * Lenient parse: null stays 0, and a parse failure is printed and also yields 0.
	 */
	private int getIntValue(String value) {
		int intValue = 0;
		try {
			if(value != null) {
				intValue = Integer.parseInt(value);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return intValue;
	}
	
	/**
	 * First recorded point of a trip, as a list of zero or one record; empty means no positions
	 * were saved.
	 */
	public ArrayList<DataRecord> getDriveStartHisCheck(String param) {
		String sql = "select pos_x, pos_y from drive_pos where key = ? order by pos_seq asc limit 0,1";
		String[] itemId = new String[] {param};
		Cursor cur = db.rawQuery(sql , itemId);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<DataRecord> itemList = new ArrayList<DataRecord>();
		
		while(!cur.isAfterLast()) {
			String posx = cur.getString(0);
			String posy = cur.getString(1);
			DataRecord Item = new DataRecord();
			
			Item.setsPosx(posx);
			Item.setsPosy(posy);
			itemList.add(Item);
			cur.moveToNext();
		}
		cur.close();
		return itemList;
	}
	
	/**
	 * Deletes trips given as comma-separated keys from drive_hist and then their points from
	 * drive_pos, in one transaction. Empty tokens are skipped; an empty string or a string of only
	 * commas returns 0 without writing. Returns 1 only when both passes finish and commit.
	 */
	public int getDriveHistDelete(String param) {
		boolean isSuccess = false;
		if(!(param != null && param.length() > 0)) {
			return isSuccess ? 1 : 0;
		}
		
		SQLiteStatement histDel = null;
		SQLiteStatement posDel = null;
		String sql = "";
		
		StringTokenizer st = new StringTokenizer(param, ",");
		
		int iCnt = st.countTokens();
		if(iCnt <= 0) {
			return isSuccess ? 1 : 0;
		}
		
		try {
			db.beginTransactionNonExclusive();
			// 1. drive hist
			sql = "delete from drive_hist where key in(?) ";
			histDel = db.compileStatement(sql);
			
			// delete
			while(st.hasMoreTokens()) {
				histDel.bindString(1, st.nextToken());
				histDel.execute();
			
				histDel.clearBindings();
			}
			
			// 2. drive pos
			sql = "delete from drive_pos where key in(?) ";
			posDel = db.compileStatement(sql);
			// The tokenizer is rebuilt because the first loop consumed every token.
			st = new StringTokenizer(param, ",");
			
			// delete
			while(st.hasMoreTokens()) {
				posDel.bindString(1, st.nextToken() );
				posDel.execute();
				
				posDel.clearBindings();
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		}catch (Exception e) {
		}finally {
			histDel.close();
			posDel.close();
			
			db.endTransaction();
		}
		return isSuccess ? 1 : 0;
	}
	
	/**
	 * Number of stored points for a key. LIMIT applies to the single row count(*) returns, so it
	 * does not cap the count; 0 means no points were saved.
	 */
	public int getDriveHistPosSaveCheck(String key) {
		int cnt = 0;
		
		String sql = "select count(*) cnt from drive_pos where key = ? limit 0,1 ";
		String[] itemId = new String[] {key};
		Cursor cur = db.rawQuery(sql, itemId);
		if(cur != null) {
			cur.moveToFirst(); // 쿼리에 의해 cursor index가 리턴되므로 move 아니면 정보 null
		}
		while(!cur.isAfterLast()) {
			cnt = cur.getInt(0);
			cur.moveToNext();
		}
		
		cur.close();
		
		return cnt;
	}
	
	/**
	 * Inserts one trip point. The y argument goes into pos_x and x into pos_y, and numeric values
	 * are turned into strings for execSQL. It runs outside any explicit transaction and returns 1,
	 * or 0 after logging an error.
	 */
	public int drviceHistPosInsert(	String key
									, String x
									, String y
									, int speed
									, int rapidAccel
									, int hardBraking
									, String regDate
                                    , int rapidCornering
                                    , int inertialDriving ) {
		boolean isSuccess = false;
		
		LogHelper.getInstance().logDebug("risingpark", "[drviceHistPosInsert]start ");
		
		try {
			String sql = "insert into drive_pos (key, pos_x, pos_y, speed, rapid_accel, hard_braking, reg_date, rapid_cornering, inertial_driving) values(?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			db.execSQL(sql, new String[] {key, y, x, String.valueOf(speed), String.valueOf(rapidAccel), String.valueOf(hardBraking), regDate, String.valueOf(rapidCornering), String.valueOf(inertialDriving)});
			
			isSuccess = true;
		}catch (Exception e) {
			LogHelper.getInstance().logError("risingpark", "[drviceHistPosInsert] error :" + e.getMessage());
			e.printStackTrace();
		}
		
		LogHelper.getInstance().logDebug("risingpark", "[drviceHistPosInsert]end ");
		
		return isSuccess ? 1 : 0;
	}
	

	/**
	 * Saves a trip summary for vin and key: a count decides between updating the existing
	 * drive_hist row and inserting a new one. The update leaves reg_date, s_addr and start_odo
	 * untouched, so those keep their first-saved values, while the insert records odometer as
	 * start_odo. Returns 1 on commit and 0 on error.
	 */
	public int drivingHistInsert(DataRecord record, String odometer, String driveUse, String commnet) {
		
		boolean isSuccess = false;

		String vin = record.getVinNumber();
		String key = record.getKey();
		String mile = record.getMile();
		String time = record.getTime();
		String kph = record.getKph();
		String totFuel = record.getTotFuel();
		String avgFuel = record.getAvgFuel();
		String startDate = record.getRegDate();
		String startTime = record.getSTime();
		String endDate = record.getUpDate();
		String endTime = record.getETime();
		String startAddr = record.getStartAddr();
		String endAddr = record.getEndAddr();

		// An empty start address is stored as "-"; startAddr must not be null at this point.
		if(startAddr.isEmpty()){
			startAddr = "-";
		}

		System.out.println("histSave---->start");
		
		System.out.println("histSave.vin---->"+vin);
	    System.out.println("histSave.key---->"+key);
	    System.out.println("histSave.mile---->"+mile);
	    System.out.println("histSave.time---->"+time);
	    System.out.println("histSave.kph---->"+kph);
	    System.out.println("histSave.totFuel---->"+totFuel);
	    System.out.println("histSave.avgFuel---->"+avgFuel);
	    System.out.println("histSave.startDate---->"+startDate);
	    System.out.println("histSave.startTime---->"+startTime);
	    System.out.println("histSave.endDate---->"+endDate);
	    System.out.println("histSave.endTime---->"+endTime);
	    System.out.println("histSave.startAddr---->"+startAddr);
	    System.out.println("histSave.endAddr---->"+endAddr);
	    
	    
	    System.out.println("histSave---->end");

		String sql = "";
		// Histroy 존재 여부 판단
		String[] par_arr = {vin, key};
		Cursor c = db.rawQuery("select count(*) from drive_hist where vin = ? and key = ? limit 0,1 ", par_arr);
		if(c != null) {
			c.moveToFirst();
		}
		// The count query always returns one row, so column 0 is readable; the cursor stays open
		// until the finally block below.
		int cnt = c.getInt(0);
		if(cnt > 0) {
			LogHelper.getInstance().logDebug("AutoLink", "driveHist, update vin : " + vin + ", key : " + key + ", mile : " + mile + ", d time : " + time + ", s time : " + startTime + ", e time : " + endTime);
			sql = "update drive_hist set"
					+ " d_mile = ? ,"
					+ "    d_time = ? ,"
					+ "    d_kph = ? ,"
					+ "    tot_fuel = ? ,"
					+ "    avg_fuel = ? ,"
					+ "    up_date = ? ,"
					+ "    s_time = ? ,"
					+ "    e_time = ? ,"
					+ "    e_addr = ? ,"
					+ "    drive_use = ? ,"
					+ "    commnet = ?"
					+ " where vin = ? and key = ? ";
		}else {
			LogHelper.getInstance().logDebug("AutoLink", "driveHist, insert vin : " + vin + ", key : " + key + ", mile : " + mile + ", d time : " + time + ", s time : " + startTime + ", e time : " + endTime);
			sql = "insert into drive_hist "
				 + " (key,vin,d_mile,d_time,d_kph,tot_fuel,avg_fuel,reg_date,up_date,s_time,e_time,s_addr,e_addr,drive_use,commnet, start_odo) "
				 + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
		}
		
		System.out.println("sql----"+sql);
		
		try {
			db.beginTransactionNonExclusive();
			if(cnt > 0) {
	            // Argument arrays follow each statement's placeholder order; the update ends with
	            // vin and key for its where clause.
	            db.execSQL(sql,new String[]{mile, time, kph, totFuel, avgFuel, endDate, startTime, endTime, endAddr, driveUse, commnet, vin, key});
			}else {
                db.execSQL(sql,new String[]{key, vin, mile, time, kph, totFuel, avgFuel, startDate, endDate,
						startTime, endTime, startAddr, endAddr, driveUse, commnet, odometer});
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			db.endTransaction();
			// The count cursor opened before the transaction is closed here, on both the success
			// and the error path.
			c.close();
		}
		return isSuccess ? 1 : 0;
	}

	/**
	 * Language code for an area key from LANG_CODE, as an open cursor on the first row.
	 */
	public Cursor getLangCode(String area) {
		String sql = "SELECT  lang_code  FROM LANG_CODE  WHERE lang_code2 = ? ";
		String[] param1 = new String[] { area };
		Cursor cur = db.rawQuery(sql, param1);
		if(cur != null) {
			cur.moveToFirst();
		}
		return cur;
	}
	
	/**
	 * Looks up the upload URL for the current country. The first branch matches URLs whose INCLUDE
	 * is the country code itself, the second those whose INCLUDE is the country's area group; both
	 * skip rows whose EXCEPT_COUNTRY equals the country and keep only the fixed maker value and
	 * the DriveInfoUpload page group. The loop keeps the last row read, and "" when none match.
	 */
	public String getServerApiUrl() {
		String result = "";
		String countryCode = CodeUtil.getCountryCode();
		String sql = "SELECT URL FROM COUNTRY_CODE A, WEB_URL_TBL2 B " +
				"WHERE A.country_code = ? AND " +
				" B.INCLUDE = ? AND B.MAKER = 'HY' AND B.EXCEPT_COUNTRY <> ?  AND B.PAGE_GROUP = 'DriveInfoUpload' UNION ALL " +
				"SELECT URL FROM COUNTRY_CODE A, WEB_URL_TBL2 B " +
				"WHERE A.country_code = ? AND " +
				" B.INCLUDE = A.area_group AND B.MAKER = 'HY' AND B.EXCEPT_COUNTRY <> ? AND B.PAGE_GROUP = 'DriveInfoUpload' ";

		// Five placeholders, every one bound to the same country code.
		String[] param1 = new String[] { countryCode,countryCode,countryCode, countryCode,countryCode };
		Cursor cur = db.rawQuery(sql, param1);
		if(cur != null) {
			cur.moveToFirst();
		}
		ArrayList<String> itemList = new ArrayList<String>();

		while(!cur.isAfterLast()) {
			result = cur.getString(0);
			cur.moveToNext();
		}
		cur.close();
		return result;
	}
	
	
	/**
	 * Privacy-policy URL for the country whose description CodeUtil reports, joining on
	 * country_code = INCLUDE; the last matching row wins and "" means none matched.
	 */
	public String getServerApiHtmlUrl() {
        String countryDesc = CodeUtil.getCountryDesc();
        String result = "";
        String sql = "SELECT URL   "
                            + "FROM COUNTRY_CODE CC, WEB_URL_TBL2 WT  "
                            + "WHERE CC.country_code = WT.INCLUDE "
                            + "   AND CC.country_desc = ? "
                            + "   AND WT.PAGE_GROUP = 'PrivacyPolicy'";
        String[] param1 = new String[] { countryDesc };
        Cursor cur = db.rawQuery(sql, param1);
        if(cur != null) {
        	cur.moveToFirst();            
        }
        ArrayList<String> itemList = new ArrayList<String>();
        
        while(!cur.isAfterLast()) {
        	result = cur.getString(0);
        	LogHelper.getInstance().logDebug("AutoLink,PoMana", "get PP url : " + result);
        	cur.moveToNext();
        }
        cur.close();
        return result; 
    }

	// 주행내역 주행유형 자동측정/사용자설정 구분값 update
	public void updateDriveType(String key, String driveUse, String comment) {
		// Sets both the drive-use value and the comment of one trip in one statement; errors are
		// printed and the transaction rolls back.
		try {
			db.beginTransactionNonExclusive();
			String sql = "UPDATE drive_hist SET drive_use = ?, commnet = ? WHERE key = ?";
			db.execSQL(sql, new String[]{driveUse, comment, key});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Saves a fuel entry keyed by its date string: updates the gas_hist row with that key when one
	 * exists, otherwise inserts. Longitude is stored as pos_x and latitude as pos_y. Returns 1 on
	 * commit and 0 on error.
	 */
	public int gasHistInsert(GasLogModel gasLogModel) {

		boolean isSuccess = false;

		String date = gasLogModel.getDate();
		String vin = gasLogModel.getVin();
		String location = gasLogModel.getLocation();
		String pos_x = gasLogModel.getLng();
		String pox_y = gasLogModel.getLat();
		String odo = gasLogModel.getOdo();
		String price_liter = gasLogModel.getPrice_liter();
		String amount = gasLogModel.getAmount();
		String cost = gasLogModel.getCost();

		System.out.println("gasHistInsert---->start");

		System.out.println("gasHistInsert.date---->"+date);
		System.out.println("gasHistInsert.location---->"+location);
		System.out.println("gasHistInsert.pos_x---->"+pos_x);
		System.out.println("gasHistInsert.pox_y---->"+pox_y);
		System.out.println("gasHistInsert.odo---->"+odo);
		System.out.println("gasHistInsert.price_liter---->"+price_liter);
		System.out.println("gasHistInsert.amount---->"+amount);
		System.out.println("gasHistInsert.cost---->"+cost);

		System.out.println("gasHistInsert---->end");

		String sql = "";

		// The table must exist before the count query below reads it.
		createGasHist();

		// Histroy 존재 여부 판단
		String[] par_arr = {date};
		Cursor c = db.rawQuery("select count(*) from gas_hist where key = ? ", par_arr);
		if(c != null) {
			c.moveToFirst();
		}
		int cnt = c.getInt(0);
		if(cnt > 0) {
			sql = "update gas_hist set"
					+ " vin = ? ,"
					+ "    location = ? ,"
					+ "    pos_x = ? ,"
					+ "    pos_y = ? ,"
					+ "    odo = ? ,"
					+ "    price_liter = ? ,"
					+ "    amount = ? ,"
					+ "     cost = ?"
					+ " where key = ? ";
		}else {
			sql = "insert into gas_hist "
					+ " (key,vin, location, pos_x, pos_y, odo, price_liter, amount, cost) "
					+ " values(?,?,?,?,?,?,?,?,?) ";
		}

		System.out.println("sql----"+sql);

		try {
			db.beginTransactionNonExclusive();
			if(cnt > 0) {
				// Update arguments end with the key for the where clause; insert arguments start
				// with it.
				db.execSQL(sql,new String[]{vin, location, pos_x, pox_y, odo, price_liter, amount, cost, date});
			}else {
				db.execSQL(sql,new String[]{date,vin, location, pos_x, pox_y, odo, price_liter, amount, cost});
			}
			db.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			db.endTransaction();
		}

		return isSuccess ? 1 : 0;
	}

	/**
	 * Creates gas_hist when it is missing. IF NOT EXISTS makes repeated calls no-ops, which is why
	 * every gas_hist reader and writer can call it first. Errors are printed, not thrown.
	 */
	void createGasHist() {

		try {
			db.beginTransactionNonExclusive();

			System.out.println("CREATE TABLE IF NOT EXISTS gas_hist (hist_seq INTEGER PRIMARY KEY AUTOINCREMENT,key VARCHAR,vin VARCHAR,location VARCHAR,pos_x VARCHAR,pos_y VARCHAR,odo VARCHAR,price_liter VARCHAR,cost VARCHAR,amount VARCHAR)");

			db.execSQL("CREATE TABLE IF NOT EXISTS gas_hist (hist_seq INTEGER PRIMARY KEY AUTOINCREMENT,key VARCHAR,vin VARCHAR,location VARCHAR,pos_x VARCHAR,pos_y VARCHAR,odo VARCHAR,price_liter VARCHAR,cost VARCHAR,amount VARCHAR)");

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
        } finally {
			db.endTransaction();
		}
	}

	// 종료 주소 update 시 사용
	public void setEndAddress(String key, String endAddress) {
		// Sets only e_addr of a trip, in its own transaction; errors are printed.
		try{
			String prepareStatement = "update drive_hist set e_addr=? where key=?";
			String[] args = new String[] { endAddress, key };
			db.beginTransactionNonExclusive();
			db.execSQL(prepareStatement, args);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * Speed from a distance and a time in seconds, with seconds divided by 3600 to get hours.
	 * Example: 30 over 1800 seconds is 30 / 0.5 = 60. Returns 0 when either input is 0, so there
	 * is never a zero divisor.
	 */
	private float getCalculatedAvgSpeed(float distance, int driveTime) {
		float res = 0f;
		if (distance != 0 && driveTime != 0) {
			float hour = (float) driveTime / 60f / 60f;
			res = distance / hour;
		}
		return res;
	}
	
	/**
	 * Larger of two ints; on a tie b is returned, which holds the same value.
	 */
	public int getMaxValue(int a, int b) {
		int result = 0;
		
		if (a <= b) {
			result = b;
		} else {
			result = a;
		}
		return result;
    }

}
