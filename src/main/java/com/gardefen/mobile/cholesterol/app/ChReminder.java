package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Cholesterol Reminder Activity.
 * 
 * It lists cholesterol reminders(notification alarm times).
 */
public class ChReminder extends Activity {
	
	// class variable 
	static int[] id;
	/**
	 * These are parallel arrays filled by getChAlarmFromDatabase. Index i of each array describes
	 * the same reminder, and list positions index them directly. They are static because the
	 * static ListAdapter reads them.
	 */
	static String[] RemInterval;
	static String[] RemStart;
	static String[] RemAlarm;
	static String[] RemComment;
	
	static int readcount = 0;
	
	// the ListAdapter
	ListAdapter la;
	
	// ListView for the reminders
	ListView listChs;
		
	// EditText for the interval
	TextView edtInterval;
	
	// EditText for the comment
	TextView edtComment;
	
	// Interval EditText description
	TextView txtIntDesc;
	
	// store interval
	String interval;
	
	// store comment
	String comment;
	
	// store start
	String start;
	
	// holds strings for the about section
	String aboutContent = "This section provides medication reminder information. " +
			"Here you can set reminders for your medication.<br />";
	
	// hold the ID of the item to be deleted
	ArrayList<Object> deleteList = new ArrayList<Object>();
			
	// TextView for the about section
	TextView txtAbout;
	
	// ImageView for the main menu icon
	ImageView imgMenu;
	
	// ImageView for the about icon
	ImageView imgAbout;
	
	// the Button save
	Button btnSave;
	
	// the Button delete
	Button btnDelete;
	
	// the ImageView alarm
	ImageView imgAlarm;
	
	// the ImageView search
	ImageView imgSer;
	
	// the ImageView search navigation
	ImageView imgSearchNav;
	
	// the layout view for the search form
	LinearLayout lytSearchForm;
	
	// the EditText for the search field
	EditText edtSearch;
	
	// the TimePicker
	TimePicker tmStart;
	
	// the Delete checkbox
	CheckBox chkDelete;
	
	// the alert TextView
	TextView txtAlert;
	
	// the ProgressBar
	ProgressBar prgLoading;
	
	// the database helper
	DBHelper dbhelper;
	
	// holds all the reminders ArrayList
	ArrayList<ArrayList<Object>> data;
	
	// holds cholesterol alarm data
	static ArrayList<ArrayList<Object>> alarmData = null;
	/**
	 * Holds one list per reminder, built by getChTimes: the name, the start time, then each later
	 * time of the day. setAlarm sends it to NotificationService.
	 */
	static ArrayList<ArrayList<Object>> newData = null;
	
	// helper to store cholesterol alarm data
	static String[] aRemAlarm;
	/**
	 * These have the same layout as the arrays above but are filled from alarmData. Rebuilding
	 * alarms therefore leaves the rows shown by the list untouched.
	 */
	static String[] aRemComment;
	static String[] aRemInterval;
	static String[] aRemStart;
	static int aid[];
	
	// the alarm manager
	private AlarmManager alarmManager;
	
	// the notification intent
	private PendingIntent notifyIntent;
	
	static final private String TAG = "Reminders";
	
	// holds the drug name search terms
	String MedNameKeyword = "";
	
	// reminder id and database result
	int j, mId = 0;
	long d = 0;
	
	// reminder page mode
	String pageMode = "";

