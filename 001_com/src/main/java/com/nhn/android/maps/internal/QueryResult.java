/*
 * Result message holding a QueryInfo that points back to this result.
 */
package com.nhn.android.maps.internal;

public final class QueryResult extends LayerHolder {

	public QueryInfo info;

	public QueryResult() {
		super();
		this.info = new QueryInfo(this);
	}
}
