/*
 * Lists albums, one row each, showing a cover image, the album name and the image count. Items in
 * mList must be Album objects. A tap forwards the row position to the base class's mListener.
 */
package cn.norvevio.shequbao.view.imageview.album;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageAlbumAdapter extends BaseRecylerAdapter {

    public ImageAlbumAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new AlbumHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_dir_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        Album item = (Album) mList.get(position);
        AlbumHolder holder = (AlbumHolder)baseHolder;
        // The count is followed by the suffix 张.
        holder.count.setText(item.getCount() + "张");
        holder.name.setText(item.getBucketName());
        // An album with no images clears the cover image instead of showing a stale one.
        if (item.getImageList() != null&&item.getImageList().size()>0) {
            // The cover is the first image in the album's list, which AlbumHelper fills in reverse
            // row order.
            String thumbPath = item.getImageList().get(0).getThumbnailPath();
            String sourcePath = item.getImageList().get(0).getImagePath();
            // Without a thumbnail path, the full image is loaded as the cover.
            if (thumbPath != null) {
                holder.iv.setImageURI(Uri.parse("file://" + thumbPath));
            } else {
                holder.iv.setImageURI(Uri.parse("file://" + sourcePath));
            }
        } else {
            holder.iv.setImageBitmap(null);

        }
        // A new listener is set on each bind, capturing the position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    public List<Object> getDataList() {
        // Returns the adapter's own list, not a copy.
        return mList;
    }

    public void clear() {
        // Does not notify the adapter itself; the caller must trigger the redraw.
        mList.clear();
    }

    class AlbumHolder extends BaseRecylerHolder{
        SimpleDraweeView iv;
        TextView name, count;

        public AlbumHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.id_dir_item_image);
            name = (TextView) itemView.findViewById(R.id.id_dir_item_name);
            count = (TextView) itemView.findViewById(R.id.id_dir_item_count);
            // Each cover is a square one third of the screen width, so a 1080 px screen gives
            // 360x360; the LinearLayout params expect the image's parent to be a LinearLayout.
            int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    screenWidth, screenWidth);
            iv.setLayoutParams(params);
        }
    }
}
