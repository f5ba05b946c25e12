package cn.norvevio.shequbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.utils.KeyBoardUtil;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.VerifyUtil;
import cn.norvevio.shequbao.view.LoadingDialog;

/**
 *  登陆界面
 *
 */
public class LoginActivity extends PlayBaseActivity implements View.OnClickListener {

    @Bind(R.id.id_btn_login)
    Button mLoginBtn;
    @Bind(R.id.id_btn_register)
    Button mRegisterBtn;
    @Bind(R.id.id_et_loginname)
    EditText mEtAccount;
    @Bind(R.id.id_et_pwd)
    EditText mEtPwd;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.forget_password)
    TextView mForgetPwd;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initView();


    }

    @Override
    public void initView() {

        mBack.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);


    }

    /**
     * The token comes from HttpRequestToken (onSuccess type 1). Login is sent only after that.
     */
    private void login(String token) {

        HttpRequestLogin http = new HttpRequestLogin(this, this);
        http.requestStart(mEtAccount.getText().toString(), mEtPwd.getText().toString(), false, token);
    }

    private boolean checkInputValid() {
        boolean flag = false;
        // Only the emptiness check trims. The format check and the login request both use the raw
        // text, spaces included.
        if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())
                || TextUtils.isEmpty(mEtPwd.getText().toString().trim())) {
            Toaster.showShort(mContext, "用户名密码不能为空");
        } else if (!VerifyUtil.isLoginName(mEtAccount.getText().toString())) {
            Toaster.showShort(this, "请输入正确的手机号!");
        } else {
            flag = true;
        }

        return flag;
    }


    @Override
    public void onClick(View v) {

        if (v == mBack) {
            finish();
        } else if (v == mLoginBtn) {
            KeyBoardUtil.closeKeyboard((Activity) mContext);

            if (checkInputValid()) {
                // Each valid tap creates a new dialog. It is closed only in onFail or onDestroy.
                mLoadingDialog = new LoadingDialog(mContext, "正在登陆，请稍等...", false);
                mLoadingDialog.showDialog();
                HttpRequestToken http = new HttpRequestToken(this, this);
                http.requestStart();
            }

        } else if (v == mRegisterBtn) {
            startActivity(new Intent(mContext, RegisterActivity.class));
        } else if (v == mForgetPwd) {
            Intent intent = new Intent();
            intent.setClass(this, GetPasswordActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Type 0 is a login success and type 1 is the token reply. The token must come first.
        if (type == 0) {
            toStartOther();
        } else if (type == 1) {
            login((String) jsonObject);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Token and login failures show the same message. mLoadingDialog is set here because
        // requests start only after it is created.
        Toaster.showShort(mContext, "登陆失败,用户名或密码错误!");
        mLoadingDialog.closeDialog();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The dialog exists only once a valid login tap has been made.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }

    }

}
