/*
 * Acts as the main tabbed screen opened from `SplashActivity`. On creation it checks connectivity
 * through `ConnectionDetector` and shows a network alert if none is found. It then builds two tabs
 * hosting the `StartSafeTrip` and `StartTracking` activities, each with an inflated icon-and-label
 * indicator, and selects the first. The options menu opens help, notifications, account, timer,
 * terms and privacy screens. The alert's positive button launches the phone's network settings
 * screen.
 */
package com.project.safeyatra;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class TripTabView extends TabActivity {
	private static final int HOME=27;
	ConnectionDetector cd;
	/**
	 * Set once in `onCreate`; it is not rechecked while the screen stays open.
	 */
	boolean isInternetPresent=false;
	String trackers_list;
	String username;
	String userid;
	/**
	 * Used as the context for the alert dialog builder.
	 */
	final Context context = this;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_tab_view);
		Bundle extras = getIntent().getExtras();
		cd = new ConnectionDetector(getApplicationContext());
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		// The alert is only shown; tab setup below still runs when there is no connection.
		if (!isInternetPresent) {
		// Internet Connection is not present
		showAlert();
		}
		// Each tab hosts a whole activity, launched from the intent passed to `setNewTab` with
		// `FLAG_ACTIVITY_CLEAR_TOP` added.
		TabHost tabHost = getTabHost();
		// Tab for StartTrip
		setNewTab(this, tabHost, "StartTrip",
				R.drawable.startsafe_trip_icon, new Intent().setClass(this,
						StartSafeTrip.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Tab for FollowTrip
		setNewTab(this, tabHost, "Follow Trip",R.drawable.follower_icon, 
				new Intent().setClass(this,
						StartTracking.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Index 0 is the first tab added, `StartTrip`.
		tabHost.setCurrentTab(0);
	}
	/**
	 * The string is used both as the tab's tag and as its visible label, so the two tabs need
	 * distinct strings.
	 */
	private void setNewTab(Context context, TabHost tabHost, String s, int icon, Intent contentID) { 
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(s);
        // The indicator is inflated with the tab host's own context rather than the `context`
        // parameter.
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), icon, s));
        tabSpec.setContent(contentID);
        tabHost.addTab(tabSpec);
}
	private View getTabIndicator(Context context, int icon, String text) {
		
        // Inflated with a null parent, so the tab widget supplies the layout parameters when it
        // attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_icon_layout, null);
  
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        TextView tv = (TextView) view.findViewById(R.id.tabtext);
  
        tv.setText(text);
        iv.setImageResource(icon);
        return view;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_trip_tab, menu);
		return true;
	}

	// Opens the screen of the chosen menu item.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_help:
			intent = new Intent(this, Help.class);
			break;
		case R.id.menu_notifications:
			intent = new Intent(this, NotificationsList.class);
			break;
		case R.id.menu_account:
			intent = new Intent(this, AccountInfoActivity.class);
			break;
		case R.id.menu_timer:
			intent = new Intent(this, Timer.class);
			break;
		case R.id.menu_terms:
			// Terms and privacy open the same activity; the "tag" value must be exactly "terms" or
			// "privacy" to pick the matching text there.
			intent = new Intent(this, TermsConditionPrivacy.class).putExtra("tag", "terms");
			break;
		case R.id.menu_privacy:
			intent = new Intent(this, TermsConditionPrivacy.class).putExtra("tag", "privacy");
			break;
		default:
			// Unhandled items go to the default handling without starting anything.
			return super.onOptionsItemSelected(item);
		}
		// Every case that reaches here has assigned `intent`, because the default branch returns
		// first.
		startActivity(intent);
		return true;
	}

	 public void showAlert(){
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	  
	        // Setting Dialog Title
	        alertDialog.setTitle("Network Connectivity");
	 
	        // Setting Dialog Message
	        alertDialog.setMessage("Network is not connected");
	 
	        // On pressing Settings button
	        alertDialog.setPositiveButton("Network Settings", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,int which) {
	               Intent intent = new Intent(Intent.ACTION_MAIN);
	 
	            // Names the settings component by package and class rather than by action alone.
	            intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
	            startActivity(intent);
	        }
	    });
	 
	        // on pressing cancel button
	        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            // Only closes the dialog; the tabs are already built.
	            dialog.cancel();
	            }
	    });
	 
	        // Showing Alert Message
	        alertDialog.show();
	  }


}
