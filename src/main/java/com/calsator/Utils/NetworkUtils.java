/*
 * Network helpers: whether a network is up, the body of an HTTP GET as text, and a jump to the
 * system's wireless settings. getData blocks its calling thread while it connects and reads, each
 * step bounded by a 10-second timeout.
 */
package com.calsator.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when no network is active, since getActiveNetworkInfo then returns null.
		return info != null && info.isConnected();
	}

	/**
	 * The body of a GET request, read as UTF-8, or null when the request fails.
	 */
	public static String getData(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any final status other than 200 gives null, the same result as an I/O failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies the body in chunks of up to 4096 bytes until end of stream, so the whole body
			// is read before it is decoded.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// connection is null only when the URL could not be parsed or opened. In every other
			// case it is released on each way out.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Opens the system's network settings.
	 */
	public static void setNetWork(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
