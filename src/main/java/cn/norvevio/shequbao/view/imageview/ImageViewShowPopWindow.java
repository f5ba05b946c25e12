/*
 * A full-screen popup that pages through images in zoomable PhotoViews, starting at a given index.
 * A String entry is loaded through Volley's ImageLoader when it contains "http" and otherwise
 * opened as a local file URI; an Integer entry is decoded as a drawable resource, and any other
 * type gets an empty page. Every constructor call stores the new viewer in a static field for
 * getInstance, and a static request queue is shared by all viewers. Any key press on the focused
 * content closes the popup.
 */
package cn.norvevio.shequbao.view.imageview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.VerifyUtil;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.List;

/**
 * 查看大图Popwindow
 */

public class ImageViewShowPopWindow implements View.OnTouchListener {
    private final String TAG = ImageViewShowPopWindow.class.getName();
    private PopupWindow window;
    private Activity mContext;
    private List<Object> mDataList;
    /**
     * The first page to show; the adapter's instantiateItem parameter with the same name hides
     * this field inside that method.
     */
    private int position;
    private View mParent;
    /**
     * Replaced on each construction, so it refers to the viewer built last, whether or not it is
     * showing.
     */
    private static ImageViewShowPopWindow mInstance; // 本类实例
    /**
     * These three views sit in the popup layout outside the pager and are shared by every page, so
     * each page's load updates the same placeholder and progress views.
     */
    private ImageView mImage;
    private RelativeLayout mLoading_rl;
    private ProgressBar mProgress;
    /**
     * One Volley request queue for every viewer, made on first use; a queue per viewer would keep
     * its threads running for good.
     */
    private static RequestQueue mQueue;

    public ImageViewShowPopWindow(Activity context, List<Object> datalist,
                                  View parent, int position, Drawable photo) {
        mInstance = this;
        this.mContext = context;
        this.mDataList = datalist;
        this.position = position;
        this.mParent = parent;
    }

    public static ImageViewShowPopWindow getInstance() {// 获取实例
        return mInstance;
    }

    /**
     * 显示Pop view
     */
    public void showPop() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.showimgpopview, null, true);
        mLoading_rl = (RelativeLayout) view.findViewById(R.id.loading_rl);
        mProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        mImage = (ImageView) view.findViewById(R.id.thum_bm);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The content view needs focus to get the key events that close the popup.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                close();//任意按键关闭Pop
                // False leaves the key event unconsumed after closing.
                return false;
            }
        });
        // The last argument makes the window focusable, which is what lets key presses reach the
        // content view.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.AnimationPreview);
        window.showAtLocation(mParent, Gravity.LEFT | Gravity.TOP, 0, 0);
        // The adapter is built here, and its constructor creates the shared request queue on first
        // use.
        viewPager.setAdapter(new SamplePagerAdapter());
        viewPager.setCurrentItem(position);
    }

    /**
     * 关闭Pop
     */
    public void close() {
        // Does nothing before showPop or once the popup is dismissed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShowing() {
        // Requires showPop to have run, since window is only created there.
        return window.isShowing();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.e("onTouch");
        return false;
    }

    private class SamplePagerAdapter extends PagerAdapter {
        private ImageLoader mImageLoader;

        public SamplePagerAdapter() {
            // Each adapter has its own bitmap cache; all share the one request queue.
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            // Each page gets a new PhotoView, which is also the page key returned below.
            final PhotoView photoView = new PhotoView(container.getContext());
            Logger.e("instantiateItem 01");
            if (mDataList.get(position) instanceof String) {
                Logger.e("instantiateItem 02");
                String url = (String) mDataList.get(position);
                if (url.contains(";")) {
                    url = url.replace(";", "");
                }
                if (!(VerifyUtil.isUrl(url) || url.contains("file"))) {
                    url = "file:///" + url;
                    Logger.e("url------>" + url);
                }//本地文件加前缀
                mImage.setBackgroundResource(R.drawable.empty_photo);
                // Any string containing "http" anywhere takes the network branch.
                if (url.contains("http")) {//加载网络图片
                    mLoading_rl.setVisibility(View.VISIBLE);
                    mImageLoader.get(url, new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {
                            // ImageLoader answers once at once and again after a download, so the
                            // null-parent check adds the page only once. On a cache miss the first
                            // answer has a null bitmap: it hides the progress bar and adds the
                            // empty page, and the later answer fills it in.
                            ViewGroup p = (ViewGroup) photoView.getParent();
                            if (response.getBitmap() != null) {
                                mLoading_rl.setVisibility(View.GONE);
                                photoView.setImageBitmap(response.getBitmap());
                            } else {
                                mProgress.setVisibility(View.GONE);
                            }
                            if (p == null)
                                container.addView(photoView,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only the progress bar is hidden; the loading overlay
                            // stays visible.
                            mProgress.setVisibility(View.GONE);
                        }
                    });
                } else {//加载本地图片
                    photoView.setImageURI(Uri.parse(url));
                    container.addView(photoView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            } else if (mDataList.get(position) instanceof Integer) {//加载各种方式add的图片
                Resources res = mContext.getResources();
                // The resource is decoded for the page and is also set as the shared placeholder's
                // background.
                Bitmap bmp = BitmapFactory.decodeResource(res,
                        (Integer) mDataList.get(position));
                mImage.setBackgroundResource((Integer) mDataList.get(position));
                photoView.setImageBitmap(bmp);
                container.addView(photoView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Returned even when no branch matched, in which case the page has a key but no view
            // in the container.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the PhotoView that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match by identity because instantiateItem returns the view itself.
            return view == object;
        }
    }

}
