/*
 * Robolectric tests of the goods detail screen, the my-collection list and the rules that tie spec
 * choice, stock and quantity to the add-to-cart and buy-now buttons. Each test logs the seeded
 * member in with MallListTest.login and reaches a detail the way a user does, by tapping its row
 * in the mall list (openDetail). Stock, collect, cart and freight answers arrive later on the
 * looper, so the tests wait with TestEnv.idleUntil before reading the views. They read those views
 * with the MallListTest helpers text, texts, row and loaded. The tall w360dp-h2000dp qualifier
 * keeps the whole detail layout measured.
 */
package cn.norvevio.shequbao.mall;

import static cn.norvevio.shequbao.mall.MallListTest.loaded;
import static cn.norvevio.shequbao.mall.MallListTest.row;
import static cn.norvevio.shequbao.mall.MallListTest.text;
import static cn.norvevio.shequbao.mall.MallListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.MallDetailInfoActivity;
import cn.norvevio.shequbao.ui.activity.MeSettingActivity;
import cn.norvevio.shequbao.ui.activity.MyCollectionActivity;
import cn.norvevio.shequbao.ui.activity.OwnPayActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;

/** Goods detail, my collection, and the spec / stock / quantity rules of MallGoodInfoCheck. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallGoodsTest {

    @Before
    public void setUp() {
        // Only the side effect of logging in is needed here; the returned application is ignored.
        MallListTest.login();
    }

    @Test
    public void detailCollectAddToCartBuyNowAndShare() throws Exception {
        final MallDetailInfoActivity detail = openDetail("海南香蕉");
        // The detail for this goods has two banner pages, and its description goes into the
        // WebView as HTML through loadDataWithBaseURL. The stock line fills in only after its
        // request answers.
        assertEquals("海南香蕉", text(detail.getWindow().getDecorView(), R.id.text_title));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.id_viewpager_banner)).getAdapter().getCount());
        WebView web = (WebView) detail.findViewById(R.id.mall_detail_webview);
        assertEquals("<p>海南产香蕉,香甜软糯</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        TestEnv.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.mall_fragment_item_storequality)
                .equals("库存量:100份"));

        // After a successful collect, the label reads "已收藏" and the collect button is disabled, so
        // the same goods cannot be collected twice from this screen.
        detail.findViewById(R.id.conllection).performClick();
        TestEnv.idleUntil(() -> ShadowToast.showedToast("收藏成功!"));
        assertEquals("已收藏", text(detail.getWindow().getDecorView(), R.id.collection_tv));
        assertFalse(detail.findViewById(R.id.conllection).isEnabled());

        detail.findViewById(R.id.mall_add_cart).performClick();
        TestEnv.idleUntil(() -> ShadowToast.showedToast("加入购物车成功!"));

        // Buy now opens ServiceActivity on the order confirm page. The pattern requires a numeric
        // shopCartSerialNo, then certificate=1 and the member's loginName, followed by the
        // appended params.
        detail.findViewById(R.id.mall_now_to_buy).performClick();
        Intent order = TestEnv.nextStarted(detail);
        assertEquals(ServiceActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("target"), order.getStringExtra("target").matches(
                "https://mall\\.example/front/order/firm\\.do\\?shopCartSerialNo=\\d+&certificate=1&loginName=13800000000&.*"));
        // the order page's pay link opens the checkout with the order's sum
        String page = TestEnv.fetch(order.getStringExtra("target"));
        ServiceActivity orderPage = TestEnv.start(order);
        WebView orderWeb = (WebView) orderPage.findViewById(R.id.id_webview);
        // The order page's link carrying appPayOrderNo is intercepted and starts OwnPayActivity.
        // Its total of 4.50元 matches the sum the page shows for one of these goods.
        assertTrue(shadowOf(orderWeb).getWebViewClient().shouldOverrideUrlLoading(orderWeb, TestEnv.link(page, "appPayOrderNo")));
        OwnPayActivity pay = TestEnv.start(TestEnv.nextStarted(orderPage));
        assertEquals("4.50元", text(pay.getWindow().getDecorView(), R.id.textview_total_money));
        assertTrue(page, page.contains("海南香蕉 x 1") && page.contains("合计 4.50元"));

        // Sharing goes through a chooser that wraps the text intent, and the shared text ends with
        // this goods' goodPkno.
        detail.findViewById(R.id.share).performClick();
        Intent share = TestEnv.nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("goodPkno=G001"));
    }

    @Test
    public void myCollectionOpensTheCollectedGoods() {
        MeSettingActivity me = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) me.getSupportFragmentManager().findFragmentById(R.id.me_fragment_content).getView();
        // The third row of the settings list is my collection, and clicking it starts
        // MyCollectionActivity.
        View row = rows.getChildAt(2);
        assertEquals("我的收藏", texts(row).get(0));
        row.performClick();
        MyCollectionActivity collection = TestEnv.start(TestEnv.nextStarted(me));
        final RecyclerView list = (RecyclerView) collection.findViewById(R.id.my_collection_recycle);
        // Rows appear only once the collection request answers; the test clicks whichever row
        // shows the subtitle, and that row opens the 洗衣液 detail.
        TestEnv.idleUntil(() -> texts(list).contains("深层洁净,持久留香"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("深层洁净,持久留香")) {
                list.getChildAt(i).performClick();
            }
        }
        final MallDetailInfoActivity detail = TestEnv.start(TestEnv.nextStarted(collection));
        assertEquals("洗衣液", text(detail.getWindow().getDecorView(), R.id.text_title));
        TestEnv.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.collection_tv).equals("已收藏"));
    }

    @Test
    public void specChoiceGivesPriceAndStock() {
        final MallDetailInfoActivity detail = openDetail("东北大米");
        final View addCart = detail.findViewById(R.id.mall_add_cart);
        View buyNow = detail.findViewById(R.id.mall_now_to_buy);
        // With no spec chosen, neither button is enabled.
        assertFalse(addCart.isEnabled());
        ViewGroup weight = (ViewGroup) detail.findViewById(R.id.mall_specifications);
        ViewGroup origin = (ViewGroup) detail.findViewById(R.id.mall_flavor);
        assertEquals("产地", text(detail.getWindow().getDecorView(), R.id.mall_pop_choose_second_tv));

        // Choosing a weight alone keeps the buttons off. Adding origin index 0 sets the price to
        // 95.0 and the stock to 10袋, and only then are both buttons enabled.
        weight.getChildAt(1).performClick();
        assertFalse(addCart.isEnabled());
        origin.getChildAt(0).performClick();
        assertEquals("95.0", text(detail.getWindow().getDecorView(), R.id.mall_detail_price));
        TestEnv.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.mall_fragment_item_storequality)
                .equals("库存量:10袋"));
        assertTrue(addCart.isEnabled() && buyNow.isEnabled());

        // 5kg from 盘锦 is sold out
        weight.getChildAt(0).performClick();
        origin.getChildAt(1).performClick();
        // The price follows the choice at once, but the buttons turn off only after the stock
        // answer, which also shows the out-of-stock toast.
        assertEquals("39.9", text(detail.getWindow().getDecorView(), R.id.mall_detail_price));
        TestEnv.idleUntil(() -> !addCart.isEnabled());
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        assertFalse(buyNow.isEnabled());
    }

    @Test
    public void quantityStaysWithinStockAndAboveZero() {
        final MallDetailInfoActivity detail = openDetail("东北大米");
        final View addCart = detail.findViewById(R.id.mall_add_cart);
        EditText count = (EditText) detail.findViewById(R.id.mall_pop_count_edit);
        ((ViewGroup) detail.findViewById(R.id.mall_specifications)).getChildAt(1).performClick();
        ((ViewGroup) detail.findViewById(R.id.mall_flavor)).getChildAt(0).performClick();

        // The toast count is taken first so the wait can look for exactly two new toasts.
        int toasts = ShadowToast.shownToastCount();
        count.setText("11"); // two freight checks go out; both answer "not enough stock"
        TestEnv.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertFalse(addCart.isEnabled());
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        // Reducing from 11 gives 10, which equals the stock of 10, so the button comes back once
        // the stock answer arrives.
        detail.findViewById(R.id.mall_count_reduce).performClick();
        assertEquals("10", count.getText().toString());
        TestEnv.idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.mall_fragment_item_storequality)
                .equals("库存量:10袋"));
        assertTrue(addCart.isEnabled());

        count.setText("1");
        // Reduce stops at 1: from "1" the count stays "1", while a typed "0" is accepted and
        // disables the button.
        detail.findViewById(R.id.mall_count_reduce).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("0");
        assertFalse(addCart.isEnabled());
        count.setText(""); // a cleared count counts as 0
        // From an empty count, reduce does not go below 0, so the following add gives "1" and not
        // "0".
        detail.findViewById(R.id.mall_count_reduce).performClick();
        detail.findViewById(R.id.mall_count_add).performClick();
        assertEquals("1", count.getText().toString());
        TestEnv.idleUntil(addCart::isEnabled);
    }

    @Test
    public void aSpecCombinationThatIsNotSoldResetsTheCount() {
        MallDetailInfoActivity detail = openDetail("洗衣液");
        ((ViewGroup) detail.findViewById(R.id.mall_specifications)).getChildAt(0).performClick();
        ((ViewGroup) detail.findViewById(R.id.mall_flavor)).getChildAt(1).performClick();
        ((ViewGroup) detail.findViewById(R.id.mall_third_tag)).getChildAt(0).performClick();
        // For 洗衣液, spec 0 with flavor 1 and third tag 0 is not a sold combination, so the count
        // resets to "0" and both buttons turn off.
        assertEquals("0", ((EditText) detail.findViewById(R.id.mall_pop_count_edit)).getText().toString());
        assertFalse(detail.findViewById(R.id.mall_add_cart).isEnabled());
        assertFalse(detail.findViewById(R.id.mall_now_to_buy).isEnabled());
    }

    /** Opens the goods detail by tapping the goods in the mall list. */
    private static MallDetailInfoActivity openDetail(String name) {
        // The goods must be among the rows laid out on the first loaded page, or row throws an
        // AssertionError. The next started intent must target the detail screen, which
        // TestEnv.start then launches and returns.
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        row(loaded(mall), name).performClick();
        Intent next = TestEnv.nextStarted(mall);
        assertEquals(MallDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        return TestEnv.start(next);
    }
}
