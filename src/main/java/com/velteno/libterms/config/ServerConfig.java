/*
 * Holds fixed constants for a terms service client: SDK and platform identifiers, the terms API
 * name, version and request path, the endpoint in encoded and plain form, a default wait and a
 * minimum age.
 */
package com.velteno.libterms.config;

public final class ServerConfig {
	
	public static final String SDK_VERSION = "1.6";
	public static final String SDK_BUILD_NUMBER = "109";
	public static final String PLATFORM = "Android";
	
	public static final String TERMS_API_NAME = "TermsAPI";
	public static final String TERMS_API_VERSION = "1.2";
	
	public static final String TERMS_CONFIG_PATH = "getLatest";
	
	// URL-encoded form of ENDPOINT_FALLBACK
	public static final String ENDPOINT = "http%3A%2F%2Fterms.example";
	public static final String ENDPOINT_FALLBACK = "http://terms.example";
	
	/**
	 * Ten minutes, written as 10 * 60 = 600 seconds.
	 */
	public static final int GLOBAL_DEFAULT_WAIT_TIME_SECONDS = 10 * 60;
	public static final int GLOBAL_MINIMUM_AGE = 13;
}
