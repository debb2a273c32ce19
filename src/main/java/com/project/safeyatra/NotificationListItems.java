/*
 * Shows the entries of one notification group, passed in as a JSON array string under the extra
 * "notificaion_array". onCreate parses each element into a map of notification text, time,
 * latitude and longitude. It then drops duplicate maps while keeping first-seen order and hands
 * the result to the inner adapter, which fills one recycled row per entry. Without extras the list
 * stays empty, and a parse error is logged and leaves the list without an adapter.
 */
package com.project.safeyatra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListItems extends Activity {
	/**
	 * Initialised with this, so getView's inflater lookup goes through the activity context.
	 */
	Context context = this;
	ListView notifications_list;
	NotificationAdapter notificationAdapter;
	EditText header;
	/**
	 * Collects every parsed entry, duplicates included; the adapter receives a deduplicated copy
	 * instead.
	 */
	ArrayList<HashMap<String, String>> notificationarraylist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list_items);
		notifications_list = (ListView) findViewById(R.id.id_show_notifications_users_list);
		header = (EditText) findViewById(R.id.notifications_items_header);
		header.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				JSONArray getnotificationjsonarr = new JSONArray(
						extras.getString("notificaion_array"));
				for (int i = 0; i < getnotificationjsonarr.length(); i++) {
					JSONObject notificationobject = getnotificationjsonarr
							.getJSONObject(i);
					HashMap<String, String> notificationlistmap = new HashMap<String, String>();
					// optString yields an empty string for a missing key. An absent field
					// therefore shows as blank, or as "Lat : " with nothing after it, rather than
					// failing the parse.
					notificationlistmap.put("notification",
							notificationobject.optString("notification"));
					notificationlistmap.put("time",
							notificationobject.optString("time"));
					notificationlistmap.put("latitude",
							notificationobject.optString("latitude"));
					notificationlistmap.put("longitude",
							notificationobject.optString("longitude"));
					notificationarraylist.add(notificationlistmap);
				}
				/*
				 * remove the duplicate entries by converting it to set set is
				 * based on object equality and then use hashcode() and equals()
				 * methods if you have overridden them on an object so convert
				 * arraylist of hasp map to set it fetch only unique entries
				 */

				LinkedHashSet<HashMap<String, String>> listToSet = new LinkedHashSet<HashMap<String, String>>(
						notificationarraylist);
				// LinkedHashSet compares HashMaps by all four key-value pairs. For example,
				// entries [A, B, A] become [A, B], with each entry kept at its first position.
				ArrayList<HashMap<String, String>> notificationwithouduplicate = new ArrayList<HashMap<String, String>>(
						listToSet);
				notificationAdapter = new NotificationAdapter(context,
						notificationwithouduplicate);
				notifications_list.setAdapter(notificationAdapter);
			} catch (JSONException je) {
				je.printStackTrace();
			}

		}

	}

	/**
	 * Adapter over the deduplicated list. It stores the given list reference, so getCount and
	 * getView read that list directly.
	 */
	public class NotificationAdapter extends BaseAdapter {
		private final ArrayList<HashMap<String, String>> values;
		private LayoutInflater layoutInflater;
		Context ctxt;

		public NotificationAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			values = data;
			ctxt = context;
			// layoutInflater is set here, but getView obtains its own inflater from the activity
			// context.
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; its four text views are
			// then looked up and given the custom typeface. Recycled rows reuse the ViewHolder
			// stored in the tag, which skips repeated findViewById calls.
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
				
				holder.notif_lat.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				holder.notif_lng.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				holder.notification_val.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				holder.notification_time.setTypeface(TypefaceUtil.getMyFont(getApplicationContext()));
				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.notification_val
					.setText(values.get(position).get("notification"));
			holder.notification_time.setText(values.get(position).get(
					"time"));
			// Coordinates are shown as the raw JSON strings with a "Lat : " or "Lng : " prefix and
			// no number formatting.
			holder.notif_lat.setText("Lat : "
					+ values.get(position).get("latitude"));
			holder.notif_lng.setText("Lng : "
					+ values.get(position).get("longitude"));
			return v;
		}

		public int getCount() {
			return values.size();
		}

		public Object getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		private class ViewHolder {
			TextView notification_val;
			TextView notification_time;
			TextView notif_lat;
			TextView notif_lng;

		}
	}
}
