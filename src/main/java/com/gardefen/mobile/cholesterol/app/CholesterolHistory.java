/*
 * Runs getChTask to fill four static parallel arrays from DBHelper.getCh, then attaches the static
 * ListAdapter, which reads those arrays by list position to build each row. The search icon reruns
 * the task with the typed text as a date substring. Each row checkbox adds or removes its reading
 * id in deleteList through onCheckboxClicked. Delete removes every listed id and, if any row went,
 * restarts this screen, whose new instance loads with an empty keyword. Each load closes the
 * helper at the end, so later deletes depend on DBHelper reopening the shared database.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cholesterol History Activity.
 *
 * It lists the stored readings, searches them by date and deletes the ticked ones.
 */
public class CholesterolHistory extends Activity {

	/**
	 * Parallel arrays filled by getChFromDatabase, indexed by list position. They are static
	 * because the static ListAdapter reads them.
	 */
	static int[] id;
	static String[] ChDateTime;
	static String[] ChTotal;
	static String[] ChHdlLdl;

	ListAdapter la;
	ListView listChs;
	TextView txtAbout, txtAlert;
	ImageView imgMenu, imgAbout, imgSer, imgSearchNav;
	LinearLayout lytSearchForm;
	EditText edtSearch;
	Button btnDelete;
	DBHelper dbhelper;
	ArrayList<ArrayList<Object>> data;

	// ids of the ticked readings
	ArrayList<Object> deleteList = new ArrayList<Object>();

	String aboutContent = "This section lists your cholesterol readings. "
			+ "Tick readings and press Delete to remove them.<br />";
	/**
	 * Empty by default; getCh wraps it as "%%", which matches every date.
	 */
	String DateKeyword = "";
	long d = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_list);

		txtAbout = (TextView) findViewById(R.id.txtAbout);
		txtAbout.setText(Html.fromHtml(aboutContent));

		dbhelper = new DBHelper(this);
		la = new ListAdapter(this);

		imgAbout = (ImageView) findViewById(R.id.imgAbout);
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		imgSer = (ImageView) findViewById(R.id.imgSer);
		imgSearchNav = (ImageView) findViewById(R.id.imgSearchNav);
		lytSearchForm = (LinearLayout) findViewById(R.id.lytSearchForm);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		txtAlert = (TextView) findViewById(R.id.txtAlert);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		listChs = (ListView) findViewById(R.id.listChs);

		dbhelper.openDataBase();

		// load the readings
		new getChTask().execute();

		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(CholesterolHistory.this);
				if (deleteList.isEmpty()) {
					alertDialog.setMessage("No entry selected.");
					alertDialog.show();
					return;
				}
				// the rows removed, for every ticked reading
				d = 0;
				for (int i = 0; i < deleteList.size(); i++) {
					// deleteList holds boxed Integers from onCheckboxClicked, so each one is
					// parsed back from its text. An id that is already gone adds 0 to the total.
					d += dbhelper.rmvCh(Integer.parseInt(deleteList.get(i).toString()));
				}
				if (d > 0) {
					// reload the screen
					finish();
					// The new instance starts with an empty keyword and an empty deleteList, so
					// after a search the reload still lists every remaining reading.
					Intent h = new Intent(CholesterolHistory.this, CholesterolHistory.class);
					h.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(h);
				} else {
					alertDialog.setMessage("Reading could not be deleted.");
					alertDialog.show();
				}
			}
		});

		// toggle the search form
		imgSearchNav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any state other than GONE counts as open, so the first tap on a visible form
				// hides it.
				if (lytSearchForm.getVisibility() == View.GONE) {
					lytSearchForm.setVisibility(View.VISIBLE);
					imgSearchNav.setImageResource(R.drawable.nav_down);
				} else {
					lytSearchForm.setVisibility(View.GONE);
					imgSearchNav.setImageResource(R.drawable.nav_up);
				}
			}
		});

		// search button
		imgSer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DateKeyword = edtSearch.getText().toString();
				new getChTask().execute();
			}
		});

		imgMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent i = new Intent(CholesterolHistory.this, MainScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		});

		imgAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent i = new Intent(CholesterolHistory.this, AboutApp.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		});
	}

	/**
	 * Called from the row checkboxes, whose tag holds the row position.
	 */
	public void onCheckboxClicked(View view) {
		// The tag is the position set in getView, and it indexes the id array from the latest
		// load.
		int position = (Integer) view.getTag();
		if (((CheckBox) view).isChecked()) {
			deleteList.add(id[position]);
		} else {
			// The cast selects remove(Object), which drops the first entry equal to this id.
			// Without it, remove(int) would treat the id as an index, so id 7 would remove the
			// eighth entry or throw.
			deleteList.remove((Object) id[position]);
		}
	}

	// load the readings whose date contains the keyword
	public void getChFromDatabase(String Keyword) {
		data = dbhelper.getCh(Keyword);
		id = new int[data.size()];
		ChDateTime = new String[data.size()];
		ChTotal = new String[data.size()];
		ChHdlLdl = new String[data.size()];

		// Row columns: 0 id, 1 total, 2 LDL, 3 HDL, 4 triglycerides, 5 date, 6 time, 7 comment.
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Object> row = data.get(i);
			// rows() reads every column with getString, so the id arrives as text and is parsed
			// here.
			id[i] = Integer.parseInt(row.get(0).toString());
			ChDateTime[i] = row.get(5) + " " + row.get(6);
			ChTotal[i] = "Total " + row.get(1);
			// HDL (column 3) is shown before LDL (column 2), so HDL 50 and LDL 120 give "HDL 50 /
			// LDL 120".
			ChHdlLdl[i] = "HDL " + row.get(3) + " / LDL " + row.get(2);
		}
	}

	/**
	 * Static, so it keeps no reference to the activity and reaches the readings only through the
	 * static arrays. It must not be attached before a load has created them, because getCount
	 * reads id.length.
	 */
	static class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return id.length;
		}

		public Object getItem(int position) {
			// Both methods return the position itself; rows are looked up in the arrays, not
			// through these.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder kept in its tag, so only the texts and the checkbox
			// tag are refreshed.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ch_row, null);
				holder = new ViewHolder();
				holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
				holder.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);
				holder.txtHdlLdl = (TextView) convertView.findViewById(R.id.txtHdlLdl);
				holder.chkDelete = (CheckBox) convertView.findViewById(R.id.chkDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// store position for retrieving on checked
			holder.chkDelete.setTag(position);
			holder.txtDateTime.setText(ChDateTime[position]);
			holder.txtTotal.setText(ChTotal[position]);
			holder.txtHdlLdl.setText(ChHdlLdl[position]);
			return convertView;
		}

		static class ViewHolder {
			TextView txtDateTime, txtTotal, txtHdlLdl;
			CheckBox chkDelete;
		}
	}

	public class getChTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// the list reads the arrays that the load rebuilds, so it shows nothing until it ends
			listChs.setAdapter(null);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the main thread and replaces data and all four arrays in one pass.
			getChFromDatabase(DateKeyword);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An empty result, such as from a keyword that matches no date, shows txtAlert in
			// place of the list.
			if (id.length > 0) {
				txtAlert.setVisibility(View.GONE);
				listChs.setVisibility(View.VISIBLE);
				listChs.setAdapter(la);
			} else {
				listChs.setVisibility(View.GONE);
				txtAlert.setVisibility(View.VISIBLE);
			}
			// closed after each load; the helper opens it again for the next one
			dbhelper.close();
		}
	}
}
