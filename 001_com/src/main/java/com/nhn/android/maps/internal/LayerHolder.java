/*
 * Holds one API error, null until a caller assigns it.
 */
package com.nhn.android.maps.internal;

public class LayerHolder {
	
	public com.nhn.android.maps.response.ApiError error;
	
	public LayerHolder() {
		
	}
}
