/*
 * Shows a grid of intelligence service functions with a back button. onCreate binds the views,
 * then initView wires the back button to finish and calls setResult. setResult fetches the list
 * from XUtil.getIntelligence, stores it in mMap under "intelligence", and calls setData. setData
 * reads the "data" and "isBind" extras and gives the grid a FunctionGridviewAdapter built from
 * that list and XUtil's appended web URL parameters. getInfos returns the village list read from
 * the intent, and onDestroy empties mMap.
 */
package cn.norvevio.shequbao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.FunctionGridviewAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.model.ServiceFunction;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智慧社区
 */
public class IntelligenceAreaActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    @Bind(R.id.left_rl)
    RelativeLayout mBack;

    /**
     * 第二个gridview
     */
    @Bind(R.id.intelligence_grid)
    NoScrollGridView mIntelligenceGrid;

    /**
     * Null until setResult runs; afterwards it holds the single key "intelligence", which setData
     * reads back.
     */
    private Map<String, List<ServiceFunction>> mMap = null;
    /**
     * 是否选择了小区并且绑定了小区
     */
    public boolean mIsBind = false;

    /**
     * 所绑定或者选择了的小区信息
     */
    private List<VillageBindInfo> mInfos;

    @Nullable
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_area);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setResult is called from initView, so it runs after binding. setData needs both
        // mIntelligenceGrid and the filled mMap.
        setResult();
    }

    private void setData() {

        // Unchecked cast of the extra; if it is absent mInfos stays null and getInfos returns
        // null.
        mInfos = (List<VillageBindInfo>) getIntent().getSerializableExtra("data");

        // Defaults to false when the caller passes no "isBind" extra.
        mIsBind = getIntent().getBooleanExtra("isBind", false);

        // Passed to the adapter along with each function list, so every grid item gets the same
        // parameter string.
        String appendStr = XUtil.getAppendWebUrlParams();

        mIntelligenceGrid.setAdapter(new FunctionGridviewAdapter(this, mMap.get("intelligence"), appendStr));

    }

    /**
     * 最终的显示数据
     */
    private void setResult() {

        mMap = new HashMap<>();

        List<ServiceFunction> intelligenceList = XUtil.getIntelligence();

        // Logs only the count of fetched functions.
        Logger.e("service---------->" + intelligenceList.size());

        mMap.put("intelligence", intelligenceList);

        setData();
    }

    public List<VillageBindInfo> getInfos() {
        return mInfos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMap is assigned during onCreate through initView, which is why it is cleared here
        // without a null check.
        mMap.clear();
    }
}
