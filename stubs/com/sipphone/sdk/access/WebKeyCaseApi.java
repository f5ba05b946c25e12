/*
 * Stand-in for the SIP door-station SDK's WebKeyCaseApi (the user's door keys and remote
 * unlock), written for this project. It contacts no server: the door-station server's keys are
 * kept here, per user name, and only a test gives a user keys (addKey). getKeyCase() calls
 * onPreKeyCase() at once, then on the main thread onKeyCaseFinish() with the user's keys and
 * onPostKeyCase() with status 200. openDoor() calls onPreUnlock() at once and then on the main
 * thread onPostUnlock() with status 200 when the user holds a key to that door (the door is
 * reported open and noted in openedDoors()), 403 otherwise.
 */
package com.sipphone.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebKeyCaseApi {

	public interface onKeyCaseListener {
		void onPreUnlock();

		void onPostUnlock(WebReponse result);

		void onPreKeyCase();

		void onKeyCaseFinish(List<KeyInfo> list);

		void onPostKeyCase(WebReponse result);
	}

	private static final Map<String, List<KeyInfo>> sKeys = new HashMap<String, List<KeyInfo>>();
	private static final List<String> sOpenedDoors = new ArrayList<String>();

	/** Stand-in only (no such call in the SDK): the server gives the user a key to a door. */
	public static synchronized void addKey(String userName, String deviceName, String localDirectory) {
		keys(userName).add(new KeyInfo(deviceName, localDirectory));
	}

	/** Stand-in only: the doors opened so far (their localDirectory), oldest first. */
	public static synchronized List<String> openedDoors() {
		return new ArrayList<String>(sOpenedDoors);
	}

	private static synchronized List<KeyInfo> keys(String userName) {
		if (!sKeys.containsKey(userName)) {
			sKeys.put(userName, new ArrayList<KeyInfo>());
		}
		return sKeys.get(userName);
	}

	private static synchronized boolean open(String userName, String localDirectory) {
		for (KeyInfo key : keys(userName)) {
			if (key.getLocalDirectory().equals(localDirectory)) {
				sOpenedDoors.add(localDirectory);
				return true;
			}
		}
		return false;
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private onKeyCaseListener mListener;

	public WebKeyCaseApi(Context context) {
	}

	public void setOnKeyCaseListener(onKeyCaseListener listener) {
		mListener = listener;
	}

	public void getKeyCase(String tenantCode, String uuid, final String userName) {
		final onKeyCaseListener listener = mListener;
		listener.onPreKeyCase();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onKeyCaseFinish(new ArrayList<KeyInfo>(keys(userName)));
				listener.onPostKeyCase(new WebReponse(200));
			}
		});
	}

	public void openDoor(String tenantCode, String uuid, final String userName, final String localDirectory) {
		final onKeyCaseListener listener = mListener;
		listener.onPreUnlock();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPostUnlock(new WebReponse(open(userName, localDirectory) ? 200 : 403));
			}
		});
	}
}
