/*
 * Lists a short menu of further services, chosen by the type extra, and opens the matching screen.
 * initData builds one map per entry, with keys img and name taken from parallel arrays. It hands
 * the list to OtherAllServiceAdapter with this activity as click listener. Type 0 gives two
 * entries, each opening ServiceActivity with a web address plus XUtil's parameters in the target
 * extra. Type 1 gives one entry that opens ChangePasswordActivity. The stored mType decides both
 * what the menu shows and what a tapped position means.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.OtherAllServiceAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务中的 其他服务
 */
public class AllOtherServiceActivity extends BaseActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    @Bind(R.id.all_other_service_rl)
    RecyclerView mRecylerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.text_title)
    TextView mTitleName;
    /**
     * Read from the intent in initData and checked again on each tap, so the menu and the click
     * handling always follow the same type.
     */
    private int mType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_other_service);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        mType = getIntent().getIntExtra("type", 0);
        int[] imgs = null;
        String[] names = null;
        if (mType == 0) {
            mTitleName.setText("物业服务");
            imgs = new int[]{R.mipmap.payment_record, R.mipmap.house_rent};
            names = new String[]{"缴费记录", "房屋租售"};
        } else if (mType == 1) {
            mTitleName.setText("账户服务");
            imgs = new int[]{R.drawable.me_merchant_bindding};
            names = new String[]{"修改密码"};
        }
        List<Map<String, Object>> data = new ArrayList<>();
        // Only types 0 and 1 fill the arrays. imgs and names must have equal length, because index
        // i reads both.
        assert names != null;
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", imgs[i]);
            map.put("name", names[i]);
            data.add(map);
        }
        OtherAllServiceAdapter adapter = new OtherAllServiceAdapter(this, data);
        adapter.setOnItemClickListener(this);
        mRecylerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mType == 0) {
            Intent intent = new Intent();
            intent.setClass(this, ServiceActivity.class);
            // Each base address ends in ?, so XUtil's parameters become its query string; for
            // example, position 0 yields the payment-list address followed by those parameters.
            StringBuilder sb = new StringBuilder();
            switch (position) {
                case 0://缴费记录
                    sb.append("https://community.example/front/order/gotoPayMentList.do?");
                    break;
                case 1://房屋租售

                    sb.append("https://community.example/front/house/houseMyList.do?");
                    break;
            }
            sb.append(XUtil.getAppendWebUrlParams());
            intent.putExtra("target", sb.toString());
            startActivity(intent);
        } else if (mType == 1) {
            // Type 1 has a single entry, so only position 0 leads anywhere.
            switch (position) {
                case 0:
                    Intent intent = new Intent();
                    intent.setClass(this, ChangePasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
