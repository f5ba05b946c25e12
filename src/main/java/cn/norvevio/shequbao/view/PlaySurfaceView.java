/*
 * Shows a live stream from a network video device on a SurfaceView. setPlayParam stores the login
 * id, channel and index, and surfaceCreated starts startPreview on a new thread once those are
 * set. The SDK's data callback feeds processRealData: the first header packet takes a playback
 * port, opens the stream, waits for the surface and starts rendering, and later packets are pushed
 * into that port. The surface callbacks attach or detach the port's display. stopPreview ends the
 * SDK preview and then releases the port.
 */
package cn.norvevio.shequbao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import org.MediaPlayer.PlayM4.Player;

@SuppressLint("NewApi")
public class PlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = "PlaySurfaceView";

    /**
     * Volatile because processRealData polls it on the SDK callback thread while the surface
     * callbacks write it on the UI thread.
     */
    public volatile boolean m_bSurfaceCreated;
    public boolean m_hasPlay;
    private int m_iWidth = 0;
    private int m_iHeight = 0;
    /**
     * -1 means no port is held. It is set by the first header packet and returns to -1 only when
     * stop, close and free all succeed.
     */
    private int m_iPort = -1;// 播放库端口号，用于控制实时流播放
    /**
     * Negative while no preview is running; startPreview sets it and a successful stopPreview
     * resets it.
     */
    public int m_iPreviewHandle = -1;// 即时预览句柄

    /**
     * -1 until setPlayParam runs, which keeps surfaceCreated from starting a preview.
     */
    private int mUserID = -1;
    private int mChan;
    private int mIndex = 0;

    public PlaySurfaceView(Context context) {
        super(context);
        m_bSurfaceCreated = false;
        m_hasPlay = false;
        this.getHolder().addCallback(this);
    }

    public PlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_bSurfaceCreated = false;
        m_hasPlay = false;
        this.getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated");
        m_bSurfaceCreated = true;

        // A preview starts only if setPlayParam gave a valid user id and none is running, so a
        // surface recreated during playback keeps the existing preview.
        if (mUserID >= 0 && m_bSurfaceCreated && m_iPreviewHandle == -1) {
            // startPreview may sleep and retry, so it runs off the UI thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.e(TAG, "sartMultiPreview--:" + mIndex);
                    startPreview(mUserID, mChan);
                }
            }).start();
        }

        // When a port is already playing, as after the surface is recreated, the new holder is
        // attached as its display.
        if (-1 != m_iPort) {
            Surface surface = holder.getSurface();// 取视频播放句柄
            if (true == surface.isValid()) {
                if (false == Player.getInstance().setVideoWindow(m_iPort, 0,
                        holder)) {// 设置视频播放句柄到播放库
                    Log.e(TAG, "设置显示区域失败");
                }
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        m_bSurfaceCreated = false;
        // Only the display is detached; the port and stream stay open, so surfaceCreated can
        // reattach them.
        if (-1 != m_iPort) {
            Surface surface = holder.getSurface();// 取视频播放句柄
            if (true == surface.isValid()) {// 说明有视频播放句柄
                if (false == Player.getInstance().setVideoWindow(m_iPort, 0,
                        null)) {// 清除视频显示区域
                    Log.e(TAG, "设置显示区域失败");
                }
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Must be called before the surface is created for playback to start on its own; otherwise
     * callers call startPreview directly.
     */
    public void setPlayParam(int userID, int chan, int index) {
        mUserID = userID;
        mChan = chan;
        mIndex = index;
    }

    public int getCurWidth() {
        return this.m_iWidth;
    }

    public int getCurHeight() {
        return this.m_iHeight;
    }

    @SuppressLint("NewApi")
    public void startPreview(int iUserID, int iChan) {
        final RealPlayCallBack fRealDataCallBack = getRealPlayerCbf();
        if (fRealDataCallBack == null) {
            Log.e(TAG, "RealPlayCallBack对象获取失败!");
            return;
        }

        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = iChan;
        previewInfo.dwStreamType = 1; //0-主码流,1-子码流,2-三码流,3-虚拟码流,以此类推
        previewInfo.bBlocked = 1;  //0- 非阻塞取流, 1- 阻塞取流

        // A negative handle means failure, and there is exactly one retry after 100 ms. If that
        // also fails, the handle stays negative and stopPreview returns early.
        m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, previewInfo, fRealDataCallBack);
        if (m_iPreviewHandle < 0) {
            Log.e( TAG,"NET_DVR_RealPlay播放失败:" + HCNetSDK.getInstance().NET_DVR_GetLastError());

            //如果播放失败再次尝试播放
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(iUserID, previewInfo, fRealDataCallBack);
            if (m_iPreviewHandle < 0) {
                Log.e( TAG,"NET_DVR_RealPlay再次播放失败:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        }else{
            Log.e(TAG, "NET_DVR_RealPlay播放成功" + this.mIndex);
        }
    }

    /**
     * Each call makes a new callback that passes every packet to processRealData with view number
     * 1, which is used only in logs, and stream mode 0.
     */
    private RealPlayCallBack getRealPlayerCbf() {
        return new RealPlayCallBack() {
            public void fRealDataCallBack(int iRealHandle, int iDataType,
                                          byte[] pDataBuffer, int iDataSize) {
                // player channel 1, 流模式 0
                processRealData(1, iDataType, pDataBuffer, iDataSize,
                        0);
            }
        };
    }

    private void processRealData(int iPlayViewNo, int iDataType,
                                byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        if (1 == iDataType) { // 系统头数据
            // Only the first header opens a port; later headers are ignored while m_iPort is not
            // negative.
            if (m_iPort < 0)// 尚未设置端口号
            {
                m_iPort = Player.getInstance().getPort();// 获取播放库的播放通道号
                if (m_iPort == -1) {
                    Log.e(TAG, "获取播放端口失败: " + Player.getInstance().getLastError(m_iPort));
                    return;
                }
                // A zero-size header takes a port but opens no stream and starts no playback.
                if (iDataSize > 0) {// 有数据
                    if (!Player.getInstance().setStreamOpenMode(m_iPort,
                            iStreamMode))// 设置流播放模式
                    {
                        Log.e(TAG, "设置流播放模式失败");
                        return;
                    }
                    // 2 * 1024 * 1024 gives a 2 MiB input buffer.
                    if (!Player.getInstance().openStream(m_iPort, pDataBuffer,
                            iDataSize, 2 * 1024 * 1024)) // 分配播放库输入缓冲，开始播放收到的数据
                    {
                        Log.e(TAG, "打开流失败");
                        return;
                    }

                    // This blocks the SDK callback thread in 500 ms steps until surfaceCreated
                    // sets the flag, so no packet is handled meanwhile.
                    while (!m_bSurfaceCreated) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "等待surface创建, handle:" + iPlayViewNo);
                    }

                    if (!Player.getInstance().play(m_iPort, this.getHolder()))// 播放开始。参数：port通道号
                    {
                        Log.e(TAG,
                                "播放失败:"
                                        + Player.getInstance()
                                        .getLastError(m_iPort));
                    }
                }
            }
        } else // 流数据
        {
            // Any type other than 1 is treated as stream data, and a failed input only logs, so
            // that packet is dropped and playback continues.
            if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
                Log.i(TAG, "输入流数据失败: " + Player.getInstance().getLastError(m_iPort));
            }
        }
    }

    //停止预览
    public void stopPreview() {
        // Without a preview handle nothing is stopped, and the player port is left as it is.
        if (m_iPreviewHandle < 0) {
            Log.e(TAG, "m_iPreviewHandle < 0");
            return ;
        }

        // On failure the handle and port stay unchanged, so a later call can try again.
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPreviewHandle)) {
            Log.e(TAG,"StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return ;
        }
        m_iPreviewHandle = -1;

        stopPlayer();
    }

    /**
     * Stop, close and free run in that order, each only after the previous one succeeds. If one
     * fails, m_iPort keeps its number, so a new header will not open a second port.
     */
    private void stopPlayer(){
        if (!Player.getInstance().stop(m_iPort)) {
            Log.e(TAG, "停止播放失败：" + Player.getInstance().getLastError(m_iPort));
        }
        else{
            if (!Player.getInstance().closeStream(m_iPort))
            {
                Log.e(TAG, "关闭播放流失败!");
            }
            else{
                if(!Player.getInstance().freePort(m_iPort)){
                    Log.e(TAG, "释放端口失败：" + m_iPort);
                }else{
                    m_iPort = -1;
                    Log.e(TAG, "停止播放成功!");
                }
            }
        }
    }

}
