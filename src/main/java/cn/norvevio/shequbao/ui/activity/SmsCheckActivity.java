/*
 * Lets the user confirm an SMS verification code and resend it. The login name, request type and
 * expected code come from the launching intent. The register button compares the typed code with
 * the expected one and returns RESULT_OK on a match. Tapping the countdown text sends a new
 * request; the response replaces the expected code and starts a 60-second countdown. The isReload
 * flag stops repeat requests until an error, a failure or the end of the countdown clears it.
 */
package cn.norvevio.shequbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestSms;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.view.LoadingDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class SmsCheckActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.sms_check_edit)
    EditText mSmsEdit;
    @Bind(R.id.id_register)
    Button mRegister;
    @Bind(R.id.phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.reload_time)
    TextView mTime;

    /**
     * Read from the "loginName" extra; it is shown as the phone number and sent with every resend
     * request.
     */
    private String mLoginName;
    private String mType;
    /**
     * Starts as the "sms" extra and is replaced by the "number" field of each successful resend
     * response.
     */
    private String mSmsStr;
    /**
     * Set when a resend starts and held through the countdown. Only an error msgcode, onFail or
     * onFinish clears it.
     */
    private boolean isReload = false;
    private LoadingDialog mLoadingDialog;
    private TimeDown mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_check);
        ButterKnife.bind(this);

        initView();

    }

    @Override
    public void initView() {
        mLoginName = getIntent().getStringExtra("loginName");
        mType = getIntent().getStringExtra("type");
        mSmsStr = getIntent().getStringExtra("sms");
        mTime.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mPhoneNumber.setText("+86 "+mLoginName);
    }

    @Override
    public void onClick(View v) {
        if(mBack == v){
            finish();
        }else if(v == mRegister){

            // Whitespace-only input counts as empty, but the check below compares the untrimmed
            // text. So " 1234" does not match an expected "1234".
            if(mSmsEdit.getText().toString() != null && mSmsEdit.getText().toString().trim().length() > 0){
                if(mSmsEdit.getText().toString().equals(mSmsStr)){
                    // The result Intent carries no extras; the caller only learns that the code
                    // matched.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }else {
                    Toaster.showShort(this, "校验码输入不正确!");
                }
            }else {
                Toaster.showShort(this,"校验码不能为空!");
            }
        }else if(v == mTime){
            // Ignores taps while a request is pending or the countdown runs, so only one SMS is
            // requested at a time.
            if(!isReload){
                isReload = true;
                mLoadingDialog = new LoadingDialog(mContext,"正在获取校验码!",false);
                mLoadingDialog.showDialog();
                // The outcome comes back in onSuccess or onFail under the TYPE_OF_GET_SMS type.
                HttpRequestSms http = new HttpRequestSms(this,this);
                http.requestStart(mLoginName, mType);
            }
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Closes the dialog that was opened when the resend tap started the request.
        mLoadingDialog.closeDialog();
        if(type == BlkConstant.TYPE_OF_GET_SMS) {
            Toaster.showShort(this,"校验码已经发送成功!");
            JSONObject object = (JSONObject) jsonObject;
            // Stays 0 if the response has no "msgcode" key, and 0 falls through to starting the
            // countdown.
            int msgcode = 0;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getKey().equals("number")) {
                    mSmsStr = entry.getValue().toString();
                } else if (entry.getKey().equals("msgcode")) {
                    // Integer.parseInt throws NumberFormatException if the value is not a plain
                    // integer.
                    msgcode = Integer.parseInt(entry.getValue().toString());
                }
            }
            if (msgcode == -1) {
                isReload = false;
                Toaster.showShort(this, "验证码发送错误,请稍后再试");
            } else if (msgcode == -2) {
                isReload = false;
                Toaster.showShort(this, "请求过于频繁,请稍后再试");
            } else {
                // Runs 60000 ms with ticks every 1000 ms. A tick at 45500 ms left shows "45秒",
                // because the division truncates.
                mTimer = new TimeDown(60000, 1000);
                mTimer.start();
            }
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        if(type == BlkConstant.TYPE_OF_GET_SMS){
            isReload = false;
            Toaster.showShort(mContext,"验证码发送失败,请稍后再试!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the dialog and the timer exist only after a resend was
        // tapped.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Countdown shown on the resend text. When it ends, it clears isReload and restores the prompt
     * so the user can tap again.
     */
    class TimeDown extends CountDownTimer{
        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //用剩余的毫秒更新显示,每隔countDownInterval毫秒会回调一次onTick()方法
        @Override
        public void onTick(long millisUntilFinished) {
            mTime.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            isReload = false;
            mTime.setText(getResources().getString(R.string.sms_reload_prompt));
        }
    }
}
