/*
 * Adapter base that builds each holder in two steps. onCreateViewHolder first asks the subclass
 * for the item view, then for a holder wrapping that view. The list is held by reference without
 * copying, and click handling goes to the listener set with setOnItemClickListener.
 */
package cn.norvevio.shequbao.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;

/**
 * RecyclerView 适配器基类: 子类给出条目视图和 holder, 列表按引用保存
 */
public abstract class BaseRecylerAdapter extends RecyclerView.Adapter<BaseRecylerHolder> implements View.OnClickListener {

    public List mList;
    protected Activity mContext;
    protected RecyclerViewItemClickListener mListener;

    public BaseRecylerAdapter(Activity context, Object list) {
        mContext = context;
        // A non-List argument throws ClassCastException here. A null argument is accepted and
        // later counts as zero items.
        mList = (List) list;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public abstract BaseRecylerHolder createViewHolder(View view, int viewType);

    public abstract View getView(ViewGroup parent, int viewType);

    @Override
    public BaseRecylerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(getView(parent, viewType), viewType);
    }

    @Override
    public int getItemCount() {
        // With a null list, for example a missing "data" argument, the count is 0 instead of
        // throwing.
        return mList == null ? 0 : mList.size();
    }
}
