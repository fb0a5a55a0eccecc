package com.gardefen.mobile.cholesterol.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * AboutApp activity.
 * It loads the about section of the app.
 */
public class AboutApp extends Activity {
	
	// the navigation menu
	ImageView imgMenu;
	
	// the search menu and navigation.
	ImageView imgSearchNav;
	
	// holds info for the about section. 
	String aboutContent = "Version 1<br />" +
			"<br />" +
			"My Cholesterol Info App is an application under Android platform which allow users to save important cholesterol" +
			" information and use it when needed. it's designed and developed by" +
			"<br /> Example Software Ltd.<br />" +
			"<br /><br /><br /><br /><br /><br /><br /><br />";
	
	// the about section TextViews
	TextView txtAbout;
	
	// the search layout view
	LinearLayout lytSearchForm;
	
	/**
	 * Shows the about text and wires the menu icon back to the main screen. This screen sets no
	 * toggle listener, so the search form stays expanded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_app);
		
		// create layout elements
		txtAbout = (TextView)findViewById(R.id.txtAbout);
		imgMenu = (ImageView)findViewById(R.id.imgMenu);
		
		// convert html format to text
		txtAbout.setText(Html.fromHtml(aboutContent));
		
		// initialize the search views
		lytSearchForm = (LinearLayout)findViewById(R.id.lytSearchForm);
		imgSearchNav = (ImageView)findViewById(R.id.imgSearchNav);
		
		// set default search form visibility
		lytSearchForm.setVisibility(View.VISIBLE);
		// The down arrow pairs with an expanded form. The toggle in ChReminder uses the same
		// pairing.
		imgSearchNav.setImageResource(R.drawable.nav_down);
		
		// home button click listener
		imgMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("INSIDE CLICK");
				
				// This screen is finished before the main screen starts, so Back from there does
				// not return here.
				finish();
				Intent i = new Intent(AboutApp.this,MainScreen.class);
				
				// keep the started activity out of the history stack
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
				startActivity(i);					
			}
		});
		
	}	

}
