/*
 * Stand-in for the GeTui (个推) push SDK's PushManager, written for this project.
 * It contacts no push server. initialize() makes up a client id once (kept in the app's
 * SharedPreferences, as the SDK keeps its cid across starts) and hands it to the app's push
 * receiver the way the SDK does: a broadcast inside the app's own package with the action
 * "com.igexin.sdk.action." + the PUSH_APPID meta-data of the manifest, extras "action" = 10002
 * and "clientid". Without PUSH_APPID meta-data nothing is broadcast. No payloads are ever sent.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
	private static final String PREFS = "getui_stand_in";
	private static final String KEY_CID = "clientid";
	/** 个推回调给接收者的 action: 获取 ClientID */
	private static final int GET_CLIENTID = 10002;

	private static final PushManager sInstance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return sInstance;
	}

	/**
	 * 启动推送服务; 第一次启动时生成 clientid, 然后把它交给应用的接收者.
	 */
	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = prefs.getString(KEY_CID, null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CID, cid).commit();
		}

		String appId = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				appId = info.metaData.getString("PUSH_APPID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appId == null) {
			return;
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("action", GET_CLIENTID);
		bundle.putString("clientid", cid);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 停止推送服务. The stand-in runs no service and receives nothing, so there is nothing to
	 * stop; the client id is kept, as the SDK keeps it.
	 */
	public void stopService(Context context) {
	}

	/**
	 * 返回 initialize 生成的 clientid; 从未初始化过时为 null.
	 */
	public String getClientid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CID, null);
	}
}
