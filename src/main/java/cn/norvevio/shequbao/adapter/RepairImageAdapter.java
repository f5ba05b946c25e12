/*
 * Manages the photo strip of a repair request. mList holds the decoded bitmaps shown in the grid,
 * ending with an add-button bitmap while there is room, and mImages holds the matching file paths
 * in the same order. addAll decodes new paths and inserts them before the add button, dropping the
 * button once AlbumActivity.ALL_COUNT photos are held. remove drops a photo and its path and
 * brings the button back when the strip had been full. Because both lists line up, a grid position
 * is also the index of its path.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.ui.activity.AlbumActivity;
import cn.norvevio.shequbao.view.imageview.album.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RepairImageAdapter extends BaseRecylerAdapter {
    /**
     * Paths of the chosen photos only; it never holds the add button, so while not full mList has
     * one more entry than this list.
     */
    private List<Object> mImages = new ArrayList<>();

    public List<Object> getImages() {
        return mImages;
    }

    public RepairImageAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new RepairHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_repair_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        Bitmap bitmap = (Bitmap) mList.get(position);
        RepairHolder holder = (RepairHolder) baseHolder;
        holder.iv.setImageBitmap(bitmap);
        // Below the limit the last cell is the add button, so its delete mark is hidden; when full
        // every cell is a photo and shows one.
        if (mImages.size() != AlbumActivity.ALL_COUNT) {
            if (position == mList.size() - 1) {
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
        // The cell and its delete mark report the same position; the listener tells them apart by
        // the clicked view.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void addAll(List<String> datas) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        //首先将返回的地址集合加入
        mImages.addAll(datas);
        //获取图片
        BitmapUtils utils = new BitmapUtils(mContext);
        for (String url : datas) {
            Bitmap bitmap = utils.getBitmap(url);
            bitmaps.add(bitmap);
        }
        //图片已满四张时移除最后的添加按钮
        if (mImages.size() == AlbumActivity.ALL_COUNT) {
            Bitmap bitmap = (Bitmap) mList.get(mList.size()-1);
            if (bitmap != null) {
                bitmap.recycle();
            }
            mList.remove(mList.size() - 1);
            mList.addAll(bitmaps);
        } else {
            // Below the limit the new bitmaps go in just before the last entry, which must be the
            // add button.
            mList.addAll(mList.size() - 1, bitmaps);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The removed bitmap is recycled, so no other view may still be drawing it.
        Bitmap bitmap = (Bitmap) mList.get(position);
        if (bitmap != null) {
            bitmap.recycle();
        }
        mList.remove(position);
        //当被删除之前集合中有四张图片时要加入添加按钮
        if (mImages.size() == AlbumActivity.ALL_COUNT) {
            mList.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_add_btn));
        }
        //删除对应的地址
        mImages.remove(position);
        notifyDataSetChanged();
    }

    private class RepairHolder extends BaseRecylerHolder {
        private ImageView iv;
        private ImageView delete;

        public RepairHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.repair_item_iv);
            delete = (ImageView) itemView.findViewById(R.id.repair_item_delete);

        }
    }
}
