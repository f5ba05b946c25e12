package calsarix;

import android.content.Intent;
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
 * 呼出界面: 显示呼叫谁, 可挂断; 对方接听后进入通话界面 (CallActivity, 带 "VideoEnabled").
 * The call shown is the first outgoing call of the core; the screen closes when that call ends,
 * or at once when there is none.
 */
public class CallOutgoingActivity extends BaseActivity implements View.OnClickListener {

	private LinphoneCall mCall;
	private LinphoneCoreListenerBase mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_outgoing);

		findViewById(R.id.call_outgoing_hang_up).setOnClickListener(this);

		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
				if (call != mCall) {
					return;
				}
				if (state == LinphoneCall.State.Connected) {
					Intent intent = new Intent(CallOutgoingActivity.this, CallActivity.class);
					intent.putExtra("VideoEnabled", call.getCurrentParamsCopy().getVideoEnabled());
					startActivity(intent);
					finish();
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
				if (call.getState() == LinphoneCall.State.OutgoingInit
						|| call.getState() == LinphoneCall.State.OutgoingProgress) {
					mCall = call;
					break;
				}
			}
		}
		if (mCall == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.call_outgoing_name)).setText(CallActivity.getRemoteName(mCall));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_outgoing_hang_up) {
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
}
