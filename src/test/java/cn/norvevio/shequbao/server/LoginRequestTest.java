package cn.norvevio.shequbao.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.UserInfo;

/** getToken then login, as WaitActivity and LoginActivity call them, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestEnv.setUp();
    }

    /** Runs one request and returns {type, result, "ok"|"fail"}. */
    private Object[] await(Runnable start, final Object[] reply) {
        start.run();
        TestEnv.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[2] != null;
            }
        });
        return reply;
    }

    private HttpResultCallBack recorder(final Object[] reply) {
        return new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object result) {
                reply[0] = type;
                reply[1] = result;
                reply[2] = "ok";
            }

            @Override
            public void onFail(int type, Object error) {
                reply[0] = type;
                reply[2] = "fail";
            }
        };
    }

    private String token() {
        final Object[] reply = new Object[3];
        await(new Runnable() {
            @Override
            public void run() {
                new HttpRequestToken(app, recorder(reply)).requestStart();
            }
        }, reply);
        assertEquals("ok", reply[2]);
        return (String) reply[1];
    }

    private Object[] login(final String password, final String token) {
        final Object[] reply = new Object[3];
        return await(new Runnable() {
            @Override
            public void run() {
                new HttpRequestLogin(app, recorder(reply)).requestStart("13800000000", password, false, token);
            }
        }, reply);
    }

    @Test
    public void tokenThenLoginStoresTheUser() {
        Object[] reply = login("123456", token());
        assertEquals("ok", reply[2]);
        assertEquals(0, reply[0]);
        assertEquals("1001", UserInfo.getInstance().getUser().getMembersPkno());
    }

    @Test
    public void wrongPasswordFails() {
        String token = token();
        assertNotNull(token);
        Object[] reply = login("654321", token);
        assertEquals("fail", reply[2]);
        assertEquals(0, reply[0]);
        assertNull(UserInfo.getInstance().getUser());
    }
}
