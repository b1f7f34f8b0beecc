/*
 * Sends HTTP requests with an optional byte body and returns the body of a 200 reply as a String,
 * or null otherwise. getConnection prepares a connection with fixed headers, timeouts and the
 * caller's headers. Both postHandle overloads then set Content-Length, connect, write the body and
 * read the reply. The array overload walks a list of URLs in order, stops at the first that yields
 * a response, and hands a 401 to the single-URL overload. Callers share one lazily created
 * instance.
 */
package com.jaltatix;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpEngine {

	private static final String TAG = "HttpEngine";

	/**
	 * Milliseconds, applied to both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 10000;

	private static final String ENCODE_TYPE = "UTF-8";

	private static HttpEngine instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static HttpEngine getInstance() {
		if (instance == null) {
			instance = new HttpEngine();
		}
		return instance;
	}

	/**
	 * Returns an opened but not yet connected connection with the fixed headers, then the caller's
	 * headers. A caller header with the same key replaces a fixed one, and entries with null
	 * values are skipped. A malformed URL or a failed open yields null.
	 */
	private HttpURLConnection getConnection(String serverUrl, String requestMethod, Map<String, String> paramsMap) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(serverUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(requestMethod);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setReadTimeout(TIME_OUT);
			connection.setConnectTimeout(TIME_OUT);
			connection.setRequestProperty("contentType", ENCODE_TYPE);
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("Response-Type", "json");
			if (paramsMap != null) {
				for (String key : paramsMap.keySet()) {
					try {
						if (paramsMap.get(key) != null) {
							connection.setRequestProperty(key, paramsMap.get(key));
						}
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			Log.i(TAG, "getConnection: " + e.getMessage());
		}
		return connection;
	}

	/**
	 * Tries each URL in array order and returns the first non-null response; if every attempt
	 * fails or the array is empty, the result is null.
	 */
	public String postHandle(String[] serverUrls, String requestMethod, Map<String, String> paramsMap, byte[] data, int length) {
		String response = null;
		for (int i = 0;i < serverUrls.length; i++) {
			String serverUrl = serverUrls[i];
			HttpURLConnection connection = null;
			try {
				connection = getConnection(serverUrl, requestMethod, paramsMap);
				if (length > 0){
					connection.setRequestProperty("Content-Length", String.valueOf(length));
				}
				// Headers, including Content-Length above, have to be set before this call, since
				// HttpURLConnection rejects header changes once connected; a null connection from
				// getConnection fails earlier and lands in the catch.
				connection.connect();
				if (length > 0) {
					OutputStream os = connection.getOutputStream();
					os.write(data, 0, length);
					os.flush();
					os.close();
				}
				// The body is read in 1024-byte chunks and decoded with the platform default
				// charset.
				if (connection.getResponseCode() == 200) {
					InputStream is = connection.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = is.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					is.close();
					baos.close();
					connection.disconnect();
					response = new String(baos.toByteArray());
					Log.i(TAG, "postHandle response: " + response);
					break;
				} else if(connection.getResponseCode()  == 302) {
					String newServerURL = "";
					response = postHandle(newServerURL, requestMethod, paramsMap, data, length);
					connection.disconnect();
				} else if(connection.getResponseCode()  == 401) {
					Log.i(TAG, "getResponseCode: 401 ,rand = "+connection.getHeaderField("Rand"));
					String NonceValue = connection.getHeaderField("Rand");
					response = postHandle(serverUrl, requestMethod, paramsMap, data, length);
					connection.disconnect();
				} else {
					Log.i(TAG, "getResponseCode: "+connection.getResponseCode());
					connection.disconnect();
				}
			} catch (Exception e) {
				// Any failure, such as a timeout or a data array shorter than length, only ends
				// this URL's attempt; the loop goes on to the next one.
				Log.e(TAG, "postHandle error:" + e.getMessage());
				if (connection != null) {
					connection.disconnect();
				}
			}
			if (response != null) {
				break;
			}
		}
		return response;
	}

	/**
	 * Same request steps as the array overload, for one URL and with no retry: anything but 200,
	 * or an exception, returns null.
	 */
	public String postHandle(String serverUrl, String requestMethod, Map<String, String> paramsMap, byte[] data, int length) {
		String response = null;
		HttpURLConnection connection = null;
		try {
			connection = getConnection(serverUrl, requestMethod, paramsMap);
			if (length > 0){
				connection.setRequestProperty("Content-Length", String.valueOf(length));
			}
			connection.connect();
			if (length > 0){
				OutputStream os = connection.getOutputStream();
				os.write(data, 0, length);
				os.flush();
				os.close();
			}
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len = 0;
				byte[] buffer = new byte[1024];
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				connection.disconnect();
				response = new String(baos.toByteArray());
				Log.i(TAG, "postHandle response: " + response);
			}
		} catch (Exception e) {
			Log.e(TAG, "postHandle error:" + e.getMessage());
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}
}
