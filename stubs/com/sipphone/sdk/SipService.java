/*
 * Stand-in for the SIP door-station SDK's SipService, written for this project. When the service
 * is created it creates the stand-in core (SipCoreManager) and becomes ready: isReady() is true
 * and instance() returns it. On an incoming call it starts, in a new task, the activity named
 * with setActivityToLaunchOnIncomingReceived, as the SDK does. Destroying the service destroys
 * the core. It talks to no network.
 */
package com.sipphone.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class SipService extends Service {
	private static volatile SipService sInstance;

	private Class<? extends Activity> mIncomingReceivedActivity;
	private LinphoneCoreListenerBase mListener;

	public static boolean isReady() {
		return sInstance != null;
	}

	public static SipService instance() {
		return sInstance;
	}

	public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
		mIncomingReceivedActivity = activity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SipCoreManager.createAndStart();
		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state,
					String message) {
				if (state == LinphoneCall.State.IncomingReceived && mIncomingReceivedActivity != null) {
					startActivity(new Intent().setClass(SipService.this, mIncomingReceivedActivity)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		};
		SipCoreManager.getLc().addListener(mListener);
		sInstance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		sInstance = null;
		SipCoreManager.getLc().removeListener(mListener);
		SipCoreManager.destroy();
		super.onDestroy();
	}
}
