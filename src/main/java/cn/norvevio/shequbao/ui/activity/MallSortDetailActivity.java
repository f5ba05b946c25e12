/*
 * Shows the goods of one subcategory: it takes the MallSortRoot passed under "data" by
 * MallSortActivity, puts its name in the title and hosts a MallContentFragment that receives the
 * current user, the MallActivity.SORT page mode and that subcategory. initView must run before
 * initData, because initData hands the fragment the user and subcategory that initView reads.
 */
package cn.norvevio.shequbao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.ui.fragment.MallContentFragment;
import cn.norvevio.shequbao.utils.UserInfo;

public class MallSortDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.text_title)
    TextView mTitleName;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    private MallContentFragment mContentFragment;
    private FragmentManager mFragmentManager;
    private User mUser;
    private MallSortRoot mMallSortRoot = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_sort_detail);
        ButterKnife.bind(this);

        initView();
        initData();


    }

    @Override
    public void initView() {

        mBack.setOnClickListener(this);
        mUser = UserInfo.getInstance().getUser();
        // Without a "data" extra this is null and the next line cannot read a name, so the screen
        // must be started with that extra.
        mMallSortRoot = (MallSortRoot) getIntent().getSerializableExtra("data");
        // Concatenating with an empty string turns a null name into the text "null" rather than
        // throwing.
        mTitleName.setText("" + mMallSortRoot.getCateName());
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        mContentFragment = new MallContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", mUser);
        bundle.putInt("page", MallActivity.SORT);
        bundle.putSerializable("data", mMallSortRoot);
        mContentFragment.setArguments(bundle);
        // add places the fragment into the container alongside whatever it already holds, rather
        // than swapping it out.
        mFragmentManager.beginTransaction().add(R.id.mall_content_fragment, mContentFragment).commit();

    }

    @Override
    public void onClick(View v) {
        if(v == mBack){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
