/*
 * Stand-in for the Hikvision device network SDK's ExceptionCallBack, written for this project:
 * the device-exception callback the app hands to HCNetSDK. The stand-in never raises one.
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
	void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
