/*
 * Shows a screen with four sort tabs, a search box and a sliding underline cursor. Each tab change
 * or search rebuilds a MallContentFragment whose arguments carry the user, a sort mode, the search
 * text and the current tab index. onCreate binds the views; initView then registers click
 * listeners, sizes the search box and cursor from the screen width, and selects the default tab.
 * onClick sends each tab to a click method that moves the cursor with setCursor, picks the mode,
 * and colors that tab's label red and the others black. The fourth tab flips between ascending and
 * descending price on repeated clicks, tracked in mPriceSec.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.ui.fragment.MallContentFragment;
import cn.norvevio.shequbao.utils.KeyBoardUtil;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.MallSearchEditText;

public class MallActivity extends BaseActivity implements View.OnClickListener, MallSearchEditText.DrawableRightListener {
    @Bind(R.id.mall_fragment_search)
    MallSearchEditText mSearch;
    @Bind(R.id.mall_fragment_search_default)
    LinearLayout mSearchDefault;
    @Bind(R.id.mall_fragment_search_default_tv)
    TextView mSearchDefaultTv;
    @Bind(R.id.mall_fragment_search_number)
    LinearLayout mSearchNumber;
    @Bind(R.id.mall_fragment_search_number_tv)
    TextView mSearchNumberTv;
    @Bind(R.id.mall_fragment_search_price)
    LinearLayout mSearchPrice;
    @Bind(R.id.mall_fragment_search_price_tv)
    TextView mSearchPriceTv;
    @Bind(R.id.mall_fragment_search_choose)
    LinearLayout mSearchChoose;
    @Bind(R.id.mall_fragment_search_choose_tv)
    TextView mSearchChooseTv;
    @Bind(R.id.mall_fragment_cursor)
    ImageView mCursor;
    @Bind(R.id.price_img_state)
    ImageView mState;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.mall_search_top_sort_btn)
    RelativeLayout mRightBtn;


    private FragmentManager mFragmentManager;
    private MallContentFragment mContentFragment;

    /**
     * Sort modes that toContentFragment hands to the fragment as its page argument; DEFAULT
     * through SEARCHER_NAME are chosen by the tab and search-icon handlers below.
     */
    public static final int DEFAULT = 0;
    public static final int SALE_NUMBER = 1;
    public static final int HOT_NUMBER = 2;
    public static final int UP_PRICE = 3;
    public static final int DOWN_PRICE = 4;
    public static final int SEARCHER_NAME = 5;
    public static final int SORT = 6;

    private int mOffset = 0; //动画图片偏移量
    private int mBitmapWidth = 0;// 动画图片宽度
    private int mCurrentPage = 0;// 动画图片当前位置

    /**
     * setCursor flips this when the same tab is chosen again and resets it to true when the tab
     * changes, so the first click on the fourth tab, coming from another tab, sorts ascending.
     */
    private boolean mPriceSec = true;//true是从小到大 false是从大到小

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall);
        // Binding must come before initView, which reads the bound fields and would otherwise hit
        // null.
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    public void initView() {
        // Read before clickDefault runs, since toContentFragment puts this user into the
        // fragment's arguments.
        mUser = UserInfo.getInstance().getUser();

        mFragmentManager = getSupportFragmentManager();
        mSearchDefault.setOnClickListener(this);
        mSearchNumber.setOnClickListener(this);
        mSearchPrice.setOnClickListener(this);
        mSearchChoose.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mSearch.setDrawableRightListener(this);


        // initCursor must precede clickDefault, because setCursor computes the slide distance from
        // mOffset and mBitmapWidth, which stay 0 until initCursor sets them. Since mCurrentPage
        // already equals 0 here, this call also flips mPriceSec to false, but switching to the
        // fourth tab resets it to true.
        initCursor();
        clickDefault();



    }


    /**
     * Drops any existing fragment and commits a fresh one into mall_content_fragment, so each mode
     * change reloads content from new arguments. page is the sort mode, serchName is the search
     * box text turned into a string by concatenation, and other is the tab index, which stays the
     * last selected tab even for a name search.
     */
    private void toContentFragment(int currentPage) {
        if (mContentFragment != null) {
            mFragmentManager.beginTransaction().remove(mContentFragment).commit();
            mContentFragment = null;
        }
        mContentFragment = new MallContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", mUser);
        bundle.putInt("page", currentPage);
        bundle.putString("serchName", mSearch.getText() + "");
        bundle.putInt("other", mCurrentPage);
        mContentFragment.setArguments(bundle);
        mFragmentManager.beginTransaction().replace(R.id.mall_content_fragment, mContentFragment).commit();
    }


    /**
     * Example with a 1080 px screen and a 60 px line image: the search box becomes 3 * 1080 / 5 =
     * 648 px wide, the cursor view 270 px wide and 3 px tall, and mOffset = (270 - 60) / 2 = 105,
     * which centers the line under the first quarter.
     */
    private void initCursor() {
        mBitmapWidth = BitmapFactory
                .decodeResource(getResources(), R.mipmap.line).getWidth();// 获取图片宽度
        DisplayMetrics dm = XUtil.getDisplayMetrics(this);
        int screenW = dm.widthPixels;// 获取分辨率宽度


        int height = XUtil.dip2px(this, 38);
        Logger.e(height + "");

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(3 * screenW / 5, height);
        mSearch.setLayoutParams(params1);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW / 4, 3);
        mCursor.setLayoutParams(params);

        mOffset = (screenW / 4 - mBitmapWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();


        matrix.postTranslate(mOffset, 0);
        mCursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Runs before the new tab's mode is chosen, because clickPrice reads the mPriceSec value set
     * here.
     */
    private void setCursor(int index) {


        if (mCurrentPage == index) {
            if (mPriceSec) {
                mPriceSec = false;
            } else {
                mPriceSec = true;
            }
        } else {
            mPriceSec = true;
        }

        // lastPage keeps the old tab so the slide starts where the previous animation ended.
        int lastPage = mCurrentPage;
        mCurrentPage = index;

        // One tab step is the full quarter width: with the numbers above, 105 * 2 + 60 = 270, so
        // moving from tab 1 to tab 3 slides from 270 to 810 px.
        int one = mOffset * 2 + mBitmapWidth;// 页卡1 -> 页卡2 偏移量
        // The cursor slides from the last tab's spot to index * one and ends there. For tab 2
        // that is 540 px.
        Animation animation = new TranslateAnimation(lastPage * one, index * one, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mCursor.startAnimation(animation);
    }

    private void setNorPriceImg() {
        mState.setBackgroundResource(R.mipmap.price_normal);
    }


    @Override
    public void onClick(View v) {
        // Tabs 0 to 2 ignore a click on the tab already selected, so their content is not
        // reloaded. The choose tab always acts, so a repeat click reverses the price order. The
        // view with the price ID selects tab 2 and HOT_NUMBER.
        switch (v.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.mall_search_top_sort_btn:
                Intent intent = new Intent();
                intent.setClass(MallActivity.this, MallSortActivity.class);
                startActivity(intent);
                break;
            case R.id.mall_fragment_search_default:
                if (mCurrentPage != 0) {
                    // Resets the arrow image to its neutral state when leaving the fourth tab.
                    setNorPriceImg();
                    clickDefault();
                }
                break;
            case R.id.mall_fragment_search_number:
                if (mCurrentPage != 1) {
                    setNorPriceImg();
                    clickNumber();
                }

                break;
            case R.id.mall_fragment_search_price:
                if (mCurrentPage != 2) {
                    clickPeople();
                    setNorPriceImg();
                }

                break;
            case R.id.mall_fragment_search_choose:
                clickPrice();
                break;
        }

    }

    private void clickDefault() {
        setCursor(0);
        toContentFragment(DEFAULT);


        mSearchDefaultTv.setTextColor(getResources().getColor(R.color.red));
        mSearchNumberTv.setTextColor(getResources().getColor(R.color.black));
        mSearchPriceTv.setTextColor(getResources().getColor(R.color.black));
        mSearchChooseTv.setTextColor(getResources().getColor(R.color.black));
    }

    private void clickNumber() {
        setCursor(1);
        toContentFragment(SALE_NUMBER);


        mSearchDefaultTv.setTextColor(getResources().getColor(R.color.black));
        mSearchNumberTv.setTextColor(getResources().getColor(R.color.red));
        mSearchPriceTv.setTextColor(getResources().getColor(R.color.black));
        mSearchChooseTv.setTextColor(getResources().getColor(R.color.black));

    }

    private void clickPeople() {
        setCursor(2);
        toContentFragment(HOT_NUMBER);


        mSearchDefaultTv.setTextColor(getResources().getColor(R.color.black));
        mSearchNumberTv.setTextColor(getResources().getColor(R.color.black));
        mSearchPriceTv.setTextColor(getResources().getColor(R.color.red));
        mSearchChooseTv.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * setCursor runs first so mPriceSec is already flipped or reset; for example, the first click
     * coming from tab 0 gives UP_PRICE, the next DOWN_PRICE, and the next UP_PRICE again.
     */
    private void clickPrice() {

        setCursor(3);
        setPriceDrawable(mPriceSec); //设置价格箭头状态


        mSearchDefaultTv.setTextColor(getResources().getColor(R.color.black));
        mSearchNumberTv.setTextColor(getResources().getColor(R.color.black));
        mSearchPriceTv.setTextColor(getResources().getColor(R.color.black));
        mSearchChooseTv.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Sets the arrow matching the direction and reloads the content with UP_PRICE or DOWN_PRICE.
     */
    private void setPriceDrawable(boolean isAscending) {

        if (isAscending) {//从小到大
            mState.setBackgroundResource(R.drawable.price_up);
            toContentFragment(UP_PRICE);
        } else {
            mState.setBackgroundResource(R.drawable.price_down);
            toContentFragment(DOWN_PRICE);
        }
    }

    /**
     * Runs when the search box's right-hand drawable is tapped. It calls
     * KeyBoardUtil.closeKeyboard and reloads with SEARCHER_NAME, leaving the cursor and mPriceSec
     * unchanged, so the fragment gets the typed text with the current tab as other.
     */
    @Override
    public void onDrawableRightClick(View view) {
        Logger.e("onDrawableRightClick");
        KeyBoardUtil.closeKeyboard(this);
        toContentFragment(SEARCHER_NAME);
    }
}
