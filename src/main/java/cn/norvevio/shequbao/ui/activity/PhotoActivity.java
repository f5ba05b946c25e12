/*
 * Shows an album's images in a four-column grid and, in type 1, lets the user pick images and
 * return their paths. The image list, title, starting count and type all come from the launching
 * intent. The adapter reports selection changes through callBack, which updates mCount and the
 * button label. On confirm, each selected path is loaded through BitmapUtils, and result collects
 * the paths that loaded. Once that count equals the number selected, the screen finishes with
 * result code 10086.
 */
package cn.norvevio.shequbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;
import cn.norvevio.shequbao.view.imageview.album.FilePathCallBack;
import cn.norvevio.shequbao.view.imageview.album.ImageGridAdapter;
import cn.norvevio.shequbao.view.imageview.album.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity implements View.OnClickListener, FilePathCallBack, BitmapUtils.BitmapListener {
    @Bind(R.id.id_recyclerview_album)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.text_title)
    TextView mTitle;
    @Bind(R.id.bottom_btn)
    Button mBottomBtn;
    @Bind(R.id.bottom)
    RelativeLayout mBottomRl;

    private ImageGridAdapter mAdapter;
    private int mCount;
    /**
     * Overwritten in initData by the "type" extra, which defaults to 0 when absent, so this
     * initial 1 does not carry over.
     */
    private int mType = 1;
    private ArrayList<String> mResultImgPaths;
    private ArrayList<String> mBeforeImgPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mBack.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);

    }

    public void initData() {
        List<ImageInfo> dataList = (List<ImageInfo>) getIntent().getSerializableExtra("list");
        String titleName = getIntent().getStringExtra("name");
        mCount = getIntent().getIntExtra("count", 0);
        mType = getIntent().getIntExtra("type", 0);
        // Only type 1 shows the bottom bar, labelled with the selection out of 4; two selected
        // shows "(2/4)完成".
        if (mType == 1) {
            mBottomRl.setVisibility(View.VISIBLE);
            mBottomBtn.setText("(" + mCount + "/4)完成");
        }
        mTitle.setText(titleName);
        mAdapter = new ImageGridAdapter(this, dataList);
        mAdapter.setCount(mCount);
        mAdapter.setType(mType);
        mAdapter.setCallBack(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mBottomBtn) {
            // mCount is the count last reported by the adapter, or the "count" extra before any
            // report; zero shows a toast instead.
            if (mCount > 0) {
                mResultImgPaths = new ArrayList<>();
                mBeforeImgPaths = new ArrayList<>();
                // Collects, in grid order, the paths at indexes the adapter marks as selected.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.isSelect.get(i)) {
                        mBeforeImgPaths.add(((ImageInfo) mAdapter.getDatas().get(i)).getImagePath());
                    }
                }
                // Each BitmapUtils reports back through result with this activity as listener;
                // both lists are recreated on every confirm click.
                for (String path : mBeforeImgPaths) {
                    new BitmapUtils(path, this, this);
                }
            } else {
                Toaster.showShort(this, "请选择图片!");
            }
        }
    }

    @Override
    public void callBack(String path, int count) {
        if (mType == 1) {
            mCount = count;
            mBottomBtn.setText("(" + count + "/4)完成");
        }
    }

    @Override
    public void result(Bitmap bitmap, String imagePath) {
        // A loaded bitmap is recycled at once because only its path is returned; a null bitmap
        // adds no path.
        if (bitmap != null) {
            bitmap.recycle();
            mResultImgPaths.add(imagePath);
        }
        if (mBeforeImgPaths.size() == mResultImgPaths.size()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("result", mResultImgPaths);
            intent.putExtras(bundle);
            setResult(10086, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.clear();
    }
}
