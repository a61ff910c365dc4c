package com.kakao.talk.image;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET of an image for DownloadTask. On a secured network an http URL is fetched over
 * https.
 */
final class Downloader {
	private final String url;
	private int connectTimeout;
	private int readTimeout;
	private boolean secured;
	private HttpURLConnection connection;
	private int statusCode = -1;

	Downloader(String url) {
		this.url = url;
	}

	void setConnectTimeout(int millis) {
		this.connectTimeout = millis;
	}

	void setReadTimeout(int millis) {
		this.readTimeout = millis;
	}

	void setSecured(boolean secured) {
		this.secured = secured;
	}

	/**
	 * The body of a 2xx reply, else null; the status is kept for getStatusCode.
	 */
	InputStream openStream() throws IOException {
		String target = (secured && url.startsWith("http://")) ? "https://" + url.substring("http://".length()) : url;
		connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		statusCode = connection.getResponseCode();
		if (statusCode < 200 || statusCode >= 300)
			return null;
		return connection.getInputStream();
	}

	int getStatusCode() {
		return statusCode;
	}

	void close() {
		if (connection != null)
			connection.disconnect();
	}
}
