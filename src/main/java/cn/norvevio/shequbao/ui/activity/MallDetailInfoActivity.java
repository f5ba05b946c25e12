/*
 * Shows one mall product passed in through the Intent and lets the user pick specifications, set a
 * quantity, collect the product, share it, add it to the cart or buy it at once. onCreate binds
 * the views, then initView reads the product and wires the listeners, initData fills the texts and
 * builds the MallGoodInfoCheck helper, and initDetailImg fills the image banner. Requests started
 * from the click handlers report back through onSuccess and onFail with a type constant, while the
 * helper reports stock, quantity format and price through callBack. onLayoutChange hides the
 * bottom button bar when the root layout shrinks by more than a third of the screen height and
 * shows it again when it grows back.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.BannerViewPagerAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestAddCart;
import cn.norvevio.shequbao.http.HttpRequestMallBuyNow;
import cn.norvevio.shequbao.http.HttpRequestMallCollection;
import cn.norvevio.shequbao.interf.EventCallBack;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.ui.fragment.MallDetailWebVeiwFragment;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.MallGoodInfoCheck;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.tag.TagListView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

/**
 * One object plays every listener role: it handles the clicks of all wired views, receives both
 * the request results and the helper's reports, and watches layout changes of the root view.
 */
public class MallDetailInfoActivity extends BaseActivity implements View.OnClickListener, EventCallBack, View.OnLayoutChangeListener {
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.id_viewpager_banner)
    ViewPager mViewpagerBanners;
    @Bind(R.id.id_banner_indicator)
    CircleIndicator mViewPagerBannerIndicators;
    @Bind(R.id.mall_specifications)
    TagListView mSpecifications;
    @Bind(R.id.mall_flavor)
    TagListView mFlavor;
    @Bind(R.id.mall_third_tag)
    TagListView mThird;
    @Bind(R.id.mall_pop_choose_first_tv)
    TextView mFirstChooseTv;
    @Bind(R.id.mall_pop_choose_second_tv)
    TextView mSecondChooseTv;
    @Bind(R.id.mall_pop_choose_thrid_tv)
    TextView mThirdChooseTv;
    @Bind(R.id.mall_pop_count_edit)
    EditText mCountEdit;
    @Bind(R.id.mall_detail_detail)
    TextView mDetail;
    @Bind(R.id.mall_detail_old_price)
    TextView mOldPrice;
    @Bind(R.id.mall_detail_price)
    TextView mNowPrice;
    @Bind(R.id.text_title)
    TextView mTitleName;
    @Bind(R.id.conllection)
    LinearLayout mCollection;
    @Bind(R.id.share)
    LinearLayout mShare;
    @Bind(R.id.mall_add_cart)
    Button mAddCart;
    @Bind(R.id.mall_now_to_buy)
    Button mBuyNow;
    @Bind(R.id.mall_fragment_item_storequality)
    TextView mQuality;
    @Bind(R.id.mall_count_reduce)
    Button mReduce;
    @Bind(R.id.mall_count_add)
    Button mAdd;
    @Bind(R.id.collection_img)
    ImageView mCollectionImg;
    @Bind(R.id.collection_tv)
    TextView mCollectionTv;
    @Bind(R.id.mall_detail_root)
    RelativeLayout mRootView;
    @Bind(R.id.mall_detail_bottom)
    View mBottomView;

    /**
     * Threshold in pixels for treating a change in the root layout's height as the soft keyboard
     * opening or closing. initData sets it to a third of the display height; it is 0 until then.
     */
    private int keyHeight = 0;

    /**
     * Product read from the Intent extra "data" in initView. Every later step reads it, so the
     * extra has to be present.
     */
    private MallGoodInfo mMallGoodInfo;
    /**
     * Tracks the quantity and the chosen specification. Its getSpecgoodsPkno supplies the variant
     * id sent with the collect, buy and add-to-cart requests.
     */
    private MallGoodInfoCheck mCheck;

    /**
     * Current user from UserInfo; the collection requests send its member id.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        // Binding has to come before initView, which uses the bound fields. initView also has to
        // run first of the three, because it loads mMallGoodInfo, which the other two read.
        ButterKnife.bind(this);
        initView();
        initData();
        initDetailImg();
    }

    @Override
    public void initView() {
        mMallGoodInfo = (MallGoodInfo) getIntent().getSerializableExtra("data");
        Logger.e(mMallGoodInfo + "------");
        // Routes layout changes of the root view to onLayoutChange, which is how the soft keyboard
        // is detected.
        mRootView.addOnLayoutChangeListener(this);
        MallDetailWebVeiwFragment mWebFragment = new MallDetailWebVeiwFragment();
        Bundle bundle = new Bundle();
        // The concatenation always yields a String, so a null long description arrives in the
        // fragment as the text "null".
        bundle.putString("data", "" + mMallGoodInfo.getLongDesc());
        mWebFragment.setArguments(bundle);
        FragmentManager mManager = getSupportFragmentManager();
        // Puts the web fragment into its container, where it shows the long description.
        mManager.beginTransaction().replace(R.id.mall_detail_webview_layout, mWebFragment).commit();

        // All of these views share onClick, which chooses its action by view id.
        mBack.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mBuyNow.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mUser = UserInfo.getInstance().getUser();

        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a display 1920 pixels high gives a keyHeight of 640.
        keyHeight = screenHeight / 3;

        mTitleName.setText(mMallGoodInfo.getGoodName());

        mDetail.setText("" + mMallGoodInfo.getSimpleDesc());
        mNowPrice.setText("￥" + mMallGoodInfo.getDiscountPrice());
        mOldPrice.setText("￥" + mMallGoodInfo.getGoodPrice());
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The helper receives the quantity field and the product, with this activity passed three
        // times. That is how its IS_HAVE_GOOD, IS_CHECK_FORMAT and COMMODITY_PRICE reports reach
        // callBack.
        mCheck = new MallGoodInfoCheck(mCountEdit, mMallGoodInfo, this, this, this);
        // TextWatchListener is an inner class of the helper, so it has to be created through
        // mCheck and works on that instance's state.
        MallGoodInfoCheck.TextWatchListener listener = mCheck.new TextWatchListener();
        mCountEdit.addTextChangedListener(listener);

        // Each of the first three specification groups gets one tag list and one choice label. An
        // empty list shows no tags, and any group past the third is not displayed. For example,
        // two groups fill mSpecifications and mFlavor and leave mThird empty.
        if (mMallGoodInfo.getMallGoodSpecListEcs().size() > 0) {
            mCheck.addSpecificationsButton(
                    mMallGoodInfo.getMallGoodSpecListEcs().get(0), mFirstChooseTv, mSpecifications);
        }
        if (mMallGoodInfo.getMallGoodSpecListEcs().size() > 1) {
            mCheck.addFlavorButton(
                    mMallGoodInfo.getMallGoodSpecListEcs().get(1), mSecondChooseTv, mFlavor);
        }
        if (mMallGoodInfo.getMallGoodSpecListEcs().size() > 2) {
            mCheck.addThirdButton(
                    mMallGoodInfo.getMallGoodSpecListEcs().get(2), mThirdChooseTv, mThird);
        }
        // The answer arrives in onSuccess as TYPE_OF_MALL_CHECK_IF_COLLECTION.
        doActionCheckCollection();
    }

    private void initDetailImg() {
        // Keeps only non-null, non-empty image addresses, in the order 1 to 4, so the banner has
        // no blank pages. With no addresses at all, the pager gets an empty adapter.
        List<String> imgs = new LinkedList<>();
        if (mMallGoodInfo.getImgDesc1() != null && !"".equals(mMallGoodInfo.getImgDesc1())) {
            imgs.add(mMallGoodInfo.getImgDesc1());
        }
        if (mMallGoodInfo.getImgDesc2() != null && !"".equals(mMallGoodInfo.getImgDesc2())) {
            imgs.add(mMallGoodInfo.getImgDesc2());

        }
        if (mMallGoodInfo.getImgDesc3() != null && !"".equals(mMallGoodInfo.getImgDesc3())) {
            imgs.add(mMallGoodInfo.getImgDesc3());

        }
        if (mMallGoodInfo.getImgDesc4() != null && !"".equals(mMallGoodInfo.getImgDesc4())) {
            imgs.add(mMallGoodInfo.getImgDesc4());
        }

        List<SimpleDraweeView> imageViews = new ArrayList<>();
        for (String s : imgs) {
            // Creates one full-size image view per address. FIT_XY stretches the image to fill the
            // page whatever its aspect ratio.
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setHierarchy(hierarchy);
            Uri uri = Uri.parse(s);
            imageView.setImageURI(uri);
            imageViews.add(imageView);
        }
        // The adapter receives the views and the addresses in the same order, index for index. The
        // indicator is attached after the adapter is set, so it sees the page count.
        mViewpagerBanners.setAdapter(new BannerViewPagerAdapter(this, imageViews, imgs));
        mViewPagerBannerIndicators.setViewPager(mViewpagerBanners);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                share();
                break;
            case R.id.conllection:
                doActionCollection();
                break;
            case R.id.mall_add_cart:
                doAddShopCart();
                break;
            case R.id.mall_now_to_buy:
                doActionBuyNow();
                break;
            case R.id.left_rl:
                finish();
                break;
            case R.id.mall_count_reduce:
                mCheck.countReduce();
                break;
            case R.id.mall_count_add:
                mCheck.countAdd();
                break;
        }
    }


    /**
     * 收藏请求
     */
    private void doActionCollection() {
        HttpRequestMallCollection http = new HttpRequestMallCollection(this, this);
        // Sends the member id, the product id and the currently chosen variant id. A result of 0
        // or 1 in onSuccess then marks the product as collected.
        http.requestStart(mUser.getMembersPkno(), mMallGoodInfo.getGoodPkno(), mCheck.getSpecgoodsPkno());
    }

    private void doActionBuyNow() {
        HttpRequestMallBuyNow http = new HttpRequestMallBuyNow(this, this);
        // The quantity is sent exactly as typed. callBack keeps this button disabled while the
        // helper reports a bad format.
        http.requestStart(mCountEdit.getText().toString(), mCheck.getSpecgoodsPkno(), mMallGoodInfo.getGoodPkno());
    }

    private void doAddShopCart() {
        HttpRequestAddCart http = new HttpRequestAddCart(mContext, this);
        // Takes the same arguments as buy-now. Only a response of 1 counts as success.
        http.requestStart(mCountEdit.getText().toString(), mCheck.getSpecgoodsPkno(), mMallGoodInfo.getGoodPkno());
    }

    /**
     * 请求查看该商品是否被收藏
     */
    private void doActionCheckCollection() {
        HttpRequestMallCollection http = new HttpRequestMallCollection(this, this);
        // Sends only the member id and the product id, without a variant.
        http.requestIsCollection(mUser.getMembersPkno(), mMallGoodInfo.getGoodPkno());
    }

    /**
     * 回调1：商品剩余数量
     * 回调0：商品数量是否输入正确
     * 回调2：更新显示价格
     */
    @Override
    public void callBack(int type, Object... objects) {
        // objects[0] is a Boolean in the first two cases and the new price in the third; any other
        // type is ignored.
        if (type == MallGoodInfoCheck.IS_HAVE_GOOD) {
            boolean isHaveGood = (boolean) objects[0];
            if (isHaveGood) {
                mBuyNow.setEnabled(true);
                mAddCart.setEnabled(true);
            } else {
                mBuyNow.setEnabled(false);
                // When stock runs out, buy-now is disabled here directly, but the add-to-cart
                // button is left to the helper.
                mCheck.notHaveEnough(mAddCart);
            }
        } else if (type == MallGoodInfoCheck.IS_CHECK_FORMAT) {
            boolean isFormatOk = (boolean) objects[0];
            Logger.e("IS_CHECK_FORMAT--------->" + isFormatOk);
            if (isFormatOk) {
                mBuyNow.setEnabled(true);
                mAddCart.setEnabled(true);
            } else {
                mBuyNow.setEnabled(false);
                mAddCart.setEnabled(false);
            }
        } else if (type == MallGoodInfoCheck.COMMODITY_PRICE) {
            // The price is shown as received, without the ￥ prefix that initData adds.
            mNowPrice.setText("" + objects[0]);
        }
    }

    /**
     * Only the exact text "0.0" counts as having no member price; "0" or "0.00" leave the buttons
     * unchanged.
     */
    private void setMemberPrice(String price) {
        if (price.equals("0.0")) {
            mCheck.notHaveEnough(mAddCart);
            mBuyNow.setEnabled(false);
        }
    }

    private void setQuality(String quality) {
        if (mQuality.getVisibility() == View.GONE) {
            mQuality.setVisibility(View.VISIBLE);
        }
        // Drops everything from the first dot onward and then appends the product unit; for
        // example, "12.50" becomes "12".
        String s = quality.contains(".") ? quality.substring(0, quality.indexOf(".")) : quality;
        mQuality.setText("库存量:" + s + mMallGoodInfo.getUnit());
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Freight responses are read entry by entry. Only discountOrderSum and storeQuality are
        // used, and each value is turned into a string first.
        if (type == BlkConstant.TYPE_OF_MALL_GET_FREIGHT) {
            JSONObject object = (JSONObject) jsonObject;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getKey().equals("discountOrderSum")) {
                    setMemberPrice(entry.getValue() + "");
                } else if (entry.getKey().equals("storeQuality")) {
                    setQuality(entry.getValue() + "");
                }
            }
        } else if (type == BlkConstant.TYPE_OF_MALL_ADD_CART) {
            // The response is read as an integer: 1 means the item was added, and any other number
            // is reported as a failure.
            int count = Integer.parseInt(jsonObject.toString());
            if (count == 1) {
                Toaster.showShort(mContext, "加入购物车成功!");
            } else {
                Toaster.showShort(mContext, "加入购物车失败!");
            }
        } else if (type == BlkConstant.TYPE_OF_MALL_COLLECTION) {
            int result = Integer.parseInt(jsonObject.toString());
            // 0 means the product was already collected and 1 means it was collected now; both
            // lock the collect button. -1 is a server error.
            if (result == 0) {
                Toaster.showShort(mContext, "该商品已收藏!");
                collected();
            } else if (result == 1) {
                collected();
                Toaster.showShort(mContext, "收藏成功!");
            } else if (result == -1) {
                Toaster.showShort(mContext, "服务器异常!");
            } else {
                Toaster.showShort(mContext, "收藏失败!");
            }
        } else if (type == BlkConstant.TYPE_OF_MALL_BUY_NOW) {
            String shopCartSerialNo = jsonObject.toString();
            // The response is a cart serial number, or "-1" on failure. Otherwise the three pieces
            // are handed to XUtil, which opens the order page with shopCartSerialNo set to that
            // number.
            if (shopCartSerialNo.equals("-1")) {
                Toaster.showShort(mContext, "购买请求失败!");
            } else {
                Object[] objects = {"https://mall.example/front/order/firm.do?", "shopCartSerialNo=", shopCartSerialNo};
                XUtil.startToServiceActivity(this, objects);
                Logger.e("shopCartSerialNo---->" + shopCartSerialNo);
            }
        } else if (type == BlkConstant.TYPE_OF_MALL_CHECK_IF_COLLECTION) {
            int result = Integer.parseInt(jsonObject.toString());
            // Only a result of 1 marks the product as collected; any other result leaves the
            // button active.
            if (result == 1) {
                collected();
            }
        }
    }

    /**
     * Disables both the icon and its container. The container's click listener then no longer
     * fires, so a second collect request cannot be sent from this screen.
     */
    private void collected() {
        mCollectionImg.setEnabled(false);
        mCollectionTv.setText("已收藏");
        mCollectionTv.setTextColor(getResources().getColor(R.color.red));
        mCollection.setEnabled(false);
    }

    /**
     * 分享
     */
    private void share() {
        // Shares plain text with the product's simple description as the subject and a link built
        // from the product id. The chooser is titled with the product name and starts in a new
        // task.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + mMallGoodInfo.getSimpleDesc());
        intent.putExtra(Intent.EXTRA_TEXT, "该分享来自示例商城移动端," + "商品链接:https://mall.example/front/goods/view.do?goodPkno=" + mMallGoodInfo.getGoodPkno());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "" + mMallGoodInfo.getGoodName()));
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Freight failures are silent, and so are buy-now and collection-check failures; only
        // add-to-cart and collect show a message.
        if (type != BlkConstant.TYPE_OF_MALL_GET_FREIGHT) {
            if (type == BlkConstant.TYPE_OF_MALL_ADD_CART) {
                Toaster.showShort(mContext, "加入购物车失败!");
            } else if (type == BlkConstant.TYPE_OF_MALL_COLLECTION) {
                Toaster.showShort(mContext, "收藏失败!");
            }
        }
    }

    /**
     * Compares the bottom edges before and after the change and skips any layout where either
     * value is 0, such as the first layout. Example with keyHeight 640: a bottom going from 1800
     * to 1000, a drop of 800, hides the bar. Going back from 1000 to 1800 shows it again, and a
     * change of 100 does nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            /** 软键盘弹出：隐藏底部栏 */
            mBottomView.setVisibility(View.GONE);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // 软键盘收起：显示底部栏
            mBottomView.setVisibility(View.VISIBLE);
        }
    }
}
