/*
 * Shows a web page in a fragment for the address passed in the "target" extra, which
 * RepairActivity sends after a successful repair. When the extra passes VerifyUtil.isUrl, a
 * WebFragment gets it as its "url" argument and replaces the container's content. Otherwise only
 * an error is logged and the container keeps what the layout defines.
 */
package cn.norvevio.shequbao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.ui.fragment.WebFragment;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.VerifyUtil;

public class ServiceActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private WebFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initView();
    }

    @Override
    public void initView() {
        mFragmentManager = getSupportFragmentManager();
        String target = getIntent().getStringExtra("target");
        Logger.e(target);
        if (VerifyUtil.isUrl(target)) {
            if (mWebFragment == null) {
                mWebFragment = new WebFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", target);
            // The arguments are set before the transaction is committed, so the fragment can read
            // "url" once it is created.
            mWebFragment.setArguments(bundle);
            mFragmentManager.beginTransaction().replace(R.id.id_container_service, mWebFragment).commit();
        } else {
            Logger.e("error for call:not url for web");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference once the activity is destroyed.
        mWebFragment = null;
    }
}
