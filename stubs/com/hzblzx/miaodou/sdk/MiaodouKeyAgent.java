/*
 * Stand-in for the Miaodou (妙兜) Bluetooth door SDK's MiaodouKeyAgent, written for this project.
 * There is no Bluetooth and no door: init, (un)registerBluetooth and setNeedSensor do nothing, so
 * nothing is ever scanned or found (no shake sensor). openDoor reports the door opened
 * as the SDK does: onComplete(1008, key) to the listener, posted to the main thread.
 */
package com.hzblzx.miaodou.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

public class MiaodouKeyAgent {
	/** onComplete action: the door is open. */
	private static final int ACTION_OPEN_DOOR_SUCCESS = 1008;

	private static MDActionListener sListener;

	public static void init(Context context) {
	}

	public static void registerBluetooth(Context context) {
	}

	public static void unregisterBluetooth(Context context) {
	}

	public static void setNeedSensor(boolean needSensor) {
	}

	public static void setMDActionListener(MDActionListener listener) {
		sListener = listener;
	}

	public static void openDoor(final MDVirtualKey key) {
		final MDActionListener listener = sListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(ACTION_OPEN_DOOR_SUCCESS, key);
			}
		});
	}

	public static void openDoor(Context context, String userId, String keyName, String community,
			String keyId) {
		MDVirtualKey key = new MDVirtualKey();
		key.community = community;
		key.name = keyName;
		openDoor(key);
	}
}
