/*
 * Stand-in for the SIP door-station SDK's KeyInfo (one door key of the user), written for this
 * project. The stand-in server hands out no keys, so none is ever made.
 */
package com.sipphone.sdk.access;

public class KeyInfo {
	private String mDeviceName;
	private String mLocalDirectory;

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getLocalDirectory() {
		return mLocalDirectory;
	}
}
