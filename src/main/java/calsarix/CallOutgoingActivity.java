package calsarix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvevio.shequbao.R;

import org.linphone.core.LinphoneCall;

/**
 * 呼出界面: 显示呼叫谁, 可挂断; 对方接听后进入通话界面 (CallActivity, 带 "VideoEnabled").
 * The call shown is the first outgoing call of the core.
 */
public class CallOutgoingActivity extends CallBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_outgoing);

		findViewById(R.id.call_outgoing_hang_up).setOnClickListener(this);
		if (attachCall(LinphoneCall.State.OutgoingInit, LinphoneCall.State.OutgoingProgress)) {
			((TextView) findViewById(R.id.call_outgoing_name)).setText(getRemoteName(mCall));
		}
	}

	@Override
	protected void onConnected() {
		openCallScreen();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_outgoing_hang_up) {
			hangUp();
		}
	}
}
