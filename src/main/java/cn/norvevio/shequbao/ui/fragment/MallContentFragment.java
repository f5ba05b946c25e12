/*
 * Shows a two-column, paged grid of mall goods plus a shopping-cart count badge. The "page"
 * argument picks the query mode. The modes are the default listing, sorting by sales, hotness or
 * price, a name search (using "serchName" and a sort index in "other"), or one category passed as
 * "data". onResume refreshes the cart count and reloads page 1. Every goods request reports back
 * to onSuccess or onFail. There, mFirstLoad separates a first-page result, which clears the list
 * and switches between the loading, failure and content views, from a load-more result, which
 * appends rows. The cart-count request uses the same callbacks and is told apart by its type
 * constant.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.MallMainSearchAdapter;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestMallMainSearch;
import cn.norvevio.shequbao.http.HttpRequestShopCartCount;
import cn.norvevio.shequbao.interf.EventCallBack;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.model.mall.MallDetailInfo;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.MallDetailInfoActivity;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.MallBuyPopWindow;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.recyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

@SuppressLint("InflateParams")
public class MallContentFragment extends BaseFragment implements RecyclerViewItemClickListener,
        View.OnClickListener, EventCallBack, XRecyclerView.LoadingListener {

    /**
     * Set true by loadData and false by loadMore; onSuccess and onFail read it to know which kind
     * of request answered, and clear it after handling a first page.
     */
    private boolean mFirstLoad = true;
    private final static int PAGER_SIZE = 10;
    private MallBuyPopWindow mPop;
    private XRecyclerView mRecyclerView;
    private MallMainSearchAdapter mAdapter;
    private Activity mContext;
    private View mFail;
    private TextView mShopCartCount;
    private RelativeLayout mShopRl, mMallContent;
    private User mUser;
    private View mLoading;
    private View mRootView = null;
    private TextView mDataNone;
    private int mCurrentPage = 0; //0是：购物主页面 6是:（同级类目）二级类目，5:查询商品
    private MallSortRoot mMallSortRoot; //二级类目对象
    private int mSearchNamePage = 0;    //商品查询的分类页数
    private String mSearchName;         //商品查询分类的名字

    @Override
    public void onAttach(Context context) {
        // Kept only when attached to an Activity; every request, the adapter and the popup use it
        // as their context.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mall_content, null);
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void initView(View view) {
        mDataNone = (TextView) view.findViewById(R.id.mall_content_data_none);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.mall_fragment_list);
        mFail = view.findViewById(R.id.load_fail);
        mShopRl = (RelativeLayout) view.findViewById(R.id.shop_car_rl);
        mLoading = view.findViewById(R.id.load_loading);
        Button mLoadAgain = (Button) view.findViewById(R.id.load_again_btn);
        mShopCartCount = (TextView) view.findViewById(R.id.mall_shop_cart_count);
        mMallContent = (RelativeLayout) view.findViewById(R.id.mall_content);
        ImageButton mCartBtn = (ImageButton) view.findViewById(R.id.mall_sale_cart);
        mLoadAgain.setOnClickListener(this);
        mCartBtn.setOnClickListener(this);
        // Two columns; SpacesItemDecoration adds 24 as the gap between cells.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(24));
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public void initData() {
        // The mode is compared against MallActivity constants; only the name-search and category
        // modes need extra arguments.
        mCurrentPage = getArguments().getInt("page");
        // Every request reads member data from this user, so the "user" argument must be present.
        mUser = (User) getArguments().getSerializable("user");
        if (mCurrentPage == MallActivity.SEARCHER_NAME) {
            mSearchName = getArguments().getString("serchName");

            mSearchNamePage = getArguments().getInt("other");
        } else if (mCurrentPage == MallActivity.SORT) {
            mMallSortRoot = (MallSortRoot) getArguments().getSerializable("data");
        }
        // initData only shows the spinner; the first request actually starts from onResume via
        // onRefresh.
        loading();
    }

    @Override
    public void onResume() {
        super.onResume();
        getShopCartCount();

        // Runs on every resume, so coming back from the detail or cart screens reloads page 1 and
        // the cart count.
        onRefresh();
    }

    private void getShopCartCount() {
        HttpRequestShopCartCount http = new HttpRequestShopCartCount(mContext, this);
        http.requestStart(mUser);
    }

    private void searchDefault(int pageNum) {
        HttpRequestMallMainSearch http = new HttpRequestMallMainSearch(mContext, this);
        // All goods queries send the member key, the community number from XUtil and the page size
        // of PAGER_SIZE.
        http.doActionForMainDefault(mUser.getMembersPkno(),
                XUtil.getCommunityNo(), pageNum, PAGER_SIZE);
    }

    private void searchName(int pageNum, String goodName, String sortName) {
        HttpRequestMallMainSearch http = new HttpRequestMallMainSearch(mContext, this);
        http.doActionForSearchName(mUser.getMembersPkno(),
                XUtil.getCommunityNo(), pageNum, PAGER_SIZE, goodName, sortName);
    }

    private void searchType(int pageNum, String sortName, String sortOrder) {
        HttpRequestMallMainSearch http = new HttpRequestMallMainSearch(mContext, this);
        http.doActionForSearchType(mUser.getMembersPkno(),
                XUtil.getCommunityNo(), pageNum, PAGER_SIZE, sortName, sortOrder);

    }


    /**
     * 同级类目请求商品页面。
     */
    private void getMallGoodInfo(int pageNum) {
        HttpRequestMallMainSearch http = new HttpRequestMallMainSearch(mContext, this);
        http.doActionForMainCatePkno(mUser.getMembersPkno(),
                XUtil.getCommunityNo(), pageNum, PAGER_SIZE, mMallSortRoot.getCatePkno());
    }

    /**
     * The first non-empty page a list view gets becomes a new adapter's data, and later pages are
     * appended. A refresh relies on refreshDone having emptied the list first.
     */
    private void initAdapter(List<MallGoodInfo> list) {
        if (mAdapter == null || mRecyclerView.getAdapter() == null) {
            Logger.e("initAdapter list is null");
            mAdapter = new MallMainSearchAdapter(mContext, list);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            Logger.e("initAdapter list is not null--" + list.size());
            // Appending is correct for a first page as well, because refreshDone has already
            // emptied the list.
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadFail() {
        mMallContent.setVisibility(View.GONE);
        mFail.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    private void loading() {
        mMallContent.setVisibility(View.GONE);
        mFail.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void loadSuccess(boolean isHaveData) {
        Logger.e("mDataNone---->" + mDataNone + "----" + isHaveData);
        // The empty-data notice is shown or hidden together with revealing the content area, so a
        // later first page with rows hides it again.
        if (!isHaveData)
            mDataNone.setVisibility(View.VISIBLE);
        else mDataNone.setVisibility(View.GONE);
        mMallContent.setVisibility(View.VISIBLE);
        mFail.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // 19 为购物车数量请求
        if (type != BlkConstant.TYPE_OF_MALL_GET_SHOP_CART_COUNT) {
            // Any type other than the cart count is expected to carry a MallDetailInfo.
            MallDetailInfo mallDetailInfo = (MallDetailInfo) jsonObject;

            if (mFirstLoad) {
                // Clearing the old rows before initAdapter makes a first page replace the list
                // instead of appending to it.
                refreshDone();
                // From here until the next loadData, results are treated as load-more pages.
                mFirstLoad = false;
                boolean isHaveData = (mallDetailInfo.getMallGoodInfos() != null
                        && mallDetailInfo.getMallGoodInfos().size() > 0);
                loadSuccess(isHaveData);
                if (isHaveData) {
                    initAdapter(mallDetailInfo.getMallGoodInfos());
                    // An empty first page never reaches loadDone, so the footer state is left as
                    // it was.
                    loadDone(mallDetailInfo.getMallGoodInfos().size());
                }
            } else {
                // A null list means no goods at all, which ends paging like an empty page.
                boolean isHaveData = mallDetailInfo.getMallGoodInfos() != null;
                loadDone(isHaveData ? mallDetailInfo.getMallGoodInfos().size() : 0);
                if (isHaveData) {
                    initAdapter(mallDetailInfo.getMallGoodInfos());
                }
            }
        } else {

            // The cart count arrives as text and is parsed as an int, so a non-numeric body throws
            // NumberFormatException; e.g. "3" shows the badge with 3, and "0" hides it.
            int count = Integer.parseInt(jsonObject.toString());
            if (count > 0) {
                mShopRl.setVisibility(View.VISIBLE);
                mShopCartCount.setText(jsonObject.toString() + "");
            } else {
                mShopRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        Logger.e("load fail");
        // A failed cart-count request changes nothing on screen.
        if (type != BlkConstant.TYPE_OF_MALL_GET_SHOP_CART_COUNT) {
            if (mFirstLoad) {
                Logger.e("fail");
                // Shows the failure view, whose retry button runs loadData.
                loadFail();
                refreshDone();
                mFirstLoad = false;
            } else {
                // A full page keeps load-more on, so the failed page can be requested again.
                loadDone(PAGER_SIZE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's click view decides the action: a RelativeLayout row opens the detail
        // screen, and an ImageView opens the buy popup.
        if (view instanceof RelativeLayout) {
            Intent intent = new Intent();
            intent.setClass(mContext, MallDetailInfoActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) mAdapter.getMallGoodInfos().get(position));
            intent.putExtras(bundle);

            startActivity(intent);

        } else if (view instanceof ImageView) {
            MallGoodInfo mallGoodInfo = (MallGoodInfo) mAdapter.getMallGoodInfos().get(position);
            // The popup reports back through callBack, which closes it and refreshes the cart
            // count.
            mPop = new MallBuyPopWindow(mContext, mRootView, this);
            mPop.showPop(mallGoodInfo);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void loadData() {
        // Marks the coming answer as a first page, and every mode asks for page 1.
        mFirstLoad = true;
        switch (mCurrentPage) {
            case MallActivity.DEFAULT://购物主页面首次加载和重新加载
                searchDefault(1);
                break;
            case MallActivity.SALE_NUMBER:
                searchType(1, HttpRequestMallMainSearch.SortName.salesNum.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.HOT_NUMBER:
                searchType(1, HttpRequestMallMainSearch.SortName.hotNum.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.UP_PRICE://价格从低到高
                searchType(1, HttpRequestMallMainSearch.SortName.discountPrice.toString(),
                        HttpRequestMallMainSearch.SortOrder.asc.toString());
                break;
            case MallActivity.DOWN_PRICE://价格从高到低
                searchType(1, HttpRequestMallMainSearch.SortName.discountPrice.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.SEARCHER_NAME://商品查询
                Logger.e("mSearchNamePage-----" + mSearchNamePage);
                // Search sort indexes 0 to 3 pick the sort field; any other value sends no
                // request, so the spinner or refresh state is left as it was.
                switch (mSearchNamePage) {
                    case 0://最新排序
                        searchName(1, mSearchName, HttpRequestMallMainSearch.SortName.inputTime.toString());
                        break;
                    case 1:
                        searchName(1, mSearchName, HttpRequestMallMainSearch.SortName.salesNum.toString());
                        break;
                    case 2:
                        searchName(1, mSearchName, HttpRequestMallMainSearch.SortName.hotNum.toString());
                        break;
                    case 3:
                        searchName(1, mSearchName, HttpRequestMallMainSearch.SortName.discountPrice.toString());
                        break;
                }
                break;
            case MallActivity.SORT://同级类目
                getMallGoodInfo(1);
                break;
        }
    }

    private void loadMore() {
        mFirstLoad = false;
        // Next page number is rows shown divided by PAGER_SIZE plus one, e.g. 30 rows gives page
        // 4.
        int count = mAdapter.getItemCount() / PAGER_SIZE + 1;
        Logger.e("refresh----->" + count);
        switch (mCurrentPage) {
            case MallActivity.DEFAULT://购物主页面首次加载和重新加载
                searchDefault(count);
                break;
            case MallActivity.SALE_NUMBER:
                searchType(count, HttpRequestMallMainSearch.SortName.salesNum.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.HOT_NUMBER:
                searchType(count, HttpRequestMallMainSearch.SortName.hotNum.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.UP_PRICE://价格从低到高
                searchType(count, HttpRequestMallMainSearch.SortName.discountPrice.toString(),
                        HttpRequestMallMainSearch.SortOrder.asc.toString());
                break;
            case MallActivity.DOWN_PRICE://价格从高到低
                searchType(count, HttpRequestMallMainSearch.SortName.discountPrice.toString(),
                        HttpRequestMallMainSearch.SortOrder.desc.toString());
                break;
            case MallActivity.SEARCHER_NAME://商品查询
                switch (mSearchNamePage) {
                    case 0://最新排序
                        searchName(count, mSearchName, HttpRequestMallMainSearch.SortName.inputTime.toString());
                        break;
                    case 1:
                        searchName(count, mSearchName, HttpRequestMallMainSearch.SortName.salesNum.toString());
                        break;
                    case 2:
                        searchName(count, mSearchName, HttpRequestMallMainSearch.SortName.hotNum.toString());
                        break;
                    case 3:
                        searchName(count, mSearchName, HttpRequestMallMainSearch.SortName.discountPrice.toString());
                        break;
                }
                break;
            case MallActivity.SORT://同级类目
                getMallGoodInfo(count);
                break;
            default:
                Logger.e(getClass().getName() + "load more default");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_again_btn:
                loadData();
                break;
            case R.id.mall_sale_cart:
                // The cart address parts and the member key are passed as an array to
                // XUtil.startToServiceActivity, which opens the cart page.
                Object encryStr[] = {"https://community-mall.example/front/shopcart/list.do?", "memPk=",
                        mUser.getMembersPkno()};
                XUtil.startToServiceActivity(getActivity(), encryStr);
                break;

        }
    }

    @Override
    public void callBack(int type, Object... objects) {
        if (null != mPop)
            mPop.close();
        // Runs after any popup event, so a purchase from the popup updates the badge.
        getShopCartCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(getClass().getName() + "--onDestroyView");
    }

    /**
     * Stops the refresh indicator and clears the list returned by getMallGoodInfos() in place, so
     * an empty page shows no old rows. A following initAdapter appends and notifies.
     */
    private void refreshDone() {
        Logger.e(" mRecyclerView.refreshComplete()");
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (mAdapter.getMallGoodInfos().size() > 0) {
                Logger.e("before count-------->" + mAdapter.getMallGoodInfos().size());
                mAdapter.getMallGoodInfos().clear();
                mAdapter.notifyDataSetChanged();
                Logger.e("after count-------->" + mAdapter.getMallGoodInfos().size());
            }
        }
    }

    private void loadDone(int size) {
        mRecyclerView.loadMoreComplete();
        // e.g. 10 rows only ends the footer state, while 0 or 4 rows also calls noMoreLoading;
        // nothing here turns paging back on.
        if (size == 0 || size % PAGER_SIZE != 0) {
            mRecyclerView.noMoreLoading();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is a full first-page reload in the current mode.
        loadData();
    }

    @Override
    public void onLoadMore() {
        Logger.e("onLoadMore");
        loadMore();
    }
}
