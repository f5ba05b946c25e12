/*
 * Stand-in for the Miaodou (妙兜) Bluetooth door SDK's MDVirtualKey, written for this project: a
 * virtual door key, named by its community and key name.
 */
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
	public String community;
	public String name;
}
