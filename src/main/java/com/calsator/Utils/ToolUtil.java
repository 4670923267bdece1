package com.calsator.Utils;

import android.content.Context;

import com.calsator.models.BigCategory;
import com.calsator.models.Deal;
import com.calsator.models.SmallCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtil {
	/**
	 * Type codes for parseAsJSONArray; any other value adds nothing to the list.
	 */
	public static final int DEALS = 108;
	public static final int BIG_CATEGORIES = 109;
	public static final int SMALL_CATEGORIES = 110;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 3dp at density 1.5 is 4.5; adding 0.5 rounds it to 5 rather than truncating to 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Turns a JSON array of objects into models: DEALS gives Deals, BIG_CATEGORIES BigCategories
	 * and SMALL_CATEGORIES SmallCategories. Null, or text that is not a JSON array, gives an empty
	 * list; an object that lacks a key ends the list there.
	 */
	public static List<Object> parseAsJSONArray(String json, int type) {
		List<Object> list = new ArrayList<Object>();
		if (StringUtil.isEmpty(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				switch (type) {
				case DEALS:
					list.add(new Deal(object));
					break;
				case BIG_CATEGORIES:
					list.add(new BigCategory(object));
					break;
				case SMALL_CATEGORIES:
					list.add(new SmallCategory(object));
					break;
				}
			}
		} catch (JSONException e) {
			// Objects parsed before the failing one stay in the list.
			e.printStackTrace();
		}
		return list;
	}
}
