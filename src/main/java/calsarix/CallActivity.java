package calsarix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;

import com.sipphone.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 通话界面: 显示和谁通话 (视频或语音, 由 intent 的 "VideoEnabled" 决定), 挂断.
 * The call shown is the first connected call of the core; the screen closes when that call ends,
 * or at once when there is none.
 */
public class CallActivity extends BaseActivity implements View.OnClickListener {

	private LinphoneCall mCall;
	private LinphoneCoreListenerBase mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_screen);

		boolean videoEnabled = getIntent().getBooleanExtra("VideoEnabled", false);
		((TextView) findViewById(R.id.call_mode)).setText(videoEnabled ? "视频通话" : "语音通话");
		findViewById(R.id.call_hang_up).setOnClickListener(this);

		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
				if (call == mCall && (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
						|| state == LinphoneCall.State.CallReleased)) {
					finish();
				}
			}
		};
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(mListener);
			for (LinphoneCall call : lc.getCalls()) {
				if (call.getState() == LinphoneCall.State.Connected) {
					mCall = call;
					break;
				}
			}
		}
		if (mCall == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.call_name)).setText(getRemoteName(mCall));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_hang_up) {
			// The listener closes the screen when the call ends.
			LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
			if (lc != null) {
				lc.terminateCall(mCall);
			} else {
				finish();
			}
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
	 * 对方名字: 显示名, 没有时用 SIP 用户名. Also used by the incoming and outgoing screens.
	 */
	static String getRemoteName(LinphoneCall call) {
		String name = call.getRemoteAddress().getDisplayName();
		if (name == null || name.length() == 0) {
			name = call.getRemoteAddress().getUserName();
		}
		return name;
	}
}
