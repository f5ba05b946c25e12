/*
 * A themed dialog that shows a phone number above confirm and cancel buttons. Its layout is only
 * built in onCreate, which Dialog runs on the first show, so the public button and text fields are
 * null until then. Cancel just dismisses the dialog, while confirm dismisses it and then calls the
 * listener from the two-argument constructor, if one was given.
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
 * 发送短信验证码弹出框
 */

public class SmsCheckDialog extends Dialog {
    /**
     * Public so callers can reach the buttons and number view, but they are only assigned in
     * initView, during onCreate.
     */
    public Button confirm, cancel;
    public TextView mPhone;
    private Context mContext;
    private DialogOnClickListener mListener;

    public SmsCheckDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    public SmsCheckDialog(Context context, DialogOnClickListener listener) {
        this(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dview = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_sms_check, null);
        setContentView(dview);
        initView(dview);
    }

    /**
     * 初始化view
     *
     * @param dview
     */
    private void initView(View dview) {
        confirm = (Button) dview.findViewById(R.id.confirm);
        cancel = (Button) dview.findViewById(R.id.cancel);
        mPhone = (TextView) dview.findViewById(R.id.sms_phone_numbers);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The listener receives the
                // confirm button as v; only the two-argument constructor supplies one.
                closeDialog();
                if (mListener != null) {
                    mListener.onDialogClick(v);
                }
            }
        });
    }

    public void setPhoneNumber(String phone) {
        // Prepends the +86 prefix, e.g. "123" is shown as "+86 123"; mPhone is null until the
        // dialog has been shown once, so calling this earlier throws.
        mPhone.setText("+86 " + phone);
    }

    public void closeDialog() {
        // Dismisses only while showing, so calling this on a hidden dialog does nothing.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    public void showDialog() {
        // Shows only when hidden; the first show is what runs onCreate and creates the views.
        if (!this.isShowing()) {
            this.show();
        }
    }
}
