/*
 * A plain holder for one saved frequent route: two place names, the latitude and longitude of each
 * end, an ID and a display name. DBHelper.insertFrequentTrip reads it through the getters and
 * writes one column per field into the frequent trip table, so the getters must stay in step with
 * those columns.
 */
package com.project.safeyatra;

public class FrequentTripStructure {
	String frequent_tripID,source,destination,frequent_tripname;
	double source_lat,source_lng,dest_lat,dest_lng;
	/**
	 * The parameters run ID, source, destination, the four coordinates and then the name last; the
	 * name does not come second, as the getter order might suggest.
	 */
	public FrequentTripStructure (String frequency_trip_id,String sc,String dest,double src_lat,double src_lng,double des_lat,double des_lng,String tripname){
	this.frequent_tripID=frequency_trip_id;
	this.source=sc;
	this.destination=dest;
	this.source_lat=src_lat;
	this.source_lng=src_lng;
	this.dest_lat=des_lat;
	this.dest_lng=des_lng;
	this.frequent_tripname=tripname;
	}
	
	/**
	 * Starts every string as empty and every coordinate as 0.0, so getters never return null
	 * before the setters are called.
	 */
	public FrequentTripStructure (){
		 frequent_tripID="";
		 source="";
		 destination="";
		 source_lat=0.0;
		 source_lng=0.0;
		 dest_lat=0.0;
		 dest_lng=0.0;
		 frequent_tripname="";
	}
		
	
	public String getfrequent_tripID() {
	return this.frequent_tripID;
	}
	
	public String getsource() {
		return this.source;
	}
	
	public String getdestination() {
		return this.destination;
	}
	
	public double getsource_lat() {
		return this.source_lat;
	}
	
	public double getsource_lng() {
		return this.source_lng;
	}
	
	public double getdest_lat() {
		return this.dest_lat;
	}
	
	public double getdest_lng() {
		return this.dest_lng;
	}
	
	public String getfrequent_tripName() {
		return this.frequent_tripname;
	}
	
	/////////// setters
	
	public void setfrequent_tripID(String frequent_tripID) {
	this.frequent_tripID = frequent_tripID;
	}
	
	public void setsource(String source) {
		this.source=source;
	}
	
	public void setdestination(String destination){
	this.destination = destination;
	}

	public void setsource_lat(double source_lat){
		this.source_lat= source_lat;
	}
	
	public void setsource_lng(double source_lng){
		this.source_lng= source_lng;
	}
	
	public void setdest_lat(double dest_lat){
		this.dest_lat= dest_lat;
	}
	
	public void setdest_lng(double dest_lng){
		this.dest_lng= dest_lng;
	}
		
	public void setfrequent_tripname(String frequent_tripname){
		this.frequent_tripname = frequent_tripname;
	}

}
