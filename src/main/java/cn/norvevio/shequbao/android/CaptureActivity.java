/*
 * Scans a barcode from the back camera preview. onResume starts a decode thread and opens the
 * camera; the preview starts once both the camera and the surface exist, from whichever of
 * onResume or surfaceCreated comes second. Each frame goes to the decode thread, and the outcome
 * comes back to the main thread, which either returns the text or asks for one more frame. onPause
 * releases the camera and stops the thread, and a camera null check on the main thread drops
 * results that arrive after that.
 */
package cn.norvevio.shequbao.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvevio.shequbao.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫描二维码的Activity：后置相机预览，预览帧逐帧交给 zxing 解码；
 * 解出后把条码的原始文字放在 "result" 中以 RESULT_OK 返回给启动者。
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

  private static final String TAG = CaptureActivity.class.getSimpleName();

  private SurfaceView previewView;
  private TextView statusView;
  /**
   * True while the preview surface exists; the preview can only be started once this and the
   * camera are both ready.
   */
  private boolean hasSurface;

  private Camera camera;
  private Camera.Size previewSize;

  /** Frames are decoded off the main thread; one frame at a time. */
  private HandlerThread decodeThread;
  private Handler decodeHandler;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.capture);
    previewView = (SurfaceView) findViewById(R.id.preview_view);
    statusView = (TextView) findViewById(R.id.status_view);
    previewView.getHolder().addCallback(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    decodeThread = new HandlerThread("decode");
    decodeThread.start();
    decodeHandler = new Handler(decodeThread.getLooper());
    openCamera();
    // If the surface does not exist yet, surfaceCreated starts the preview later instead.
    if (camera != null && hasSurface) {
      startPreview();
    }
  }

  @Override
  protected void onPause() {
    if (camera != null) {
      // The frame callback is cleared before release, so no further frame is handed to this
      // activity.
      camera.setOneShotPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
    // quit drops decode jobs still queued, and removeCallbacksAndMessages drops results already
    // posted. A decode still running can post afterwards, but the camera null check ignores it.
    decodeThread.quit();
    mainHandler.removeCallbacksAndMessages(null);
    super.onPause();
  }

  /**
   * Opens the first back camera and turns its preview to match the screen; without one the
   * status line says so and nothing is scanned.
   */
  private void openCamera() {
    Camera.CameraInfo info = new Camera.CameraInfo();
    int cameraId = -1;
    // Takes the lowest-numbered back camera. info still holds that camera's data after the loop,
    // because the loop breaks right after filling it.
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        break;
      }
    }
    if (cameraId < 0) {
      statusView.setText("没有可用的相机");
      return;
    }
    try {
      camera = Camera.open(cameraId);
    } catch (RuntimeException e) {
      Log.w(TAG, "open camera failed", e);
      statusView.setText("无法打开相机");
      return;
    }
    // Rotation constants 0 to 3 become 0, 90, 180 and 270 degrees. Example: a sensor orientation
    // of 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and at ROTATION_0 it gives 90; adding
    // 360 keeps the value non-negative.
    int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
    camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
    Camera.Parameters parameters = camera.getParameters();
    // Continuous focus is used only when the camera lists it; otherwise the camera's own default
    // mode stays.
    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      camera.setParameters(parameters);
    }
    // Read after setParameters, so decode uses the size that frames will actually have.
    previewSize = camera.getParameters().getPreviewSize();
  }

  private void startPreview() {
    try {
      // Without a display surface the preview cannot start, so on failure no frames ever arrive.
      camera.setPreviewDisplay(previewView.getHolder());
    } catch (IOException e) {
      Log.w(TAG, "set preview display failed", e);
      return;
    }
    camera.startPreview();
    // A one-shot callback delivers a single frame and then stops until it is set again.
    camera.setOneShotPreviewCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    hasSurface = true;
    if (camera != null) {
      startPreview();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Only the flag is cleared here; the camera is released in onPause.
    hasSurface = false;
  }

  /**
   * One frame (NV21, the preview default) at a time: the next one is asked for only after this
   * one failed to decode.
   */
  @Override
  public void onPreviewFrame(final byte[] data, Camera camera) {
    // The size is read on the camera callback thread and captured, so the decode job does not
    // depend on previewSize, which openCamera reassigns.
    final int width = previewSize.width;
    final int height = previewSize.height;
    decodeHandler.post(new Runnable() {
      @Override
      public void run() {
        final Result result = decode(data, width, height);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // camera is null after onPause, so a late result neither finishes the screen nor
            // rearms a released camera.
            if (CaptureActivity.this.camera == null) {
              return;
            }
            if (result != null) {
              handleDecode(result);
            } else {
              // A failed frame asks for exactly one more, so at most one frame is being decoded at
              // any time.
              CaptureActivity.this.camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
          }
        });
      }
    });
  }

  /**
   * The Y plane of the frame is the luminance zxing needs; null when no code is found.
   */
  private static Result decode(byte[] data, int width, int height) {
    // The whole frame is the crop (left 0, top 0, full width and height), not mirrored. For a
    // 1280x720 preview, the first 921600 bytes are the Y plane that is read.
    PlanarYUVLuminanceSource source =
        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    try {
      return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException e) {
      // NotFoundException, ChecksumException and FormatException all extend ReaderException, so
      // any failed read becomes null and triggers another frame.
      return null;
    }
  }

  /**
   * 布局中的"帮助": 打开扫描的帮助页
   */
  public void showHelp(View v) {
    startActivity(new Intent(this, HelpActivity.class));
  }

  /**
   * 解码成功：返回条码的原始文字
   */
  private void handleDecode(Result rawResult) {
    Intent data = new Intent();
    data.putExtra("result", rawResult.getText());
    setResult(RESULT_OK, data);
    finish();
  }

}
