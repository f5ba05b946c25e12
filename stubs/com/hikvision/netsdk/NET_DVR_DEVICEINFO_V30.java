/*
 * Stand-in for the Hikvision device network SDK's NET_DVR_DEVICEINFO_V30, written for this
 * project: the channel fields of the device description that login fills in.
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	/** analog channels: first channel number and count */
	public byte byStartChan;
	public byte byChanNum;
	/** IP channels: first channel number, count low byte and high byte */
	public byte byStartDChan;
	public byte byIPChanNum;
	public byte byHighDChanNum;
}
