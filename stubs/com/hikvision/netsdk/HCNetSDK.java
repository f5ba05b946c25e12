/*
 * Stand-in for the Hikvision device network SDK's HCNetSDK, written for this project. It talks to
 * no device: after NET_DVR_Init, a login to any address succeeds and returns a new user id, with a
 * device of 16 analog channels starting at channel 1; a live preview of a logged-in user returns
 * a new handle but delivers no video data. Calls before NET_DVR_Init, or with an unknown user or
 * handle, fail and NET_DVR_GetLastError tells why.
 */
package com.hikvision.netsdk;

import java.util.HashSet;
import java.util.Set;

public class HCNetSDK {
	private static final int NET_DVR_NOERROR = 0;
	private static final int NET_DVR_NOINIT = 3;
	private static final int NET_DVR_USERNOTEXIST = 47;
	private static final int NET_DVR_PARAMETER_ERROR = 17;

	private static final HCNetSDK sInstance = new HCNetSDK();

	private HCNetSDK() {
	}

	private boolean mInit = false;
	private int mLastError = NET_DVR_NOERROR;
	private int mNextUserId = 0;
	private int mNextPlayHandle = 0;
	private final Set<Integer> mUsers = new HashSet<Integer>();
	private final Set<Integer> mPlayHandles = new HashSet<Integer>();

	public static HCNetSDK getInstance() {
		return sInstance;
	}

	public synchronized boolean NET_DVR_Init() {
		mInit = true;
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	public synchronized boolean NET_DVR_Cleanup() {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return false;
		}
		mInit = false;
		mUsers.clear();
		mPlayHandles.clear();
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	/** The stand-in writes no log file. */
	public synchronized boolean NET_DVR_SetLogToFile(int iLogLevel, String strLogDir, boolean bAutoDel) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return false;
		}
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	/** The stand-in device never fails, so the callback is never called. */
	public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cbf) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return false;
		}
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	public synchronized int NET_DVR_Login_V30(String sDVRIP, int wDVRPort, String sUserName,
			String sPassword, NET_DVR_DEVICEINFO_V30 deviceInfo) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return -1;
		}
		deviceInfo.byStartChan = 1;
		deviceInfo.byChanNum = 16;
		deviceInfo.byStartDChan = 0;
		deviceInfo.byIPChanNum = 0;
		deviceInfo.byHighDChanNum = 0;
		int userId = mNextUserId++;
		mUsers.add(userId);
		mLastError = NET_DVR_NOERROR;
		return userId;
	}

	public synchronized boolean NET_DVR_Logout_V30(int lUserID) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return false;
		}
		if (!mUsers.remove(lUserID)) {
			mLastError = NET_DVR_USERNOTEXIST;
			return false;
		}
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	public synchronized int NET_DVR_RealPlay_V40(int lUserID, NET_DVR_PREVIEWINFO previewInfo,
			RealPlayCallBack cbf) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return -1;
		}
		if (!mUsers.contains(lUserID)) {
			mLastError = NET_DVR_USERNOTEXIST;
			return -1;
		}
		int handle = mNextPlayHandle++;
		mPlayHandles.add(handle);
		mLastError = NET_DVR_NOERROR;
		return handle;
	}

	public synchronized boolean NET_DVR_StopRealPlay(int lRealHandle) {
		if (!mInit) {
			mLastError = NET_DVR_NOINIT;
			return false;
		}
		if (!mPlayHandles.remove(lRealHandle)) {
			mLastError = NET_DVR_PARAMETER_ERROR;
			return false;
		}
		mLastError = NET_DVR_NOERROR;
		return true;
	}

	public synchronized int NET_DVR_GetLastError() {
		return mLastError;
	}
}
