package calsarix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvevio.shequbao.R;

import org.linphone.core.LinphoneCall;

/**
 * 通话界面: 显示和谁通话 (视频或语音, 由 intent 的 "VideoEnabled" 决定), 挂断.
 * The call shown is the first connected call of the core.
 */
public class CallActivity extends CallBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_screen);

		boolean videoEnabled = getIntent().getBooleanExtra("VideoEnabled", false);
		((TextView) findViewById(R.id.call_mode)).setText(videoEnabled ? "视频通话" : "语音通话");
		findViewById(R.id.call_hang_up).setOnClickListener(this);
		if (attachCall(LinphoneCall.State.Connected)) {
			((TextView) findViewById(R.id.call_name)).setText(getRemoteName(mCall));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_hang_up) {
			hangUp();
		}
	}
}
