/*
 * Records and plays voice messages for the chat screen. A press calls recorderBtnActionDown, which
 * clears isRecordValid and starts the nested Recorder on a new file. The release calls
 * recorderBtnActionUp, which stops the recorder and decides whether the take counts. The caller
 * should read recorder.path and getRecordTime right after that, because the next press replaces
 * both. There is at most one MediaPlayer at a time.
 */
package chat.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import cn.norvevio.shequbao.utils.FileOperator;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;

import java.io.File;
import java.io.IOException;

/**
 * 录音播放助手。
 * 按下录音按钮开始用 MediaRecorder 录 AMR 文件(存到 SD 卡 /blk/voice/，上传时按 .amr 发送)，
 * 松开时停止；录音不足 1 秒作废并删除文件。isRecordValid 表示最近一次录音可以发送，
 * 文件路径在 recorder.path。播放用 MediaPlayer，开始和结束通过 SoundPlayCallBack 回调条目位置。
 */
public class ChatRecorderHelper {

    /**
     * Compared in seconds with Recorder's measured time: a 0.8 s take is discarded and a 1.0 s
     * take is kept.
     */
    private static final float MIN_RECORD_TIME = 1f; //最短录音时长(秒)

    private Activity mActivity;
    public Recorder recorder;
    /**
     * 最近一次录音是否有效：松开时录音正常结束且时长不少于 MIN_RECORD_TIME 才为 true。
     */
    public boolean isRecordValid;
    private SoundPlayCallBack mCallBack;
    private MediaPlayer mPlayer;

    public interface SoundPlayCallBack {
        void start(int position);

        void stop(int position);
    }

    public ChatRecorderHelper(Activity activity) {
        this.mActivity = activity;
        this.recorder = new Recorder();
    }

    public void setCallBack(SoundPlayCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 开始录音，文件名为当前毫秒数，例如 /sdcard/blk/voice/1500000000000.amr
     */
    public void recorderBtnActionDown() {
        // Cleared first, so a press whose recording never starts still reads as invalid.
        isRecordValid = false;
        String dirPath = FileOperator.getSDCard() + "/blk/voice/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // If start fails, Recorder keeps no MediaRecorder, so the following recorderBtnActionUp
        // sees stop return false and the take stays invalid.
        recorder.start(dirPath + System.currentTimeMillis() + ".amr");
    }

    /**
     * 停止录音(手指抬起或触摸取消)。录音失败或太短时 isRecordValid 为 false，录到一半的文件被删除。
     */
    public void recorderBtnActionUp() {
        if (!recorder.stop()) {
            isRecordValid = false;
            return;
        }
        // Example: a take stopped 600 ms after it started measures 0.6 s, below the minimum, so
        // its file is deleted and a toast is shown.
        if (recorder.getRecordTime() < MIN_RECORD_TIME) {
            isRecordValid = false;
            new File(recorder.path).delete();
            Toaster.showShort(mActivity, "录音时间太短!");
        } else {
            isRecordValid = true;
        }
    }

    /**
     * 最近一次录音的时长(秒)
     */
    public float getRecordTime() {
        return recorder.getRecordTime();
    }

    /**
     * 播放本地语音文件。上一个还在播放的会被直接释放，不回调 stop(换条目时适配器自己处理了上一条)。
     * 播放开始回调 start(position)，播完或出错回调 stop(position)。
     */
    public void playTheTape(String path, final int position) {
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 出错时 OnErrorListener 未设置，MediaPlayer 也会走到这里
                mp.release();
                // Clears the field only while it still points at this player, so a newer player
                // started for another row is not dropped.
                if (mPlayer == mp) {
                    mPlayer = null;
                }
                mCallBack.stop(position);
            }
        });
        try {
            mPlayer.setDataSource(path);
            // prepare is synchronous, so the file is fully opened before start and before
            // start(position) is reported.
            mPlayer.prepare();
            mPlayer.start();
            mCallBack.start(position);
        } catch (IOException e) {
            Logger.e("playTheTape error---->" + path);
            e.printStackTrace();
            releasePlayer();
            // A file that cannot be opened reports stop at once, so the caller gets the same end
            // signal as after normal playback.
            mCallBack.stop(position);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 对 MediaRecorder 的包装，path 是当前(最近一次)录音文件的路径。
     */
    public static class Recorder {

        public String path;
        private MediaRecorder mMediaRecorder;
        private long mStartTime;
        private float mRecordTime;

        /**
         * The path is stored and mRecordTime reset before any setup, so a failed start still
         * leaves path naming the attempted file and a time of 0. Source, format, encoder and
         * output file are set in the order MediaRecorder requires before prepare.
         */
        private boolean start(String path) {
            this.path = path;
            mRecordTime = 0;
            mMediaRecorder = new MediaRecorder();
            try {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mMediaRecorder.setOutputFile(path);
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // Timing starts only after start succeeds, so setup time is not counted in the
                // take.
                mStartTime = System.currentTimeMillis();
                return true;
            } catch (IOException | RuntimeException e) {
                // 例如没有录音权限，或麦克风被占用
                Logger.e("recorder start error---->" + path);
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                return false;
            }
        }

        /**
         * 没有在录音时返回 false；刚开始就停止(还没有录到数据)时 MediaRecorder.stop 抛异常，
         * 这时删除文件并返回 false。
         */
        private boolean stop() {
            if (mMediaRecorder == null) {
                return false;
            }
            boolean result = true;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                new File(path).delete();
                result = false;
            }
            // The recorder is released on both paths, so the microphone is freed and the next
            // start builds a new recorder.
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Wall-clock difference in seconds: a stop 2500 ms after start gives 2.5. It is also
            // set when stop failed, but that path already returned false.
            mRecordTime = (System.currentTimeMillis() - mStartTime) / 1000f;
            return result;
        }

        private float getRecordTime() {
            return mRecordTime;
        }
    }
}
