package com.gardefen.mobile.cholesterol.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's database: the home screen's function rows, the general (emergency) info row, the
 * cholesterol readings and the medication reminders. The schema and its seed rows are the asset
 * cholesterol.sql, run when the database file is first created.
 *
 * Screens close the helper after a load and then save through it, so every read and write opens
 * the database again when it finds it closed.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "cholesterol.db";
	private static final String SCHEMA = "cholesterol.sql";

	// the general info row that General edits and the summaries show
	private static final int GENERAL_ID = 1;

	// the open database, shared by every helper; ChReminder checks it before loading
	static SQLiteDatabase db;

	private Context myContext;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Creates the database from the schema asset when it does not exist yet.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			InputStream in = myContext.getAssets().open(SCHEMA);
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String sql = scanner.next();
			scanner.close();
			for (String statement : sql.split(";")) {
				if (statement.trim().length() > 0) {
					database.execSQL(statement);
				}
			}
		} catch (IOException ioe) {
			throw new SQLException("Unable to read " + SCHEMA, ioe);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void openDataBase() throws SQLException {
		db = getWritableDatabase();
	}

	public void openDataBaseR() throws SQLException {
		db = getReadableDatabase();
	}

	// the shared database, opened again if a screen has closed it
	private SQLiteDatabase database() {
		if (db == null || !db.isOpen()) {
			openDataBase();
		}
		return db;
	}

	// every row of the query, each column as a string
	private ArrayList<ArrayList<Object>> rows(String sql, String... args) {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		Cursor cursor = database().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ArrayList<Object> row = new ArrayList<Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.add(cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	/**
	 * Rows of id, name, description, drawable name.
	 */
	public ArrayList<ArrayList<Object>> getAllFunctionData() {
		return rows("SELECT id, name, description, icon FROM functions ORDER BY id");
	}

	/**
	 * First name, last name, birth date, blood type, address, notes; empty when there is no row.
	 */
	public ArrayList<Object> getGeneral(int id) {
		ArrayList<ArrayList<Object>> found = rows("SELECT first_name, last_name, dob, blood_type,"
				+ " address, notes FROM general WHERE id = ?", String.valueOf(id));
		return found.isEmpty() ? new ArrayList<Object>() : found.get(0);
	}

	/**
	 * Stores the fields in the general row of the id. pageMode ("New" or "Edit") changes nothing:
	 * the row exists from the start. Returns the number of rows changed, 1 on success.
	 */
	public int setGeneral(int id, String firstName, String lastName, String dob,
			String bloodType, String address, String notes, String pageMode) {
		ContentValues values = new ContentValues();
		values.put("first_name", firstName);
		values.put("last_name", lastName);
		values.put("dob", dob);
		values.put("blood_type", bloodType);
		values.put("address", address);
		values.put("notes", notes);
		return database().update("general", values, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * The general row's six fields, then the readings as HTML.
	 */
	public ArrayList<Object> getSummary() {
		ArrayList<Object> summary = getGeneral(GENERAL_ID);
		summary.add(getReadings("<br />"));
		return summary;
	}

	/**
	 * The general row's six fields, then the readings as plain text.
	 */
	public ArrayList<Object> getShareSummary() {
		ArrayList<Object> summary = getGeneral(GENERAL_ID);
		summary.add(getReadings("\n"));
		return summary;
	}

	// one line per reading, each ended by the separator
	private String getReadings(String separator) {
		String readings = "";
		for (ArrayList<Object> row : getCh("")) {
			readings += row.get(5) + " " + row.get(6) + " - Total " + row.get(1) + ", LDL "
					+ row.get(2) + ", HDL " + row.get(3) + ", Triglycerides " + row.get(4);
			if (!row.get(7).toString().isEmpty()) {
				readings += " (" + row.get(7) + ")";
			}
			readings += separator;
		}
		return readings;
	}

	/**
	 * Readings whose date contains the keyword: id, total, LDL, HDL, triglycerides, date, time,
	 * comment.
	 */
	public ArrayList<ArrayList<Object>> getCh(String dateKeyword) {
		return rows("SELECT id, total, ldl, hdl, trig, date, time, comment FROM cholesterol"
				+ " WHERE date LIKE ? ORDER BY id", "%" + dateKeyword + "%");
	}

	/**
	 * Stores a reading. Returns its row id, -1 on failure.
	 */
	public long setCh(String total, String ldl, String hdl, String trig, String date, String time,
			String comment) {
		ContentValues values = new ContentValues();
		values.put("total", total);
		values.put("ldl", ldl);
		values.put("hdl", hdl);
		values.put("trig", trig);
		values.put("date", date);
		values.put("time", time);
		values.put("comment", comment);
		return database().insert("cholesterol", null, values);
	}

	public int rmvCh(int id) {
		return database().delete("cholesterol", "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Reminders whose comment contains the keyword: id, alarm, interval, start, comment.
	 */
	public ArrayList<ArrayList<Object>> getChAlarm(String keyword) {
		return rows("SELECT id, alarm, interval, start, comment FROM reminders"
				+ " WHERE comment LIKE ? ORDER BY id", "%" + keyword + "%");
	}

	/**
	 * Stores a reminder. Returns its row id, -1 on failure.
	 */
	public long setChReminder(String alarm, String interval, String start, String comment) {
		ContentValues values = new ContentValues();
		values.put("alarm", alarm);
		values.put("interval", interval);
		values.put("start", start);
		values.put("comment", comment);
		return database().insert("reminders", null, values);
	}

	public int rmvChReminder(int id) {
		return database().delete("reminders", "id = ?", new String[] { String.valueOf(id) });
	}
}
