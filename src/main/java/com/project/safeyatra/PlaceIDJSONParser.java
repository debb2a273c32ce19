package com.project.safeyatra;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * based on the place id entered by the user places api returns the latitude and longitude of the location
 * the following class parses the response from server it fetches address status, lat and lng from
 * the google map api server 
 */
public class PlaceIDJSONParser {
	String status;
	double latitude, longitude;
	String address,name;

	// when there is a response from googlemapsapi this method should be used

	public void parse(String place_Result) {
		try {
			JSONObject jObject = new JSONObject(place_Result);

			this.status = jObject.getString("status");
			JSONObject resultJSONObject = jObject.getJSONObject("result");
			this.address = resultJSONObject.getString("formatted_address");
			this.name = resultJSONObject.getString("name")	;
			
			JSONObject geojson = resultJSONObject.getJSONObject("geometry");

			JSONObject location = geojson.getJSONObject("location");

			this.latitude = location.getDouble("lat");
			this.longitude = location.getDouble("lng");

		} catch (JSONException je) {
			je.printStackTrace();
		}

	}

	public String getStatus() {
		return status;
	}

	public String getAddress() {
		return name+"\n"+address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
