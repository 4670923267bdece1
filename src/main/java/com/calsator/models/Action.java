/*
 * Holds one activity record read from a JSON object; the JSON constructor throws JSONException if
 * any of its four keys is missing.
 */
package com.calsator.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Serializable{
	public int status;
	public String date;
	public String wap_url;
	public int activity_num;
	public Action(){}
	public Action(JSONObject json) throws JSONException {
		status = json.getInt("status");
		date = json.getString("date");
		// The JSON key is wapurl, with no underscore.
		wap_url = json.getString("wapurl");
		activity_num = json.getInt("activitynum");
	}

}
