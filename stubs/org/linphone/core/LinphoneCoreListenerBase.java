/*
 * Stand-in for linphone's LinphoneCoreListenerBase, written for this project: the two callbacks
 * the app overrides, empty by default. The stand-in LinphoneCore calls callState on the thread
 * that changes the call; it registers no account, so registrationState is never called.
 */
package org.linphone.core;

public class LinphoneCoreListenerBase {

	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg,
			LinphoneCore.RegistrationState state, String smessage) {
	}

	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state,
			String message) {
	}
}
