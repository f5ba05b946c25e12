/*
 * Sets up the whole process. On create it stores itself and its context in static fields, installs
 * the global uncaught-exception handler, initializes Fresco and Ping++ debug logging, creates a
 * main-thread Handler and loads the native libraries. The static getters return null until
 * onCreate has run.
 */
package cn.norvevio.shequbao.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import chat.NativeLoader;

import cn.norvevio.shequbao.uncaughtexception.UncaughtException;
import cn.norvevio.shequbao.utils.ConfigConstants;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pingplusplus.android.PingppLog;

public class AppApplication extends Application {

	private static AppApplication instance;
	private static Context mContext;
	/**
	 * Marked volatile so that other threads see the handler once it is assigned.
	 */
	public static volatile Handler applicationHandler = null;

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;
		//全局捕获异常类
		UncaughtException handle = UncaughtException.getInstance();
		handle.init(this);

		//初始化图片框架
		initFresco();

		// instance is set only after the exception handler and Fresco setup, so getInstance still
		// returns null during those steps, while getContext already works.
		instance = this;
		// Depends on instance being set on the line above; moving this line earlier would throw
		// NullPointerException.
		applicationHandler = new Handler(getInstance().getMainLooper());

		NativeLoader.initNativeLibs(AppApplication.getInstance());

	}

	public static Context getContext() {
		return mContext;
	}

	public static AppApplication getInstance() {
		return instance;
	}

	/**
	 * 初始化Fresco
	 */
	private void initFresco() {
		ConfigConstants constants = new ConfigConstants();
		Fresco.initialize(this, constants.getImagePipelineConfig(this));

		// 设置ping++插件调试模式
		PingppLog.DEBUG = true;
	}
}
