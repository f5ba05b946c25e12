/*
 * Shows the albums returned by AlbumHelper in a three-column grid and passes a picked album's
 * result back to its caller. onCreate binds the views, sets up the grid and back button, then
 * starts LoadAlbumTask. The task reads the album list on a worker thread, then on the main thread
 * hides the loading view and installs an ImageAlbumAdapter with this activity as click listener.
 * Tapping an album opens PhotoActivity for a result, carrying that album's images and name plus
 * the type and count extras this screen was started with. A returned result with data is handed up
 * and this screen closes, and onDestroy empties Fresco's image caches.
 */
package cn.norvevio.shequbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.imageview.album.Album;
import cn.norvevio.shequbao.view.imageview.album.AlbumHelper;
import cn.norvevio.shequbao.view.imageview.album.ImageAlbumAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.Serializable;
import java.util.List;

public class AlbumActivity extends Activity implements View.OnClickListener, RecyclerViewItemClickListener {

    public static final int ALL_COUNT = 4;
    /**
     * Request code used to start PhotoActivity; onActivityResult only forwards results that come
     * back with this code.
     */
    public static final int PHOTOGRID_REQUEST = 10086;
    @Bind(R.id.load_loading)            View mLoading;
    @Bind(R.id.id_recyclerview_album)   RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)                 RelativeLayout mBack;
    /**
     * Created in initData before the task is executed, so doInBackground always finds it set.
     */
    private AlbumHelper mHelper;
    /**
     * Stays null until LoadAlbumTask finishes, which is why onDestroy checks it.
     */
    private ImageAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        initView();
        // initView must run first, because the task ends by setting an adapter on the recycler
        // view configured there.
        initData();
    }
    public void initView(){
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        mBack.setOnClickListener(this);
    }

    public void initData(){
        //初始化图像工具类
        mHelper = new AlbumHelper();
        //初始化数据
        mHelper.init(getApplicationContext(),null);
        //加载相册显示
        new LoadAlbumTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack){
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this,PhotoActivity.class);
        intent.putExtra("type",getIntent().getIntExtra("type",0));
        // The image list travels as a Serializable extra, so the cast throws at runtime if the
        // list object does not implement Serializable.
        intent.putExtra("list", (Serializable) ((Album)mAdapter.getDataList().get(position)).getImageList());
        // Defaults to 0 when the caller gave no count, and is passed on unchanged.
        int count = getIntent().getIntExtra("count",0);
        intent.putExtra("count",count);
        intent.putExtra("name",((Album)mAdapter.getDataList().get(position)).getBucketName());
        startActivityForResult(intent,PHOTOGRID_REQUEST);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    private class LoadAlbumTask extends AsyncTask<String, String, List<Album>> {
        @Override
        protected List<Album> doInBackground(String... voids) {
            // Runs on a worker thread; the returned list goes straight to onPostExecute.
            return mHelper.getImagesBucketList();
        }
        @Override
        protected void onPostExecute(List<Album> albumlist) {
            // onPostExecute runs on the main thread, so the views can be changed here.
            mLoading.setVisibility(View.GONE);
            mAdapter = new ImageAlbumAdapter(AlbumActivity.this,albumlist);
            mAdapter.setOnItemClickListener(AlbumActivity.this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data){
        // Forwards only when PhotoActivity returned data. The result code is always sent as
        // RESULT_OK, whatever PhotoActivity set.
        if (data != null && requestCode == PHOTOGRID_REQUEST) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Fresco's memory and disk caches once the album screen is destroyed.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        // the adapter only exists once the albums have finished loading
        if (mAdapter != null) {
            mAdapter.clear();
        }
        System.gc();
    }

}
