/*
 * Shows a grid of ImageInfo thumbnails with two click modes chosen by setType. In mode 0, a tap
 * reports the image's position through FilePathCallBack. In mode 1, taps toggle per-position flags
 * in isSelect and a running count mCount, which is capped at AlbumActivity.ALL_COUNT, and each tap
 * reports the count. Images whose size divided by 1000 and then by 1024 reaches 15 are refused
 * with a toast in either mode. setType(1) must come after the list is filled, and callBack must be
 * set before any tap.
 */
package cn.norvevio.shequbao.view.imageview.album;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.ui.activity.AlbumActivity;
import cn.norvevio.shequbao.utils.Toaster;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseRecylerAdapter {
    private final String TAG = ImageGridAdapter.class.getName();


    private FilePathCallBack callBack;
    private int mType = 0;  // 0 为 普通点击   1 为多选点击
    /**
     * Number currently selected in mode 1; setCount can seed it, and setType does not reset it.
     */
    private int mCount = 0;
    /**
     * Maps position to selected state; it is null until setType(1) and can be read by callers to
     * find the chosen positions.
     */
    public Map<Integer, Boolean> isSelect;


    /**
     * Switching to mode 1 rebuilds the map with every position false, discarding earlier
     * selections.
     */
    public void setType(int type) {
        this.mType = type;
        if (mType == 1) {
            //图片选择初始化  false
            isSelect = new HashMap<>();
            // Only positions that exist at this moment get an entry, so every item must already be
            // in the list.
            for(int i=0;i<getItemCount();i++){
                isSelect.put(i,false);
            }

        }
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setCallBack(FilePathCallBack callBack) {
        this.callBack = callBack;
    }


    public ImageGridAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new PhotoHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.grid_item, null, false);
    }


    @Override
    public void onBindViewHolder(final BaseRecylerHolder baseHolder, final int position) {
        final ImageInfo item = (ImageInfo) mList.get(position);
        final PhotoHolder holder = (PhotoHolder) baseHolder;
        // The full image path is loaded, not the thumbnail.
        holder.iv.setImageURI(Uri.parse("file://" + item.getImagePath()));
        // Rebinding restores the tint and icon from the map, because recycled views may still show
        // another position's state.
        if (mType == 1) {
            if (isSelect.get(position)) {
                holder.iv.setColorFilter(Color.parseColor("#77000000"));
                holder.isSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_selected);
            } else {
                holder.iv.setColorFilter(null);
                isSelect.put(position,false);
                holder.isSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_unselected);
            }

        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "size0000--" + item.getImgSize() / 1000l / 1024l);
                // Integer division sets the limit: 15,359,999 bytes gives 15359 then 14, and is
                // accepted; 15,360,000 gives exactly 15, and is refused.
                if (item.getImgSize() / 1000l / 1024l < 15l) {
                    if (mType == 1) {
                        // Below the cap a tap toggles the image; at the cap only deselecting is
                        // allowed, and a new selection only shows a toast.
                        if (mCount<AlbumActivity.ALL_COUNT) {
                            if (!isSelect.get(position)) {
                                mCount++;
                                Log.e(TAG, "size " + item.getImgSize());
                                holder.iv.setColorFilter(Color.parseColor("#77000000"));
                                holder.isSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_selected);
                                isSelect.put(position,true);
                            } else {
                                mCount--;
                                holder.iv.setColorFilter(null);
                                isSelect.put(position, false);
                                holder.isSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                            }
                        } else {
                            if (isSelect.get(position)){
                                mCount--;
                                isSelect.put(position,false);
                                holder.iv.setColorFilter(null);
                                holder.isSelect.setBackgroundResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                            } else {
                                Toast.makeText(mContext, "最多只能选4张图片！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // In mode 1 the count is reported with an empty path after every tap,
                        // including refused ones.
                        callBack.callBack("", mCount);
                    } else {
                        // In mode 0 the tapped position is reported with an empty path.
                        callBack.callBack("", position);
                    }
                } else {
                    Toaster.showShort(mContext, "图片太大,请重新选择!");
                }
            }
        });
    }

    public List<Object> getDatas() {
        // Returns the adapter's own list, not a copy.
        return mList;
    }

    public void clear() {
        // Does not notify the adapter or reset the selection state.
        mList.clear();
    }

    private class PhotoHolder extends BaseRecylerHolder {
        private SimpleDraweeView iv;
        private ImageView isSelect;

        public PhotoHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.id_item_image);
            isSelect = (ImageView) itemView.findViewById(R.id.id_item_select);
            // Each cell is a square a quarter of the screen width, so a 1080 px screen gives
            // 270x270; the RelativeLayout params expect a RelativeLayout parent.
            int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            iv.setLayoutParams(params);
        }
    }
}
