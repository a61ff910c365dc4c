package com.nhn.android.maps.internal;

/**
 * All fields start null. applyResult passes them straight to the view controller.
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

	public QueryInfo(QueryResult owner) {
		this.owner = owner;
	}
}
