/*
 * Robolectric tests of the mall goods list and the category screens, plus static helpers that
 * MallGoodsTest reuses. login fetches a token and logs the seeded member in through the app's own
 * HttpRequestToken and HttpRequestLogin, then saves the community key. Each test then builds
 * MallActivity or MallSortActivity and waits with loaded or TestEnv.idleUntil, because list data
 * arrives later on the looper. names, row, text and texts read only the views the RecyclerView has
 * laid out, and the tall w360dp-h2000dp qualifier gives room for a full page of rows. drag and
 * tapRightEdge send raw MotionEvents to reach scrolling, pull-to-refresh and the search icon.
 */
package cn.norvevio.shequbao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.MallSortActivity;
import cn.norvevio.shequbao.ui.activity.MallSortDetailActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.view.MallSearchEditText;

/** The mall list: sort tabs, search, paging, failure, add to cart from the list, categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallListTest {

    /**
     * The application that login returns, kept so the latest PopupWindow can be read from its
     * shadow.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = login();
    }

    @Test
    public void sortTabsOrderTheGoodsAndShowBadges() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        View page = loaded(mall);
        // In the default order, badge returns the text of a visible badge and null when the badge
        // is hidden, as it is for 湿巾.
        assertEquals(Arrays.asList("红富士苹果", "抽纸", "东北大米"), names(page).subList(0, 3));
        assertEquals("热销", badge(page, "红富士苹果"));
        assertEquals("新品", badge(page, "抽纸"));
        assertEquals(null, badge(page, "湿巾"));

        // Each sort tab reloads the list in a new order; clicking the choose tab a second time
        // gives yet another order.
        mall.findViewById(R.id.mall_fragment_search_number).performClick();
        assertEquals(Arrays.asList("洗衣液", "纯牛奶", "海南香蕉"), names(loaded(mall)).subList(0, 3));
        mall.findViewById(R.id.mall_fragment_search_price).performClick();
        assertEquals(Arrays.asList("红富士苹果", "洗衣液", "纯牛奶"), names(loaded(mall)).subList(0, 3));
        mall.findViewById(R.id.mall_fragment_search_choose).performClick();
        assertEquals(Arrays.asList("海南香蕉", "挂面", "湿巾"), names(loaded(mall)).subList(0, 3));
        mall.findViewById(R.id.mall_fragment_search_choose).performClick();
        assertEquals(Arrays.asList("花生油", "纯牛奶", "东北大米"), names(loaded(mall)).subList(0, 3));
    }

    @Test
    public void searchByTheSearchIconAndEmptyResult() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        loaded(mall);
        MallSearchEditText search = (MallSearchEditText) mall.findViewById(R.id.mall_fragment_search);
        search.setText("苹果");
        // The search runs on a tap near the right edge of the search field, with no key event.
        tapRightEdge(search);
        assertEquals(Arrays.asList("红富士苹果"), names(loaded(mall)));

        search.setText("没有这个商品");
        tapRightEdge(search);
        View page = loaded(mall);
        // An empty result shows mall_content_data_none; loaded also accepts that view as a
        // finished load, so the wait ends.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mall_content_data_none).getVisibility());
    }

    @Test
    public void loadMoreAtTheEndThenPullToRefresh() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        View page = loaded(mall);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.mall_fragment_list);
        assertEquals(10, names(page).size());

        // Dragging the finger up from 1500 to 300 scrolls to the end and loads the next page: 10
        // plus 2 gives 12 rows, followed by the "没有更多了" footer.
        drag(list, 1500, 300);
        TestEnv.idleUntil(() -> names(list).size() == 12);
        assertTrue(texts(list).contains("没有更多了"));

        // Dragging down from 100 to 900 pulls to refresh, which brings back the first page of 10
        // rows without the footer.
        drag(list, 100, 900);
        TestEnv.idleUntil(() -> names(list).size() == 10);
        assertTrue(!texts(list).contains("没有更多了"));
    }

    @Test
    public void aListViewMadeAnewShowsTheGoodsAgain() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        loaded(mall);
        FragmentManager manager = mall.getSupportFragmentManager();
        Fragment content = manager.findFragmentById(R.id.mall_content_fragment);
        // Detach and then attach destroy and rebuild the fragment's view, and commitNow applies
        // each step at once; the rebuilt list must show the 10 rows again.
        manager.beginTransaction().detach(content).commitNow();
        manager.beginTransaction().attach(content).commitNow();
        assertEquals(10, names(loaded(mall)).size());
    }

    @Test
    public void failedLoadShowsRetry() {
        // The real token is saved first so it can be put back before the retry.
        String token = (String) SharePreferenceUtil.get("token", "");
        SharePreferenceUtil.put("token", "expired");
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        View page = loaded(mall);
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_fail).getVisibility());

        SharePreferenceUtil.put("token", token);
        // With the token restored, retry loads 10 rows and hides the failure view.
        page.findViewById(R.id.load_again_btn).performClick();
        TestEnv.idleUntil(() -> names(page).size() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.load_fail).getVisibility());
    }

    @Test
    public void addToCartFromTheListAndOpenTheCart() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        View page = loaded(mall);
        int before = cartCount(page);
        // The cart icon on the 抽纸 row opens a popup with that goods' prices, freight and stock.
        row(page, "抽纸").findViewById(R.id.mall_fragment_item_shopping_cart).performClick();
        PopupWindow pop = shadowOf(mApp).getLatestPopupWindow();
        final View popView = pop.getContentView();
        TestEnv.idleUntil(() -> text(popView, R.id.mall_fragment_item_storequality).equals("库存量:200提"));
        assertEquals("会员专享价:￥15.9", text(popView, R.id.mall_pop_member_price));
        assertEquals("运费:￥3.0", text(popView, R.id.mall_pop_freight_price));

        ViewGroup specs = (ViewGroup) popView.findViewById(R.id.mall_specifications);
        assertEquals(Arrays.asList("6包", "12包"), texts(specs));
        // Choosing 12包 sets the price to 29.9. Raising the count to 2 makes the member price 59.8
        // (2 × 29.9), and the stock shown for that spec is 80提.
        specs.getChildAt(1).performClick();
        assertEquals("￥29.9", text(popView, R.id.mall_fragment_item_price));
        popView.findViewById(R.id.mall_count_add).performClick();
        TestEnv.idleUntil(() -> text(popView, R.id.mall_pop_member_price).equals("会员专享价:￥59.8"));
        assertEquals("库存量:80提", text(popView, R.id.mall_fragment_item_storequality));

        // Adding from the popup closes it and raises the cart badge by exactly one over the count
        // read before.
        popView.findViewById(R.id.mall_pop_add_cart).performClick();
        TestEnv.idleUntil(() -> ShadowToast.showedToast("加入购物车成功!"));
        TestEnv.idleUntil(() -> cartCount(page) == before + 1);
        assertTrue(!pop.isShowing());

        page.findViewById(R.id.mall_sale_cart).performClick();
        Intent cart = TestEnv.nextStarted(mall);
        assertEquals(ServiceActivity.class.getName(), cart.getComponent().getClassName());
        // The cart opens in ServiceActivity with memPk, certificate and loginName ahead of the
        // appended params.
        assertTrue(cart.getStringExtra("target").startsWith(
                "https://community-mall.example/front/shopcart/list.do?memPk=1001&certificate=1&loginName=13800000000&"));
    }

    @Test
    public void categoriesLeadToTheGoodsOfOneCategory() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        mall.findViewById(R.id.mall_search_top_sort_btn).performClick();
        final MallSortActivity sort = TestEnv.start(TestEnv.nextStarted(mall));
        final RecyclerView right = (RecyclerView) sort.findViewById(R.id.mall_sort_list);
        // The right list first shows the subcategories of the first left category.
        TestEnv.idleUntil(() -> texts(right).contains("粮油"));
        assertEquals(Arrays.asList("水果", "粮油"), texts(right));

        RecyclerView left = (RecyclerView) sort.findViewById(R.id.mall_sort_left_list);
        assertEquals(Arrays.asList("生鲜食品", "家居日用"), texts(left));
        left.getChildAt(1).performClick();
        TestEnv.idleUntil(() -> texts(right).contains("纸品"));
        assertEquals(Arrays.asList("清洁用品", "纸品"), texts(right));

        right.getChildAt(1).performClick();
        // The detail screen also hosts mall_content_fragment, so loaded and names work on it; it
        // shows the three goods of 纸品.
        MallSortDetailActivity detail = TestEnv.start(TestEnv.nextStarted(sort));
        assertEquals("纸品", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        assertEquals(Arrays.asList("抽纸", "湿巾", "卷纸"), names(loaded(detail)));
        left.getChildAt(0).performClick(); // back to the first category
        TestEnv.idleUntil(() -> texts(right).equals(Arrays.asList("水果", "粮油")));
    }

    @Test
    public void categoriesThatArriveWhileInTheBackgroundShowOnReturn() {
        ActivityController<MallSortActivity> controller = Robolectric.buildActivity(MallSortActivity.class)
                .create().start().postCreate(null).resume(); // nothing idles: the answer is still to come
        controller.pause().saveInstanceState(new Bundle()).stop(); // the user goes home
        final MallSortActivity sort = controller.get();
        // The category answer arrives while the screen is stopped: loading ends and no failure
        // view is shown.
        TestEnv.idleUntil(() -> sort.findViewById(R.id.load_loading).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, sort.findViewById(R.id.load_fail).getVisibility());
        // On return, the answer that came in while stopped must appear in the left list; the null
        // check covers the moment before that view can be found.
        controller.start().resume().visible();
        TestEnv.idleUntil(() -> sort.findViewById(R.id.mall_sort_left_list) != null
                && texts(sort.findViewById(R.id.mall_sort_left_list)).equals(Arrays.asList("生鲜食品", "家居日用")));
    }

    /** Idles until the goods fragment in the activity has finished loading; returns its view. */
    static View loaded(final FragmentActivity activity) {
        // The one-slot array lets the lambda hand out the view it found.
        final View[] root = new View[1];
        TestEnv.idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.mall_content_fragment);
            root[0] = f == null ? null : f.getView();
            // Keeps waiting while the fragment or its view is missing, or the loading view is
            // still shown.
            if (root[0] == null || root[0].findViewById(R.id.load_loading).getVisibility() == View.VISIBLE) {
                return false;
            }
            RecyclerView list = (RecyclerView) root[0].findViewById(R.id.mall_fragment_list);
            // Loading is finished when the content is hidden (a failure), the empty view is shown,
            // or at least one row has a name.
            return root[0].findViewById(R.id.mall_content).getVisibility() != View.VISIBLE
                    || root[0].findViewById(R.id.mall_content_data_none).getVisibility() == View.VISIBLE
                    || !names(list).isEmpty();
        });
        return root[0];
    }

    /**
     * Only laid-out children count, and children without an item name view, such as the "没有更多了"
     * footer, are skipped.
     */
    static List<String> names(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.mall_fragment_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.mall_fragment_item_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose name matches exactly, or throws an AssertionError if no
     * such row is on screen.
     */
    static View row(View page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.mall_fragment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View n = list.getChildAt(i).findViewById(R.id.mall_fragment_item_name);
            if (n != null && name.equals(((TextView) n).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static String badge(View page, String name) {
        TextView badge = (TextView) row(page, name).findViewById(R.id.mall_item_text);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /**
     * A hidden cart badge counts as 0; otherwise its text must parse as an int, or this throws
     * NumberFormatException.
     */
    private static int cartCount(View page) {
        return page.findViewById(R.id.shop_car_rl).getVisibility() == View.VISIBLE
                ? Integer.parseInt(text(page, R.id.mall_shop_cart_count)) : 0;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if it is
     * absent.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of all visible TextViews under the view, in tree order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden group also hides all of its children from the result.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and EditTexts count as TextViews, and a TextView's own children are never
        // searched because it is not a ViewGroup.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static void tapRightEdge(View view) {
        // The tap lands 5 px inside the right edge and 10 px down, with DOWN and UP at the same
        // point 50 ms apart. The view must be laid out, or a width of 0 puts x at -5.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** A slow finger drag (no fling) from one height to another. */
    public static void drag(View view, float fromY, float toY) {
        // Ten MOVE steps, 500 ms apart, each cover a tenth of the way (1500 to 300 moves 120 px
        // per step). UP comes 1000 ms after the last move at the same point, so there is no
        // velocity for a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Logs the seeded member in through the app's own requests and picks the community as HomeFragment does. */
    static Application login() {
        Application app = TestEnv.setUp();
        // The single slot is shared by the callback, which fills it, and done, which waits for it.
        final Object[] result = new Object[1];
        HttpResultCallBack callBack = new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object data) {
                result[0] = data;
            }

            @Override
            public void onFail(int type, Object error) {
                // A failed request throws, so the test stops instead of waiting for a result that
                // never comes.
                throw new AssertionError("request " + type + " failed");
            }
        };
        Callable<Boolean> done = () -> result[0] != null;
        new HttpRequestToken(app, callBack).requestStart();
        TestEnv.idleUntil(done);
        // The token is read, then the slot is reset to null so done waits for the login answer
        // instead of being met at once.
        String token = (String) result[0];
        result[0] = null;
        new HttpRequestLogin(app, callBack).requestStart("13800000000", "123456", false, token);
        TestEnv.idleUntil(done);
        // The community key is saved after login, and the mall screens are built only after login
        // returns.
        SharePreferenceUtil.put("communityPkno", "C001");
        return app;
    }
}
