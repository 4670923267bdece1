package com.calsator.catche;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsator.MyApplication.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps downloaded pictures as PNG files in the app's cache folder, one file per picture URL.
 */
public class FileCache {
	private static FileCache instance;

	/**
	 * synchronized so two threads asking first still share one instance.
	 */
	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/**
	 * The kept picture of url, or null when none was saved.
	 */
	public Bitmap getBmp(String url) {
		File file = getFile(url);
		// A file that fails to decode also gives null.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void savaBmpData(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = getFile(url);
		// Makes the images folder on first save.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// The file is named by the MD5 of the URL.
	private File getFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			File dir = new File(MyApplication.getInstance().getCacheDir(), "images");
			// The sign is forced positive and toString(16) drops leading zeros: a digest starting
			// with byte 0x0f gives a 31-character name.
			return new File(dir, new BigInteger(1, digest).toString(16));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
