/*
 * A dialog for choosing how to get a profile picture, from the camera or from saved photos. Both
 * of those buttons pass the clicked view to the listener and leave the dialog open, so the caller
 * tells them apart by comparing the view with getCamera or getPhoto and closes the dialog itself.
 * Cancel only closes. The buttons are created in onCreate on the first show, so the getters return
 * null before that.
 */
package cn.norvevio.shequbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.DialogOnClickListener;

/**
 * Description:头像拍照选择弹框
 */
public class ChooseDialog extends Dialog {
    private Context        mContext;
    private DialogOnClickListener mListener;

    private   Button      mCamera;
    private   Button      mPhoto;
    public   Button      mCancel;
    private TextView title;

    /**
     * Leaves mListener null, so the camera and photo buttons throw a NullPointerException unless
     * the two-argument constructor was used.
     */
    public ChooseDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    public ChooseDialog(Context context, DialogOnClickListener listener) {
        this(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_headicon, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View rootView) {
        mCamera = (Button) rootView.findViewById(R.id.camera);
        mPhoto = (Button) rootView.findViewById(R.id.photo);
        mCancel = (Button) rootView.findViewById(R.id.cancel);
        title =  (TextView)rootView.findViewById(R.id.title);

        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open, and closing it is left to the listener.
                mListener.onDialogClick(v);
            }
        });

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.onDialogClick(v);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeDialog();
            }
        });

    }

    /**
     * 点击关闭某些弹框
     */
    public void closeDialog() {
        if(this != null) {
            // Dismisses only while showing, so repeated calls do nothing.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * 显示弹框
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Lets a listener check whether the clicked view is the photo button.
     */
    public Button getPhoto() {
        return mPhoto;
    }

    public Button getCamera() {
        return mCamera;
    }

}
