/*
 * Lets the user tap a map to choose a point, then returns the last tapped latitude and longitude
 * to the calling activity as a result. Each tap adds a marker and overwrites the stored
 * coordinates, so earlier markers stay on the map but only the final tap is returned.
 */
package com.project.safeyatra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationPicker extends FragmentActivity {
	GoogleMap map;
	double lat ;
	double lng;
	Button done;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_picker);
		done = (Button) findViewById(R.id.donelocation);
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.locationpickermap)).getMap();
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// lat and lng hold only the most recent tap. Before any tap they are 0.0, the
				// default for double fields, and done sends that back.
				lat = point.latitude;
				lng = point.longitude;
				map.addMarker(new MarkerOptions()
						.position(
								new LatLng(point.latitude,
										point.longitude))
						.title("San Francisco")
						.snippet("Population: 776733"));
			}
		});
		
		done.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The caller reads back the double extras "latitude" and "longitude" together with
				// RESULT_OK.
				Intent doneintent =new Intent();
				doneintent.putExtra("latitude", lat);
				doneintent.putExtra("longitude", lng);
				setResult(RESULT_OK, doneintent);
				finish();
				
			}
			
		});
		
	}
}
