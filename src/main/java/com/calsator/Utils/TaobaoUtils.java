package com.calsator.Utils;

import com.calsator.config.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the requests of the shop's open API.
 */
public class TaobaoUtils {
	/**
	 * Deals asked for per page, so page n holds deals (n-1)*10+1 to n*10: page 2 holds 11 to 20.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Only these fields come back for each deal.
	 */
	private static final String DEAL_FIELDS = "title,price,coupon_price,click_url,pic_url,commission_num";

	/**
	 * The address of a taobao.taobaoke.items.coupon.get search for one page of deals; values are
	 * URL-encoded and a null one, such as a missing cid, is left out.
	 */
	public static String taobaokeItemsGetURL(String keyword, int page, String cid, String sort,
			String startCredit) {
		StringBuilder url = new StringBuilder(Config.TAOBAO_API_URL);
		url.append("?method=taobao.taobaoke.items.coupon.get&format=json&v=2.0");
		append(url, "fields", DEAL_FIELDS);
		append(url, "keyword", keyword);
		append(url, "page_no", String.valueOf(page));
		append(url, "page_size", String.valueOf(PAGE_SIZE));
		append(url, "cid", cid);
		append(url, "sort", sort);
		append(url, "start_credit", startCredit);
		return url.toString();
	}

	private static void append(StringBuilder url, String name, String value) {
		if (value == null) {
			return;
		}
		try {
			// URLEncoder writes a space as '+', so "a b" becomes "a+b".
			url.append('&').append(name).append('=').append(URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is never reached.
			throw new IllegalStateException(e);
		}
	}
}
