/*
 * Wraps one title string, read from the JSON key title or left null by the empty constructor.
 */
package com.calsator.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallCategory implements Serializable {
	public SmallCategory() {
	}

	public SmallCategory(JSONObject json) throws JSONException {
		title = json.getString("title");
	}

	public String title;

}
