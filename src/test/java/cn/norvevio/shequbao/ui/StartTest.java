/*
 * Robolectric test of a first start: after TestEnv.setUp, WaitActivity is built through its
 * lifecycle, the activity it launches must be StartActivity, and that screen's view pager must
 * hold three pages.
 */
package cn.norvevio.shequbao.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.ui.activity.StartActivity;
import cn.norvevio.shequbao.ui.activity.WaitActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @Test
    public void firstStartWithoutUserShowsIntroPager() {
        // setup() runs create, start, resume and visible, so any activity WaitActivity launches
        // while starting up has been requested before the next line reads it.
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
        Intent next = TestEnv.nextStarted(wait);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity start = TestEnv.start(next);
        ViewPager pager = (ViewPager) start.findViewById(R.id.id_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
