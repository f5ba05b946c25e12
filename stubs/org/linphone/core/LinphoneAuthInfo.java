/*
 * Stand-in for linphone's LinphoneAuthInfo (stored SIP credentials), written for this project.
 * The stand-in core registers no account, so it holds none.
 */
package org.linphone.core;

public interface LinphoneAuthInfo {
}
