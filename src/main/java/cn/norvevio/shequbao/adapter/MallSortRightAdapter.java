/*
 * Fills the sub-category grid on the right of the sort screen, giving each category a square image
 * and a name, and passes taps to the shared listener with the tapped position. The holder works
 * out the image size once from the screen width and a fixed dp margin. Each bind only swaps the
 * image and the text.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MallSortRightAdapter extends BaseRecylerAdapter {


    public MallSortRightAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new MallSortRightHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_sort_right_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // Items must be MallSortRoot; a category without an image URL gets a cleared image over
        // the default banner background.
        MallSortRoot info = (MallSortRoot) mList.get(position);
        MallSortRightHolder holder = (MallSortRightHolder) baseHolder;
        if (info.getCateImg() != null) {
            Uri uri = Uri.parse(info.getCateImg());
            Logger.e("info.getCateImg()---->" + uri.toString());
            holder.goodImg.setImageURI(uri);
        } else {
            holder.goodImg.setImageURI((Uri) null);
            holder.goodImg.setBackgroundResource(R.mipmap.banner_default);
        }
        holder.goodName.setText(info.getCateName());
        // A new listener is set on every bind, so a recycled cell always reports the position it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 自定义ViewHolder
     */
    class MallSortRightHolder extends BaseRecylerHolder {
        SimpleDraweeView goodImg;
        TextView goodName;

        public MallSortRightHolder(View itemView) {
            super(itemView);
            goodImg = (SimpleDraweeView) itemView.findViewById(R.id.mall_fragment_sort_item_img);
            goodName = (TextView) itemView.findViewById(R.id.mall_fragment_sort_item_name);

            //图片边长为屏幕宽度的一半减去50dp
            int imgWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() / 2 - XUtil.dip2px(mContext, 50.0F);
            // For example, on a 1080-pixel-wide screen where XUtil.dip2px turns 50dp into 150
            // pixels, the side is 540 - 150 = 390 pixels; equal width and height keep the image
            // square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            // Centers the image horizontally inside its LinearLayout parent.
            params.gravity = Gravity.CENTER_HORIZONTAL;
            GenericDraweeHierarchy hierarchy = goodImg.getHierarchy();
            // Center-crop fills the square and trims the overflow; the hierarchy is set back on
            // the view so the change applies.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            goodImg.setHierarchy(hierarchy);
            goodImg.setLayoutParams(params);
        }
    }
}
