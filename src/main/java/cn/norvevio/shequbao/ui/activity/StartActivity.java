/*
 * Welcome screen that pages through three full-screen images with a dot indicator, and offers
 * register and login actions. The image bitmaps are decoded into a map of soft references and
 * recycled in onDestroy. The screen closes when a started activity returns data, or at once after
 * login is launched. A token response triggers a default-login request, and a successful default
 * login opens MainActivity.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.StartViewPagerAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.TipMsg;
import cn.norvevio.shequbao.http.HttpRequestDefaultLogin;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

public class StartActivity extends BaseActivity {

    @Bind(R.id.id_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.id_indicator)
    CircleIndicator mIndicator;

    /**
     * Maps each image resource id to its decoded bitmap; recycleData walks the same ids to free
     * them.
     */
    private Map<Integer, SoftReference<Bitmap>> mImageCache = new HashMap<>();
    /**
     * Array order sets page order, so start2 is the first page shown.
     */
    private int[] mImageIds = {R.mipmap.start2, R.mipmap.start1, R.mipmap.start3};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void initView() {
        initViewPager();
    }

    private void addBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
        mImageCache.put(resId, softBitmap);
    }

    private void initViewPager() {
        ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < mImageIds.length; i++) {
            addBitmap(mImageIds[i]);
            SoftReference<Bitmap> softReference = mImageCache.get(mImageIds[i]);
            if (softReference == null) {
                Logger.e("softReference null");
                return;
            }
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches each bitmap to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // If the collector has already cleared the soft reference, get() returns null and the
            // page shows no image.
            imageView.setImageBitmap(softReference.get());
            views.add(imageView);
        }
        mViewPager.setAdapter(new StartViewPagerAdapter(views));
        // The indicator is attached after the adapter is set, so it pages over the three images.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 注册
     */
    public void register(View v) {
        // Request code 0; the returned Intent is checked in onActivityResult.
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }

    /**
     * 登录
     */
    public void login(View view) {
        startActivityForResult(new Intent(this, LoginActivity.class), 0);
        // Unlike register, this screen closes right after launching login.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(getClass().getName() + "----onActivityResult");
        // A return without an Intent keeps the start screen open; any returned Intent closes it.
        if (data != null) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Getting a token leads to a default-login request, whose success comes back here as
        // TYPE_OF_DEFAULT_LOGIN.
        if (type == BlkConstant.TYPE_OF_GET_TOKEN) {
            HttpRequestDefaultLogin http = new HttpRequestDefaultLogin(this, this);
            http.requestStart();
        } else if (type == BlkConstant.TYPE_OF_DEFAULT_LOGIN) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Only an empty-string error shows the login-failed toast; other errors pass silently.
        if (erroMsg.equals("")) {
            Toaster.showShort(mContext, TipMsg.LOGIN_FAILED);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmaps before the activity is torn down.
        recycleData();
        super.onDestroy();
        Logger.e("start activity finish");
    }

    private void recycleData() {
        for (int resId : mImageIds) {
            SoftReference<Bitmap> softReference = mImageCache.get(resId);
            if (softReference == null) {
                continue;
            }
            // Bitmaps whose soft reference was already cleared are skipped; the rest are recycled.
            if (softReference.get() != null) {
                softReference.get().recycle();
            }

        }
    }
}
