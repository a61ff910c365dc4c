package com.nhn.android.maps.internal;

/**
 * All fields start null. applyResult passes the place fields straight to the view controller;
 * the URL fields come from a tile URL response.
 */
public final class QueryInfo {

	final QueryResult owner;

	public String address;
	public String category;
	public String imageUrl;
	public String title;
	public String phone;
	public String url;
	public String description;

	/** Tile server URLs from a tile URL response, several joined by the parser. */
	public String vectorUrl;
	public String overlayUrl;
	public String satelliteUrl;
	public String trafficUrl;
	public String bicycleUrl;
	public String panoramaUrl;
	public String mergedUrl;

	public QueryInfo(QueryResult owner) {
		this.owner = owner;
	}
}
