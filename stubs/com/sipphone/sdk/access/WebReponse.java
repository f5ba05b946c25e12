/*
 * Stand-in for the SIP door-station SDK's WebReponse (the answer of its web API), written for
 * this project. It carries the HTTP-like status code the stand-in web APIs answer with.
 */
package com.sipphone.sdk.access;

public class WebReponse {
	private final int mStatusCode;

	WebReponse(int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
