/*
 * Stand-in for the SIP door-station SDK's WebKeyCaseApi (the user's door keys and remote
 * unlock), written for this project. It contacts no server. getKeyCase() calls onPreKeyCase() at
 * once, then on the main thread onKeyCaseFinish() with an empty key list (the stand-in server
 * holds no keys) and onPostKeyCase() with status 200. openDoor() calls onPreUnlock() at once and
 * then on the main thread onPostUnlock() with status 200 (the door reported open).
 */
package com.sipphone.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WebKeyCaseApi {

	public interface onKeyCaseListener {
		void onPreUnlock();

		void onPostUnlock(WebReponse result);

		void onPreKeyCase();

		void onKeyCaseFinish(List<KeyInfo> list);

		void onPostKeyCase(WebReponse result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private onKeyCaseListener mListener;

	public WebKeyCaseApi(Context context) {
	}

	public void setOnKeyCaseListener(onKeyCaseListener listener) {
		mListener = listener;
	}

	public void getKeyCase(String tenantCode, String uuid, String userName) {
		final onKeyCaseListener listener = mListener;
		listener.onPreKeyCase();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onKeyCaseFinish(new ArrayList<KeyInfo>());
				listener.onPostKeyCase(new WebReponse(200));
			}
		});
	}

	public void openDoor(String tenantCode, String uuid, String userName, String localDirectory) {
		final onKeyCaseListener listener = mListener;
		listener.onPreUnlock();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPostUnlock(new WebReponse(200));
			}
		});
	}
}
