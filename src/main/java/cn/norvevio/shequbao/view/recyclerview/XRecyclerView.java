/*
 * Wraps a caller's RecyclerView adapter and adds a pull-down refresh header and a load-more
 * footer, but only while a LoadingListener is set. Touch moves are scaled and passed to the
 * header. On release, the header decides whether onRefresh fires. When scrolling stops near the
 * end, onLoadMore fires once and isLoadingData is set. The caller must then end the load with
 * loadMoreComplete or noMoreLoading, otherwise isLoadingData stays true and no later scroll fires
 * onLoadMore. DataObserver relays the caller's change notifications to the wrapper, shifted by the
 * header count.
 */
package cn.norvevio.shequbao.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带下拉刷新和加载更多的 RecyclerView。
 * 设置了 LoadingListener 后, setAdapter 传入的适配器被包一层: 位置 0 是刷新头, 最后是加载更多页脚,
 * 中间的位置减去头部数后原样交给调用者的适配器。没有 LoadingListener 时不加头尾, 位置与调用者的一致。
 * 在顶部下拉超过刷新头高度后松手回调 onRefresh; 停止滚动时若最后一个数据条目已露出, 回调 onLoadMore。
 */
public class XRecyclerView extends RecyclerView {
    /**
     * The caller's getItemViewType must not return -5 or -3, because onCreateViewHolder would then
     * hand back the header or footer view instead of asking the caller's adapter.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_FOOTER = -3;
    /** 手指移动距离与刷新头拉开距离之比 */
    private static final float DRAG_RATE = 3;

    private boolean loadingMoreEnabled = true;
    /**
     * True from the moment onLoadMore fires until loadMoreComplete or noMoreLoading runs. While it
     * is true, no second onLoadMore fires and refreshComplete leaves the footer state alone.
     */
    private boolean isLoadingData = false;
    /**
     * Set by noMoreLoading and cleared only by refreshComplete. While it is set, reaching the end
     * triggers nothing, and loadMoreComplete keeps the footer's no-more state.
     */
    private boolean isNoMore = false;
    /**
     * -1 means no gesture is being tracked. onTouchEvent then takes the first event's raw Y as the
     * start, so that event's delta is 0.
     */
    private float mLastY = -1;
    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private XRecyclerOnTouchCallBack mCallBack;
    /**
     * One observer instance is registered on each adapter passed to setAdapter.
     */
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 列表上的每个触摸事件都先报给它(聊天页用来点空白处收起键盘)
     */
    public interface XRecyclerOnTouchCallBack {
        void touchCallBack(MotionEvent motionEvent);
    }

    public XRecyclerView(Context context) {
        super(context);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRefreshHeader = new RefreshHeader(getContext());
        mFootView = new LoadingMoreFooter(getContext());
    }

    /**
     * getHeadersCount and getFootersCount read this field on every call, so setting or clearing it
     * adds or removes both rows.
     */
    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
        // 头尾是否存在随之变化
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setCallBack(XRecyclerOnTouchCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Disabling also stops onScrollStateChanged from firing onLoadMore. Enabling again does not
     * change the footer's state.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    /**
     * 刷新结束: 收起刷新头, 数据从头来过, 所以清掉"没有更多"
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        isNoMore = false;
        // If a load-more is still running, its footer stays in the loading state until
        // loadMoreComplete or noMoreLoading.
        if (!isLoadingData) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // After noMoreLoading the footer must keep its no-more state, so a later loadMoreComplete
        // does not overwrite it.
        if (!isNoMore) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
        mFootView.setState(LoadingMoreFooter.STATE_NOMORE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper around the given adapter. The caller's adapter is
        // observed so its notifications reach the wrapper.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The item-count check keeps an empty list, where only the header and footer rows are
        // visible, from starting a load-more.
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled
                && !isLoadingData && !isNoMore && mWrapAdapter != null
                && mWrapAdapter.mAdapter.getItemCount() > 0
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            LayoutManager layoutManager = getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so grids are covered too. Other
            // layout managers never trigger load-more.
            if (layoutManager instanceof LinearLayoutManager) {
                // Example: 10 caller items give 12 wrapper rows (header, items, footer), so the
                // last data row is position 10 = 12 - 2. A last visible position of 10 or 11
                // starts the load.
                int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // 最后一个数据条目(页脚前一个)已经露出
                if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
                    // Set before calling the listener, so another idle scroll during the load
                    // cannot fire it again.
                    isLoadingData = true;
                    mFootView.setState(LoadingMoreFooter.STATE_LOADING);
                    mLoadingListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCallBack != null) {
            // Runs for every event before normal dispatch, including events a child consumes. The
            // callback cannot stop the event.
            mCallBack.touchCallBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward finger move gives a positive delta. With DRAG_RATE 3, a 30 px move
                // passes 10 to onMove, and an upward move passes a negative value.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (canPull()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // 拉刷新头时列表本身不滚动
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture measures its delta from its own first event.
                mLastY = -1;
                // releaseAction is asked only when pulling is allowed. canPull has already checked
                // mLoadingListener for null, so the call is reached only with a listener.
                if (canPull() && mRefreshHeader.releaseAction()) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 有监听、刷新头在屏幕上(列表在顶部)、也没在刷新时才能下拉
     */
    private boolean canPull() {
        return mLoadingListener != null && mRefreshHeader.getParent() != null
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING;
    }

    /**
     * 调用者适配器的数据变化转给包装适配器, 位置加上头部数
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with a header, caller position 3 becomes wrapper position 4.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = mWrapAdapter.getHeadersCount();
            for (int i = 0; i < itemCount; i++) {
                // Each moved item is reported separately, with both positions shifted by the
                // header count.
                mWrapAdapter.notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
            }
        }
    }

    /**
     * Row layout is header rows [0, headers), then the caller's items, then the footer at
     * getItemCount() - 1. Both counts are 0 or 1 and follow mLoadingListener.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        int getHeadersCount() {
            return mLoadingListener != null ? 1 : 0;
        }

        int getFootersCount() {
            return mLoadingListener != null ? 1 : 0;
        }

        boolean isHeader(int position) {
            return position < getHeadersCount();
        }

        boolean isFooter(int position) {
            // With no footer, no position counts as one, so the caller's last item is not mistaken
            // for the footer.
            return getFootersCount() > 0 && position == getItemCount() - 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The single mRefreshHeader instance is given to every holder created for this
                // view type, and likewise mFootView for the footer type.
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                // The header and footer views keep their own state, so nothing is bound to them.
                return;
            }
            // Example: with a header, wrapper position 1 binds caller position 0.
            mAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + mAdapter.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - getHeadersCount());
        }

        /**
         * 网格布局里头尾占满一行
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // Only a layout manager already set when the adapter attaches is adjusted. A
            // GridLayoutManager set later keeps its own span lookup.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with 3 spans, the header and footer each take 3 spans and each
                        // data item takes 1.
                        return (isHeader(position) || isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
