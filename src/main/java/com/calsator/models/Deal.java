/*
 * Holds one item listing as plain strings: title, prices, click and picture URLs and commission
 * number. The JSON constructor reads each one with getString, so a missing key throws
 * JSONException.
 */
package com.calsator.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Deal implements Serializable{
	
	public Deal(){}
	public Deal(JSONObject json) throws JSONException {
		title = json.getString("title");
		price = json.getString("price");
		coupon_price = json.getString("coupon_price");
		click_url = json.getString("click_url");
		pic_url = json.getString("pic_url");
		commission_num = json.getString("commission_num");
	}
	public String title;
	public String price;
	public String coupon_price;
	public String coupon_rate;
	public String click_url;
	public String pic_url;
	public String commission_num;
}
