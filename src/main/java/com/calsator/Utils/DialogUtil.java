/*
 * Shows a string resource as a short toast in the given context.
 */
package com.calsator.Utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtil {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
