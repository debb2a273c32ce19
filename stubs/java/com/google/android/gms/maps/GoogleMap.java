package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap, which renders nothing here: it keeps the markers it is
 * given and hands the taps of its SupportMapFragment to the click listener.
 */
public final class GoogleMap {
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	OnMapClickListener onMapClickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
