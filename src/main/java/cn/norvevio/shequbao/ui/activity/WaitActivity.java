package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.model.User;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;

import com.igexin.sdk.PushManager;

/**
 * Start-up screen. A stored name and password lead to a token request and then a login. Anything
 * else goes to StartActivity.
 */
public class WaitActivity extends PlayBaseActivity {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait);
        check();
    }

    private void check() {
        // The push service is initialized with the application context before any branch, so it
        // runs on every start.
        PushManager.getInstance().initialize(this.getApplicationContext());
        user = UserInfo.getInstance().getUser();
        if (user != null) {
            // Both login name and password must be non-null and non-empty to attempt an automatic
            // login.
            if (user.getLoginName() != null && user.getPassword() != null
                    && !"".equals(user.getLoginName())
                    && !"".equals(user.getPassword())) {
                HttpRequestToken http = new HttpRequestToken(this, this);
                http.requestStart();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void login(String token) {
        HttpRequestLogin http = new HttpRequestLogin(this, this);
        http.requestStart(user.getLoginName(), user.getPassword(), true, token);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Type 1 carries the token and triggers login. Type 0 is the login reply.
        if (type == 0) {
            Logger.e("--------------------->toStartOther");
            toStartOther();

        } else if (type == 1) {
            login((String) jsonObject);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Either failure, token or login, falls back to StartActivity.
        if (type == 0) {
            startActivity(new Intent(mContext, StartActivity.class));
            finish();
        } else if (type == 1) {
            startActivity(new Intent(mContext, StartActivity.class));
            finish();
        }
    }
}
