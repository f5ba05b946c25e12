package calsarix;

import android.content.Intent;
import android.view.View;

import cn.norvevio.shequbao.base.BaseActivity;

import com.sipphone.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

import java.util.Arrays;

/**
 * 三个通话界面的共同部分: 显示 core 中处于给定状态的第一路通话, 该通话结束时关闭界面,
 * 没有这路通话时立即关闭.
 */
abstract class CallBaseActivity extends BaseActivity implements View.OnClickListener {

	protected LinphoneCall mCall;
	private LinphoneCoreListenerBase mListener;

	/** Finds the call to show; false (and the screen closes) when there is none. */
	protected boolean attachCall(LinphoneCall.State... states) {
		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
				if (call != mCall) {
					return;
				}
				if (state == LinphoneCall.State.Connected) {
					onConnected();
				} else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
						|| state == LinphoneCall.State.CallReleased) {
					finish();
				}
			}
		};
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(mListener);
			for (LinphoneCall call : lc.getCalls()) {
				if (Arrays.asList(states).contains(call.getState())) {
					mCall = call;
					break;
				}
			}
		}
		if (mCall == null) {
			finish();
			return false;
		}
		return true;
	}

	/** The shown call was answered by the other side. */
	protected void onConnected() {
	}

	/** Goes on to the call screen (video or voice, as the call's parameters say). */
	protected void openCallScreen() {
		Intent intent = new Intent(this, CallActivity.class);
		intent.putExtra("VideoEnabled", mCall.getCurrentParamsCopy().getVideoEnabled());
		startActivity(intent);
		finish();
	}

	/** Ends the shown call; the listener closes the screen when it has ended. */
	protected void hangUp() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.terminateCall(mCall);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(mListener);
		}
		super.onDestroy();
	}

	/**
	 * 对方名字: 显示名, 没有时用 SIP 用户名.
	 */
	static String getRemoteName(LinphoneCall call) {
		String name = call.getRemoteAddress().getDisplayName();
		if (name == null || name.length() == 0) {
			name = call.getRemoteAddress().getUserName();
		}
		return name;
	}
}
