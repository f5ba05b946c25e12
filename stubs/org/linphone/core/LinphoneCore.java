/*
 * Stand-in for linphone's LinphoneCore (the SIP phone engine), written for this project. It
 * opens no socket and registers no account: it keeps its calls in memory and tells its listeners
 * of every state change. A door station "calls" when a test calls receiveIncomingCall(), and is
 * called when a test calls startOutgoingCall(); the app answers with acceptCall() and hangs up
 * with terminateCall(). Listeners are called on the calling thread (the main thread in the app
 * and under Robolectric).
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

	/** The registration state the app compares against. */
	public enum RegistrationState {
		RegistrationCleared
	}

	private final List<LinphoneCall> mCalls = new ArrayList<LinphoneCall>();
	private final List<LinphoneCoreListenerBase> mListeners = new ArrayList<LinphoneCoreListenerBase>();

	public void addListener(LinphoneCoreListenerBase listener) {
		mListeners.add(listener);
	}

	public void removeListener(LinphoneCoreListenerBase listener) {
		mListeners.remove(listener);
	}

	/** The calls in progress, oldest first. */
	public LinphoneCall[] getCalls() {
		return mCalls.toArray(new LinphoneCall[mCalls.size()]);
	}

	/** Answers a ringing call: it becomes Connected. */
	public void acceptCall(LinphoneCall call) {
		if (!mCalls.contains(call)) {
			return;
		}
		changeState(call, LinphoneCall.State.Connected, "Connected");
	}

	/** Hangs up a call: it goes to CallEnd, leaves the list and is CallReleased. */
	public void terminateCall(LinphoneCall call) {
		if (!mCalls.contains(call)) {
			return;
		}
		changeState(call, LinphoneCall.State.CallEnd, "Call terminated");
		mCalls.remove(call);
		changeState(call, LinphoneCall.State.CallReleased, "Call released");
	}

	/** The stand-in holds no credentials, so nothing is ever found. */
	public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
		return null;
	}

	public void removeAuthInfo(LinphoneAuthInfo info) {
	}

	/**
	 * Stand-in only (no such call in linphone): the other end (a door station) calls this phone.
	 * The call is added in state IncomingReceived and the listeners are told.
	 *
	 * @param userName    SIP user of the caller, e.g. "1001"
	 * @param displayName name shown for the caller, or null
	 * @param videoEnabled whether the call carries video
	 */
	public LinphoneCall receiveIncomingCall(String userName, String displayName, boolean videoEnabled) {
		LinphoneCall call = new LinphoneCall(new LinphoneAddress(userName, displayName), videoEnabled,
				LinphoneCall.State.IncomingReceived);
		mCalls.add(call);
		notifyCallState(call, "Incoming call");
		return call;
	}

	/**
	 * Stand-in only (no such call in linphone): this phone calls the other end (a door station).
	 * The call is added in state OutgoingInit and the listeners are told; then it goes on to
	 * OutgoingProgress, as linphone reports a call it has sent out. It carries no video.
	 *
	 * @param userName    SIP user of the callee, e.g. "8001"
	 * @param displayName name shown for the callee, or null
	 */
	public LinphoneCall startOutgoingCall(String userName, String displayName) {
		LinphoneCall call = new LinphoneCall(new LinphoneAddress(userName, displayName), false,
				LinphoneCall.State.OutgoingInit);
		mCalls.add(call);
		notifyCallState(call, "Starting outgoing call");
		changeState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
		return call;
	}

	private void changeState(LinphoneCall call, LinphoneCall.State state, String message) {
		call.setState(state);
		notifyCallState(call, message);
	}

	private void notifyCallState(LinphoneCall call, String message) {
		// A copy, so listeners may add or remove themselves while being told.
		for (LinphoneCoreListenerBase listener : new ArrayList<LinphoneCoreListenerBase>(mListeners)) {
			listener.callState(this, call, call.getState(), message);
		}
	}
}
