/*
 * `parse` reads one JSON object string into fields covering the trip id, a person's name, a
 * current position, and origin and destination coordinates with addresses. The getters return
 * those fields. Keys are read in order, and a missing or mistyped key throws `JSONException`. That
 * exception is caught and printed, so the fields read before it keep their new values and the rest
 * keep their earlier ones (null or 0.0 on a fresh instance).
 */
package com.project.safeyatra;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackersInfoParser {
	
	String tripID;
	String tracking_person_name;
	double latitude;
	double longitude;
	double origin_lat;
	double origin_lng;
	String originaddress;
	double dest_lat;
	double dest_lng;
	String destinationaddress;
	
	/**
	 * For example, if "originLat" is absent, the id, name and current position are set, while the
	 * origin and destination fields are left unchanged. `getDouble` also accepts numeric strings
	 * such as "12.5".
	 */
	public void parse(String tracker_Result){
		try {
			JSONObject tracking_person_json = new JSONObject(tracker_Result);
			tripID = tracking_person_json.getString("tripid");
			
			tracking_person_name = tracking_person_json.getString("name");
			
			latitude = tracking_person_json.getDouble("latitude");
			longitude = tracking_person_json.getDouble("longitude");
			
			origin_lat = tracking_person_json.getDouble("originLat");
			origin_lng = tracking_person_json.getDouble("originLon");
			originaddress = tracking_person_json.getString("originAddress");
			
			dest_lat = tracking_person_json.getDouble("destLat");
			dest_lng = tracking_person_json.getDouble("destLon");
			destinationaddress = tracking_person_json.getString("destAddress");
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}
	
	public String getTripID(){
		return this.tripID;
	}
	
	public String getTracking_person_name(){
		return this.tracking_person_name;
	}
	
	public double getLatitude(){
		return this.latitude;
	}
	
	public double getLongitude(){
		return this.longitude;
	}
	public double getorigin_lat(){
		return this.origin_lat;
	}
	
	public double getorigin_lng(){
		return this.origin_lng;
	}
	public String getoriginaddress(){
		return this.originaddress;
	}
	
	public double getdest_lat(){
		return this.dest_lat;
	}
	
	public double getdest_lng(){
		return this.dest_lng;
	}
	public String getdestinationaddress(){
		return this.destinationaddress;
	}
}
