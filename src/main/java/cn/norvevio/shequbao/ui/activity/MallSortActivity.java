/*
 * Shows the mall's goods categories in two panes: a left list held in a fragment and a right
 * two-column grid of subcategories. onCreate binds views, sets up the grid and starts the category
 * request, whose outcome arrives in onSuccess or onFail and switches between the loading, failure
 * and content panels. The fetched list is kept in mMallSortList; the left fragment receives it
 * whole, and when the fragment reports a selected position through callBack, that entry's sublist
 * fills the grid. Tapping a grid item opens the detail screen for that subcategory.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.MallSortRightAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestMallSort;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.ui.fragment.HomeFragment;
import cn.norvevio.shequbao.ui.fragment.MallSortFragment;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.view.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品分类
 */
public class MallSortActivity extends BaseActivity implements RecyclerViewItemClickListener, HomeFragment.CallBackListener, View.OnClickListener {

    @Bind(R.id.mall_sort_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    private FragmentManager mManager = null;
    private MallSortRightAdapter mAdapter;
    /**
     * Top-level categories from the last successful response; callBack indexes into it, so
     * onSuccess must have set it first.
     */
    private List<MallSortRoot> mMallSortList = null;
    private MallSortFragment mSortFragment = null;
    @Bind(R.id.mall_content_none)
    TextView mDataNone;
    @Bind(R.id.load_fail)
    View mFail;
    @Bind(R.id.load_loading)
    View mLoading;
    @Bind(R.id.load_again_btn)
    Button mLoadAgain;
    @Bind(R.id.load_content)
    LinearLayout mMallContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_commodity_sort);
        ButterKnife.bind(this);
        initView();
        initData();
    }
    /**
     * The three load methods keep exactly one of the content, failure and loading panels visible;
     * dataNone and dataHas only toggle the grid and the empty text inside the content panel.
     */
    private void loadFail(){
        mMallContent.setVisibility(View.GONE);
        mFail.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }
    private void loading(){
        mMallContent.setVisibility(View.GONE);
        mFail.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }
    private void dataNone(){
        mRecyclerView.setVisibility(View.GONE);
        mDataNone.setVisibility(View.VISIBLE);
    }
    private void loadSuccess(){
        mMallContent.setVisibility(View.VISIBLE);
        mFail.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
    }
    private void dataHas(){
        mRecyclerView.setVisibility(View.VISIBLE);
        mDataNone.setVisibility(View.GONE);
    }
    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mManager = getSupportFragmentManager();

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        mLoadAgain.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getMallSort();

    }

    private void getMallSort(){

        loading();

        // The activity is passed as both arguments, and the outcome comes back through onSuccess
        // or onFail tagged with TYPE_OF_MALL_SORT.
        HttpRequestMallSort http = new HttpRequestMallSort(this, this);
        http.requestStart();
    }
    @Override
    public void onSuccess(int type, Object jsonObject) {
        if(type == BlkConstant.TYPE_OF_MALL_SORT){

            // The payload for this type is taken to be a list of MallSortRoot; the left pane is
            // filled even when the list is empty, and only the right side switches to the empty
            // text.
            mMallSortList = (List<MallSortRoot>) jsonObject;
            loadSuccess();
            setLeftView(mMallSortList);
            /**默认加载左侧第一条数据，对应右侧视图*/
            if (mMallSortList != null && mMallSortList.size() > 0) {
                setRightView(mMallSortList.get(0).getMallSortRootList());
            } else {
                dataNone();
            }

        }

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if(type == BlkConstant.TYPE_OF_MALL_SORT){
           // Only the category request is handled here; the retry button inside the failure panel
           // calls getMallSort again.
           loadFail();
        }
    }

    /**
     * 左侧列表数据加载
     *
     * @param mallSortList
     */
    private void setLeftView( List<MallSortRoot> mallSortList) {

        // The same fragment instance is reused across reloads and given fresh arguments each time.
        if (mSortFragment == null) {
            mSortFragment = new MallSortFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mallSortList);
        mSortFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even if the response arrives
        // after the activity has saved its state.
        mManager.beginTransaction().replace(R.id.mall_commodity_sort_content,mSortFragment).commitAllowingStateLoss();

    }

    /**
     * 右侧列表数据加载
     *
     * @param mallSortList
     */
    private void setRightView(List<MallSortRoot> mallSortList) {

        // A null or empty sublist hides the grid and shows the empty text, leaving the left pane
        // unchanged.
        if(mallSortList == null || mallSortList.size() == 0){
            dataNone();
            return;
        }
        dataHas();
        if (mAdapter == null) {
            // The adapter gets its own copy of the list, so later calls clear and refill
            // adapter.mList in place rather than building a new adapter, which keeps the item
            // click listener attached.
            mAdapter = new MallSortRightAdapter(this, new ArrayList<>(mallSortList));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        }else {
            mAdapter.mList.clear();
            mAdapter.mList.addAll(mallSortList);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击右侧商品分类后 进入对应分类页面
     * @param view
     * @param position
     */

    @Override
    public void onItemClick(View view, int position) {
        Logger.e("onItemClick");
        // Position indexes the adapter's current list, which holds the subcategories last passed
        // to setRightView.
        MallSortRoot info = (MallSortRoot) mAdapter.mList.get(position);

        if(info != null){
            Intent intent = new Intent();
            intent.setClass(this, MallSortDetailActivity.class);
            Bundle bundle = new Bundle();
            // Stored under "data", the key MallSortDetailActivity reads its MallSortRoot from.
            bundle.putSerializable("data", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 判断每个右侧 视图显示
     * @param objects
     */
    @Override
    public void callBack(Object... objects) {
        // objects[0] must be the selected position as an Integer within mMallSortList's range; for
        // example, position 2 shows the sublist of mMallSortList.get(2) in the grid, or the empty
        // text if that sublist is empty.
        int position = (int) objects[0];
        Logger.e("position------>" + position);
        if(mMallSortList.get(position) != null){
            Logger.e("mMallSortList.get(position).getMallSortRootList()------>" + mMallSortList.get(position).getMallSortRootList());

            setRightView(mMallSortList.get(position).getMallSortRootList());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mManager.beginTransaction().remove(mSortFragment);
        if(mMallSortList != null){
            mMallSortList.clear();
        }
        if(mAdapter != null){
            mAdapter.mList.clear();
        }
        mMallSortList = null;
        mAdapter = null;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons: back closes the screen, and retry reruns the request,
        // which first switches back to the loading panel.
        if(v == mBack){
            finish();
        }
        else if(v == mLoadAgain){
          getMallSort();
        }
    }
}
