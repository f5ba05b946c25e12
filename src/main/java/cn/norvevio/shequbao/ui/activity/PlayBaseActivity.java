/*
 * Base activity that, when toStartOther is called, checks the device through SipSdkVersion and
 * then opens MainActivity with an "initPlay" flag before finishing. Without CPU and video
 * capability, it opens MainActivity at once with initPlay false. Otherwise it starts SipService if
 * needed and polls on ServiceWaitThread until the service is ready. It then returns to the UI
 * thread through mHandler to run onServiceReady, which opens MainActivity with initPlay true after
 * a one-second delay.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.utils.Logger;

import com.sipphone.sdk.SipSdkVersion;
import com.sipphone.sdk.SipService;

public class PlayBaseActivity extends BaseActivity {
    private final static String TAG = PlayBaseActivity.class.getName();


    private ServiceWaitThread mWaitThread;
    /**
     * Bound to the UI thread when the activity is constructed, so runnables posted from the wait
     * thread run there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG + "-----onCreate called.");
    }

    public void toStartOther() {
        // it is hardware capable?
        if (!(SipSdkVersion.isCpuCapable() && SipSdkVersion.isVideoCapable())) {
            Intent intent = new Intent(PlayBaseActivity.this, MainActivity.class);
            intent.putExtra("initPlay", false);
            startActivity(intent);
            // RESULT_OK is set before finishing in both branches, so a caller waiting for a result
            // sees success either way.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // start service
            try {
                if (SipService.isReady()) {
                    onServiceReady();
                } else {
                    startService(new Intent(Intent.ACTION_MAIN).setClass(this, SipService.class));
                    mWaitThread = new ServiceWaitThread();
                    mWaitThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void onServiceReady() {
        // Registers MainActivity with the running service through
        // setActivityToLaunchOnIncomingReceived before this screen leaves.
        SipService.instance().setActivityToLaunchOnIncomingReceived(MainActivity.class);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PlayBaseActivity.this, MainActivity.class);
                intent.putExtra("initPlay", true);
                startActivity(intent);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class ServiceWaitThread extends Thread {
        @Override
        public void run() {
            // Checks readiness every 30 ms. An interrupt ends the thread with a RuntimeException,
            // and onServiceReady is never posted.
            while (!SipService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                }
            });
            // Cleared from the worker thread once the ready callback is queued.
            mWaitThread = null;
        }
    }
}
