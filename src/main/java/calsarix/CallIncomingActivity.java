/*
 * Shows the incoming-call screen for the first call the core holds in the IncomingReceived state,
 * and closes at once if there is none. Answer accepts that call and moves on to CallActivity.
 * Decline terminates it, and the base class listener closes the screen once the call ends.
 */
package calsarix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvevio.shequbao.R;

import com.sipphone.sdk.SipCoreManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * 来电界面: 显示谁在呼叫; 接听后进入通话界面 (CallActivity, 带 "VideoEnabled"), 或挂断.
 * The call shown is the first ringing call of the core.
 */
public class CallIncomingActivity extends CallBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_incoming);

		findViewById(R.id.call_incoming_answer).setOnClickListener(this);
		findViewById(R.id.call_incoming_decline).setOnClickListener(this);
		if (attachCall(LinphoneCall.State.IncomingReceived)) {
			((TextView) findViewById(R.id.call_incoming_name)).setText(getRemoteName(mCall));
		}
	}

	@Override
	public void onClick(View v) {
		LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		// With no core left there is nothing to accept or end, so the screen just closes.
		if (lc == null) {
			finish();
			return;
		}
		switch (v.getId()) {
			case R.id.call_incoming_answer:
				// Accepting before openCallScreen lets that method read the accepted call's
				// parameters for VideoEnabled; it also finishes this screen.
				lc.acceptCall(mCall);
				openCallScreen();
				break;
			case R.id.call_incoming_decline:
				hangUp();
				break;
			default:
				break;
		}
	}
}
