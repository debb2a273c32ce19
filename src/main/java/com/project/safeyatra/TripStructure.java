/*
 * Holds one trip as plain mutable fields: an id, source and destination addresses with their
 * coordinates, a trackers value, an active value, a message, and start and end times. The full
 * constructor sets every field at once. The no-argument constructor starts each string as "" and
 * each coordinate as 0.0, so getters return non-null values until a setter is given null. The
 * getters and setters read and write the fields directly, with no checks or conversion.
 */
package com.project.safeyatra;

public class TripStructure {
	
	String tripID;
	String source;
	String destination;
	double source_lat;
	double source_lng;
	double dest_lat;
	double dest_lng;
	/**
	 * Kept as a single string; no format is imposed or parsed here.
	 */
	String trackers;
	/**
	 * A string rather than a boolean; whatever values callers store are compared by them, not
	 * here.
	 */
	String active;
	String tripMessage;
	/**
	 * Start and end times are stored as given, unparsed.
	 */
	String trip_starttime;
	String trip_endtime;
	
	/**
	 * Argument order must match the parameter list exactly. Several neighboring parameters share a
	 * type, so swapping, say, `source_lat` and `source_lng` still compiles and silently stores the
	 * wrong values.
	 */
	public TripStructure(String tripID, String source, String destination,
			double source_lat, double source_lng, double dest_lat,
			double dest_lng, String trackers, String active, String tripMessage,
			String trip_starttime, String trip_endtime) {
		super();
		this.tripID = tripID;
		this.source = source;
		this.destination = destination;
		this.source_lat = source_lat;
		this.source_lng = source_lng;
		this.dest_lat = dest_lat;
		this.dest_lng = dest_lng;
		this.trackers = trackers;
		this.active = active;
		this.tripMessage = tripMessage;
		this.trip_starttime = trip_starttime;
		this.trip_endtime = trip_endtime;
	}
	
	/**
	 * Coordinates default to 0.0, which cannot be told apart from a real point at latitude or
	 * longitude zero.
	 */
	public TripStructure(){
		
		this.tripID = "";
		this.source = "";
		this.destination = "";
		this.source_lat = 0.00;
		this.source_lng = 0.00;
		this.dest_lat = 0.00;
		this.dest_lng = 0.00;
		this.trackers = "";
		this.active = "";
		this.tripMessage = "";
		this.trip_starttime = "";
		this.trip_endtime = "";
		
	}
	
	public String gettripID(){
		return tripID;
	}
	
	public String getsource(){
		return source;
	}
	
	public String getdestination(){
		return destination;
	}
	
	public double getsource_lat(){
		return source_lat;
	}
	
	public double getsource_lng(){
		return source_lng;
	}
	
	public double getdest_lat(){
		return dest_lat;
	}
	
	public double getdest_lng(){
		return dest_lng;
	}
	
	public String gettrackers(){
		return trackers;
	}
	
	public String getActive(){
		return active;
	}
	
	public String getTripMessage(){
		return tripMessage;
	}
	
	public String getTrip_starttime(){
		return trip_starttime;
	}
	
	public String getTrip_endtime(){
		return trip_endtime;
	}
	
	public void settripID(String tripID) {
		this.tripID = tripID;
	}

	public void setsource(String source) {
		this.source = source;
	}

	public void setdestination(String destination) {
		this.destination = destination;
	}

	public void setsource_lat(double source_lat) {
		this.source_lat = source_lat;
	}

	public void setsource_lng(double source_lng) {
		this.source_lng = source_lng;
	}

	public void setdest_lat(double dest_lat) {
		this.dest_lat = dest_lat;
	}

	public void setdest_lng(double dest_lng) {
		this.dest_lng = dest_lng;
	}

	public void settrackers(String trackers) {
		this.trackers = trackers;
	}

	public void setactive(String active) {
		this.active = active;
	}

	public void setTripMessage(String tripMessage) {
		this.tripMessage = tripMessage;
	}

	public void setTrip_starttime(String trip_starttime) {
		this.trip_starttime = trip_starttime;
	}

	public void setTrip_endtime(String trip_endtime) {
		this.trip_endtime = trip_endtime;
	}
	
}
