/*
 * A phone-number dialog. onCreate inflates the layout and wires the buttons. Confirm checks that
 * the number is not empty and is a valid mobile number, hands the text to the listener and closes;
 * cancel only closes. The views exist only after onCreate, which runs on the first show, so
 * changeStatus must not be called earlier. A listener is needed for confirm, since the
 * single-argument constructor leaves it null.
 */
package cn.norvevio.shequbao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.VerifyUtil;

/**
 * Description:绑定手机号弹框
 */
public class ApplyDialog extends Dialog {
    private Context        mContext;
    private DialogOnClickListener mListener;

    public   Button      mConfirm;
    public   Button      mCancel;
    private TextView title;
    private EditText mPhoneNum;

    /**
     * Uses the dialogs style and leaves mListener null.
     */
    public ApplyDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    public ApplyDialog(Context context, DialogOnClickListener mListener) {
        this(context);
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflated with no parent, and setContentView attaches the view to the dialog window.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bing_phone, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View rootView) {
        mConfirm = (Button) rootView.findViewById(R.id.confirm);
        mCancel = (Button) rootView.findViewById(R.id.cancel);
        title =  (TextView)rootView.findViewById(R.id.title);
        mPhoneNum = (EditText)rootView.findViewById(R.id.phone_num);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeDialog();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so that an empty field gets its own message before
                // the format check runs.
                if (mPhoneNum.getText().toString().isEmpty() ){
                    Toaster.showShort(mContext, mContext.getResources().getString(R.string.phone_number_empty));
                    return;
                }
                if (!VerifyUtil.isMobileNO(mPhoneNum.getText().toString()) ){
                    Toaster.showShort(mContext, mContext.getResources().getString(R.string.phone_number_fail));
                    return;
                }
                // The listener receives the clicked button and the raw number text, and the dialog
                // closes only after the callback returns.
                mListener.onDialogClick(v,mPhoneNum.getText().toString());
                closeDialog();
            }
        });
    }

    /**
     * 改变样式
     *
     * @param titleStr 标题
     * @param leftStr  确认按钮文字
     * @param rightStr 取消按钮文字
     */
    public void changeStatus(String titleStr, String leftStr, String rightStr) {

        // An empty string keeps the layout's own text; a null argument throws a
        // NullPointerException.
        if (!titleStr.isEmpty()) {
            title.setText(titleStr);
        }

        if (!leftStr.isEmpty()) {
            mConfirm.setText(leftStr);
        }

        if (!rightStr.isEmpty()) {
            mCancel.setText(rightStr);
        }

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
        // The isShowing check keeps repeated calls from showing the dialog again.
        if (!isShowing()) {
            show();
        }
    }

}
