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
 * 来电界面: 显示谁在呼叫; 接听后进入通话界面 (CallActivity, 带 "VideoEnabled"), 或挂断.
 * The call shown is the first ringing call of the core; the screen closes when that call ends,
 * or at once when there is none.
 */
public class CallIncomingActivity extends BaseActivity implements View.OnClickListener {

	private LinphoneCall mCall;
	private LinphoneCoreListenerBase mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_incoming);

		findViewById(R.id.call_incoming_answer).setOnClickListener(this);
		findViewById(R.id.call_incoming_decline).setOnClickListener(this);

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
				if (call.getState() == LinphoneCall.State.IncomingReceived) {
					mCall = call;
					break;
				}
			}
		}
		if (mCall == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.call_incoming_name)).setText(CallActivity.getRemoteName(mCall));
	}

	@Override
	public void onClick(View v) {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if (lc == null) {
			finish();
			return;
		}
		switch (v.getId()) {
			case R.id.call_incoming_answer:
				lc.acceptCall(mCall);
				Intent intent = new Intent(this, CallActivity.class);
				intent.putExtra("VideoEnabled", mCall.getCurrentParamsCopy().getVideoEnabled());
				startActivity(intent);
				finish();
				break;
			case R.id.call_incoming_decline:
				// The listener closes the screen when the call ends.
				lc.terminateCall(mCall);
				break;
			default:
				break;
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
