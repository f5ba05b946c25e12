/*
 * Drives the home screen: a rotating banner of adverts, a row of service tiles, a weather strip,
 * the current community name and a QR scan button. Each time the fragment resumes or is shown
 * again, it requests the advert list and the user's bound areas. The responses arrive in onSuccess
 * or onFail, which fill the banner, pick the default bound area, request weather for its city and
 * report the area to MainActivity. The isBind flag set there decides in onTouch whether a tile
 * opens its page or a bind-area dialog. A Timer started by the first banner setup posts through a
 * weakly held Handler to advance the page every three seconds, and onDestroy stops both.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import chat.ChatActivity;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.BannerViewPagerAdapter;
import cn.norvevio.shequbao.android.CaptureActivity;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestHome;
import cn.norvevio.shequbao.http.HttpRequestWeather;
import cn.norvevio.shequbao.interf.ScrollViewListener;
import cn.norvevio.shequbao.model.HomeAdvert;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.ui.activity.BindAreaListInfoActivity;
import cn.norvevio.shequbao.ui.activity.IntelligenceAreaActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.BindAreaDialog;
import cn.norvevio.shequbao.view.MyScrollview;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener,
        ScrollViewListener, WebUserApi.onAccessTokenListener {
    /**
     * Message code that the timer task posts and HomeHandler handles by advancing the banner one
     * page.
     */
    private static final int MSG_CHANGE_BANNER = 256;
    /**
     * Identifier sent with the user's login name when loginSip requests an access token.
     */
    private static final String UUID = "SIP_ACCESS_UUID_PLACEHOLDER";
    /**
     * The fields below are filled by the generated HomeFragment$$ViewBinder when onCreateView
     * calls ButterKnife.bind. They stay null until then and must not be private.
     */
    @Bind(R.id.id_viewpager_banner)
    ViewPager mViewpagerBanners;
    @Bind(R.id.home_near_by)
    ImageView mNearBy;
    @Bind(R.id.home_mall)
    ImageView mMall;
    @Bind(R.id.idhome_yezhu)
    ImageView mNeighborhoodCircle;
    @Bind(R.id.home_chat)
    ImageView mChat;
    @Bind(R.id.home_open_key)
    ImageView mOpenKey;
    @Bind(R.id.id_banner_indicator)
    CircleIndicator mViewPagerBannerIndicators;
    @Bind(R.id.name)
    TextView mTitleName;
    @Bind(R.id.zxing_btn)
    ImageButton mZxing;

    @Bind(R.id.weather_humidity)
    TextView mHumidity;
    @Bind(R.id.weather_status)
    TextView mStatus;
    @Bind(R.id.weather_temperature)
    TextView mTemperature;
    @Bind(R.id.weather_wind)
    TextView mPower;

    @Bind(R.id.home_panic_buying)
    ImageView mBuying;
    @Bind(R.id.home_special_club)
    ImageView mGroupBuy;
    @Bind(R.id.weather_ll)
    LinearLayout mWeatherLl;

    @Bind(R.id.home_down)
    LinearLayout mDown;

    private View rootView;

    /**
     * Adverts shown in the banner. Each advert response replaces the list, and it becomes the
     * single default banner when there is none. HomeHandler uses its size as the page count when
     * it wraps.
     */
    private List<HomeAdvert> mHomeAdvertList;

    /**
     * Bound areas from the latest bound-area response. startKeyActivity and the open-key tile pass
     * them on as the Serializable "data" extra, and getInfos returns them.
     */
    private List<VillageBindInfo> mVillageBindInfos;

    private boolean isBind = false;

    /**
     * Set in onAttach to the MainActivity host; it receives the default bound area.
     */
    private CallBackListener mCallBackListener;

    /**
     * Created at most once, by the first initBanner call, and cancelled in onDestroy.
     */
    private Timer mTimer;

    /**
     * Request code that ties the scan started in onClick to its result in onActivityResult.
     */
    private static final int SCAN_REQUEST_CODE = 512;

    private HomeHandler mHandler;

    /**
     * Handles banner messages on the thread that created it, the main thread in onCreateView, so
     * the ViewPager is never changed from the timer thread. It holds the fragment only weakly, so
     * queued messages do not keep a destroyed fragment alive. It ignores messages once that
     * reference is cleared or collected.
     */
    private static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> reference = null;

        public HomeHandler(HomeFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference.get() == null) {
                Logger.e(getClass().getName() + "--reference.get is null,return");
                return;
            }
            switch (msg.what) {
                case MSG_CHANGE_BANNER:
                    // Pages advance only when the ViewPager has more than one child view. The next
                    // index wraps around the advert count: with 3 adverts and page 2 showing, (2 +
                    // 1) % 3 gives 0, back to the first banner.
                    if (reference.get().mViewpagerBanners.getChildCount() > 1) {
                        reference.get().mViewpagerBanners.setCurrentItem((reference.get().mViewpagerBanners.getCurrentItem() + 1) % reference.get().mHomeAdvertList.size());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's own thread. It copies mHandler into a local first, so a null set by
     * onDestroy between the check and the send cannot throw. After onDestroy the task simply stops
     * posting.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            HomeHandler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_CHANGE_BANNER);
            }
        }
    };

    /**
     * Accepts only a MainActivity, which must also implement CallBackListener or the cast throws
     * ClassCastException. Any other host throws IllegalArgumentException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mCallBackListener = (CallBackListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implements CallBackListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the access-token request before the view exists; it needs an attached activity
        // and a logged-in user from UserInfo.
        loginSip();
    }

    /**
     * Refreshes the banner and bound areas on every resume. onHiddenChanged does the same when the
     * fragment is shown again, because hiding and showing it does not call onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getHomeAdvertList();
        getBindArea();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler must exist before the first response reaches initBanner and starts the
        // timer.
        mHandler = new HomeHandler(this);
        // Inflated without a parent, hence the lint suppression; layout parameters of the layout's
        // root are therefore not resolved against a container.
        rootView = inflater.inflate(R.layout.fragment_homes, null);
        // Fills the @Bind fields; initView and all later code rely on them being set.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    /**
     * Tiles get touch listeners so onTouch can dim them on press and decide what to do on release.
     * The scan button and the bind-area row use plain clicks handled in onClick.
     */
    @Override
    public void initView(View view) {
        mZxing.setOnClickListener(this);
        mNearBy.setOnTouchListener(this);
        mMall.setOnTouchListener(this);
        mNeighborhoodCircle.setOnTouchListener(this);
        mChat.setOnTouchListener(this);
        mOpenKey.setOnTouchListener(this);
        mBuying.setOnTouchListener(this);
        mGroupBuy.setOnTouchListener(this);
        mDown.setOnClickListener(this);
    }

    /**
     * Builds a single advert with only a relative image path and no link. initBanner adds the web
     * front's base address to that path.
     */
    public List<HomeAdvert> getDefaultBanners() {
        List<HomeAdvert> list = new ArrayList<>();
        HomeAdvert banner = new HomeAdvert();
        banner.setImg("wechat/image/Ad.jpg");
        list.add(banner);
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getHomeAdvertList();
            getBindArea();
        }
    }

    /**
     * With isFromNet true, the adverts already stored from the server are used and their full
     * image URLs are loaded. With false, the list is replaced by the one default banner. Each page
     * opens ServiceActivity with its advert's url.
     */
    private void initBanner(boolean isFromNet) {
        if (!isFromNet) {
            mHomeAdvertList = getDefaultBanners();
        }
        List<SimpleDraweeView> imageViews = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // imageViews and urls are filled in the same order, one entry per advert, so the adapter
        // can pair each page with its link.
        for (final HomeAdvert advert : mHomeAdvertList) {
            SimpleDraweeView sv = new SimpleDraweeView(getActivity());
            sv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            GenericDraweeHierarchy hierarchy = sv.getHierarchy();
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            sv.setHierarchy(hierarchy);
            urls.add(advert.getUrl());
            if (isFromNet) {
                Uri uri = Uri.parse(advert.getCompleteImgUrl());
                Logger.e(uri.toString() + "----");
                sv.setImageURI(uri);
            } else {
                Uri uri = Uri.parse("https://community.example/front/" + advert.getImg());
                sv.setImageURI(uri);
            }
            // The listener captures this advert, so each page keeps opening its own link even
            // after the list field is replaced.
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ServiceActivity.class);
                    intent.putExtra("target", advert.getUrl());
                    getActivity().startActivity(intent);
                }
            });
            imageViews.add(sv);
        }
        BannerViewPagerAdapter bannerAdapter = new BannerViewPagerAdapter(getActivity(), imageViews,urls);
        mViewpagerBanners.setAdapter(bannerAdapter);
        // The indicator is attached after the adapter is set so its dots match the new page count.
        mViewPagerBannerIndicators.setViewPager(mViewpagerBanners);
        // A TimerTask can be scheduled only once, so the timer is created on the first banner
        // setup and later refreshes reuse it. The daemon flag keeps its thread from holding the
        // process open. The first advance comes one second after scheduling, then one every three
        // seconds.
        if (mTimer == null) {
            mTimer = new Timer(true);
            mTimer.schedule(task, 1000, 3000);
        }
    }


    /**
     * Sends the bound areas to BindAreaListInfoActivity. The Serializable cast works only if the
     * list's implementation is serializable, and the extra is null if no bound-area response has
     * arrived yet.
     */
    public void startKeyActivity() {
        Intent intent = new Intent(getActivity(), BindAreaListInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mVillageBindInfos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns the list object the fragment holds; it is null until the first bound-area response.
     */
    public List<VillageBindInfo> getInfos() {
        return mVillageBindInfos;
    }

    /**
     * Dims the touched tile by -80 on press and restores it to 0 on release, move or any other
     * action, so dragging off the tile also clears the shade. Returning true consumes every event,
     * which keeps later events of the gesture coming here and stops click handling on these tiles.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.e("action down");
                XUtil.changeLight((ImageView) v, -80);
                break;
            case MotionEvent.ACTION_UP:
                // isBind is set in onSuccess: true only when a bound-area response has a default
                // area, false again when a later one has none.
                if (isBind) {
                    Intent intent = null;
                    // Each tile id maps to one target. Web pages open in ServiceActivity under the
                    // "target" extra, with XUtil's parameters appended. An unknown id leaves
                    // intent null, and nothing starts.
                    switch (v.getId()) {
                        case R.id.home_panic_buying:
                            intent = new Intent(getActivity(), ServiceActivity.class);
                            String url = "https://community.example/front/goods/specialOffersIndex.do?" + XUtil.getAppendWebUrlParams();
                            intent.putExtra("target", url);
                            break;
                        case R.id.home_special_club:
                            intent = new Intent(getActivity(), ServiceActivity.class);
                            String url2 = "https://community.example/front/communityGroup/communityGroupList.do?" + XUtil.getAppendWebUrlParams();
                            intent.putExtra("target", url2);
                            break;
                        case R.id.home_open_key:
                            intent = new Intent(getActivity(), IntelligenceAreaActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", (Serializable) mVillageBindInfos);
                            // The open-key tile passes both the area list and the flag, which is
                            // true on this path.
                            bundle.putBoolean("isBind", isBind);
                            intent.putExtras(bundle);
                            break;
                        case R.id.idhome_yezhu:
                            intent = new Intent(getActivity(), ServiceActivity.class);
                            String url3 = "https://community.example/front/forum/news/index.do?" + XUtil.getAppendWebUrlParams();
                            intent.putExtra("target", url3);
                            break;
                        case R.id.home_mall:
                            intent = new Intent(getActivity(), MallActivity.class);
                            break;
                        case R.id.home_chat:
                            intent = new Intent(getActivity(), ChatActivity.class);
                            break;
                        case R.id.home_near_by:
                            intent = new Intent(getActivity(), ServiceActivity.class);
                            String url4 = "https://community.example/front/surroundingBusiness/index.do?" + XUtil.getAppendWebUrlParams();
                            intent.putExtra("target", url4);
                            break;
                        default:
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    XUtil.changeLight((ImageView) v, 0);
                } else {
                    BindAreaDialog bindAreaDialog = new BindAreaDialog(getActivity());
                    bindAreaDialog.showDialog();
                    XUtil.changeLight((ImageView) v, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                XUtil.changeLight((ImageView) v, 0);
                break;
            default:
                XUtil.changeLight((ImageView) v, 0);
                break;
        }
        return true;
    }

    /**
     * Opens the owner-linking web page in ServiceActivity; it is reached from the row wired in
     * initView.
     */
    private void toBindArea() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ServiceActivity.class);
        intent.putExtra("target", "https://community.example/front/address/memberCommunityOwnerLinks.do?" + XUtil.getAppendWebUrlParams());
        startActivity(intent);
    }

    /**
     * Each call creates a new request object with this fragment as its listener. The strip itself
     * is filled in onSuccess's weather branch.
     */
    private void getWeather(String label) {
        HttpRequestWeather http = new HttpRequestWeather(getActivity(), this);
        http.requestStart(label);
    }

    /**
     * Only the scan button and the bind-area row are routed here; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zxing_btn:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
            case R.id.home_down:
                toBindArea();
                break;
        }
    }

    /**
     * Both access-token callbacks only log; the token result is not stored or used in this class.
     */
    @Override
    public void onPreAccessToken() {
        Logger.e("---全视通开始登录");
    }

    @Override
    public void onPostAccessToken(WebReponse webReponse) {
        Logger.e(webReponse.getStatusCode() + "------------------->全视通");
    }

    /**
     * Left empty, so scroll changes cause no action.
     */
    @Override
    public void onScrollChanged(MyScrollview scrollview, int x, int y, int oldx, int oldy) {

    }

    /**
     * Implemented by MainActivity; callBack receives the default VillageBindInfo each time one is
     * found.
     */
    public interface CallBackListener {
        void callBack(Object... datas);
    }

    /**
     * Requires a logged-in user; the members key identifies whose bound areas to load.
     */
    private void getBindArea() {
        User user = UserInfo.getInstance().getUser();
        HttpRequestHome http = new HttpRequestHome(getActivity(), this);
        http.getBindArea(user.getMembersPkno());
    }

    private void getHomeAdvertList(){
        HttpRequestHome http = new HttpRequestHome(getActivity(),this);
        http.getAdvertList();
    }

    /**
     * Handles three response kinds by taskId. The casts assume each request delivers the matching
     * object: a list of VillageBindInfo, a list of HomeAdvert or a JSONObject.
     */
    @Override
    public void onSuccess(int taskId, Object o) {
        if (taskId == BlkConstant.TYPE_OF_GET_BIND_AREA) {
            // Reset first, so a response without a default area clears a flag left by an earlier
            // one.
            isBind = false;
            mVillageBindInfos = (List<VillageBindInfo>) o;
            if (mVillageBindInfos.size() > 0) {
                // Only the first area whose default flag is "Y" is used, and break skips the rest.
                // That area sets the title, the weather city, the callback, the stored
                // communityPkno and MainActivity's bind state.
                for (VillageBindInfo info : mVillageBindInfos) {
                    Logger.e(info.getBaseInfo().getIsdefaultFlag() + "----");
                    if (info.getBaseInfo().getIsdefaultFlag().equals("Y")) {
                        mTitleName.setText(info.getSysCommunity().getCommunityName());
                        getWeather(info.getSysCommunity().getCityName());
                        mCallBackListener.callBack(info);
                        SharePreferenceUtil.put("communityPkno", info.getSysCommunity().getCommunityPkno());
                        ((MainActivity) getActivity()).setIsBind(true);
                        isBind = true;
                        break;
                    }
                }
            }
            // With no default area, the title shows the bind prompt and the weather row is hidden.
            // Weather for a fixed fallback city is still requested, and its response makes the row
            // visible again in the weather branch.
            if (!isBind) {
                ((MainActivity) getActivity()).setIsBind(false);
                getWeather("珠海市");
                mTitleName.setText(getResources().getString(R.string.bind_area));
                mWeatherLl.setVisibility(View.GONE);
            }
        } else if (taskId == BlkConstant.TYPE_OF_GET_HOME_ADVERT){
            mHomeAdvertList = (List<HomeAdvert>) o;
            Logger.e("mHomeAdvertList---->" + mHomeAdvertList);
            // A null or empty list falls back to the default banner. initBanner(false) replaces
            // the list, so clearing it first only empties the old object.
            if (mHomeAdvertList != null && mHomeAdvertList.size() > 0) {
                initBanner(true);
            } else {
                if (mHomeAdvertList != null) {
                    mHomeAdvertList.clear();
                }
                initBanner(false);
            }
        } else if (taskId == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION) {
            JSONObject json = (JSONObject) o;
            // Shows the row again if the no-area path hid it.
            if (mWeatherLl.getVisibility() == View.GONE) {
                mWeatherLl.setVisibility(View.VISIBLE);
            }
            String humidity = json.getString("humidity");
            String temperature = json.getString("temperature");
            String info = json.getString("info");
            String power = json.getString("power");
            // Server values are shown with units added: for example, humidity "60" becomes "60%"
            // and temperature "25" becomes "25°".
            mHumidity.setText(humidity + "%");
            mPower.setText(power);
            mStatus.setText(info);
            mTemperature.setText(temperature + "°");
            Logger.e(json.getString("temperature") + "-------------->");
        }
    }

    /**
     * A bound-area failure sets the bind prompt and fallback weather but leaves isBind and the
     * stored list as they were, so an earlier success still decides how tiles behave. An advert
     * failure shows the default banner. Weather failures are ignored.
     */
    @Override
    public void onFail(int taskId, Object erroMsg) {
        if (taskId == BlkConstant.TYPE_OF_GET_BIND_AREA) {
            mTitleName.setText(getResources().getString(R.string.bind_area));
            getWeather("珠海市");
        }else if (taskId == BlkConstant.TYPE_OF_GET_HOME_ADVERT){
            initBanner(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String content = data.getStringExtra("result");
                        // Only codes containing "housePkno" are accepted. The key is everything
                        // after the first "=", so "housePkno=42" yields "42". It is URL-encoded
                        // and sent with the member key to the house-binding page. A cancelled scan
                        // or missing data does nothing.
                        if(content.contains("housePkno")){
                            String pkno = content.substring(content.indexOf("=") + 1, content.length());
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ServiceActivity.class);
                            intent.putExtra("target", "https://community.example/front/qrBindToHouse/gotoQrBind.do?" + XUtil.getAppendWebUrlParams()+"&housePkno="+Uri.encode(pkno)+"&memPkno="+ UserInfo.getInstance().getUser().getMembersPkno());
                            startActivity(intent);
                        }else{
                            Toaster.showShort(getActivity(),"不是有效房屋二维码!");
                        }
                        Logger.e(content);
                    }
                }
                break;
        }
    }

    /**
     * Clearing the weak reference makes any queued banner message return early, and nulling
     * mHandler stops the task from posting more. The timer and task are cancelled so nothing keeps
     * firing after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.reference.clear();
            mHandler = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            task.cancel();
        }
    }

    /**
     * Points WebUserApi at its server, registers this fragment for the token callbacks and
     * requests a token with UUID and the user's login name. Each call creates a new API object.
     */
    private void loginSip() {
        WebApiConstants.setHttpServer("https://203.0.113.10");
        WebUserApi mWebUserApi = new WebUserApi(getActivity());
        mWebUserApi.setOnAccessTokenListener(this);
        mWebUserApi.accessToken(UUID, UserInfo.getInstance().getUser().getLoginName());
    }

}
