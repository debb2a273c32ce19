/*
 * Shows a zoomable help image, a button that opens the introduction, and a tap area that shares
 * trip-following text through the system share sheet. The shared text joins the tracker contact
 * from getNormalTrackers with the "tripurl" preference. The database is opened in onCreate,
 * because getNormalTrackers reads the stdtable, and closed in onDestroy. Pressing back marks the
 * user as registered and restarts TripTabView as the only task.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Help extends Activity {
	Button intro;
	SharedPreferences sp;
	Context context = this;
	LinearLayout showimagelayout;
	RelativeLayout profile_trackers_icon_layout;
	TouchImageView showimage;
	DBHelper dbhelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		profile_trackers_icon_layout = (RelativeLayout) findViewById(R.id.profile_trackers_icon_layout);
		intro = (Button)findViewById(R.id.id_intro_btn);
		showimagelayout = (LinearLayout) findViewById(R.id.showimagelayout);
		showimage = (TouchImageView) findViewById(R.id.help_icon);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
	            R.drawable.help_icon);
		showimage.setImageBitmap(bm);
		showimage.setMaxZoom(4f);
		
		
		intro.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v){
				Intent introintent = new Intent(Help.this,Introduction.class);
				startActivity(introintent);
			}
		});
		
		
		profile_trackers_icon_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Both parts can be empty: getNormalTrackers gives "" when nothing is stored, and
				// "tripurl" defaults to "".
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Follow the trip of "+getNormalTrackers()+"\n"+sp.getString("tripurl", ""));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		
	}
	
	/**
	 * Returns the stored phone number if it is present, else the name, else the raw stored JSON;
	 * empty when no tracker row has been stored yet.
	 */
	public String getNormalTrackers() {
		
		Cursor getnormaltrackers = dbhelper.getStdTableInfo("normalTrackers");
		// Falls back to "" when no "normalTrackers" row exists.
		String returntrackerinfo = getnormaltrackers.moveToFirst() ? getnormaltrackers.getString(0) : "";
		getnormaltrackers.close();
		try {
		// An empty or non-JSON value throws JSONException here, so it is returned unchanged after
		// the stack trace.
		JSONObject profile_info_trackers_get = new JSONObject(returntrackerinfo);
		// isNull is true both for a missing key and for a JSON null. So
		// {"customerPhone":null,"customerName":"A"} returns "A", and when both are null the raw
		// JSON string is returned.
		if (!profile_info_trackers_get.isNull("customerPhone")) {
		returntrackerinfo = profile_info_trackers_get
		.getString("customerPhone");
		}
		else if (!profile_info_trackers_get.isNull("customerName")) {
		returntrackerinfo = profile_info_trackers_get
		.getString("customerName");
		}
			
		}
		catch (JSONException je) {
		je.printStackTrace();
		}
		return returntrackerinfo;
		}
	
	
	/**
	 * Copies the bundled database if it is absent, then opens it. An IOException here is ignored.
	 */
	void dbSetup() {
		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException ioe) {
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the helper and the db opened by dbSetup in onCreate.
		dbhelper.close();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished the usual way. Instead the flag is
		// saved and a new task is started.
		SharedPreferences.Editor editor = sp.edit();
	    editor.putBoolean("registred_user", true);
	    editor.commit();
	    Intent intent = new Intent(getApplicationContext(), TripTabView.class);
	    // CLEAR_TASK only works together with NEW_TASK. It clears the existing task so TripTabView
	    // becomes its root.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(intent);
	}
	
}
