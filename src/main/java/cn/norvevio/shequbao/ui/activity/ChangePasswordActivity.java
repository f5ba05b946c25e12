/*
 * Lets a user change a password after confirming an SMS code. A confirm tap validates the four
 * fields and opens an SMS dialog. The dialog click sends an SMS request, and its success opens an
 * SMS activity through XUtil. Data returned from that activity starts the change-password request.
 * Responses to both requests come back through onSuccess and onFail, told apart by the type
 * constant. On success the activity logs in with the new password and closes.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.TipMsg;
import cn.norvevio.shequbao.http.HttpRequestChangePwd;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestSms;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.KeyBoardUtil;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.VerifyUtil;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SmsCheckDialog;

import com.alibaba.fastjson.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener,DialogOnClickListener {

    @Bind(R.id.id_btn_change_confirm)
    Button mConfirmBtn;
    @Bind(R.id.id_et_loginname)
    EditText mEtAccount;
    @Bind(R.id.id_et_old_pwd)
    EditText mEtPwd;
    @Bind(R.id.id_et_new_pwd)
    EditText mEtNewPwd;
    @Bind(R.id.id_et_new_re_pwd)
    EditText mEtNewRePwd;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;

    /**
     * Rebuilt on each validation call; holds the fields that are checked for blank input, in check
     * order.
     */
    private EditText[] mEditTexts;
    /**
     * Created only in onActivityResult, so the change-password callbacks that close it depend on
     * that request having been started there.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * 校验输入框是否有空值
     */
    private boolean checkInputValid() {

        // Returns false at the first field that is empty after trimming and shows a single toast;
        // a field holding only spaces counts as empty.
        boolean isTrue = true;
        mEditTexts = new EditText[]{mEtAccount, mEtPwd, mEtNewPwd, mEtNewRePwd};
        for (EditText editText : mEditTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                isTrue = false;
                Toaster.showShort(mContext, TipMsg.ACCOUNT_PWD_IS_EMPTY);
                break;
            }
        }
        return isTrue;
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mConfirmBtn) {
            KeyBoardUtil.closeKeyboard(this);
            if (checkInputValid()) {
                if (!VerifyUtil.isLoginName(mEtAccount.getText().toString())) {
                    Toaster.showShort(this, "请输入正确的手机号!");
                    return;
                }
                // The emptiness check trims but this comparison does not, so "abc " and "abc" are
                // reported as not matching.
                if (mEtNewPwd.getText().toString().equals(mEtNewRePwd.getText().toString())) {
                    // Nothing is sent yet; the SMS request starts from onDialogClick when the user
                    // acts in this dialog.
                    SmsCheckDialog dialog = new SmsCheckDialog(this, this);
                    dialog.showDialog();
                    dialog.setPhoneNumber(mEtAccount.getText().toString());
                } else {
                    Toaster.showShort(mContext, "新密码不一致!");
                }
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        // 30: 修改密码请求
        if (type == BlkConstant.TYPE_OF_CHANGE_PWD) {
            mLoadingDialog.closeDialog();
            // The result must be the text of an integer, or parseInt throws. Codes: 1 is success,
            // -1 is an unknown account, -2 is a wrong old password, and any other value is a
            // server error.
            int code = Integer.parseInt(jsonObject.toString());
            if (code == 1) {
                Toaster.showLong(mContext, "重置密码成功!");
                // Logs in again with the account and the new password just set; this activity is
                // both the context and the callback for that request.
                login();
                finish();
            } else if (code == -1) {
                Toaster.showLong(mContext, "重置密码失败,账号不存在!");
            } else if (code == -2) {
                Toaster.showLong(mContext, "重置密码失败,旧密码不正确!");
            } else {
                Toaster.showLong(mContext, "重置密码失败,服务器异常!");
            }
            return;
        }
        // 32: 短信验证码请求
        if (type == BlkConstant.TYPE_OF_GET_SMS) {

            JSONObject object = (JSONObject) jsonObject;
            // Passes the SMS response and the phone number on to the SMS activity; the data it
            // returns triggers onActivityResult below.
            XUtil.startToSmsActivity(this, object, mEtAccount.getText().toString(), HttpRequestSms.TYPE.CHANGE_PASSWORD.toString());

        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (type == BlkConstant.TYPE_OF_CHANGE_PWD) {
            mLoadingDialog.closeDialog();
            Toaster.showShort(mContext, "重置密码失败!");
        }
        if (type == BlkConstant.TYPE_OF_GET_SMS) {
            Toaster.showShort(mContext, "验证码发送失败,请稍后再试!");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code and result code with non-null data starts the change request; null data
        // does nothing.
        if (data != null) {
            mLoadingDialog = new LoadingDialog(mContext, "正在修改中...", true);
            mLoadingDialog.showDialog();
            HttpRequestChangePwd http = new HttpRequestChangePwd(this, this);
            // Sends the account, the old password and the new password as they read in the fields
            // at this moment.
            http.requestStart(mEtAccount.getText().toString(), mEtPwd.getText().toString(), mEtNewPwd.getText().toString());

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登陆
     */
    private void login() {
        HttpRequestLogin http = new HttpRequestLogin(this, this);
        http.requestStart(mEtAccount.getText().toString(), mEtNewPwd.getText().toString(), false, XUtil.getToken());
    }

    @Override
    public void onDialogClick(View view, Object... objects) {
        HttpRequestSms http = new HttpRequestSms(this, this);
        // Ignores the clicked view and arguments; every dialog click sends an SMS request of the
        // CHANGE_PASSWORD type for the typed account.
        http.requestStart(mEtAccount.getText().toString(), HttpRequestSms.TYPE.CHANGE_PASSWORD.toString());

    }
}
