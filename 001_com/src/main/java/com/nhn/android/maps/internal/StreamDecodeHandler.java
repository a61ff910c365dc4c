/*
 * Turns a finished request into a handler message tagged with requestKind: a parsed AddressInfo on
 * success, otherwise a TileKey carrying the error.
 */
package com.nhn.android.maps.internal;

import android.os.Message;

import com.nhn.android.maps.response.AddressInfo;

import java.io.InputStream;

/**
 * StreamDecodeHandler
 */
final class StreamDecodeHandler extends ApiRequest {
	
	/**
	 * Instantiates a new stream decode handler.
	 */
	public StreamDecodeHandler() {
	}
	
	@Override
	public final void loadData(Object data, int percent, int errorCode) {
		TileKey key = null;
		Message msg = null;

		// Only non-null data with code 1030 is parsed; any other code is forwarded as
		// TileKey(errorCode).
		if (data != null && errorCode == 1030) {
			AddressInfo resp = null;
			InputStream inStream = (InputStream)data;
			try {
				XmlResponseReader reader = new XmlResponseReader(inStream, 2);
				resp = (AddressInfo) reader.parseResponse();
			} catch (Exception e) {
				// reported below as a parse error
			} finally {
				// Closed in finally so the stream is released whether parsing succeeded or threw.
				try {
					inStream.close();
				} catch (Exception e) {
					// do nothing
				}
			}
			
			if (resp != null) {
				if (resp.error != null) {
					// A parsed response that reports an error still goes out as a TileKey, so the
					// receiver takes its error path.
					key = new TileKey(resp);
					msg = Message.obtain(handler, requestKind, key);
					handler.sendMessage(msg);
				} else {
					msg = Message.obtain(handler, requestKind, resp);
					handler.sendMessage(msg);
				}
			} else {	// parse error
				// Both a thrown parse and a null result end here as code 1125.
				key = new TileKey(1125);
				msg = Message.obtain(handler, requestKind, key);
				handler.sendMessage(msg);
			}			
		} else {
			key = new TileKey(errorCode);
			msg = Message.obtain(handler, requestKind, key);
			handler.sendMessage(msg);
		}

	}
}
