/*
 * Stand-in for the Miaodou (妙兜) Bluetooth door SDK's MDActionListener, written for this
 * project: what the SDK reports to the app.
 */
package com.hzblzx.miaodou.sdk.core.bluetooth;

import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;

public interface MDActionListener {
	void scaningDevices();

	void findAvaliableKey(MDVirtualKey key);

	void onComplete(int action, MDVirtualKey key);

	void onError(int action, int extra);
}
