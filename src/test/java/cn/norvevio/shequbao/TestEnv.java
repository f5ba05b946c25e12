package cn.norvevio.shequbao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.norvevio.shequbao.utils.UserInfo;
import server.StubServer;

/**
 * What the host (Robolectric) and the run provide for the app: the replacement backend on the
 * proxy port the JVM is given, a device id, granted permissions, a way to let the main looper
 * deliver network replies, and the pages a WebView would load (Robolectric's loads nothing).
 */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** Call first in every test: starts the backend once, clears what the app kept in memory. */
    public static Application setUp() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("https.proxyPort"));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        UserInfo.getInstance().clear();
        return app;
    }

    /** One table of the replacement backend as JSON text, e.g. "messages", "keys". */
    public static String serverData(String table) {
        return server.data(table);
    }

    /** Expires the tokens the backend has issued. */
    public static void expireTokens() {
        server.expireTokens();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles until the activity has started another one, and returns that intent. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A GET through the JVM's proxy setting, as the app's WebView would make it. */
    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            c.disconnect();
        }
    }

    /** The address of the page's link that holds part. */
    public static String link(String page, String part) {
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
        if (!m.find()) {
            throw new AssertionError("no link with " + part + " in " + page);
        }
        return m.group(1);
    }
}
