/*
 * Posts one position report of the running trip. It reads the trip row from the local database and
 * the last GPS fix, then sends them with the customer's phone and the current time as a form POST
 * to the server's /trip/location path. The database is opened fresh for each intent and closed
 * before the network call, so no cursor or connection is held during the request. Nothing is sent
 * when there is no trip row or no fix.
 */
package com.project.safeyatra;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Started by the trip's alarm: posts the phone's last known position for the active trip to the
 * server.
 */
public class CheckLocationService extends IntentService {
	/**
	 * Opened by dbSetup at the start of each intent and closed on both exit paths of
	 * onHandleIntent.
	 */
	DBHelper dbhelper;
	SharedPreferences sp;

	public CheckLocationService() {
		super("CheckLocationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		dbSetup();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		Cursor gettripinfocur = dbhelper.getTripInfo();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// getTripInfo yields a row only while a trip is running. With no row or no GPS fix, the
		// service releases the cursor and database and posts nothing.
		if (!gettripinfocur.moveToFirst() || location == null) {
			gettripinfocur.close();
			dbhelper.close();
			return;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Columns 0 to 6 of the trip row are, in order, the trip id, the origin and destination
		// text, the origin latitude and longitude, and the destination latitude and longitude.
		nameValuePairs.add(new BasicNameValuePair("tripid", gettripinfocur.getString(0)));
		nameValuePairs.add(new BasicNameValuePair("customerPhone", sp.getString("customerPhone", "")));
		nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(location.getLatitude())));
		nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(location.getLongitude())));
		nameValuePairs.add(new BasicNameValuePair("time", CommonUtilities.getCurrentTime()));
		nameValuePairs.add(new BasicNameValuePair("originAddress", gettripinfocur.getString(1)));
		nameValuePairs.add(new BasicNameValuePair("destAddress", gettripinfocur.getString(2)));
		nameValuePairs.add(new BasicNameValuePair("originLat", gettripinfocur.getString(3)));
		nameValuePairs.add(new BasicNameValuePair("originLon", gettripinfocur.getString(4)));
		nameValuePairs.add(new BasicNameValuePair("destLat", gettripinfocur.getString(5)));
		nameValuePairs.add(new BasicNameValuePair("destLon", gettripinfocur.getString(6)));
		gettripinfocur.close();
		dbhelper.close();
		// The "server_url" preference, when set, replaces the built-in server address.
		HttpPost httppost = new HttpPost(sp.getString("server_url", CommonUtilities.SERVER_URL) + "/trip/location");
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// A failed request is only printed, and this intent does not retry it.
			Log.i("response", new DefaultHttpClient().execute(httppost).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void dbSetup() {
		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException e) {
		}
	}
}
