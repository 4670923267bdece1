package com.calsator.config;

public class Config {
	/**
	 * Mutable and static, so any code can change the shared default database name.
	 */
	public static String DEFAULT_DATABASE = "test"; 

	/**
	 * Address of the shop's open API, which the item search asks; runs and tests point it at the
	 * local stand-in.
	 */
	public static String TAOBAO_API_URL = "http://gw.api.taobao.com/router/rest";

}
