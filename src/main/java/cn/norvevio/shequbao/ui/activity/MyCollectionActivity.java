/*
 * Lists the user's saved goods and opens a goods detail page from them. Both network calls go
 * through HttpRequestMyCollection and come back to the same onSuccess: the list request drives the
 * base class's loading, empty and success states, and a tap on a row sends a second request whose
 * result opens MallDetailInfoActivity.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.MyCollectionAdapter;
import cn.norvevio.shequbao.base.BaseLoadStatusActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestMyCollection;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.Collection;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.view.DividerItemDecoration;
import cn.norvevio.shequbao.view.recyclerview.XRecyclerView;

import java.util.List;

/**
 * 我的收藏activity
 */
public class MyCollectionActivity extends BaseLoadStatusActivity implements RecyclerViewItemClickListener {

    @Bind(R.id.my_collection_recycle)
    XRecyclerView mRecyclerView;
    private MyCollectionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {

        initStatus();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));


    }

    @Override
    public void initData() {
        // The loading state is set before the request so that it shows while the response is
        // pending.
        loading();
        getData();
    }

    private void getData() {

        HttpRequestMyCollection http = new HttpRequestMyCollection(this, this);
        http.requestStart();

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_COLLECTION_LIST) {
            List<Collection> collectionList = (List<Collection>) jsonObject;
            // A null or empty list goes to the empty state instead of creating an adapter.
            if (collectionList != null && collectionList.size() > 0) {
                loadSuccess();
                initAdapter(jsonObject);
            } else {
                loadEmpty();
            }
        } else {
            // Any response type other than the list is treated as the goods detail requested by
            // getMallInfo, and its payload is cast to MallGoodInfo.
            Intent intent = new Intent(this, MallDetailInfoActivity.class);
            Bundle bundle = new Bundle();
            MallGoodInfo goodInfo = (MallGoodInfo) jsonObject;
            bundle.putSerializable("data", goodInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void initAdapter(Object object) {

        // The adapter is created only once; a later successful list response leaves the existing
        // adapter and its data unchanged.
        if (mAdapter == null) {
            mAdapter = new MyCollectionAdapter(this, object);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Failures of the detail request fall outside this check, so a failed tap shows nothing.
        if (type == BlkConstant.TYPE_OF_GET_COLLECTION_LIST) {
            loadFail();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // getObject returns a plain object that is cast to Collection; its goods number is the key
        // for the detail request.
        Collection collection = (Collection) mAdapter.getObject(position);
        getMallInfo(collection);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void getMallInfo(Collection collection) {
        HttpRequestMyCollection http = new HttpRequestMyCollection(this, this);
        http.getMallGoodInfo(collection.getGoodPkno());
    }
}
