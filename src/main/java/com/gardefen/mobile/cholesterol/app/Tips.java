/*
 * Shows the tips screen, whose content comes entirely from the tips layout. getTipsTask does no
 * background work. Once it posts back on the UI thread, it only hides the progress bar and reveals
 * the scroll view. The two image buttons close this screen and open MainScreen or AboutApp.
 */
package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.util.ArrayList;

public class Tips extends Activity{
	DBHelper dbhelper;
	ArrayList <Object> data;
	
	ImageView imgPreviewDetail;
	ProgressBar prgLoading;
	ScrollView sclDetail;
	int id;
	ImageView imgAbout;
	ImageView imgMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);	
		id = getIntent().getIntExtra("id_for_detail", 0);
		imgAbout = (ImageView) findViewById(R.id.imgAbout);
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
		sclDetail = (ScrollView) findViewById(R.id.sclDetail);
		// The views must be looked up before this call, because onPostExecute uses prgLoading and
		// sclDetail.
		new getTipsTask().execute();
		imgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("INSIDE CLICK");
				// Finishing first removes Tips from the back stack, so Back from the next screen
				// skips it.
				Tips.this.finish();
				Intent i = new Intent (Tips.this, MainScreen.class) ;
			    startActivity(i);
				
			}
		});
		imgAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("INSIDE CLICK");
				Tips.this.finish();
				Intent i = new Intent (Tips.this, AboutApp.class) ;
			    startActivity(i);
				
			}
		});
		
	}
	
	//Async Task that hides the progress bar and shows the tips
		public class getTipsTask extends AsyncTask<Void, Void, Void>{

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// Returns right away, so the progress bar shows only until the task's result is
				// posted to the UI thread.
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, where view visibility may be changed.
				prgLoading.setVisibility(View.GONE);
				sclDetail.setVisibility(View.VISIBLE);
				
			}
		
		}
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	            super.onConfigurationChanged(newConfig);
	           

	        }
}
