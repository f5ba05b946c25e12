/*
 * Serves a fixed list of ImageViews as guide pages. instantiateItem attaches the view at that
 * position to the container and returns it as the page key, and destroyItem detaches it again. The
 * same view objects are reused whenever a page comes back into range.
 */
package cn.norvevio.shequbao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页 ViewPager 适配器: 每页就是传入列表里对应位置的 ImageView
 */
public class StartViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> mViews;

    public StartViewPagerAdapter(ArrayList<ImageView> views) {
        mViews = views;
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
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
