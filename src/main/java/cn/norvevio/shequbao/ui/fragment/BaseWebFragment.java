/*
 * Shows the app's web pages in a WebView and turns certain page URLs into native actions. URLs
 * with order, property-fee or recharge markers start requests whose HttpCallBack results become a
 * JSON bill for OwnPayActivity; other markers open activities, dial a number or close the screen.
 * Any other link is reloaded, with the app's query parameters appended when its host belongs to
 * the app. A subclass calls initWebView once, setting mRefresh, mWebView and mTargetHost, which
 * the client callbacks, onRefresh and onDestroy then share. File inputs in pages go through
 * WebChromeClientImpl to a system picker whose answer returns in onActivityResult.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestOrderInfo;
import cn.norvevio.shequbao.http.HttpRequestPropertyPayment;
import cn.norvevio.shequbao.http.HttpRequestRechargeNo;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.OrderDetail;
import cn.norvevio.shequbao.model.OrderInfo;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.MeSettingActivity;
import cn.norvevio.shequbao.ui.activity.OwnPayActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionListActivity;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.ConfirmtDialog;
import cn.norvevio.shequbao.view.LoadingDialog;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DialogOnClickListener {
    /**
     * Created lazily in initWebView only when a dialog is requested; the page callbacks touch it
     * only while mIsShowDialog is set.
     */
    protected LoadingDialog mLoadingDialog;
    private WebView mWebView;
    /**
     * Pending single-file callback from the openFileChooser overloads; onActivityResult answers it
     * for FILECHOOSER_RESULTCODE and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * These request codes let onActivityResult tell which pending callback a picker result belongs
     * to.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * Pending multi-file callback from onShowFileChooser; it is answered with a one-item or empty
     * array, then cleared.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private boolean mIsShowDialog;
    /**
     * Most recent URL seen by shouldOverrideUrlLoading or onPageStarted; onRefresh reloads it and
     * onDialogClick dials it.
     */
    private String mNowUrl;
    /**
     * Host of the starting URL, compared case-insensitively in isAppHost; null when initWebView
     * gets a null URL.
     */
    private String mTargetHost;
    private SwipeRefreshLayout mRefresh;

    /**
     * 初始化WebView
     *
     * @param webView     webView对象
     * @param mTargetUrl  目标页面地址
     * @param refresh     SwipeRefreshLayout 对象
     * @param isShowDialog 是否显示加载DIALOG
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(final WebView webView, String mTargetUrl, SwipeRefreshLayout refresh, boolean isShowDialog) {

        mRefresh = refresh;
        mWebView = webView;
        mIsShowDialog = isShowDialog;
        // Only the host is kept, so any page on that host, whatever its path or query, counts as
        // the app's own in isAppHost.
        mTargetHost = mTargetUrl == null ? null : Uri.parse(mTargetUrl).getHost();
        if (mRefresh != null) {
            mRefresh.setOnRefreshListener(this);
        }

        // The dialog is shown before the first load; onPageStarted shows it again for each later
        // page and onPageFinished closes it.
        if (isShowDialog) {
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(getActivity(), "正在加载", true);
            mLoadingDialog.showDialog();
        }

        // On releases before KitKat, images are held back here and switched on once a page
        // finishes loading in onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocusFromTouch();
        // A software layer draws the view without hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings settings = webView.getSettings();

        // The custom string replaces the whole default user agent, so pages see only this value.
        settings.setUserAgentString("BLKANDROIDCOMMUNITYAPP");
        //不支持缩放
        settings.setSupportZoom(false);
        //隐藏缩放表
        settings.setBuiltInZoomControls(false);
        //可以与js交互
        settings.setJavaScriptEnabled(true);
        //设置不读取缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        // Wide viewport plus overview mode lay the page out at its own width and scale it to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading--" + url);
                // mNowUrl is set before any branch, so a tel: link is kept here for the confirm
                // dialog to dial later.
                mNowUrl = url;
                boolean isIntProcessUrl = true;
                // Branches are tested in order with contains(), so a URL matching several markers
                // takes the first; one holding both appPayOrderNo and rechargeNo goes to the order
                // lookup.
                if (url.contains("appPayOrderNo")) {
                    // The value is everything after the first '=' in the whole URL, e.g.
                    // 'a?appPayOrderNo=123' gives '123'; with no '=', indexOf returns -1 and the
                    // full URL is used.
                    String orderNo = url.substring(url.indexOf("=") + 1, url.length());
                    Logger.e("orderNo----->" + orderNo);

                    // The order info comes back in HttpCallBack.onSuccess with type
                    // TYPE_OF_GET_ORDER, and the callback carries this number along.
                    HttpRequestOrderInfo http = new HttpRequestOrderInfo(getActivity(), new HttpCallBack(orderNo));
                    http.requestStart(orderNo);
                } else if (url.contains("tel:")) {

                    // The fragment itself is the dialog listener, so confirming reaches
                    // onDialogClick, which dials mNowUrl.
                    ConfirmtDialog dialog = new ConfirmtDialog(getActivity(), BaseWebFragment.this);
                    dialog.showDialog();
                    dialog.changeStatus("是否拨打该号码?", "确定", "取消");
                } else if (url.contains("appBind=gotoMall")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MallActivity.class);
                    startActivity(intent);
                } else if (url.contains("members/list.do")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MeSettingActivity.class);
                    startActivity(intent);
                } else if (url.contains("front/feedback/gotoList.do?")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SuggestionListActivity.class);
                    startActivity(intent);
                } else if (url.contains("appBackup")) {
                    getActivity().finish();
                } else if (url.contains("front/index.do")) {

                    // Inside ServiceActivity the home link just closes the screen; elsewhere the
                    // profile page is loaded with the app parameters instead.
                    if (getActivity() instanceof ServiceActivity) {
                        getActivity().finish();
                    } else {
                        mWebView.loadUrl("https://portal.example/front/members/myprofile.do?"+ XUtil.getAppendWebUrlParams());
                    }
                    //跳转退出登录
                } else if (url.contains("members/forapp/fakeLogout.do")) {
                    loginOut();
                    //跳转物业缴费
                } else if (url.contains("front/propertyFeePay.do")) {

                    // The same first-'=' rule as for the order number applies: the text after it
                    // becomes the estate key for the property payment request.
                    String estatePkNo = url.substring(url.indexOf("=") + 1, url.length());

                    HttpRequestPropertyPayment http = new HttpRequestPropertyPayment(getActivity(), new HttpCallBack(estatePkNo));
                    http.requestStart(estatePkNo);
                    //跳转充值缴费
                } else if (url.contains("rechargeNo")) {
                    String rechargeNo = url.substring(url.indexOf("=") + 1, url.length());
                    HttpRequestRechargeNo http = new HttpRequestRechargeNo(getActivity(), new HttpCallBack(rechargeNo));
                    http.requestStart(rechargeNo);
                } else {
                    Logger.e("else------->");
                    StringBuilder sb = new StringBuilder();

                    // A '?' is added when missing so the parameters can follow it directly, e.g.
                    // '/p' becomes '/p?' and then the parameters.
                    if (!url.contains("?")) {
                        sb.append(url).append("?");
                    } else {
                        sb.append(url);
                    }
                    // Parameters are appended only for hosts isAppHost accepts, and only when the
                    // URL carries neither loginName nor accessToken, so they are not added twice;
                    // other URLs load with at most the added '?'.
                    if (!sb.toString().contains("loginName") && !sb.toString().contains("accessToken") && isAppHost(url)) {
                        sb.append(XUtil.getAppendWebUrlParams());
                        Logger.e(sb.toString());
                        view.loadUrl(sb.toString());
                    } else {
                        view.loadUrl(sb.toString());
                    }
                    isIntProcessUrl = true;
                }

                // Returning true tells the WebView the URL was handled here, so navigation happens
                // only through the calls above.
                return isIntProcessUrl;
            }


            //连接错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.e("onReceivedError");
                // Any load error swaps in the bundled error page, then stops the dialog and the
                // refresh indicator so they do not stay up.
                webView.loadUrl("file:///android_asset/error.html");
                if (mIsShowDialog) {
                    mLoadingDialog.closeDialog();
                }
                if (mRefresh != null && mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }

            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.e("onPageStarted");
                mNowUrl = url;
                if (mIsShowDialog) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.showDialog();
                }
            }

            //页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {

                Logger.e("onPageFinished----" + view.getUrl());
                // The pull-to-refresh spinner started in onRefresh ends here.
                if (mRefresh != null && mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }
                // This turns image loading back on for releases where initWebView turned it off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (mIsShowDialog) {
                    mLoadingDialog.closeDialog();
                }

                //首次进入新闻首页时刷新一次
                if (url.equals("https://portal.example/front/forum/news/index.do?" + XUtil.getAppendWebUrlParams())
                        && isFirst) {
                    isFirst = false;
                    onRefresh();
                    Logger.e("reload");
                }
            }

        });
        //按键的监听
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back walks WebView history while there is any. Both key events are consumed so
                // the activity does not also act on them, but only the down event steps back.
                if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mWebView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClientImpl());
        // Loading starts last, after clients and settings are in place, so the first page already
        // goes through the handlers above.
        webView.loadUrl(mTargetUrl);
    }
    /**
     * Cleared after the one forced reload of the news index in onPageFinished.
     */
    private boolean isFirst=true;

    private boolean isAppHost(String url) {
        // True when the URL's host equals the fixed portal host or the starting page's host,
        // ignoring case; URLs without a host, such as tel: ones, give false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase("portal.example")
                || (mTargetHost != null && host.equalsIgnoreCase(mTargetHost));
    }

    @Override
    public void onDialogClick(View view, Object... objects) {
        Logger.e("onDialogClick---->" + mNowUrl);
        // ACTION_CALL needs the CALL_PHONE permission: without it, ask, and dial once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which calls this method
            // again once permission is granted.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // mNowUrl holds the tel: link saved by shouldOverrideUrlLoading, and ACTION_CALL dials it
        // directly.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(mNowUrl));
        getActivity().startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since only one permission is asked for; a denial does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // onDialogClick does not use its arguments, so null is passed.
            onDialogClick(null);
        }
    }

    //处理网页中的文件选择
    public class WebChromeClientImpl extends WebChromeClient {

        //隐藏的打开文件操作方法
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // The three openFileChooser overloads are not overrides; each forwards a non-null
            // callback to openFileChooserImpl and ignores the type and capture arguments.
            Logger.e("openFileChooser 3.0");
            if (uploadMsg != null) {
                openFileChooserImpl(uploadMsg);
            }
        }

        //隐藏的打开文件操作方法
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.e("openFileChooser <3.0");
            if (uploadMsg != null) {
                openFileChooserImpl(uploadMsg);
            }
        }

        // For Android > 4.1.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.e("openFileChooser >4.1");
            if (uploadMsg != null) {
                openFileChooserImpl(uploadMsg);
            }
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.e("onShowFileChooser");
            // Returning false without a callback leaves the request to the WebView; true means the
            // callback will be answered later in onActivityResult.
            if (uploadMsg == null) {
                return false;
            } else {
                openFileChooserImplForAndroid5(uploadMsg);
                return true;
            }


        }
    }


    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {


        // Stored so onActivityResult can answer it; a second request before the answer replaces
        // the earlier callback.
        mUploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setAction swaps ACTION_PICK for ACTION_GET_CONTENT, and setType below clears the images
        // URI, so the picker gets a plain request for openable files of any type.
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }


    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;

        // Only images are offered on this path, unlike the older one, which accepts any type.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");


        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.e("onActivityResult");
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;

            // A cancelled pick or a missing intent answers null, which still releases the page's
            // pending file input.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            Logger.e("----" + result);
            mUploadMessage.onReceiveValue(result);
            // Cleared so a later result cannot answer a callback that was already used.
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;

            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // On this path an empty array, not null, reports a cancel.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed after the base class's onDestroy; the field is
        // nulled last.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
        }
        // All cookies, session ones included, are removed when this fragment ends, so the next
        // WebView starts without the site's session.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();
        ButterKnife.unbind(this);
        mWebView = null;
    }

    @Override
    public void onRefresh() {

        if (mRefresh != null) {
            mRefresh.setRefreshing(true);
        }
        // This reloads the latest URL seen, not the start URL; onPageFinished or onReceivedError
        // turns the spinner off.
        mWebView.loadUrl(mNowUrl);
    }

    /**
     * Receives the result of one of the three payment requests and builds a JSON bill for
     * OwnPayActivity. mOrderNo holds the key cut from the URL: an order number, estate key or
     * recharge number, depending on the request.
     */
    private class HttpCallBack implements HttpResultCallBack {

        private String mOrderNo;

        public HttpCallBack(String orderNo) {
            mOrderNo = orderNo;
        }

        @Override
        public void onSuccess(int type, Object jsonObject) {
            if (type == BlkConstant.TYPE_OF_GET_ORDER) {
                OrderInfo orderInfo = (OrderInfo) jsonObject;
                orderInfo.setGenerateOrdersNo(mOrderNo);

                // Amounts go out in hundredths, rounded, e.g. 19.99 times 100 is slightly below
                // 1999 in floating point and rounds to 1999.
                int amount = (int) Math.round(orderInfo.getPayAmount() * 100);
                JSONArray billList = new JSONArray();
                for (OrderDetail orderDetail : orderInfo.getOrderDetailList()) {
                    // Each line reads name x quantity, e.g. 'Tea x 2'.
                    billList.put(orderDetail.getGoodName() + " x " + orderDetail.getBuyNum());
                }

                JSONObject extras = new JSONObject();
                try {
                    // verifyStr is derived from the same random string, so the three extras go
                    // together.
                    String random = XUtil.generateRandomStr();
                    extras.put("deviceId", XUtil.getDeviceId());
                    extras.put("randomStr", random);
                    extras.put("verifyStr", XUtil.getUpperVerifyStr(random));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject bill = new JSONObject();
                JSONObject displayItem = new JSONObject();
                try {
                    displayItem.put("name", "商品");
                    displayItem.put("contents", billList);
                    JSONArray display = new JSONArray();
                    display.put(displayItem);

                    bill.put("order_no", orderInfo.getGenerateOrdersNo());
                    bill.put("amount", amount);
                    bill.put("display", display);
                    bill.put("logisticsSum", orderInfo.getLogisticsSum());
                    bill.put("extras", extras);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bill is passed as a string along with the endpoint for order charges; then
                // this screen closes.
                OwnPayActivity.CallPayActivity(getActivity(), bill.toString(), "https://portal.example/app/payOnline/androidCharge.do");

                getActivity().finish();
            } else if (type == BlkConstant.TYPE_OF_PROPERTY_PAY) {

                // The reply is parsed twice, because its propertyFee field is itself a JSON string
                // holding payState and the amounts.
                com.alibaba.fastjson.JSONObject propertyFeeObject = JSON.parseObject(jsonObject.toString());
                String propertyFee = propertyFeeObject.getString("propertyFee");
                com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(propertyFee);

                String payState = resultObject.getString("payState");

                // N means unpaid; any other state shows a toast and closes the screen.
                if (payState.equals("N")) {
                    String payMonths = resultObject.getString("payMonths");
                    String amountAfter = resultObject.getString("amountAfter");
                    double amountBefore = resultObject.getDouble("amountBefore");
                    // amountBefore sets the charged amount, converted to hundredths the same way
                    // as an order.
                    int amount = (int) Math.round(100 * amountBefore);
                    JSONArray billList = new JSONArray();

                    // The bill shows a single line, the payMonths text.
                    billList.put(payMonths);

                    JSONObject extras = new JSONObject();
                    try {
                        String random = XUtil.generateRandomStr();
                        extras.put("deviceId", XUtil.getDeviceId());
                        extras.put("randomStr", random);
                        extras.put("verifyStr", XUtil.getUpperVerifyStr(random));
                        extras.put("estatePknos", mOrderNo);
                        extras.put("communityPkno", XUtil.getCommunityNo());
                        extras.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject bill = new JSONObject();
                    JSONObject displayItem = new JSONObject();
                    try {
                        displayItem.put("name", "详情");
                        displayItem.put("contents", billList);
                        JSONArray display = new JSONArray();
                        display.put(displayItem);

                        // A fee has no order number, so the current time in milliseconds serves as
                        // one.
                        bill.put("order_no", System.currentTimeMillis());
                        bill.put("amount", amount);
                        bill.put("display", display);
                        bill.put("logisticsSum", 0.00);
                        bill.put("extras", extras);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OwnPayActivity.CallPayActivity(getActivity(), bill.toString(), "https://portal.example/app/payOnline/androidPropertyCharge.do");
                    getActivity().finish();
                } else {
                    Toaster.showShort(getActivity(), "金额已经支付过!");
                    Logger.e("金额已经支付过!");
                    getActivity().finish();
                }

            } else if (type == BlkConstant.TYPE_OF_RECHARGE_PAY) {
                Logger.e("---" + jsonObject.toString());
                // As with the fee, the rechargeMsg field is a JSON string parsed a second time.
                com.alibaba.fastjson.JSONObject rechargeReply = JSON.parseObject(jsonObject.toString());
                String rechargeMsg = rechargeReply.getString("rechargeMsg");
                com.alibaba.fastjson.JSONObject recharge = JSON.parseObject(rechargeMsg);
                String payState = recharge.getString("payState");
                if(payState.equals("N")){
                    float paySum = recharge.getFloat("paySum");

                    // Math.round on a float returns an int, e.g. paySum 50.5 gives 5050.
                    int amount = Math.round(paySum * 100);

                    JSONObject extras = new JSONObject();
                    try {
                        String random = XUtil.generateRandomStr();
                        extras.put("deviceId", XUtil.getDeviceId());
                        extras.put("randomStr", random);
                        extras.put("order_no", mOrderNo);
                        extras.put("verifyStr", XUtil.getUpperVerifyStr(random));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    JSONObject bill = new JSONObject();
                    JSONObject displayItem = new JSONObject();

                    JSONArray billList = new JSONArray();
                    // One display line: the bonus count followed by a quantity of one.
                    billList.put("积分充值 " + recharge.getString("bonusNum") + "分" + "x  1");


                    try {
                        displayItem.put("name", "商品");
                        displayItem.put("contents", billList);
                        JSONArray display = new JSONArray();
                        display.put(displayItem);
                        bill.put("order_no", mOrderNo);
                        bill.put("amount", amount);
                        bill.put("display", display);
                        bill.put("logisticsSum", "0");
                        bill.put("extras", extras);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OwnPayActivity.CallPayActivity(getActivity(), bill.toString(), "https://portal.example/app/payOnline/androidBonusCharge.do");
                    // Unlike the other two paths, a recharge closes the screen only inside
                    // ServiceActivity, and an already paid recharge only shows a toast.
                    if (getActivity() instanceof ServiceActivity) {
                        getActivity().finish();
                    }
                }else{
                    Toaster.showShort(getActivity(),"该订单已支付成功!");
                }
            }
        }

        @Override
        public void onFail(int type, Object erroMsg) {
            // Only a failed order lookup shows a message; failed fee and recharge requests pass
            // silently.
            if (type == BlkConstant.TYPE_OF_GET_ORDER) {
                Toaster.showShort(getActivity(), "请求失败,请稍后再试!");
            }
        }
    }
    /**
     * Called when a page navigates to the fake logout URL; it does nothing here, and a subclass
     * may override it.
     */
    public void loginOut(){};


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes a loading dialog left showing, so it does not stay over other
        // content.
        if (hidden&&mLoadingDialog!=null&& mLoadingDialog.isShowing()){
                mLoadingDialog.closeDialog();
        }
    }
}
