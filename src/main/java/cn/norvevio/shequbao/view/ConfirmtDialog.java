/*
 * A confirm and cancel dialog built on the exit_app layout. Confirm always closes and then
 * notifies the listener. Cancel notifies the listener only when a type was given, and closes in
 * every case. The buttons are created in onCreate, so changeStatus and getConfirm need the dialog
 * to have been shown first. Every constructor but the single-argument one sets a listener, and
 * confirm needs it.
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

public class ConfirmtDialog extends Dialog {
    private Context mContext;

    /**
     * -1 means no type was given; any other value, passed through the three-argument constructor,
     * also makes cancel report to the listener.
     */
    private int mType = -1;
    private Button                 confirm;
    private Button                 cancel;
    private TextView title;

    private DialogOnClickListener mListener;

    public ConfirmtDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    public ConfirmtDialog(Context context, DialogOnClickListener listener) {

        this(context);
        mListener = listener;
    }

    public ConfirmtDialog(Context context, DialogOnClickListener listener, int type) {

        this(context);
        mListener = listener;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.exit_app, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View rootView) {

        confirm = (Button) rootView.findViewById(R.id.confirm);
        cancel = (Button) rootView.findViewById(R.id.cancel);
        title =  (TextView)rootView.findViewById(R.id.title);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 只有指定了类型时取消按钮才回调监听
                if (mType != -1) {
                    mListener.onDialogClick(v);
                }
                // Closes whether or not the listener was called.
                closeDialog();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the callback, so the listener can open another dialog or screen
                // without this one still showing.
                closeDialog();
                mListener.onDialogClick(v);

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
            confirm.setText(leftStr);
        }

        if (!rightStr.isEmpty()) {
            cancel.setText(rightStr);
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
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Lets a listener check whether the clicked view is the confirm button.
     */
    public Button getConfirm() {
        return confirm;
    }

}
