/*
 * Stand-in for the SIP door-station SDK's KeyInfo (one door key of the user), written for this
 * project. The stand-in WebKeyCaseApi makes them for the keys a test gives a user.
 */
package com.sipphone.sdk.access;

public class KeyInfo {
	private String mDeviceName;
	private String mLocalDirectory;

	KeyInfo(String deviceName, String localDirectory) {
		mDeviceName = deviceName;
		mLocalDirectory = localDirectory;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getLocalDirectory() {
		return mLocalDirectory;
	}
}
