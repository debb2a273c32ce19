/*
 * Fetches from a server the notification log for the phone number stored in the local database,
 * and lists one row per user who sent notifications. Tapping a row opens NotificationListItems
 * with that user's entries. onCreate opens the database, checks connectivity and, if connected,
 * starts GetNotifications. That task shows a progress dialog, performs the GET in the background
 * through sendGet, and on the UI thread turns each top-level JSON key into a row.
 * notificationarraylist is shared by that task and the item click listener. Back writes a
 * preference flag and goes to TripTabView.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsList extends Activity {
	DBHelper dbhelper;
	ConnectionDetector cd;
	SharedPreferences sp;
	Context context = this;
	ListView notifications_list;
	NotificationAdapter notificationAdapter;
	EditText header;
	ProgressDialog dialog;
	/**
	 * The id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG1_KEY = 0;
	/**
	 * GetNotifications fills this with maps holding "user" and "notificationvalue", and the click
	 * listener indexes it by row position.
	 */
	ArrayList<HashMap<String, String>> notificationarraylist = new ArrayList<HashMap<String, String>>();
	boolean isInternetPresent = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database must be open before getCustomePhoneNumber runs further down to build the
		// request.
		dbSetup() ;
		setContentView(R.layout.activity_notifications_list);
		cd = new ConnectionDetector(getApplicationContext());
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		notifications_list = (ListView) findViewById(R.id.id_show_notifications_list);
		header = (EditText) findViewById(R.id.notifications_header);
		header.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		// Without a connection no request is made and the list stays empty, so the toast is the
		// only feedback.
		if(checkNetworkSettings()){
			new GetNotifications(context).execute(getCustomePhoneNumber());
		}else{
			Toast internet_toast =Toast.makeText(context, "Internet not connected", Toast.LENGTH_LONG);
			internet_toast.show();
		}
		notifications_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent show_notif_items = new Intent(NotificationsList.this,
						NotificationListItems.class);
				// Indexing notificationarraylist by the adapter's row position works because the
				// deduplicated list has the same entries in the same order (see GetNotifications).
				show_notif_items.putExtra("user",
						notificationarraylist.get(position).get("user"));
				// The user's array travels as JSON text under "notificaion_array", the key
				// NotificationListItems reads with the same spelling.
				show_notif_items
						.putExtra("notificaion_array",
								notificationarraylist.get(position).get(
										"notificationvalue"));
				startActivity(show_notif_items);

			}
		});
	}

	/**
	 * True when the trip query returns at least one row.
	 */
	public boolean istripRunning() {
		boolean tripRunning = false;
		Cursor gettripinfocur = dbhelper.getTripInfo();
		if (gettripinfocur.moveToFirst()) {
			tripRunning = true;
		} else {
			tripRunning = false;

		}
		return tripRunning;
	}

	/**
	 * Returns column 0 of the first trip row, or null when there is none.
	 */
	public String getTripID() {
		String tripID = null;
		Cursor gettripinfocur = dbhelper.getTripInfo();
		if (gettripinfocur.moveToFirst()) {
			tripID = gettripinfocur.getString(0);
		}
		return tripID;
	}

	/** Creates the indeterminate loading dialog. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG1_KEY produces a dialog; other ids return null.
		switch (id) {
		case DIALOG1_KEY:
			dialog = MyCustomProgressDialog.ctor(this);
			return dialog;
		}
		return null;
	}

	void dbSetup() {
		dbhelper = new DBHelper(this);
		try {
			dbhelper.createDataBase();
			dbhelper.openDataBase();
		} catch (IOException e) {
		}
	}

	public class NotificationAdapter extends BaseAdapter {
		private final ArrayList<HashMap<String, String>> values;
		private LayoutInflater layoutInflater;
		Context ctxt;

		public NotificationAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			values = data;
			ctxt = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.notificaiton_list_items, null);
				holder = new ViewHolder();
				holder.notification_val = (TextView) v
						.findViewById(R.id.id_notificaion_val);
				holder.notification_time = (TextView) v
						.findViewById(R.id.id_notificaion_time);
				holder.notif_lat = (TextView) v
						.findViewById(R.id.id_notificaion_lat);
				holder.notif_lng = (TextView) v
						.findViewById(R.id.id_notificaion_lng);
				holder.notification_val.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.notification_time.setVisibility(View.GONE);
			holder.notif_lat.setVisibility(View.GONE);
			holder.notif_lng.setVisibility(View.GONE);
			holder.notification_val.setText(values.get(position).get(
					"user"));
			return v;
		}

		public int getCount() {
			return values.size();
		}

		public Object getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView notification_val;
			TextView notification_time;
			TextView notif_lat;
			TextView notif_lng;
		}
	}

	/**
	 * Takes the phone number as its parameter. Its result is the raw response body, or null when
	 * the request throws.
	 */
	private class GetNotifications extends AsyncTask<String, String, String> {
		double type;
		Context mContext;
		private final ProgressDialog progressDialog;
		
		public GetNotifications(Context context) {
			mContext = context;
			// The task's own dialog is built here and shown in onPreExecute. onPostExecute
			// dismisses it on both of its paths.
			progressDialog = MyCustomProgressDialog.ctor(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The base URL comes from the "server_url" preference, falling back to
			// CommonUtilities.SERVER_URL. For example, phone "12345" gives base +
			// "/trip/logdetails/12345".
			String urlstr = sp.getString("server_url", CommonUtilities.SERVER_URL) + "/trip/logdetails/" + params[0];
			String response_from_server = null;
			try {
				// Any exception is printed and leaves the result null. This includes an HTTP error
				// status, since HttpURLConnection.getInputStream throws IOException for 4xx and
				// 5xx responses.
				response_from_server = sendGet(urlstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response_from_server;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			showDialog(DIALOG1_KEY);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty body skips parsing and ends with a "Please Try Again" toast.
			if (result != null && !result.isEmpty()) {
				// Clearing first keeps rows from an earlier response from piling up.
				notificationarraylist.clear();
				try {
					JSONObject getnotif_object = new JSONObject(result);
					Iterator<String> keys = getnotif_object.keys();
					// Each top-level key is a user, and its value must be a JSON array. For
					// example, {"u1":[...],"u2":[...]} gives two rows, "u1" and "u2", each storing
					// its array as text. A value that is not an array throws JSONException, which
					// stops the loop before the adapter is set.
					while (keys.hasNext()) {
						String currentDynamicKey = keys.next();
						JSONArray currentDynamicValue = getnotif_object
								.getJSONArray(currentDynamicKey);
						HashMap<String, String> notificationlistmap = new HashMap<String, String>();
						notificationlistmap.put("user", currentDynamicKey);
						notificationlistmap.put("notificationvalue",
								currentDynamicValue.toString());
						notificationarraylist.add(notificationlistmap);
					}
					
					/*
					 * remove the duplicate entries by converting it to set set
					 * is based on object equality and then use hashcode() and
					 * equals() methods if you have overridden them on an object
					 * so convert arraylist of hasp map to set it fetch only
					 * unique entries
					 */

					LinkedHashSet<HashMap<String, String>> listToSet = new LinkedHashSet<HashMap<String, String>>(
							notificationarraylist);
					// JSON object keys are unique, so these maps already differ by "user". The set
					// therefore keeps every entry in insertion order, matching
					// notificationarraylist one to one.
					ArrayList<HashMap<String, String>> notificationwithouduplicate = new ArrayList<HashMap<String, String>>(
							listToSet);
					notificationAdapter = new NotificationAdapter(context,
							notificationwithouduplicate);
					notifications_list.setAdapter(notificationAdapter);
					
				} catch (JSONException je) {
					je.printStackTrace();
					// A malformed body still reaches the dismiss below, so the dialog closes
					// alongside the toast.
					Toast.makeText(context, "Please Try Again", Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				Toast try_again_toast = Toast.makeText(context, "Please Try Again",
						Toast.LENGTH_LONG);
				try_again_toast.show();
			}
		}
	}
	// this method helps to generate the get response from server
	private String sendGet(String url) throws Exception {
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestMethod("GET");
		// getResponseCode sends the request and waits for the status line. The status is only
		// logged, and the body read follows whatever it is.
		int responseCode = con.getResponseCode();
		System.out.println("\nSending 'GET' request to URL : " + url);
		System.out.println("Response Code : " + responseCode);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				con.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();

		try {
			// Lines are concatenated without their line breaks, which JSON parsing tolerates.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
		} finally {
			// The reader is closed and the connection dropped even when reading fails, before the
			// exception reaches doInBackground.
			in.close();
			con.disconnect();
		}

		// print result
		System.out.println(response.toString());
		return response.toString();
	}
	
	public String getCustomePhoneNumber() {
		Cursor getcustomerPhone = dbhelper.getStdTableInfo("customerPhone");
		// Returns an empty string when the table has no row, which yields a URL ending in
		// "/logdetails/".
		String phone = getcustomerPhone.moveToFirst() ? getcustomerPhone.getString(0) : "";
		getcustomerPhone.close();
		return phone;
	}
	
	public boolean checkNetworkSettings() {
		// Stores the result in isInternetPresent as well as returning it.
		isInternetPresent = cd.isConnectingToInternet();
		return isInternetPresent;
	}
	
	@Override
	public void onBackPressed() {
		SharedPreferences.Editor editor = sp.edit();
		// "registred_user" is set to true before switching to TripTabView. finish removes this
		// activity from the back stack.
		editor.putBoolean("registred_user", true);
		editor.commit();

		Intent intent = new Intent(getApplicationContext(), TripTabView.class);
		startActivity(intent);
		finish();

	}
	
	
}
