/*
 * Drives a Hikvision device through HCNetSDK. Calls are expected in this order: initSdk starts the
 * SDK and file logging, setInitVideoListener registers the listener, getLoginDevice logs in, and
 * Cleanup releases the SDK. m_iLogID holds the session state: a negative value means logged out,
 * and any other value is the SDK user id. Because of that, getLoginDevice logs in when the id is
 * negative and logs out otherwise. A successful login also records which channel comes first and
 * how many channels the device has.
 */
package cn.norvevio.shequbao.utils;

import android.app.Activity;
import android.util.Log;

import cn.norvevio.shequbao.view.PlaySurfaceView;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

public class HikvisionUtil {
    private final String TAG = "PlaySurfaceView";
    /**
     * getLoginDevice checks the sign of this value to choose between login and logout; callers use
     * it as the SDK user id.
     */
    private int m_iLogID = -1;
    /**
     * First channel number reported at login; it stays 0 until a login returns channels.
     */
    private int m_iStartChan = 0;

    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
    private InitVideoListener mInitVideoListener;


    private Activity mActivity;

    public HikvisionUtil(Activity activity) {
        mActivity = activity;
    }
    public static PlaySurfaceView[] playView = new PlaySurfaceView[16]; // 预览窗口
    private int m_iChanNum = 0;// channel number设备通道数
    private boolean m_bNeedDecode = true;
    private boolean m_bMultiPlay = false;
    private int m_iPlayID = -1;
    public void setInitVideoListener(InitVideoListener initVideoListener) {
        this.mInitVideoListener = initVideoListener;
    }

    public int getM_iLogID() {
        return m_iLogID;
    }

    public int getM_iStartChan() {
        return m_iStartChan;
    }


    public interface InitVideoListener {
        void onResult(boolean msg);
    }

    /**
     * Returns false when NET_DVR_Init fails; the file logging is set up only after a successful
     * init.
     */
    public boolean initSdk() {
        // init net sdk
        boolean isInit = true;
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK初始化失败");
            isInit = false;
        } else {
            HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
        }
        return isInit;
    }

    /**
     * Toggles: logs in when not logged in, else logs out and resets m_iLogID to -1. Only a login
     * calls the listener; set it first, it is called without a null check.
     */
    public void getLoginDevice(String strIP, int nPort, String strUser, String strPsd) {

        try {

            if (m_iLogID < 0) {
                // login on the device
                m_iLogID = loginDevice(strIP, nPort, strUser, strPsd);
                // A failed login leaves the negative id in place, so the next call tries to log in
                // again.
                if (m_iLogID < 0) {
                    Log.e(TAG, "设备登陆失败");
                    return;
                }
                // get instance of exception callback and set
                ExceptionCallBack oexceptionCbf = getExceptionCbf();
                if (oexceptionCbf == null) {
                    Log.e(TAG, "ExceptionCallBack回调失败");
                    return;
                }

                // If this step fails, m_iLogID still holds a valid id, so the next call logs out
                // instead of retrying the login, and the listener is never called.
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
                    Log.e(TAG, "设置ExceptionCallBack回调失败!");
                    return;
                }

            }
            else {
                // If logout fails, the id is kept, so the next call tries to log out again.
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
                    Log.e(TAG, " 退出设备登陆失败!");
                    return;
                }
                m_iLogID = -1;
                return;
            }
            Log.e(TAG, " 设备登陆成功!");
            mInitVideoListener.onResult(true);
        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }

    }

    /**
     * Returns the SDK user id, or -1 on failure. On success it prefers the analog channels and
     * falls back to the IP channels; if both counts are zero, m_iStartChan and m_iChanNum keep
     * their earlier values.
     */
    private int loginDevice(String strIP, int nPort, String strUser, String strPsd) {

        int iLogID = -1;

        // call NET_DVR_Login_v30 to login on
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        if (null == m_oNetDvrDeviceInfoV30) {
            return iLogID;
        }

        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(strIP, nPort, strUser, strPsd, m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            return -1;
        } else {
            if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {
                m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
                m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;
            } else if (m_oNetDvrDeviceInfoV30.byIPChanNum > 0) {
                m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
                // IP channel count is the low byte plus the high byte times 256; for example,
                // byIPChanNum 32 and byHighDChanNum 1 give 32 + 256 = 288.
                m_iChanNum = m_oNetDvrDeviceInfoV30.byIPChanNum + m_oNetDvrDeviceInfoV30.byHighDChanNum * 256;
            }
        }

        return iLogID;

    }
    private ExceptionCallBack getExceptionCbf() {
        // The SDK calls this on device exceptions; the empty body ignores every event.
        return new ExceptionCallBack() {
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {

            }
        };
    }

    /**
     * Releases the SDK set up by initSdk.
     */
    public void  Cleanup() {

        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }
}
