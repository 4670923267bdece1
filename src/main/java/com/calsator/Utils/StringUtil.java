package com.calsator.Utils;

public class StringUtil {

	/**
	 * True for null and for text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		// trim counts tabs, newlines and every other character up to the space as blank.
		return str == null || str.trim().length() == 0;
	}
}
