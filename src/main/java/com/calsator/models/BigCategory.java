/*
 * Holds a category's big title, small title and picture URL, copied from the JSON keys of the same
 * names; the empty constructor leaves all three null.
 */
package com.calsator.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BigCategory implements Serializable{
	public BigCategory(){}
	public BigCategory(JSONObject json) throws JSONException {
		BigTitle = json.getString("BigTitle");
		SmalllTitle = json.getString("SmalllTitle");
		BigPicUrl = json.getString("BigPicUrl");
	}
	public String BigTitle;
	public String SmalllTitle;
	public String BigPicUrl;

}
