/*
 * Static helpers for the app. They read device and system data, build MD5 signing strings from the
 * stored token and saved user, convert between units, format times, and open the service web page
 * or the SMS check screen. getAccessToken hashes the saved user's login name and password with the
 * token. getAppendWebUrlParams turns that hash, the login name and the device id into a query
 * suffix, which startToServiceActivity adds to its own arguments to form the page target. The
 * token, saved user and community number are read from SharePreferenceUtil, and the login name
 * also comes from the UserInfo singleton. getManagerInfo and getIntelligence build service entries
 * from parallel arrays of paths and icons.
 */
package cn.norvevio.shequbao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.AppApplication;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.model.ServiceFunction;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.SmsCheckActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class XUtil {
    /**
     * Throwing here means even reflective construction fails, so the class stays a holder of
     * static methods.
     */
    private XUtil() {
        throw new UnsupportedOperationException("DeviceUtil is not allowed to be instantiated");
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static int getVersion() {

        // Only the major part of the release string is kept, so "8.1.0" splits into "8", "1", "0"
        // and gives 8.
        String version = Build.VERSION.RELEASE;
        // Stays 0 when the first part is not a whole number, because the parse exception is caught
        // and only logged.
        Integer v = 0;
        try {
            v = Integer.parseInt(version.split("\\.")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId() {
        // TelephonyManager.getDeviceId needs the phone-state permission, and its result depends on
        // the device.
        TelephonyManager tm = (TelephonyManager) AppApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取用户认证标签
     *
     * @return
     */
    public static String getUpperVerifyStr(String random) {

        // Uses the same default token "11" as getToken, so the signature can be computed even
        // before any token is saved.
        String token = (String) SharePreferenceUtil.get(BlkConstant.SP_KEY_TOKEN, "11");
        StringBuffer sb = new StringBuffer();
        sb.append(random);
        sb.append(token);
        // The result is the uppercased MD5 hex of random followed by token; the uppercase flag is
        // false here because the whole string is uppercased afterwards.
        return getMd5String(sb.toString(), false).toUpperCase();
    }

    /**
     * 四舍五入将float转int
     *
     * @return
     */
    public static int floatToInt(float d) {

        int re = 0;
        // Zero skips both branches and returns 0.
        if (d > 0) {
            // The cast applies to d * 10 + 5, and integer division by 10 follows, so the first
            // decimal digit decides the rounding: 2.46 gives 24.6 + 5 = 29.6, then 29, then 2,
            // while 2.56 gives 30.6, then 30, then 3.
            re = (int) (d * 10 + 5) / 10; //四舍五入
        } else if (d < 0) {
            // The mirror of the positive case, since the cast truncates toward zero: -2.56 gives
            // -30.6, then -30, then -3, so halves round away from zero.
            re = (int) (d * 10 - 5) / 10; //四舍五入
        }
        return re;
    }

    /**
     * 获取0-9999随机数的MD5字符串
     *
     * @return
     */
    public static String generateRandomStr() {

        // nextInt(10000) yields 0 to 9999, and the decimal text of that number is hashed into 32
        // lowercase hex characters.
        String str = String.valueOf(new Random().nextInt(10000));
        return getMd5String(str, false);
    }

    /**
     * 获取MD5加密字符串
     *
     * @param post
     * @return
     */
    public static String getMd5String(String post, boolean toUpperCase) {

        String md5 = null;
        // Index i holds the hex character for the nibble value i.
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // when that charset differs.
            mdTemp.update(post.getBytes());
            byte[] md = mdTemp.digest();
            // MD5 yields 16 bytes, so str holds 32 characters.
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to an int with its sign bits, and the & 0xf mask keeps only
                // the high nibble: byte 0xAB (-85) gives index 10, 'a', and the next line gives
                // 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            if (toUpperCase) {
                md5 = new String(str).toUpperCase();
            } else {
                md5 = new String(str);
            }
        } catch (Exception e) {
            md5 = null;
        }
        return md5;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {

        // density is the device scale factor, for example 1.5, so 10 dp becomes 10 * 1.5 + 0.5 =
        // 15.5, truncated to 15; adding 0.5 rounds positive values to the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {

        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dip2px: at density 1.5, 15 px gives 10 + 0.5 = 10.5, which truncates to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取组装后的web地址
     *
     * @param
     * @return
     */
    public static String getAppendWebUrlParams() {

        // The login name comes from the UserInfo singleton, while getAccessToken below reads the
        // saved user from preferences, so both must be set before this is called.
        User user = UserInfo.getInstance().getUser();

        StringBuffer sb = new StringBuffer();
        // The suffix starts with "&" so it can follow a path that already ends in "?" or has
        // parameters, for example "vote/gotoList.do?" + "&certificate=1&loginName=...".
        sb.append("&");
        sb.append("certificate=");
        sb.append("1"); //用户证书 目前可以传固定1
        sb.append("&");
        sb.append("loginName=");
        sb.append(user.getLoginName());
        sb.append("&");
        sb.append("accessToken=");
        sb.append(getAccessToken());
        sb.append("&");
        sb.append("deviceId=");
        sb.append(getDeviceId());
        return sb.toString();
    }

    /**
     * 获取本地保存的用户
     *
     * @return
     */
    private static User getLocalUser() {
        // An empty string means no user has been saved, and the method then returns null.
        String userInfo = (String) SharePreferenceUtil.get(BlkConstant.SP_KEY_USER_INFO, "");
        User user = null;
        if (!TextUtils.isEmpty(userInfo)) {
            user = JSON.parseObject(userInfo, User.class);
        }
        return user;
    }

    /**
     * 获取小区编号
     *
     * @return
     */
    public static String getCommunityNo() {
        // The key is written inline here rather than taken from BlkConstant; the default is an
        // empty string.
        return (String) SharePreferenceUtil.get("communityPkno", "");
    }

    /**
     * 时间戳转日期
     *
     * @return
     */
    public static String longToDate(long mill) {
        Date date = new Date(mill);
        String strs = "";
        try {
            // A new formatter is created for each call, so nothing is shared between threads. The
            // text is also printed to standard output, and an empty string is returned if
            // formatting fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strs = sdf.format(date);
            System.out.println(strs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * 获取用户名加密
     *
     * @return
     */
    public static String getAccessToken() {

        // Needs a saved user. If none is stored, getLocalUser returns null and user.getLoginName()
        // throws a NullPointerException.
        User user = XUtil.getLocalUser();
        String token = getToken();
        return getMd5String(user.getLoginName() + user.getPassword() + token, false)
                .toUpperCase();
    }

    /**
     * 获取token
     *
     * @return
     */
    public static String getToken() {
        return (String) SharePreferenceUtil.get(BlkConstant.SP_KEY_TOKEN, "11");
    }

    /**
     * 获取屏幕尺寸
     *
     * @param activity
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * 跳转服务webView页面
     *
     * @param activity 当前activity
     * @param objects  跳转参数
     */
    public static void startToServiceActivity(Activity activity, Object... objects) {

        // The parameter suffix is computed first, so the same preconditions as
        // getAppendWebUrlParams apply before any navigation.
        String appendStr = getAppendWebUrlParams();
        StringBuilder sb = new StringBuilder();
        // Each argument is appended through its toString, and a null argument appends "null". For
        // example, ("vote/gotoList.do?", "id=", 5) gives "vote/gotoList.do?id=5&certificate=1...".
        for (Object object : objects) {
            sb.append(object);
        }
        sb.append(appendStr);

        Intent intent = new Intent();
        intent.setClass(activity, ServiceActivity.class);
        // The joined string is sent to ServiceActivity under the key "target".
        intent.putExtra("target", sb.toString());
        activity.startActivity(intent);
    }

    /**
     * 给图片渲染亮度
     *
     * @param imageview 需要渲染的view控件
     * @param brightness 亮度
     */
    public static void changeLight(ImageView imageview, int brightness) {

        ColorMatrix matrix = new ColorMatrix();
        // A 4x5 colour matrix whose fifth column adds brightness to red, green and blue and leaves
        // alpha unchanged; a positive value brightens, a negative value darkens, and each channel
        // is clamped to 0 to 255.
        matrix.set(new float[] {
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0
        });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * 跳转短信页面
     *
     * @param activity
     * @param object
     */
    public static void startToSmsActivity(Activity activity, JSONObject object, String loginName,
            String type) {

        String smsStr = "";
        int msgcode = 0;
        // Only the keys "number" and "msgcode" are read and all other entries are ignored. If
        // msgcode is missing it stays 0 and the screen still opens, and a non-numeric msgcode
        // throws NumberFormatException.
        Set<Map.Entry<String, Object>> sets = object.entrySet();
        for (Map.Entry<String, Object> entry : sets) {

            if (entry.getKey().equals("number")) {
                smsStr = entry.getValue().toString();
                Logger.e(smsStr + "----smsStr");
            } else if (entry.getKey().equals("msgcode")) {
                msgcode = Integer.parseInt(entry.getValue().toString());
            }
        }

        // -1 and -2 show a toast and return without navigating; every other code proceeds.
        if (msgcode == -1) {
            Toaster.showShort(activity, "验证码发送错误,请稍后再试");
            return;
        } else if (msgcode == -2) {
            Toaster.showShort(activity, "请求过于频繁,请稍后再试");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, SmsCheckActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("type", type);
        intent.putExtra("sms", smsStr);

        // Started for a result with request code 0, so the calling activity's onActivityResult
        // receives the outcome.
        activity.startActivityForResult(intent, 0);
    }


    /**
     * 获取物业管理列表信息
     *
     * @return
     */
    public static List<ServiceFunction> getManagerInfo() {

        List<ServiceFunction> serviceFunctions = new ArrayList<>();
        // urls and imgIds are parallel arrays matched by index. The loop runs over urls.length, so
        // imgIds must be at least as long: a missing icon throws ArrayIndexOutOfBoundsException,
        // and extra icons are ignored.
        String[] urls = {
                 "company/company.do?",//物业介绍
                "chatService",//在线服务
                "repair/repairForm.do?",//快速报修询问是否预约
                "order/gotoPayMentList.do?",//物业缴费
                "vote/gotoList.do?",//小区调研
                "notice/gotoList.do?",//小区公告
                "feedback/gotoForm.do?",//投诉与建议
                "guide/gotoList.do?",//服务指南
                "commoninfo/gotoList.do?",//常用信息超市
                "appointment/appointmentPage.do?",//家政
                "house/housePage.do?",//闲置房源发布
        };
        int[] imgIds = {
                R.mipmap.property_introduction,
                R.mipmap.online_service,
                R.mipmap.icon_quick_repair,
                R.mipmap.property_payment,
                R.mipmap.community_research,
                R.mipmap.residential_bulletin,
                R.mipmap.complaints_and_suggestions,
                R.mipmap.service_guide,
                R.mipmap.common_query,
                R.mipmap.jiazheng,
                R.mipmap.house_sale,
        };
        for (int i = 0; i < urls.length; i++) {
            ServiceFunction serviceFunction = new ServiceFunction();
            // The icon resource id is stored as the entry's id and the relative path as its
            // target.
            serviceFunction.setId(imgIds[i]);
            serviceFunction.setTarget(urls[i]);
            serviceFunctions.add(serviceFunction);
        }
        return serviceFunctions;
    }

    /**
     * 获取智能化信息
     *
     * @return
     */
    public static List<ServiceFunction> getIntelligence() {

        List<ServiceFunction> serviceFunctions = new ArrayList<>();
        // Same parallel-array pattern as getManagerInfo, with two entries.
        String[] urls = {
                "opendoor/key.do?",//远程开门
                "videoMonitor/key.do?",//小区实时视屏
        };
        int[] imgIds = {
                R.mipmap.intelligent_open_door,
                R.mipmap.intellgent_shiping,
        };
        for (int i = 0; i < urls.length; i++) {
            ServiceFunction serviceFunction = new ServiceFunction();
            serviceFunction.setId(imgIds[i]);
            serviceFunction.setTarget(urls[i]);
            serviceFunctions.add(serviceFunction);
        }
        return serviceFunctions;
    }


}
