/*
 * Stand-in for linphone's LinphoneCall, written for this project: one call held in memory by the
 * stand-in LinphoneCore (who is at the other end, whether it has video, and its state). No media
 * flows.
 */
package org.linphone.core;

public class LinphoneCall {

	/** The call states the app and its call screens look at. */
	public enum State {
		IncomingReceived, OutgoingInit, OutgoingProgress, Connected, Error, CallEnd, CallReleased
	}

	private final LinphoneAddress mRemoteAddress;
	private final boolean mVideoEnabled;
	private State mState;

	LinphoneCall(LinphoneAddress remoteAddress, boolean videoEnabled, State state) {
		mRemoteAddress = remoteAddress;
		mVideoEnabled = videoEnabled;
		mState = state;
	}

	void setState(State state) {
		mState = state;
	}

	public State getState() {
		return mState;
	}

	public LinphoneAddress getRemoteAddress() {
		return mRemoteAddress;
	}

	/** A fresh copy of the call's current parameters. */
	public LinphoneCallParams getCurrentParamsCopy() {
		return new LinphoneCallParams(mVideoEnabled);
	}
}
