/*
 * Stand-in for the SIP door-station SDK's SipSdkVersion (hardware checks), written for this
 * project. The stand-in engine needs no special CPU or codec, so both checks pass.
 */
package com.sipphone.sdk;

public class SipSdkVersion {

	public static boolean isCpuCapable() {
		return true;
	}

	public static boolean isVideoCapable() {
		return true;
	}
}
