/*
 * Serves a fixed list of prebuilt image views to a ViewPager. Each view is added to the container
 * when its page is instantiated, removed on destroy, and itself serves as the page key. Both lists
 * are used as given, so mViews and mUrls must match position for position.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图 ViewPager 适配器。mViews 与 mUrls 下标一一对应。
 * 页面自己已有点击监听的(首页广告: 打开广告链接)保持不变; 没有的(商品详情图)点击后用
 * ImageViewShowPopWindow 从点中的那张开始查看全部大图。
 */
public class BannerViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<SimpleDraweeView> mViews;
    private List<String> mUrls;

    public BannerViewPagerAdapter(Context context, List<SimpleDraweeView> views, List<String> urls) {
        mContext = context;
        mViews = views;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        SimpleDraweeView view = mViews.get(position);
        // Checked every time a page is instantiated, so a listener set earlier, either by the
        // caller or on a previous pass, is kept.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All URLs are copied, so the viewer opens at the tapped position but can page
                    // through every image.
                    List<Object> data = new ArrayList<Object>(mUrls);
                    // mContext is cast to Activity, so this adapter must be built with an Activity
                    // context.
                    new ImageViewShowPopWindow((Activity) mContext, data, container, position, null).showPop();
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
