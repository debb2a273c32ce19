package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' SupportMapFragment: a plain area that maps a tap linearly to a
 * point, latitude 90 at the top to -90 at the bottom, longitude -180 at the left to 180 at the
 * right, and hands it to the map's click listener.
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View area = new View(getActivity());
		area.setBackgroundColor(0xFFC8E6C9);
		area.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
					map.onMapClickListener.onMapClick(new LatLng(90 - 180 * event.getY() / v.getHeight(),
							360 * event.getX() / v.getWidth() - 180));
				}
				return true;
			}
		});
		return area;
	}
}
