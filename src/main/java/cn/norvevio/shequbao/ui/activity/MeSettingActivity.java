/*
 * Hosts the personal settings screen: it looks up the back button by hand, wires it to close the
 * activity, and places a new MeSettingContentFragment into the layout's fragment container.
 */
package cn.norvevio.shequbao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.ui.fragment.MeSettingContentFragment;
import cn.norvevio.shequbao.utils.Logger;

public class MeSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBack;
    private FragmentManager mManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mBack.setOnClickListener(this);

    }

    @Override
    public void initData() {
        mManager = getSupportFragmentManager();
        MeSettingContentFragment fragment = new MeSettingContentFragment();
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        mManager.beginTransaction().replace(R.id.me_fragment_content, fragment).commit();

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so no other view reaches this
        // method.
        if(v == mBack ){
            Logger.e("mBack---------->");
            finish();
        }
    }
}
