/*
 * Stand-in for the Hikvision device network SDK's RealPlayCallBack, written for this project:
 * the live-stream data callback. The stand-in sends no video data, so it is never called.
 */
package com.hikvision.netsdk;

public interface RealPlayCallBack {
	void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
