/*
 * Shows a paged list of house-rent records for one type, read from the "type" argument, in an
 * XRecyclerView. onCreateView binds the views and asks for page 1. HttpRequestHouseRent answers
 * through onSuccess or onFail. onSuccess passes each page to initAdapter, which builds the adapter
 * on the first result and later appends rows, or replaces them after a pull-to-refresh. The
 * isRefresh flag is set by onRefresh and cleared by refreshDone, and it decides between appending
 * and replacing. Load-more works out the next page number from the number of rows already shown.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.HouseRentInfoAdapter;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.http.HttpRequestHouseRent;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.HouseRent;
import cn.norvevio.shequbao.ui.activity.HouseRentDetailActivity;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.view.recyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class HouseRentFragment extends BaseFragment implements RecyclerViewItemClickListener,
        XRecyclerView.LoadingListener {
    /**
     * Used both as the request size and in the page-number and end-of-data arithmetic, so all
     * three stay consistent.
     */
    private final int PAGE_SIZE = 10;
    private String mType;
    private TextView mDataNone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_rent, container, false);
        initView(view);
        // initView must run first because getInfo reads mLoading and the request callbacks use
        // mRecycler.
        getInfo(1);
        return view;
    }

    @Override
    public void initView(View view) {
        mRecycler = (XRecyclerView) view.findViewById(R.id.house_rent_recycler);
        mLoading = view.findViewById(R.id.house_rent_loading);
        mDataNone = (TextView) view.findViewById(R.id.data_none);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setLoadingListener(this);
    }

    private void getInfo(int page) {
        // Only page 1, from the first load or a refresh, shows the full-screen spinner; load-more
        // relies on the list footer instead.
        if (page == 1) {
            if (mLoading.getVisibility() == View.GONE) {
                mLoading.setVisibility(View.VISIBLE);
            }
        }
        // Read again on every request, so the arguments must always hold "type"; initAdapter also
        // hands mType to the adapter.
        mType = getArguments().getString("type");
        Logger.e("页数-------------->" + page);
        HttpRequestHouseRent http = new HttpRequestHouseRent(getActivity(), this);
        http.requestStart(mType, page, PAGE_SIZE);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The raw cast assumes the request always delivers a List of HouseRent rows.
        List list = (List) jsonObject;
        initAdapter(list);
        // Runs after initAdapter because initAdapter still needs isRefresh to choose between
        // replacing and appending.
        refreshDone();
    }

    /**
     * The refresh indicator is stopped only when a pull-to-refresh started the request, whether it
     * succeeded or failed. The first load and load-more leave isRefresh false.
     */
    private void refreshDone() {
        if (isRefresh) {
            mRecycler.refreshComplete();
            isRefresh = false;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoading.setVisibility(View.GONE);
        // Ends the footer state so load-more can be tried again after a failed page.
        mRecycler.loadMoreComplete();
        refreshDone();
    }

    private HouseRentInfoAdapter mAdapter = null;
    private boolean isRefresh = false;

    private void initAdapter(List<HouseRent> list) {
        mLoading.setVisibility(View.GONE);
        loadDone(list.size());
        if (this.mAdapter == null) {
            this.mAdapter = new HouseRentInfoAdapter(getActivity(), list, mType);
            mAdapter.setOnItemClickListener(this);
            Logger.e(mRecycler + "---");
            mRecycler.setAdapter(this.mAdapter);
            // The empty-data notice is only considered when the adapter is first created, that is,
            // for the first page.
            if (list.size() == 0) {
                mDataNone.setVisibility(View.VISIBLE);
            }
        } else {
            // On load-more the new page is added after the existing rows; after a refresh, page 1
            // replaces them.
            if (!isRefresh) {
                this.mAdapter.addAll(list);
            } else {
                this.mAdapter.clear();
                this.mAdapter.addAll(list);
            }
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty or short page ends paging and a full one (after a refresh, too) turns it on again.
     * For example, 7 rows turns load-more off and 10 keeps it on, so a last page of exactly 10
     * takes one more request to find the end.
     */
    private void loadDone(int size) {
        mRecycler.loadMoreComplete();
        mRecycler.setLoadingMoreEnabled(size != 0 && size % PAGE_SIZE == 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The clicked position indexes the adapter's mList directly, so it must match the
        // adapter's row order.
        bundle.putSerializable("data", (Serializable) mAdapter.mList.get(position));
        intent.putExtras(bundle);
        intent.setClass(getActivity(), HouseRentDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getInfo(1);
    }

    @Override
    public void onLoadMore() {
        Logger.e("总数目-----》" + this.mAdapter.getItemCount() + "----" + this.mAdapter.getItemCount() / PAGE_SIZE + "1");
        // Page number is rows shown divided by PAGE_SIZE plus one, e.g. 20 rows gives page 3;
        // loadDone turns paging off after a short page, so this normally runs with a whole number
        // of pages.
        getInfo((this.mAdapter.getItemCount() / PAGE_SIZE) + 1);
    }


    XRecyclerView mRecycler;
    private View mLoading;
}