	int x;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ch_reminder);
		
		
		// create layout elements
		txtAbout = (TextView)findViewById(R.id.txtAbout);
		txtAbout.setText(Html.fromHtml(aboutContent));
		
		dbhelper = new DBHelper(this);
		
		// ListAdapter
		la = new ListAdapter(this);
		
		imgAbout = (ImageView)findViewById(R.id.imgAbout);
		imgMenu = (ImageView)findViewById(R.id.imgMenu);
		
		txtAlert = (TextView)findViewById(R.id.txtAlert);
		txtIntDesc = (TextView)findViewById(R.id.txtIntDesc);
		btnSave = (Button)findViewById(R.id.btnSave);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		chkDelete = (CheckBox)findViewById(R.id.chkDelete);
		
		listChs = (ListView)findViewById(R.id.listChReminder);
		imgAlarm = (ImageView)findViewById(R.id.imgAlarm);
		imgSer = (ImageView)findViewById(R.id.imgSer);
		imgSearchNav = (ImageView)findViewById(R.id.imgSearchNav);
		 
		edtSearch	= (EditText)findViewById(R.id.edtSearch);
		lytSearchForm = (LinearLayout)findViewById(R.id.lytSearchForm);
		edtInterval = (TextView)findViewById(R.id.edtInterval);
		edtComment = (TextView)findViewById(R.id.edtComment);
		tmStart = (TimePicker)findViewById(R.id.tmStart);
		tmStart.setIs24HourView(true);
		
		prgLoading = (ProgressBar)findViewById(R.id.prgLoading);
		

		try {
			dbhelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		
		
		// load the reminders
		new getChReminderTask().execute();
		
		listChs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				System.out.println("INSIDE LISTENER ");
				// The position indexes the parallel arrays, because the adapter shows them in the
				// same order.
				edtInterval.setText(RemInterval[position]);
			}
		});
		
		
		
		// save button
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// alarmManager must be assigned first, because unsetAlarm cancels through it and
				// setAlarm reuses it.
				
				
				tmStart.setIs24HourView(true);
				interval = edtInterval.getText().toString();
				comment = edtComment.getText().toString();
				// Hour and minute are not zero padded, so 07:05 is stored as "7:5". getChTimes
				// splits on the colon, so either form parses.
				start = tmStart.getCurrentHour().toString() + ":" +  tmStart.getCurrentMinute().toString();
				
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChReminder.this);
				
				
				if(!(interval.isEmpty()) && interval.matches("[0-9]{1,2}") && Integer.parseInt(interval) >= 1
						&& Integer.parseInt(interval) <= 24)
				{
					if(!(comment.equals(null) || comment.equals("")))	
					{
						System.out.println("ID:" + j);
						
						// A result above zero counts as saved. Only then is the alarm cancelled and
						// rebuilt from every stored reminder.
						d =  dbhelper.setChReminder("Enabled", interval, start, comment);
						
						// check alarm status and set it accordingly.
						if(d > 0)
						{
							// cancel the current alarm
							unsetAlarm();
							setAlarm();
							
							// notify application about data change
							listChs.invalidateViews();
							
							// Finishing and restarting this activity makes onCreate reload the
							// list from the database.
							finish();
							
							Intent h = new Intent(ChReminder.this,ChReminder.class);
							// keep the started activity out of the history stack
							h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(h);
						}
						else
						{
							alertDialog.setMessage("Alarm could not be set.");
							alertDialog.show();
						}
					}
					else
					{
						alertDialog.setMessage("Comment is a required field.");
						alertDialog.show();
					}
				}
				else
				{
					alertDialog.setMessage("Interval should be a number between 1 and 24.");
					alertDialog.show();
				}
			}
		});
		
		// delete button
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				
				
				if(!deleteList.isEmpty())
				{
					d = 0;
					// delete the alarms
					for(int i=0; i<deleteList.size(); i++)
					{	
						// deleteList holds reminder ids collected by onCheckboxClicked, not list
						// positions.
						int j = Integer.parseInt(deleteList.get(i).toString());
						
						System.out.println("ID:" + j);	
						
						// d adds up the rows removed, so the check below holds when any id was
						// removed.
						d +=  dbhelper.rmvChReminder(j);
						
					}
					
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChReminder.this);
	
					
					// notify the result
					if(d > 0)
					{
						// cancel the current alarm and reset it
						unsetAlarm();
						setAlarm();
						
						// reload the screen
						finish();
						Intent h = new Intent(ChReminder.this,ChReminder.class);
						// keep the started activity out of the history stack
						h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(h);
					}
					else
					{
						alertDialog.setMessage("Alarm could not be canceled.");
						alertDialog.show();
					}
					
				}
				else
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChReminder.this);
	
					alertDialog.setMessage("No entry selected.");
						alertDialog.show();
				}
				
			}
		});
		
		
		// toggle the search form
		imgSearchNav.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(lytSearchForm.getVisibility() == View.GONE)
				{
					lytSearchForm.setVisibility(View.VISIBLE);
					imgSearchNav.setImageResource(R.drawable.nav_down);
				}
				else
				{
					lytSearchForm.setVisibility(View.GONE);
					imgSearchNav.setImageResource(R.drawable.nav_up);
				}
			
			}
		});
		
		
		// search button
		imgSer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// get search text
				MedNameKeyword = edtSearch.getText().toString();			
				
				// retrieve the reminders
				new getChReminderTask().execute();

			}
		});
		
		
		// home button click listener
		imgMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("INSIDE CLICK");
				
				finish();
				Intent i = new Intent(ChReminder.this,MainScreen.class);
				
				// keep the started activity out of the history stack
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
				startActivity(i);					
			}
		});
		
		// about button click listener
		imgAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("INSIDE CLICK");
				
				finish();
				Intent i = new Intent(ChReminder.this,AboutApp.class);
				
				// keep the started activity out of the history stack
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
				startActivity(i);					
			}
		});
		
	}
	
	  /**
	   * Called from the row checkboxes. Their tag holds the row position, which getView sets on
	   * every bind.
	   */
	  public void onCheckboxClicked(View view) {
		    // Is the view now checked?
		    boolean checked = ((CheckBox) view).isChecked();
		    
		    // Get position of selected
		    int position = (Integer) view.getTag();
		    
		    // Check which checkbox was clicked
		    switch(view.getId()) {
		        case R.id.chkDelete:
		            if (checked)
		            {
		            	System.out.println("Checked " + id[position]);
		            	deleteList.add(id[position]);
		            }
		                
		            else
		            {
		            	System.out.println("Unchecked " + id[position]);
		            	int remInd = deleteList.indexOf(id[position]);
		            	// remInd is an int, so this removes by index. The id must first be located
		            	// with indexOf, which boxes it and compares by value. A recycled row can show
		            	// the tick of another reminder; its id is not in the list and nothing goes.
		            	if(remInd >= 0)
		            		deleteList.remove(remInd);
		            }
		                
		            break;
		    }
		    
		    
		}
	
	// load data from database
	public void getChAlarmFromDatabase(String Keyword)
	{
		// open database 
		if(!DBHelper.db.isOpen())
		{
			dbhelper.openDataBase();
		}
		

		// get data from db
		data = dbhelper.getChAlarm(Keyword);
		// The arrays are reallocated on each load. A search with no match leaves them empty, so
		// getCount returns zero.
		id = new int[data.size()];
		RemInterval = new String[data.size()];
		RemStart = new String[data.size()];
		RemAlarm = new String[data.size()];
		RemComment = new String[data.size()];
		
		// prepare data for table
	    for (int i = 0; i < data.size(); i++) {
	            
	    	ArrayList<Object> row = data.get(i);
	    	
	    	// Row columns are read by position: 0 id, 1 alarm, 2 interval, 3 start, 4 comment.
	    	id[i] = Integer.parseInt(row.get(0).toString());
	    	RemAlarm[i] = row.get(1).toString();
	    	RemInterval[i] = row.get(2).toString();
	    	RemStart[i] = row.get(3).toString();
	    	RemComment[i] = row.get(4).toString();
	            
	    }
	
	    
	}

	
	// get cholesterol reminder data
	public void getChsAlarmFromDatabase(String MedNameKeyword)
	{	
		alarmData = new ArrayList<ArrayList<Object>>();
		
		// open database 
		if(!DBHelper.db.isOpen())
		{
			dbhelper.openDataBaseR();
		}
		
		// get data from db
		alarmData = dbhelper.getChAlarm(MedNameKeyword);
		aid = new int[alarmData.size()];
		aRemAlarm = new String[alarmData.size()];
		aRemInterval = new String[alarmData.size()];
		aRemStart = new String[alarmData.size()];
		aRemComment = new String[alarmData.size()];
		
		System.out.println("INSIDE getChsAlarmFromDatabase() data size :" + alarmData.size());		
		
		// prepare data for table
	    for (int i = 0; i < alarmData.size(); i++) {
	            
	    	ArrayList<Object> row = alarmData.get(i);
	    	
	    	aid[i] = Integer.parseInt(row.get(0).toString());
	    	aRemAlarm[i] = row.get(1).toString();
	    	aRemInterval[i] = row.get(2).toString();
	    	aRemStart[i] = row.get(3).toString();
	    	aRemComment[i] = row.get(4).toString();	
	    }	
		
	}
	
	// get the times
	
	public void getChTimes()
	{
		// Expands each reminder into all its times of day. For example, start "6:30" with interval
		// 8 gives 6:30, 14:30 and 22:30.
		System.out.println("IN: getChTimes()");
		
		dbhelper = new DBHelper(this);
		
		// initialize
		newData = new ArrayList<ArrayList<Object>>();
		
		
		// get every reminder, whatever the list's search shows
		getChsAlarmFromDatabase("");
		
		
		// if data is set
		if(alarmData.size() > 0)
		{
			System.out.println("INSIDE getChTimes() data size :" + alarmData.size());
			
			
			for(int i=0; i<alarmData.size(); i++)
			{
				
				// initialize
				int intLoop = 0;
				
				// medication name
				String medName = aRemComment[i];
						
				
				String finalStart = "";
				
				
				// convert
				int interval = Integer.parseInt(aRemInterval[i]);
				
				// number of further times within a day for the interval
				if(interval == 12)
				{
					// The number of further times is 24 / interval - 1, so 12 gives 1, 4 gives 5
					// and 24 gives 0. Any interval not listed keeps zero, so only the start time
					// is emitted.
					intLoop = 1;
				}
				else if(interval == 8)
				{	
					intLoop = 2;
				}
				else if(interval == 6)
				{
					intLoop = 3;
				}
				else if(interval == 4)
				{	
					intLoop = 5;
				}
				else if(interval == 2)
				{	
					intLoop = 11;
				}
				else if(interval == 1)
				{	
					intLoop = 23;
				}
				else if(interval == 24)
				{	
					intLoop = 0;
				}
				
			
				System.out.println("INSIDE getChTimes() interval :" + interval);
				System.out.println("INSIDE getChTimes() intLoop :" + intLoop);
				
				
				ArrayList<Object> dataList = new ArrayList<Object>();
				
				// start time
				String start = aRemStart[i];
							
				
				// hold the start time
				dataList.add(medName);
				// dataList layout: index 0 is the name, 1 is the start time, then one entry
				// follows for each later time.
				dataList.add(start);
				
				
				// divide the start to hh and mm.
				int hr = Integer.parseInt(start.substring(0, start.indexOf(":")));
				int mn = Integer.parseInt(start.substring(start.indexOf(":") + 1));
				
				System.out.println("INSIDE getChTimes() hr :" + hr);
				System.out.println("INSIDE getChTimes() mn :" + mn);
				
				for(int c=0; c<intLoop; c++)
				{
					// Hours from 24 on wrap around. For example, start 22 with interval 6 sums to 28,
					// stored as 4, and 24 is stored as 0; the minutes are carried unchanged.
					if((hr + interval) >= 24)
					{
						hr = ((hr + interval) - 24);
					}
					else
					{
						hr = hr + interval;
					}
					
					// for complete value
					String newStart = hr + ":" + mn;
					
					finalStart += (" " + newStart);
	
					
					// hold the intervals
					dataList.add(newStart);
				}
				
				newData.add(dataList);
				
				System.out.println("MED NAME:" + medName);
				System.out.println("TIMES:" + finalStart);
				
				
			}
		}
		System.out.println("OUT: getChTimes()");
	}
	
	// class for the ListAdapter
	static class ListAdapter extends BaseAdapter {	
		private LayoutInflater inflater;
		
		// class constructor
		public ListAdapter(Context context) {
			
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			// Counts the static arrays, so the adapter may only be attached after a load has
			// filled them; onPostExecute does this.
			return RemAlarm.length;
		}
		
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.rem_row, null);
				
				holder = new ViewHolder();
				holder.txtRemInterval = (TextView) convertView
				.findViewById(R.id.txtInterval);
				holder.txtRemStart = (TextView) convertView
				.findViewById(R.id.txtRemStart);
				holder.txtRemComment = (TextView) convertView
				.findViewById(R.id.txtRemComment);
				holder.chkDelete = (CheckBox) convertView
				.findViewById(R.id.chkDelete);
				holder.imgAlarm = (ImageView)convertView
				.findViewById(R.id.imgAlarm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// store position for retrieving on checked
			holder.chkDelete.setTag(position);
			
			
			// Row views are recycled, so each text is rewritten for the given position.
			holder.txtRemInterval.setText(""+RemInterval[position]);
			holder.txtRemStart.setText(""+RemStart[position]);
			holder.txtRemComment.setText(""+RemComment[position]);
			
			// set Start time
			if(!RemStart[position].isEmpty())
			{
				holder.txtRemStart.setText(""+RemStart[position]);
				holder.imgAlarm.setVisibility(View.VISIBLE);
			}
			

			return convertView;
		}
		
		// holds the row views
		static class ViewHolder {
			TextView txtRemInterval;
			TextView txtRemStart;
			TextView txtRemComment;
			TextView txtRemAlarm;
			CheckBox chkDelete;
			ImageView imgAlarm;
			
		}
	}
	
	/**
	 * Runs the query off the UI thread. The views are touched only in onPostExecute, which runs on
	 * the UI thread.
	 */
	public class getChReminderTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			// the list reads the arrays that the load rebuilds, so it shows nothing until it ends
			listChs.setAdapter(null);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// retrieve data
			getChAlarmFromDatabase(MedNameKeyword);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			if(id.length > 0)
			{
				txtAlert.setVisibility(View.GONE);
				listChs.setVisibility(View.VISIBLE);
				
				// set ListAdapter
				listChs.setAdapter(la);
			}
			else
			{
				// hidden, so that the alert shows in its place
				listChs.setVisibility(View.GONE);
				txtAlert.setVisibility(View.VISIBLE);
			}
			// The database is closed after each load. The load methods reopen it when they find it
			// closed.
			dbhelper.close();
		}
	}
	
	public void setAlarm()
    {
		System.out.println("IN: setAlarm()");
		
		// retrieve time for alarm
		getChTimes();
		
		Intent myIntent = new Intent(this, NotificationService.class);
		
		// hold the data to be sent to the service
		myIntent.putExtra("data", newData);
		
		// target the notification service
	    myIntent.setClass(this, NotificationService.class);
	    
	    // Uses the same service class and request code 0 as unsetAlarm. Extras are not part of
	    // intent matching, so cancel finds this one. FLAG_UPDATE_CURRENT replaces the extras with
	    // the current newData.
	    notifyIntent = PendingIntent.getService(this, 0, myIntent,
	            PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		Calendar calendar = Calendar.getInstance();
		
		// The first trigger is one minute from now, then it repeats every minute.
		// RTC_WAKEUP wakes the device for each trigger.
		calendar.add(Calendar.MINUTE, 1);

		Log.v(TAG, "time for alarm trigger:" + calendar.getTime().toString());
		
		// set the alarm
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				DateUtils.MINUTE_IN_MILLIS, notifyIntent);

		System.out.println("OUT: setAlarm()");
    }
	
    public void unsetAlarm()
    {
    	readcount = 0;
    	
    	Intent myIntent = new Intent(this, NotificationService.class);

    	// The intent and request code match those used in setAlarm, so the PendingIntent obtained
    	// here refers to the scheduled one and cancel removes it.
    	notifyIntent = PendingIntent.getService(this, 0, myIntent,
    	        0);
    	    alarmManager.cancel(notifyIntent); 
    	    
        Log.v(TAG, "cancelling notification");
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
}
