package com.calsator.config;

public class Config {
	/**
	 * Mutable and static, so any code can change the shared default database name.
	 */
	public static String DEFAULT_DATABASE = "test"; 

}
