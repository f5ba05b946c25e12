/*
 * Stand-in for linphone's LinphoneProxyConfig (a SIP account's registrar settings), written for
 * this project. The stand-in core registers no account, so it never hands one out.
 */
package org.linphone.core;

public interface LinphoneProxyConfig {
	String getIdentity();

	String getRealm();

	String getDomain();
}
