/*
 * Left-hand category list. On attach, the host is cast to HomeFragment.CallBackListener.
 * onCreateView then builds a vertical list from the "data" argument, and each item click is
 * forwarded to the host as a position.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.MallSortLeftAdapter;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;

/**
 * 商城分类左侧列表: 参数 "data" 为 List<MallSortRoot>, 点击某一分类时把下标回调给宿主
 * (宿主须实现 HomeFragment.CallBackListener), 由宿主刷新右侧视图
 */
public class MallSortFragment extends BaseFragment implements RecyclerViewItemClickListener {

    private RecyclerView mRecyclerView;
    private HomeFragment.CallBackListener mCallBackListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement the
        // callback, rather than failing later on a click.
        mCallBackListener = (HomeFragment.CallBackListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_sort, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mall_sort_left_list);
        // A RecyclerView lays out nothing without a layout manager; LinearLayoutManager defaults
        // to a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        // 列表为空时适配器没有条目
        MallSortLeftAdapter adapter = new MallSortLeftAdapter(getActivity(), getArguments().getSerializable("data"));
        // Registers this fragment so item clicks arrive in onItemClick below.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the position reported by the adapter on to the host unchanged.
        mCallBackListener.callBack(position);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
