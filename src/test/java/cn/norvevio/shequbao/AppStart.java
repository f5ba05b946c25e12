/*
 * Boots the app as a launcher would: it resolves the launcher activity through the package manager
 * and starts it with TestEnv. It then follows each activity the current screen starts, waiting up
 * to five seconds for each hop and taking at most ten hops. The screen where the chain stops is
 * the one that gets reported.
 */
package cn.norvevio.shequbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the launcher activity the
 * manifest names, with the replacement backend, follows the screens it opens, then prints the
 * texts of the screen it ends on and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs first so the backend and the device settings exist before the first screen makes
        // requests.
        TestEnv.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity screen = TestEnv.start(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // The cap of ten hops keeps screens that keep starting each other from looping without
        // end.
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            // Each pass runs pending main-looper work and then checks for a started activity. The
            // 20 ms sleep gives replies on other threads time to post back.
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            // No new activity within 5 s, or an intent that names no component, ends the walk on
            // the current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = TestEnv.start(next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // Measured and laid out explicitly at 480 by 800 so the view tree fills the bitmap,
        // whatever size Robolectric's window gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
