/*
 * Main menu of the app. onCreate calls Eula.show, creates and opens the database, and starts
 * getDataTask. That task loads every menu row on a worker thread into the static id, FunctionName,
 * FunctionDesc and Preview arrays, then attaches ListAdapter, which draws each row from those
 * arrays. Tapping a row dispatches on its stored id: 1 to 5 finish this screen and open a detail
 * screen without history, and 6 builds a plain-text summary of the user's data for a share
 * chooser. The header images toggle the search form, exit, or open the reminder and about screens.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class MainScreen extends Activity {

	/**
	 * Parallel arrays indexed by list position and rebuilt on each load; they are static so the
	 * static ListAdapter can read them.
	 */
	static int id[];
	static String FunctionName[], FunctionDesc[], Preview[];
	String Keyword = "";
	ImageView imgRem, imgInfo, imgExit, imgAbout, imgSearchNav, imgArrw;
	EditText edtSearch;
	ListView listFunctions;
	static DBHelper dbhelper;
	LinearLayout lytSearchForm;
	ProgressBar prgLoading;
	TextView txtAlert;
	ArrayList<ArrayList<Object>> data;
	ListAdapter la;
	String FirstName;
	String LastName;
	String Dob;
	String BloodType;
	String Address;
	String Notes;
	String Ch;
	String Summary;

	/**
	 * Called when the activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		Eula eula = new Eula(this);
		eula.show();
		
		dbhelper = new DBHelper(this);
		la = new ListAdapter(this);

		imgAbout = (ImageView) findViewById(R.id.imgAbout);
		imgExit = (ImageView) findViewById(R.id.imgExit);
		imgRem = (ImageView) findViewById(R.id.imgRem);
		imgInfo = (ImageView) findViewById(R.id.imgInfo);
		imgSearchNav = (ImageView) findViewById(R.id.imgSearchNav);
		lytSearchForm = (LinearLayout) findViewById(R.id.lytSearchForm);
		listFunctions = (ListView) findViewById(R.id.listFunctions);
		prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
		txtAlert = (TextView) findViewById(R.id.txtAlert);
		
		lytSearchForm.setVisibility(View.VISIBLE);
		imgSearchNav.setImageResource(R.drawable.nav_down);

		// Create DB
		try {
			// The database must be created before it is opened; an IOException here ends the
			// activity with an Error instead of going on without data.
			dbhelper.createDataBase();
		} catch (IOException ioe) {
			 throw new Error("Unable to create database"); }

		// Open DB
		try {
			dbhelper.openDataBase();
		} catch (SQLException sqle) { throw sqle; }

		// The task's constructor runs here on the UI thread and shows the progress bar before the
		// background read starts.
		new getDataTask().execute();
		
		listFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("Id: " + id[position]);

				// Dispatch uses the row's stored id, not its position, so the order of rows in the
				// table does not change which screen a row opens.
				if (id[position] == 1) { 
					MainScreen.this.finish();
					Intent i = new Intent(MainScreen.this, General.class);
					i.putExtra("id_for_detail", id[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				} else if (id[position] == 2) { //Cholesterol
					MainScreen.this.finish();
					Intent i = new Intent(MainScreen.this, Cholesterol.class);
					i.putExtra("id_for_detail", id[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				} else if (id[position] == 3) { //Cholesterol History
					MainScreen.this.finish();
					Intent i = new Intent(MainScreen.this, CholesterolHistory.class);
					i.putExtra("id_for_detail", id[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				} else if (id[position] == 4) { //Tips
					MainScreen.this.finish();
					Intent i = new Intent(MainScreen.this, Tips.class);
					i.putExtra("id_for_detail", id[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				} else if (id[position] == 5) { //Summary
					MainScreen.this.finish();
					Intent i = new Intent(MainScreen.this, Summary.class);
					i.putExtra("id_for_detail", id[position]);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				} else if (id[position] == 6) { //Share
					
					// The share branch reopens the database because getDataTask closed it after
					// the list loaded, then closes it again once the summary is read, all on the
					// UI thread.
					try {
						dbhelper.openDataBase();
					} catch (SQLException sqle) { throw sqle; }
					
					getSummaryFromDatabase();
					dbhelper.close();
					// The message body has a fixed order: name, birth date, blood type, address,
					// notes, then the cholesterol history text from column 6.
					String allData = "General Info \n";
					allData += "______________________ \n\n";
					allData += FirstName+" "+LastName+"\n";
					allData += "Born on "+Dob+"\n";
					allData += "Blood Type "+BloodType+"\n";
					allData += Address+"\n\n";
					allData += "Condition Notes \n";
					allData += "______________________ \n\n";
					allData += Notes+"\n\n";
					allData += "Cholesterol History \n";
					allData += "_______________________ \n";
					allData += Ch+"\n\n";
					
					Intent msg = new Intent(Intent.ACTION_SEND);
		            msg.setType("text/plain");
		            // EXTRA_EMAIL is an empty array, so no recipient is preset; the chooser lets
		            // the user pick the app that sends it.
		            msg.putExtra(Intent.EXTRA_EMAIL, new String[] {});
		            msg.putExtra(Intent.EXTRA_TEXT,allData);
		            msg.putExtra(Intent.EXTRA_SUBJECT, "Cholesterol Information");
		            startActivity(Intent.createChooser(msg, "Share My Cholesterol Info")); 
		            
				}
			}
		});

		imgSearchNav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap flips the search form between VISIBLE and GONE and swaps the arrow icon
				// to match; it starts visible with the down arrow.
				if (lytSearchForm.getVisibility() == View.GONE) {
					lytSearchForm.setVisibility(View.VISIBLE);
					imgSearchNav.setImageResource(R.drawable.nav_down);
				} else {
					lytSearchForm.setVisibility(View.GONE);
					imgSearchNav.setImageResource(R.drawable.nav_up);
				}
			}
		});

		imgExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainScreen.this.finish();
			}
		});

		imgRem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainScreen.this.finish();
				Intent i = new Intent(MainScreen.this, ChReminder.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		});

		imgInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainScreen.this.finish();
				Intent i = new Intent(MainScreen.this, AboutApp.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		});

		imgAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainScreen.this.finish();
				Intent i = new Intent(MainScreen.this, AboutApp.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		});

	}

	/**
	 * Expects getShareSummary to return at least seven columns; index 6 is the cholesterol history
	 * text used in the shared message.
	 */
	public void getSummaryFromDatabase(){
		ArrayList<Object> data = dbhelper.getShareSummary();
		FirstName = data.get(0).toString();
		LastName = data.get(1).toString();
		Dob = data.get(2).toString();
		BloodType = data.get(3).toString();
		Address = data.get(4).toString();
		Notes = data.get(5).toString();
		Ch = data.get(6).toString();
	}
	
	/**
	 * Replaces all four arrays with new ones sized to the row count, so an empty result leaves
	 * zero-length arrays and onPostExecute shows the alert instead of the list. Column 0 of each
	 * row must be an integer id, or parseInt throws.
	 */
	public void getDataFromDatabase(String Keyword) {

		data = dbhelper.getAllFunctionData();

		id = new int[data.size()];
		FunctionName = new String[data.size()];
		Preview = new String[data.size()];
		FunctionDesc = new String [data.size()];

		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			id[i] = Integer.parseInt(row.get(0).toString());
			FunctionName[i] = row.get(1).toString();
			FunctionDesc[i] = row.get(2).toString();
			Preview[i] = row.get(3).toString().trim();

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// ListView adapter
	static class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context ctx;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			ctx = context;
		}

		@Override
		public int getCount() {
			// The count comes from the static arrays, so the adapter is attached only after
			// getDataFromDatabase has filled them.
			return FunctionName.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// New rows are inflated once and their child views cached in a ViewHolder tag;
				// recycled rows reuse that holder.
				convertView = inflater.inflate(R.layout.row, null);
				holder = new ViewHolder();
				holder.txtFunctionName = (TextView) convertView
						.findViewById(R.id.txtFunctionName);
				holder.txtFunctionDesc = (TextView) convertView
						.findViewById(R.id.txtFunctionDesc);
				holder.imgPreview = (ImageView) convertView
						.findViewById(R.id.imgPreview);
				holder.imgArrw = (ImageView) convertView
						.findViewById(R.id.imgArrw);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtFunctionName.setText(FunctionName[position]);
			holder.txtFunctionDesc.setText("" + FunctionDesc[position]);

			// Preview holds a drawable resource name, looked up by name in this package at bind
			// time; getIdentifier returns 0 when no drawable has that name.
			int imagePreview = ctx
					.getResources()
					.getIdentifier(
							Preview[position],
							"drawable",
							ctx.getPackageName());
			holder.imgPreview.setImageResource(imagePreview);

			return convertView;
		}

		static class ViewHolder {
			TextView txtFunctionName, txtFunctionDesc;
			ImageView imgPreview, imgArrw;
		}
	}

	
	public class getDataTask extends AsyncTask<Void, Void, Void> {

		getDataTask() {
			if (!prgLoading.isShown()) {
				prgLoading.setVisibility(View.VISIBLE);
				txtAlert.setVisibility(View.GONE);
			}
		}

		protected void onPreExecute() {
		}

		protected Void doInBackground(Void... arg0) {
			getDataFromDatabase(Keyword);
			return null;
		}

		protected void onPostExecute(Void result) {
			prgLoading.setVisibility(View.GONE);
			// Runs on the UI thread after loading; the list is shown only when at least one row
			// came back, and otherwise the alert text appears.
			if (id.length > 0) {
				listFunctions.setVisibility(View.VISIBLE);
				listFunctions.setAdapter(la);
			} else
				txtAlert.setVisibility(View.VISIBLE);
			
			dbhelper.close();			
		}
	}

}
