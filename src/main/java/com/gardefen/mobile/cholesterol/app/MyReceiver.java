/*
 * Broadcast receiver that turns stored cholesterol reminders into daily time lists and schedules
 * them for NotificationService. onReceive starts the service and calls getChTimes. getChTimes
 * creates the DBHelper, loads every alarm row through getChsAlarmFromDatabase into the static
 * a-prefixed arrays, and builds newData. onReceive then wraps newData in a PendingIntent and sets
 * it as a wake-up alarm that repeats every minute, starting one minute after the broadcast.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
private static final String TAG = "Reminders";
private Context mContext;
private AlarmManager alarmManager;
private PendingIntent notifyIntent;
ArrayList<ArrayList<Object>> data;
/**
 * Static, so these lists and the arrays below are shared by all receiver instances and replaced on
 * each broadcast.
 */
static ArrayList<ArrayList<Object>> alarmData = null;
static ArrayList<ArrayList<Object>> newData = null;
int j, x;
long d = 0;
String pageMode = "", Keyword = "", interval, start;
DBHelper dbhelper;
static int[] id, aid;
static String[] RemInterval, RemStart, RemAlarm, RemComment, aRemInterval,
		aRemStart, aRemAlarm, aRemComment;

@Override
public void onReceive(Context context, Intent intent) {

	System.out.println("After Media Mounted");

	mContext = context;

	Intent intentService = new Intent(context, NotificationService.class);
	context.startService(intentService);
	alarmManager = (AlarmManager) mContext
			.getSystemService(Context.ALARM_SERVICE);
	getChTimes(context);

	Intent myIntent = new Intent(context, NotificationService.class);
	// newData must be filled by getChTimes before this point. It travels as the "data" extra.
	myIntent.putExtra("data", newData);
	myIntent.setClass(context, NotificationService.class);
	notifyIntent = PendingIntent.getService(context, 0, myIntent,
			PendingIntent.FLAG_UPDATE_CURRENT);

	Calendar calendar = Calendar.getInstance();

	calendar.add(Calendar.MINUTE, 1);
	Log.v(TAG, "time for alarm trigger:" + calendar.getTime().toString());
	// The alarm repeats every minute. Scheduling the same PendingIntent again replaces the
	// earlier alarm.
	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			calendar.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS, notifyIntent);

}

/**
 * Requires dbhelper to be set first, which getChTimes does. Each alarm row must hold id, alarm,
 * interval, start and comment in columns 0 to 4; the database is closed before the arrays are
 * filled because the rows are already in memory.
 */
public void getChsAlarmFromDatabase(String Keyword) {
	alarmData = new ArrayList<ArrayList<Object>>();

	// Open DB
	try {
		dbhelper.openDataBase();
	} catch (SQLException sqle) {
		throw sqle;
	}

	alarmData = dbhelper.getChAlarm(Keyword);
	dbhelper.close();

	aid = new int[alarmData.size()];
	aRemInterval = new String[alarmData.size()];
	aRemStart = new String[alarmData.size()];
	aRemAlarm = new String[alarmData.size()];
	aRemComment = new String[alarmData.size()];

	System.out.println("INSIDE getChsAlarmFromDatabase() data size :"
			+ alarmData.size());

	for (int i = 0; i < alarmData.size(); i++) {
		ArrayList<Object> row = alarmData.get(i);
		aid[i] = Integer.parseInt(row.get(0).toString());
		aRemAlarm[i] = row.get(1).toString();
		aRemInterval[i] = row.get(2).toString();
		aRemStart[i] = row.get(3).toString();
		aRemComment[i] = row.get(4).toString();
	}
}

public void getChTimes(Context context) {
	System.out.println("IN: getChTimes()");
	dbhelper = new DBHelper(context);

	newData = new ArrayList<ArrayList<Object>>();

	this.getChsAlarmFromDatabase(Keyword);

	// With no alarm rows, newData stays an empty list and the service is still handed that list.
	if (alarmData.size() > 0) {
    	int intLoop, interval, hr, mn, c;
    	String finalStart, newStart, start;
		System.out.println("INSIDE getChTimes() data size :"+ alarmData.size());
		for (int i = 0; i < alarmData.size(); i++) {
			intLoop= 0;
			finalStart = "";
			// Intervals other than 1, 2, 4, 6, 8, 12 and 24 leave intLoop at 0, so only the start
			// time is listed. For the listed intervals, 1 + intLoop equals 24 divided by the
			// interval; for example, 4 hours gives 6 times.
			interval = Integer.parseInt(aRemInterval[i]);
			
			// number of further reminder times within a day for the interval in hours
			if (interval == 12)
				intLoop = 1;
			else if (interval == 8)
				intLoop = 2;
			else if (interval == 6)
				intLoop = 3;
			else if (interval == 4)
				intLoop = 5;
			else if (interval == 2)
				intLoop = 11;
			else if (interval == 1)
				intLoop = 23;
			else if (interval == 24)
				intLoop = 0;
			
			System.out.println("INSIDE getChTimes() interval :"+ interval);
			System.out.println("INSIDE getChTimes() intLoop :"+ intLoop);

			ArrayList<Object> dataList = new ArrayList<Object>();

			start = aRemStart[i];
			// As in ChReminder: the reminder's comment, then its times.
			dataList.add(aRemComment[i]);
			dataList.add(start);
			// The start must be hour and minute split by a colon; without one, substring(0, -1)
			// throws, and non-digits make parseInt throw.
			hr = Integer.parseInt(start.substring(0, start.indexOf(":")));
			mn = Integer.parseInt(start.substring(start.indexOf(":") + 1));
			System.out.println("INSIDE getChTimes() hr :"+ hr);
			System.out.println("INSIDE getChTimes() mn :"+ mn);

			for (c = 0; c < intLoop; c++) {
				// A sum of 24 or more wraps to the next day, 24 to 0. Example: start "8:30" with
				// interval 6 gives 8:30, 14:30, 20:30 and 2:30.
				if ((hr + interval) >= 24) {
					hr = hr + interval - 24;
				} else {
					hr += interval;
				}
				
				// Minutes are rebuilt from the parsed int, so a start of "8:05" with interval 12
				// gives "20:5", not "20:05".
				newStart = hr + ":" + mn;
				finalStart += " " + newStart;
				dataList.add(newStart);

			}

			// One list per alarm row, in the order of alarmData. The first time is the stored
			// start string unchanged.
			newData.add(dataList);
			System.out.println("TIMES:" + finalStart);

		}
    }

	System.out.println("OUT: getChTimes()");	
}

}
