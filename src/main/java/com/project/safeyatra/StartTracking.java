/*
 * Follow Trip tab: on creation it fetches, on a background thread, the list of trips that this
 * phone tracks from /trip/trackinfo/ followed by the stored customer phone. On the UI thread it
 * then parses each JSON array entry with TrackersInfoParser and adds one map marker per entry,
 * titled with the tracked person and describing the route as origin to destination. A failed
 * request or an unparsable reply adds no markers and shows "No trips to follow".
 */
package com.project.safeyatra;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Follow Trip tab: puts a marker on the map for each running trip that this phone tracks.
 */
public class StartTracking extends FragmentActivity {
	GoogleMap map;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_tracking);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.trackingmap)).getMap();
		// The "server_url" preference, when set, replaces the built-in server address, as in the
		// other requests.
		new GetTrackers().execute(sp.getString("server_url", CommonUtilities.SERVER_URL)
				+ "/trip/trackinfo/" + sp.getString("customerPhone", ""));
	}

	private class GetTrackers extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any failure, network or otherwise, yields an empty string, which onPostExecute
				// cannot parse as an array.
				return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(params[0])).getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Counts the markers added and is declared outside the try, so after a parse failure
			// it holds the number added before the failure. For example, "" throws before the loop
			// and leaves 0, so the toast shows; an entry failing at index 2 leaves 2, and no toast
			// appears.
			int found = 0;
			try {
				JSONArray trackers = new JSONArray(result);
				for (found = 0; found < trackers.length(); found++) {
					TrackersInfoParser tracker = new TrackersInfoParser();
					tracker.parse(trackers.getJSONObject(found).toString());
					map.addMarker(new MarkerOptions()
							.position(new LatLng(tracker.getLatitude(), tracker.getLongitude()))
							.title(tracker.getTracking_person_name())
							.snippet(tracker.getoriginaddress() + " to " + tracker.getdestinationaddress()));
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}
			if (found == 0) {
				Toast.makeText(StartTracking.this, "No trips to follow", Toast.LENGTH_LONG).show();
			}
		}
	}
}
