/*
 * Holds fixed server addresses and identifiers; each host is built from one domain with a scheme
 * and a subdomain prefix.
 */
package com.valnorex.rakuten.global;

public class Constants {

	public final static String WEBVIEW_AGENT = "scandgp";
	public final static String PLATFORM = "/ggp";
	public final static String APP_URL = "https://play.google.com/store/apps/details?id=com.example.clawgame";

	private static String DOMAIN = "clawgame.example";
	private static String HOST_API_DOMAIN = "https://api." + DOMAIN;
	private static String HOST_API_STAGING_DOMAIN = "https://stag-api." + DOMAIN;
	private static String HOST_API_DEBUG_DOMAIN = "https://stag2-api." + DOMAIN;

	private static String HOST_DOMAIN = "https://" + DOMAIN;
	private static String HOST_STAGING_DOMAIN = "https://stag." + DOMAIN;
	private static String HOST_DEBUG_DOMAIN = "https://stag2." + DOMAIN;

	/**
	 * HOST and WEBVIEW_HOST are not final and point at the production hosts, so they can be
	 * reassigned at runtime.
	 */
	public static String HOST = HOST_API_DOMAIN;
	
	public static String WEBVIEW_HOST = HOST_DOMAIN;
	public static final String SERVER_DOMAIN = DOMAIN;
}
