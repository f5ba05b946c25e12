/*
 * Shows live camera video in a paged grid and lets the user choose how many video views each page
 * holds. On creation it builds sixteen single-view pages and asks the server for the member's
 * camera settings. onSuccess then either shows a no-access panel or starts SDK init and device
 * login on a worker thread. A successful login reaches onResult, which starts previews on the
 * sixteen views, each on the start channel plus its index. Layout buttons stop previews off the UI
 * thread and rebuild the pages on it, and teardown takes the same monitor as the synchronized
 * start, stop and rebuild methods.
 */
package cn.norvevio.shequbao.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestVideoUrl;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.HikVisionInfo;
import cn.norvevio.shequbao.utils.HikvisionUtil;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.view.PlaySurfaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoMonitorActivity extends BaseActivity implements View.OnClickListener, HikvisionUtil.InitVideoListener, HttpResultCallBack {

    @Bind(R.id.btnOne)
    ImageButton btnOne;
    @Bind(R.id.btnFour)
    ImageButton btnFour;
    @Bind(R.id.btnNine)
    ImageButton btnNine;
    @Bind(R.id.btnSixTeen)
    ImageButton btnSixTeen;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.llNoPermissoin)
    RelativeLayout llNoPermissoin;
    @Bind(R.id.llVideo)
    LinearLayout llVideo;
    @Bind(R.id.txtNoPermissoin)
    TextView txtNoPermissoin;
    @Bind(R.id.txtNoPermissoinDes)
    TextView txtNoPermissoinDes;
    private final String TAG = "PlaySurfaceView";
    private HikvisionUtil mHikvisionUtil;
    /**
     * Pages handed to mPagerAdapter, one inflated layout per page. InitViewPage rebuilds this list
     * and cleanAll empties it; playViews holds the video views found inside these pages, in screen
     * order.
     */
    private List<View> views = new ArrayList<View>();
    @Bind(R.id.txtPageSize)
    TextView txtPageSize;

    /**
     * Page count built in onCreate: sixteen pages of one view each.
     */
    private final int PAGEMAXSIZE = 16;
    /**
     * Number of pages currently shown. The page label, the icon choice and the rebuild after a
     * button press all read it, and its starting value matches the layout built in onCreate.
     */
    private int currentPageSize = 16;

    /**
     * Page counts the layout buttons select: 16 pages of one view, 4 pages of four, 2 pages with
     * nine and then seven views, or 1 page of sixteen. Each choice yields sixteen video views.
     */
    private int btnSixTeenPage = 16;
    private int btnFourPage = 4;
    private int btnTwoPage = 2;
    private int btnOnePage = 1;
    /**
     * Fraction of the screen width used as the height of the video area in onCreate.
     */
    private final double sizePercent = 0.95;

    /**
     * 播放视频View
     */
    public List<PlaySurfaceView> playViews = new ArrayList<PlaySurfaceView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_monitor);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);
        mHikvisionUtil = new HikvisionUtil(this);
        mHikvisionUtil.setInitVideoListener(this);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // InitViewPage ends in setPlayViews, which reads mHikvisionUtil. The helper must therefore
        // be created first, as it is just above.
        InitViewPage(PAGEMAXSIZE);
        mViewPager.setAdapter(mPagerAdapter);

        btnOne.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnNine.setOnClickListener(this);
        btnSixTeen.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // The server reply arrives in onSuccess or onFail, tagged with the request type.
        getHttpRequestVideoUrl();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // For example, a 1080 px wide screen gives a height of 1026 px, with integer-divided
        // margins of 102 px above and below.
        int height = (int) (metric.widthPixels * sizePercent);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        mParams.topMargin = height / 10;
        mParams.bottomMargin = height / 10;
        llVideo.setLayoutParams(mParams);
    }

    /**
     * Keeps the page label in step with swipes by showing the one-based page over currentPageSize;
     * selecting index 0 with 16 pages shows 1/16.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int index) {
            Log.e(TAG, "onPageSelected:" + index);
            txtPageSize.setText(String.valueOf(index + 1) + "/" + String.valueOf(currentPageSize));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Requests the camera settings for the logged-in member's key, so UserInfo must already hold a
     * user.
     */
    private void getHttpRequestVideoUrl() {
        HttpRequestVideoUrl httpRequestVideoUrl = new HttpRequestVideoUrl(this, this);
        httpRequestVideoUrl.requestGetVideoUrl(UserInfo.getInstance().getUser().getMembersPkno());
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the camera-settings reply is handled here; other types are ignored.
        if (type == BlkConstant.TYPE_OF_GET_HIKVISION_FROM_PKNO) {
            HikVisionInfo hikVisionInfo = (HikVisionInfo) jsonObject;
            // Video is shown only when both the camera flag and the audit flag equal Y. An
            // unaudited member gets the panel with the no_qualification text, while a camera flag
            // other than Y shows the panel with the text its layout already holds.
            if (hikVisionInfo.getHikVisionFlag().equals("Y")) {
                if ("Y".equals(hikVisionInfo.getIsAudit())) {
                    llNoPermissoin.setVisibility(View.GONE);
                    InitVideo(hikVisionInfo);
                } else {
                    setNoPermissoinView();
                    txtNoPermissoinDes.setText(R.string.no_qualification);
                }
            } else {
                setNoPermissoinView();
            }
        }
    }

    /**
     * Shows the no-access panel and lifts it above its sibling views.
     */
    private void setNoPermissoinView() {
        llNoPermissoin.setVisibility(View.VISIBLE);
        llNoPermissoin.bringToFront();
        txtNoPermissoin.setVisibility(View.VISIBLE);
        txtNoPermissoinDes.setVisibility(View.VISIBLE);
        // Swallow touches so the video area underneath cannot be used
        llNoPermissoin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Failures are not handled, so the pages stay as built and InitVideo is never called.
     */
    @Override
    public void onFail(int type, Object erroMsg) {

    }


    /**
     * Serves the pages in views by position. Each page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            Log.e(TAG, "destroyItem:" + position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e(TAG, "instantiateItem:" + position);
            container.addView(views.get(position));

            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as removed on
            // notifyDataSetChanged. It then destroys and re-creates the pages after InitViewPage
            // replaces the views list.
            return POSITION_NONE;
        }
    };

    /**
     * Rebuilds the pages for the given page count. It is synchronized so it cannot run while
     * start, stop or cleanup walk playViews.
     */
    private synchronized void InitViewPage(int size) {
        // Resets to the first page and announces the emptied list before inflating, so the pager
        // drops the old pages before the new ones are added.
        mViewPager.setCurrentItem(0, false);
        playViews.clear();
        views.clear();
        mPagerAdapter.notifyDataSetChanged();
        Log.e(TAG, "-----------重置上次显示布局-------------");
        LayoutInflater mLi = LayoutInflater.from(this);
        // size is the page count; each layout holds 16 views in total across its pages
        for (int i = 0; i < size; i++) {
            ViewGroup view = null;
            // Each branch adds views to playViews in page order, so index i in playViews is view i
            // on screen across all pages. Only the counts 16, 4, 2 and 1 are handled.
            if (size == 16) {
                view = (ViewGroup) mLi.inflate(R.layout.video_contain_one, null);
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceView));
            } else if (size == 4) {
                view = (ViewGroup) mLi.inflate(R.layout.video_contain_four, null);
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewOne));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewTwo));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewThree));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFour));
            } else if (size == 2) {
                view = (ViewGroup) mLi.inflate(R.layout.video_contain_nine, null);
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewOne));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewTwo));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewThree));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFour));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFive));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewSix));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewSeven));
                // With two pages, the first page keeps all nine cells and the second hides its
                // last two, so the pages add 9 and 7 views, 16 in all.
                if (i == 0) {
                    playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewEight));
                    playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewNine));
                } else {
                    // The hidden cells stay in the layout but are not added to playViews, and the
                    // row behind them is painted white.
                    LinearLayout llLastContain = (LinearLayout) view.findViewById(R.id.llLastContain);
                    llLastContain.setBackgroundResource(R.color.white);
                    PlaySurfaceView playSurfaceViewEight = (PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewEight);
                    playSurfaceViewEight.setVisibility(View.INVISIBLE);
                    PlaySurfaceView playSurfaceViewNine = (PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewNine);
                    playSurfaceViewNine.setVisibility(View.INVISIBLE);
                }
            } else if (size == 1) {
                view = (ViewGroup) mLi.inflate(R.layout.video_contain_sixteen, null);
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewOne));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewTwo));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewThree));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFour));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFive));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewSix));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewSeven));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewEight));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewNine));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewTen));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewEleven));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewTwelve));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewThirteen));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFourteen));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewFifteen));
                playViews.add((PlaySurfaceView) view.findViewById(R.id.myPlaySurfaceViewSixteen));
            }

            views.add(view);
        }
        // This second notify adds the freshly inflated pages.
        mPagerAdapter.notifyDataSetChanged();
        // Places every video surface above the window contents and gives it a translucent pixel
        // format.
        for (SurfaceView surfaceView : playViews) {
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        // Gives each new view its login id, channel and index.
        setPlayViews();
    }

    private void InitVideo(final HikVisionInfo hikVisionInfo) {
        // SDK init and device login run off the UI thread. The outcome comes back through
        // onResult. Once cleanAll has released the helper, nothing starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HikvisionUtil hikvisionUtil = mHikvisionUtil;
                if (hikvisionUtil != null && hikvisionUtil.initSdk()) {
                    // The port must parse as a decimal integer; otherwise parseInt throws
                    // NumberFormatException on this worker thread and login is not attempted.
                    hikvisionUtil.getLoginDevice(hikVisionInfo.getHikIp(),
                            Integer.parseInt(hikVisionInfo.getHikPort()), hikVisionInfo.getHikLoginName(), hikVisionInfo.getHikPassword());
                }
            }
        }).start();
    }

    @Override
    public synchronized void onResult(boolean result) {
        // A login that ends after cleanAll has released the helper starts nothing.
        if (result && mHikvisionUtil != null) {
            // Starts the previews first, then refreshes each view's parameters with the helper's
            // current login id.
            startMultiPreview();
            setPlayViews();
        }
    }

    /**
     * Synchronized with stopMultiPreview, InitViewPage and cleanAll. Start, stop, rebuild and
     * cleanup run on different threads and must not interleave on the same views.
     */
    private synchronized void startMultiPreview() {
        // Previews start only when the login id is zero or more.
        if (mHikvisionUtil.getM_iLogID() >= 0) {
            // Assumes playViews holds sixteen entries, as InitViewPage builds it. View i plays the
            // start channel plus i, so a start channel of 1 puts channels 1 to 16 on views 0 to
            // 15. Views without a surface yet, or already playing (handle not -1), are skipped.
            for (int i = 0; i < 16; i++) {
                if (playViews.get(i).m_bSurfaceCreated && playViews.get(i).m_iPreviewHandle == -1) {
                    Log.e(TAG, "sartMultiPreview:" + i);
                    playViews.get(i).startPreview(mHikvisionUtil.getM_iLogID(), mHikvisionUtil.getM_iStartChan() + i);
                }
            }
        }
    }

    private synchronized void stopMultiPreview() {
        for (int i = 0; i < 16; i++) {
            // The OR test also stops a view whose surface is gone but whose preview handle is
            // still live.
            if (playViews.get(i).m_bSurfaceCreated || playViews.get(i).m_iPreviewHandle != -1) {
                Log.e(TAG, "stopMultiPreview:" + i);
                playViews.get(i).stopPreview();
            }
        }
    }

    /**
     * Not synchronized itself, but both callers, onResult and InitViewPage, already hold the
     * activity's monitor.
     */
    private void setPlayViews() {
        for (int i = 0; i < 16; i++) {
            playViews.get(i).setPlayParam(mHikvisionUtil.getM_iLogID(),
                    mHikvisionUtil.getM_iStartChan() + i,
                    i);
        }
    }

    @Override
    public void onClick(View v) {
        // A layout button acts only when it changes the page count. It stores the new count,
        // updates the icons and sets the label to 1 of the new count, then rebuilds. btnOne
        // selects 16 pages, btnFour 4, btnNine 2 and btnSixTeen 1.
        switch (v.getId()) {
            case R.id.btnOne:
                if (currentPageSize != btnSixTeenPage) {
                    currentPageSize = btnSixTeenPage;
                    changeBtnImage();
                    txtPageSize.setText(String.valueOf(1) + "/" + String.valueOf(currentPageSize));
                    stopAndInitVideoView();
                }
                break;
            case R.id.btnFour:
                if (currentPageSize != btnFourPage) {
                    currentPageSize = btnFourPage;
                    changeBtnImage();
                    txtPageSize.setText(String.valueOf(1) + "/" + String.valueOf(currentPageSize));
                    stopAndInitVideoView();
                }
                break;
            case R.id.btnSixTeen:
                if (currentPageSize != btnOnePage) {
                    currentPageSize = btnOnePage;
                    changeBtnImage();
                    txtPageSize.setText(String.valueOf(1) + "/" + String.valueOf(currentPageSize));
                    stopAndInitVideoView();
                }
                break;
            case R.id.btnNine:
                if (currentPageSize != btnTwoPage) {
                    currentPageSize = btnTwoPage;
                    changeBtnImage();
                    txtPageSize.setText(String.valueOf(1) + "/" + String.valueOf(currentPageSize));
                    stopAndInitVideoView();
                }
                break;
            case R.id.left_rl:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stopping runs on a worker thread, and the rebuild is posted back because inflation and
     * adapter changes belong on the UI thread. currentPageSize is read only when the posted task
     * runs, so a newer press made before then wins.
     */
    private void stopAndInitVideoView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                stopMultiPreview();
                VideoMonitorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitViewPage(currentPageSize);
                    }
                });
            }
        }).start();
    }

    /**
     * Marks the chosen layout with its _on icon: a count of 1 highlights btnSixTeen, 2 highlights
     * btnNine, 4 highlights btnFour and 16 highlights btnOne. Any other count leaves the icons as
     * they are.
     */
    private void changeBtnImage() {
        switch (currentPageSize) {
            case 1:
                btnOne.setImageResource(R.mipmap.one);
                btnFour.setImageResource(R.mipmap.four);
                btnNine.setImageResource(R.mipmap.nine);
                btnSixTeen.setImageResource(R.mipmap.sixteen_on);
                break;
            case 2:
                btnOne.setImageResource(R.mipmap.one);
                btnFour.setImageResource(R.mipmap.four);
                btnNine.setImageResource(R.mipmap.nine_on);
                btnSixTeen.setImageResource(R.mipmap.sixteen);
                break;
            case 4:
                btnOne.setImageResource(R.mipmap.one);
                btnFour.setImageResource(R.mipmap.four_on);
                btnNine.setImageResource(R.mipmap.nine);
                btnSixTeen.setImageResource(R.mipmap.sixteen);
                break;
            case 16:
                btnOne.setImageResource(R.mipmap.one_on);
                btnFour.setImageResource(R.mipmap.four);
                btnNine.setImageResource(R.mipmap.nine);
                btnSixTeen.setImageResource(R.mipmap.sixteen);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        cleanAll();
        super.onDestroy();
    }

    /**
     * Teardown runs on a worker thread under the activity's monitor, so it waits for any
     * synchronized start, stop or rebuild to finish. InitVideo and onResult check for the nulled
     * mHikvisionUtil and skip their work after teardown.
     */
    private void cleanAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoMonitorActivity.this) {
                    stopMultiPreview();
                    mHikvisionUtil.Cleanup();
                    mHikvisionUtil = null;
                    views.clear();
                    playViews.clear();
                }
                // Only a hint to the runtime, made after the lock is released.
                System.gc();
            }
        }).start();
    }
}
