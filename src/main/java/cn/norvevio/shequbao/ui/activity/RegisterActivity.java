package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.http.HttpRequestRegister;
import cn.norvevio.shequbao.http.HttpRequestSms;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.VerifyUtil;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SmsCheckDialog;

import com.alibaba.fastjson.JSONObject;

public class RegisterActivity extends PlayBaseActivity implements View.OnClickListener, DialogOnClickListener {
    @Bind(R.id.id_et_loginname)
    EditText mEtLoginName;//登录名
    @Bind(R.id.id_et_pwd)
    EditText mEtPwd;//密码
    @Bind(R.id.id_et_repwd)
    EditText mEtRePwd;//确认密码
    @Bind(R.id.id_register)
    Button mRegister;//注册
    @Bind(R.id.left_rl)
    RelativeLayout mBack;//返回
    /**
     * Stored once validation passes; the SMS request and the final register use these copies, not
     * the live fields.
     */
    private String mLoginName;//记录登录名用于短信验证后跳转
    private String mPassword;//记录密码用于短信验证后跳转
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showDialog() {
        mLoadingDialog = new LoadingDialog(mContext, "正在注册，请稍等...", false);
        mLoadingDialog.showDialog();
    }


    /**
     * http访问注册提交登录名密码
     */
    private void verifyLoginNameOnNet() {
        showDialog();
        HttpRequestRegister http = new HttpRequestRegister(this, this);
        http.requestStart(mEtLoginName.getText().toString(), mEtPwd.getText().toString());

    }


    @Override
    public void onClick(View v) {

        if (v == mBack) {
            finish();
        } else if (v == mRegister) {
            // Checks run in order: all filled, login name format, password length of at least 6,
            // and both passwords equal.
            if (VerifyUtil.hasEmpty(mEtLoginName.getText().toString(), mEtPwd.getText().toString(), mEtRePwd.getText().toString())) {
                Toaster.showShort(mContext, "请填写完整信息");

            } else if (!VerifyUtil.isLoginName(mEtLoginName.getText().toString())) {
                Toaster.showShort(this, "请输入正确的手机号!");
            } else if (!VerifyUtil.verifyPwdLength(mEtPwd)) {
                Toaster.showShort(mContext, "密码长度至少6个字符");
            } else if (!VerifyUtil.isPwdEquals(mEtPwd, mEtRePwd)) {
                Toaster.showShort(mContext, "两次密码输入不一致");
            } else {
                mLoginName = mEtLoginName.getText().toString();
                mPassword = mEtPwd.getText().toString();
                // The first request sends name and password; its outcome comes back through
                // onSuccess or onFail.
                verifyLoginNameOnNet();

            }

        }

    }


    @Override
    public void onSuccess(int type, Object object) {
        // Every callback closes mLoadingDialog, so it must already exist through showDialog before
        // any response.
        mLoadingDialog.closeDialog();
        // Type 2 opens the SMS code dialog; type 1 requests a register SMS code; type 32 opens the
        // SMS screen; type 0 moves on.
        if (type == 2) {
            SmsCheckDialog dialog = new SmsCheckDialog(this, this);
            dialog.showDialog();
            dialog.setPhoneNumber(mEtLoginName.getText().toString());
        } else if (type == 3) {
            Logger.e("---------->TYPE_OF_REGISTER");
            mLoadingDialog = new LoadingDialog(mContext, "正在登陆，请稍等...", false);
            mLoadingDialog.showDialog();

        } else if (type == 0) {
            toStartOther();

        } else if (type == 32) {
            JSONObject jsonObject = (JSONObject) object;
            XUtil.startToSmsActivity(this, jsonObject, mLoginName, HttpRequestSms.TYPE.REGISTER.toString());
        } else if (1 == type) {
            HttpRequestSms http = new HttpRequestSms(this, this);
            http.requestStart(mLoginName, HttpRequestSms.TYPE.REGISTER.toString());
        }


    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        if (type == 32) {
            Toaster.showShort(mContext, "验证码发送失败,请稍后再试!");

        } else if (type == 2) {
            Toaster.showShort(mContext, "手机号已被注册!");

        } else if (erroMsg.equals("")) {
            Toaster.showShort(mContext, "注册失败,请稍后再试!");
        }
    }

    @Override
    public void onDialogClick(View view, Object... objects) {
        Logger.e("confirm----------->");
        //验证码成功!
        HttpRequestToken http = new HttpRequestToken(this, this);
        http.requestStart();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-null result data triggers the final registration, whatever the request or result
        // code.
        if (data != null) {
            register();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity.
        if (mLoadingDialog != null)
            mLoadingDialog.closeDialog();
    }
    /**
     * 提交注册
     */
    private void register() {
        showDialog();
        HttpRequestRegister http = new HttpRequestRegister(this, this);
        // Uses the stored name and password from the validated submit.
        http.doRegister(mLoginName, mPassword);

    }
}
