/*
 * Lazily creates one process-wide AndroidHttpClient with a fixed user agent, using double-checked
 * locking on a private lock, and hands the same instance to every caller.
 */
package com.calvivio.shuowan.network.upload;

import android.net.http.AndroidHttpClient;

public class UploadHttpClient {
	private AndroidHttpClient httpClient;
	private static Object lock = new Object();
	private static UploadHttpClient instance;

	private UploadHttpClient() {
		httpClient = AndroidHttpClient.newInstance("calvivio");
	}

	public static UploadHttpClient getInst() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UploadHttpClient();
				}
			}
		}
		return instance;
	}
	
	public AndroidHttpClient getHttpClient() {
		return httpClient;
	}
}
