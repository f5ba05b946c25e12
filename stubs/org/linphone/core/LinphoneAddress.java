/*
 * Stand-in for linphone's LinphoneAddress (the SIP address of the other end of a call), written
 * for this project: a user name and a display name, nothing else.
 */
package org.linphone.core;

public class LinphoneAddress {
	private final String mUserName;
	private final String mDisplayName;

	LinphoneAddress(String userName, String displayName) {
		mUserName = userName;
		mDisplayName = displayName;
	}

	public String getUserName() {
		return mUserName;
	}

	/** null when the caller sent no display name. */
	public String getDisplayName() {
		return mDisplayName;
	}
}
