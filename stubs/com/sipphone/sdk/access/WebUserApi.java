/*
 * Stand-in for the SIP door-station SDK's WebUserApi, written for this project. accessToken()
 * contacts no server: it calls onPreAccessToken() at once and then, on the main thread,
 * onPostAccessToken() with status 200 (the door-station server accepted the user).
 */
package com.sipphone.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WebUserApi {

	public interface onAccessTokenListener {
		void onPreAccessToken();

		void onPostAccessToken(WebReponse result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private onAccessTokenListener mListener;

	public WebUserApi(Context context) {
	}

	public void setOnAccessTokenListener(onAccessTokenListener listener) {
		mListener = listener;
	}

	public void accessToken(String uuid, String userName) {
		final onAccessTokenListener listener = mListener;
		listener.onPreAccessToken();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPostAccessToken(new WebReponse(200));
			}
		});
	}
}
