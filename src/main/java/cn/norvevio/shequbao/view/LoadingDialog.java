/*
 * Shows a modal loading dialog with a message and a rotating indicator. The message and cancel
 * policy are fixed when the dialog is constructed, and onCreate applies them when it inflates the
 * layout. showDialog and closeDialog wrap show and dismiss, and each does nothing if the dialog is
 * already in the target state.
 */
package cn.norvevio.shequbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.TipMsg;

import com.victor.loading.rotate.RotateLoading;

public class LoadingDialog extends Dialog {
    /**
     * Kept as the text when the caller passes a null or empty message.
     */
    private String loadingMsg = TipMsg.LOADING_DEF;
    private Context mContext;
    private TextView mTextView;
    private RotateLoading mGif;
    /**
     * Defaults to false, so the one-argument constructor gives a dialog that the back key and
     * outside touches cannot close.
     */
    private boolean canCancel;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.mContext = context;
    }

    public LoadingDialog(Context context, String msg, boolean canCancel) {
        this(context);
        if (!TextUtils.isEmpty(msg)) {
            this.loadingMsg = msg;
        }
        this.canCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
        setContentView(view);

        // When cancelling is allowed nothing is changed, so the Dialog's default cancel behaviour
        // applies.
        if(!canCancel) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }

        mTextView = (TextView) findViewById(R.id.id_tv_loading_msg);
        mTextView.setText(loadingMsg);
        mGif = (RotateLoading) findViewById(R.id.id_loading_gif);
        mGif.start();
    }

    public void closeDialog() {
        if (this != null && isShowing()) {
            // mGif is set only in onCreate, so the isShowing check also ensures it exists before
            // it is stopped.
            mGif.stop();
            this.dismiss();
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            this.show();
        }
    }

}
