/*
 * A prompt asking the user to bind their community information. Confirm opens ServiceActivity on a
 * fixed address page, with the user parameters from XUtil.getAppendWebUrlParams appended, and then
 * closes. Cancel only closes. No listener is involved, so the navigation is fixed inside the
 * dialog. The buttons and title are created in onCreate, which runs on the first show, so
 * changeStatus works only after that.
 */
package cn.norvevio.shequbao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.XUtil;

/**
 * Description:信息绑定提示
 */
public class BindAreaDialog extends Dialog {

    private Context        mContext;

    public Button                 mConfirm;
    public Button                 mCancel;
    private TextView title;

    public BindAreaDialog(Context context) {

        // Uses the dialogs style; the context is kept for inflating the layout and starting the
        // activity.
        super(context, R.style.dialogs);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bing_area, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View rootView) {

        mConfirm = (Button) rootView.findViewById(R.id.confirm);
        mCancel = (Button) rootView.findViewById(R.id.cancel);
        title =  (TextView)rootView.findViewById(R.id.title);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeDialog();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                // The page path ends in "?", and the appended suffix starts with "&". Building it
                // needs a logged-in user and a saved user, as XUtil.getAppendWebUrlParams
                // requires.
                intent.putExtra("target", "https://community.example/front/address/memberCommunityOwnerLinks.do?"+XUtil.getAppendWebUrlParams());

                mContext.startActivity(intent);
                // The activity is started before the dialog closes, so the context must still be
                // usable when confirm is clicked.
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
        // Dismisses only while showing, so repeated calls do nothing.
        if (isShowing()) {
            dismiss();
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
}
