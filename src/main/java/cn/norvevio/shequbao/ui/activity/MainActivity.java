/*
 * Hosts the app's four bottom tabs, swapping their fragments inside one container, and also
 * connects the screen to a SIP call core. Clicks go through onClick to fixTab, which opens one
 * fragment transaction that it shares through the transaction field with the attach methods.
 * fixTab greys every tab and hides every created fragment, then highlights the chosen tab and adds
 * or shows its fragment before committing. The pop-up button and tabs 2 and 3 are gated by mIsBind
 * and show a bind dialog while it is false. When the launching intent sets initPlay, onResume
 * starts the SIP service if needed and forwards an existing call to a call screen, while the core
 * listener from initPlay opens screens for new incoming and outgoing calls.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import chat.ChatActivity;
import chat.CustomerServiceActivity;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestOneKeyOpen;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.ui.fragment.HomeFragment;
import cn.norvevio.shequbao.ui.fragment.LifeServicesFragment;
import cn.norvevio.shequbao.ui.fragment.MeSettingFragment;
import cn.norvevio.shequbao.ui.fragment.NeighborhoodCircleFragment;
import cn.norvevio.shequbao.utils.ActivityUiManager;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.VolleyClient;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.BindAreaDialog;
import cn.norvevio.shequbao.view.HomeChooseWindow;
import cn.norvevio.shequbao.view.TabView;

import com.alibaba.fastjson.JSON;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;

import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;

import calsarix.CallActivity;
import calsarix.CallIncomingActivity;
import calsarix.CallOutgoingActivity;

/**
 * 主界面，fragment的切换在此管理
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, HomeFragment.CallBackListener, DialogOnClickListener {
    /**
     * getName gives the fully qualified class name, so log lines carry the package as well.
     */
    private static final String TAG = MainActivity.class.getName();
    /**
     * Request code for both call screens, and also the value compared with the "PreviousActivity"
     * extra in onResume.
     */
    private static final int CALL_ACTIVITY = 19;
    /**
     * These fields are filled by MainActivity$$ViewBinder during ButterKnife.bind in onCreate;
     * they are package-visible because the binder assigns them directly.
     */
    @Bind(R.id.id_tab_home)
    TabView mTabViewHome;
    @Bind(R.id.id_tab_life_services)
    TabView mTabViewLifeServices;
    @Bind(R.id.id_tab_featured_mall)
    TabView mTabViewFeaturedMall;
    @Bind(R.id.id_tab_mine)
    TabView mTabViewMine;
    @Bind(R.id.id_ripple_view_home)
    RelativeLayout rippleViewHome;
    @Bind(R.id.id_ripple_view_life_services)
    RelativeLayout rippleViewLifeServices;
    @Bind(R.id.id_ripple_view_featured_mall)
    RelativeLayout rippleViewFeaturedMall;
    @Bind(R.id.id_ripple_view_mine)
    RelativeLayout rippleViewMine;
    @Bind(R.id.home_pop_choose_img)
    ImageView mChoosePop;
    @Bind(R.id.main_bottom)
    RelativeLayout mBottom;

    private final FragmentManager mFragmentManager = getSupportFragmentManager();
    /**
     * Set only by fixTab; the attach methods add to or show in whatever transaction is current, so
     * they work only between beginTransaction and commit in fixTab.
     */
    private FragmentTransaction transaction;

    /**
     * Each tab fragment stays null until its tab is first chosen; after that it is only hidden and
     * shown, never replaced, so it keeps its state while the activity lives.
     */
    private HomeFragment homeFragment = null;
    private LifeServicesFragment lifeServicesFragment = null;
    private MeSettingFragment meSettingFragment = null;
    private NeighborhoodCircleFragment neighborhoodCircleFragment = null;//邻里圈


    private boolean isSurveillance = false;
    private boolean isInitPlay = false;
    private HomeChooseWindow mHomeChooseWindow;
    /**
     * Set by callBack from HomeFragment and null until then.
     */
    public VillageBindInfo mVillageBindInfo;
    private OrientationEventListener mOrientationHelper;
    /**
     * Kept so that onDestroy can remove the same instance that initPlay added to the core.
     */
    private LinphoneCoreListenerBase mListener;
    /**
     * Stays false until setIsBind(true) is called; while false, the pop-up button and tabs 2 and 3
     * open the bind dialog instead.
     */
    private boolean mIsBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before initView, because initTabs calls methods on the bound views.
        ButterKnife.bind(this);
        // The SIP work in onResume, the orientation helper in onDestroy and the "me" tab arguments
        // depend on the launching intent setting initPlay; without it the flag stays false.
        isInitPlay = getIntent().getBooleanExtra("initPlay", false);
        Logger.e("MainActivity--------------------->");
        initView();
        initPlay();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, " onResume called." + XUtil.px2dip(this, 150));

        if (isInitPlay) {
            // The service is started only when SipService reports that it is not ready.
            if (!SipService.isReady()) {
                startService(new Intent(Intent.ACTION_MAIN).setClass(MainActivity.this, SipService.class));
            }

            // A PreviousActivity extra equal to CALL_ACTIVITY (19) skips reopening a call screen;
            // a missing extra reads as 0 and goes on to the check.
            if (getIntent().getIntExtra("PreviousActivity", 0) != CALL_ACTIVITY) {
                // Only the first call in the core's list is inspected: IncomingReceived opens the
                // incoming screen, OutgoingInit or OutgoingProgress the outgoing one, and any
                // other state the in-call screen, with video if the call's current parameters have
                // it enabled.
                if (SipCoreManager.getLc().getCalls().length > 0) {
                    LinphoneCall call = SipCoreManager.getLc().getCalls()[0];
                    LinphoneCall.State callState = call.getState();
                    if (callState == LinphoneCall.State.IncomingReceived) {
                        startActivity(new Intent(MainActivity.this, CallIncomingActivity.class));
                    } else if (callState == LinphoneCall.State.OutgoingInit
                            || callState == LinphoneCall.State.OutgoingProgress) {
                        startActivity(new Intent(MainActivity.this, CallOutgoingActivity.class));
                    } else if (call.getCurrentParamsCopy().getVideoEnabled()) {
                        Logger.e("onResume startVideoActivity");
                        startVideoActivity(call);
                    } else {
                        startIncallActivity(call);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isInitPlay) {
            // Disabled and cleared only when a helper is set.
            if (mOrientationHelper != null) {
                mOrientationHelper.disable();
                mOrientationHelper = null;
            }
        }
        // initPlay() adds the listener with or without the extra. The core may no longer exist at
        // this point, so the listener is removed only when a core is returned.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        // The tabs' requests are tagged with this screen: their answers must not reach tabs that are gone.
        VolleyClient.getInstance().cancelRequest(this);
    }

    @Override
    public void initView() {
        initTabs();
        // Opening tab 0 here also creates homeFragment, which onSuccess calls into later.
        fixTab(0);
    }


    private void initTabs() {
        // Home starts highlighted with the red title and selected icon, matching what fixTab(0)
        // sets; the other three start grey.
        mTabViewHome.setTabView(R.mipmap.icon_home_spec, "首页", Color.parseColor("#E63F46"));
        mTabViewLifeServices.setTabView(R.mipmap.icon_life_services_nor, "管家", Color.parseColor("#7F7F7F"));
        mTabViewFeaturedMall.setTabView(R.mipmap.icon_featured_mall_nor, "邻里", Color.parseColor("#7F7F7F"));
        mTabViewMine.setTabView(R.mipmap.icon_mine_nor, "我的", Color.parseColor("#7F7F7F"));

        // Clicks are taken on the ripple containers around the TabViews, and all of them go to
        // onClick.
        rippleViewHome.setOnClickListener(this);
        rippleViewLifeServices.setOnClickListener(this);
        rippleViewFeaturedMall.setOnClickListener(this);
        rippleViewMine.setOnClickListener(this);
        mChoosePop.setOnClickListener(this);
    }

    /**
     * First selection creates the fragment and adds it under the fixed tag "home"; later
     * selections only show it again.
     */
    private void attachTabHome() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.id_container_fragment, homeFragment, "home");
        } else {
            transaction.show(homeFragment);
        }
    }

    private void attachTabLifeService() {
        if (lifeServicesFragment == null) {
            lifeServicesFragment = new LifeServicesFragment();
            transaction.add(R.id.id_container_fragment, lifeServicesFragment, "life");
        } else {
            transaction.show(lifeServicesFragment);
        }
    }


    private void attachTabMall() {
        if (neighborhoodCircleFragment == null) {
            neighborhoodCircleFragment = new NeighborhoodCircleFragment();
            transaction.add(R.id.id_container_fragment, neighborhoodCircleFragment, "mall");
        } else {
            transaction.show(neighborhoodCircleFragment);
        }
    }

    /**
     * isInitPlay is copied into the arguments only when the fragment is first created, which is
     * after onCreate has set the flag.
     */
    private void attachTabMine() {
        if (meSettingFragment == null) {
            meSettingFragment = new MeSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInitPlay", isInitPlay);
            meSettingFragment.setArguments(bundle);
            transaction.add(R.id.id_container_fragment, meSettingFragment, "me");
        } else {
            transaction.show(meSettingFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs 0 and 1 open with no binding check; the pop-up button and tabs 2 and 3 check
        // getIsBind first.
        switch (v.getId()) {
            case R.id.home_pop_choose_img:
                if (!getIsBind()) {
                    showBindDialog();
                } else {
                    // The window is created once on first use and reused; registering this
                    // activity as its listener routes the window's item clicks to onDialogClick.
                    if (mHomeChooseWindow == null) {
                        mHomeChooseWindow = new HomeChooseWindow(this, findViewById(R.id.main_main));
                        mHomeChooseWindow.setDialogOnClickListener(this);
                    }
                    mHomeChooseWindow.showPop();
                }
                break;
            case R.id.id_ripple_view_home:
                fixTab(0);
                break;
            case R.id.id_ripple_view_life_services:
                fixTab(1);
                break;
            case R.id.id_ripple_view_featured_mall:
                if (!getIsBind()) {
                    showBindDialog();
                } else {
                    fixTab(2);
                }
                break;
            case R.id.id_ripple_view_mine:
                if (!getIsBind()) {
                    showBindDialog();
                } else {
                    fixTab(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on every call and no reference to it is kept.
     */
    private void showBindDialog() {
        BindAreaDialog bindAreaDialog = new BindAreaDialog(this);
        bindAreaDialog.showDialog();
    }

    /**
     * 切换tab以及fragment
     */
    private void fixTab(int index) {

        // A fresh transaction per switch; all tabs are reset to the grey icon and title before the
        // chosen one is highlighted.
        transaction = mFragmentManager.beginTransaction();

        mTabViewHome.setTabIcon(R.mipmap.icon_home_nor);
        mTabViewHome.setTabTitleColor(Color.parseColor("#7F7F7F"));

        mTabViewLifeServices.setTabIcon(R.mipmap.icon_life_services_nor);
        mTabViewLifeServices.setTabTitleColor(Color.parseColor("#7F7F7F"));

        mTabViewFeaturedMall.setTabIcon(R.mipmap.icon_featured_mall_nor);
        mTabViewFeaturedMall.setTabTitleColor(Color.parseColor("#7F7F7F"));

        mTabViewMine.setTabIcon(R.mipmap.icon_mine_nor);
        mTabViewMine.setTabTitleColor(Color.parseColor("#7F7F7F"));

        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (lifeServicesFragment != null) {
            transaction.hide(lifeServicesFragment);
        }

        if (neighborhoodCircleFragment != null) {
            transaction.hide(neighborhoodCircleFragment);
        }
        if (meSettingFragment != null) {
            transaction.hide(meSettingFragment);
        }

        // Example: fixTab(2) with only homeFragment created hides home, turns tab 2 red, then
        // creates and adds the tab-2 fragment. An index outside 0–3 leaves all tabs grey and every
        // fragment hidden.
        switch (index) {
            case 0:
                mTabViewHome.setTabIcon(R.mipmap.icon_home_spec);
                mTabViewHome.setTabTitleColor(Color.parseColor("#E63F46"));
                attachTabHome();
                break;
            case 1:
                mTabViewLifeServices.setTabIcon(R.mipmap.icon_life_services_spec);
                mTabViewLifeServices.setTabTitleColor(Color.parseColor("#E63F46"));
                attachTabLifeService();
                break;
            case 2:
                mTabViewFeaturedMall.setTabIcon(R.mipmap.icon_featured_mall_spec);
                mTabViewFeaturedMall.setTabTitleColor(Color.parseColor("#E63F46"));
                attachTabMall();
                break;
            case 3:
                mTabViewMine.setTabIcon(R.mipmap.icon_mine_spec);
                mTabViewMine.setTabTitleColor(Color.parseColor("#E63F46"));
                attachTabMine();
                break;
            default:
                break;
        }
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // currentTime starts at 0, so the first press always shows the toast. If the interval were
        // 2000 ms, presses at 10,000 and 11,500 would exit, while presses at 10,000 and 13,000
        // would only show the toast again and restart the window.
        if ((System.currentTimeMillis() - currentTime) > BlkConstant.TIME_INTERVAL_OF_EXIT_APP) {
            Toaster.showShort(MainActivity.this, "再按一次退出程序");
            currentTime = System.currentTimeMillis();
        } else {
            finish();
            // This activity is finished first, then every activity known to ActivityUiManager.
            ActivityUiManager.getInstance().finishAllActivityAndExit();
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the toast; 0 means no press yet.
     */
    private long currentTime = 0;

    /**
     * 保存HomeFragment传来的小区绑定信息
     *
     * @param objects
     */
    @Override
    public void callBack(Object... objects) {
        // Only the first argument is read: an empty array throws ArrayIndexOutOfBoundsException,
        // and a value of another type throws ClassCastException.
        mVillageBindInfo = (VillageBindInfo) objects[0];
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        switch (type) {
            // Only the one-key-open reply is handled here; all others are ignored. The key screen
            // opens only when entranceFlag equals "isActive". A missing or different value shows
            // the not-activated toast.
            case BlkConstant.TYPE_OF_ONE_KEY_OPEN:
                // The reply's toString is parsed as JSON; homeFragment is already set because
                // initView opened tab 0 during onCreate.
                String entranceFlag = JSON.parseObject(jsonObject.toString()).getString("entranceFlag");
                if ("isActive".equals(entranceFlag)) {
                    homeFragment.startKeyActivity();
                } else {
                    Toaster.showShort(MainActivity.this, "您还没有激活该功能!");
                }
                break;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }

    //onclick
    @Override
    public void onDialogClick(View v, Object... objects) {
        // Views are matched by identity against the window's rows: the key row starts the
        // one-key-open request handled in onSuccess, the next opens ChatActivity, the third
        // CustomerServiceActivity, and any other view shows a toast.
        if (v == mHomeChooseWindow.getKeyLl()) {
            HttpRequestOneKeyOpen http = new HttpRequestOneKeyOpen(this, MainActivity.this);
            http.requestStart();
        } else if (v == mHomeChooseWindow.getVoiceLl()) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, ChatActivity.class);
            startActivity(intent);
        } else if (v == mHomeChooseWindow.getListenLl()) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CustomerServiceActivity.class);
            startActivity(intent);
        } else {
            Toaster.showShort(MainActivity.this, "正在开发中!");
        }
    }

    /**
     * Opens CallActivity with VideoEnabled set to true, for a result under CALL_ACTIVITY.
     */
    public void startVideoActivity(LinphoneCall currentCall) {
        final Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("VideoEnabled", true);
        startActivityForResult(intent, CALL_ACTIVITY);
    }

    /**
     * Same as startVideoActivity, but with VideoEnabled set to false.
     */
    public void startIncallActivity(LinphoneCall currentCall) {
        final Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("VideoEnabled", false);
        startActivityForResult(intent, CALL_ACTIVITY);
    }

    private void initPlay() {
        // The listener is added whether or not the launching intent set initPlay.
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy,
                                          LinphoneCore.RegistrationState state, String smessage) {
                Logger.e("registrationState state = " + state.toString() + " message = " + smessage);
                // On RegistrationCleared, the auth info matching the proxy's identity, realm and
                // domain is looked up and removed from the core when found.
                if (state.equals(LinphoneCore.RegistrationState.RegistrationCleared)) {
                    if (lc != null) {
                        LinphoneAuthInfo authInfo = lc.findAuthInfo(proxy.getIdentity(), proxy.getRealm(),
                                proxy.getDomain());
                        if (authInfo != null) {
                            lc.removeAuthInfo(authInfo);
                        }
                    }
                }
            }

            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state,
                                  String message) {
                // This reacts to state changes while the listener is registered, unlike onResume,
                // which checks once per resume; CallEnd, Error, CallReleased and all other states
                // open nothing.
                if (state == LinphoneCall.State.IncomingReceived) {
                    startActivity(new Intent(MainActivity.this, CallIncomingActivity.class));
                } else if (state == LinphoneCall.State.OutgoingInit
                        || state == LinphoneCall.State.OutgoingProgress) {
                    Logger.e("启动CallOutgoingActivity--------->");
                    startActivity(new Intent(MainActivity.this, CallOutgoingActivity.class));
                } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
                } else if (state == LinphoneCall.State.CallReleased) {
                }
            }
        };

        // When no core is available, no listener is added, so call state changes open no screens
        // from this activity.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
        }
    }

    /**
     * Read by onClick to decide between the bind dialog and the gated tabs or the pop-up window.
     */
    public boolean getIsBind() {
        return mIsBind;
    }

    public void setIsBind(boolean isBind) {
        mIsBind = isBind;
    }
}
