package calsarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norvevio.shequbao.R;

import com.sipphone.sdk.SipService;

/**
 * 登录 (LoginActivity) 之后的主界面: 启动 SIP 服务 (未就绪时), 显示门禁钥匙列表 (KeyCaseListFragment).
 */
public class SPhoneLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sphone_launcher);

		if (!SipService.isReady()) {
			startService(new Intent(Intent.ACTION_MAIN).setClass(this, SipService.class));
		}

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.sphone_launcher_content, new KeyCaseListFragment()).commit();
		}
	}
}
