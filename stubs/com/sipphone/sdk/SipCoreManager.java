/*
 * Stand-in for the SIP door-station SDK's SipCoreManager, written for this project. It holds the
 * one stand-in LinphoneCore: SipService creates it when the service is created and destroys it
 * when the service is destroyed.
 */
package com.sipphone.sdk;

import org.linphone.core.LinphoneCore;

public class SipCoreManager {
	private static LinphoneCore sCore;

	static synchronized void createAndStart() {
		if (sCore == null) {
			sCore = new LinphoneCore();
		}
	}

	static synchronized void destroy() {
		sCore = null;
	}

	/** The core; the manager must exist (SipService created), as in the SDK. */
	public static synchronized LinphoneCore getLc() {
		if (sCore == null) {
			throw new RuntimeException("SipCoreManager should be created before accessed");
		}
		return sCore;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return sCore;
	}
}
