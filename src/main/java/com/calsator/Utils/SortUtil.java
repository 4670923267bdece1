package com.calsator.Utils;

/**
 * The order and the lowest seller credit that each item search asks for: the deals that sell
 * most first, from sellers with one heart of credit up.
 */
public class SortUtil {

	/**
	 * The value of the sort parameter of each search.
	 */
	public String GetSort() {
		return "commissionNum_desc";
	}

	/**
	 * The value of the start_credit parameter of each search.
	 */
	public String GetStartCredit() {
		return "1heart";
	}
}
