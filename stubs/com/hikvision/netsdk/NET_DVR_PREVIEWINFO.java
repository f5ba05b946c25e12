/*
 * Stand-in for the Hikvision device network SDK's NET_DVR_PREVIEWINFO, written for this project:
 * what live preview to open (channel, stream type, blocking).
 */
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
	public int lChannel;
	/** 0 main stream, 1 sub stream, ... */
	public int dwStreamType;
	/** 0 non-blocking, 1 blocking */
	public int bBlocked;
}
