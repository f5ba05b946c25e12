/*
 * Stand-in for the SIP door-station SDK's WebApiConstants (com.sipphone.sdk), written for this
 * project. It only remembers the web server address the app names; the stand-in web APIs never
 * connect to it (or to any other address).
 */
package com.sipphone.sdk.access;

public class WebApiConstants {
	private static String sHttpServer;

	public static void setHttpServer(String httpServer) {
		sHttpServer = httpServer;
	}
}
