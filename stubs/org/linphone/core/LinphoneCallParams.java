/*
 * Stand-in for linphone's LinphoneCallParams, written for this project: only whether the call
 * carries video.
 */
package org.linphone.core;

public class LinphoneCallParams {
	private final boolean mVideoEnabled;

	LinphoneCallParams(boolean videoEnabled) {
		mVideoEnabled = videoEnabled;
	}

	public boolean getVideoEnabled() {
		return mVideoEnabled;
	}
}
