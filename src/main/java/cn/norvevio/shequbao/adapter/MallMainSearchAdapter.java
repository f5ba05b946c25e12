/*
 * Binds product records into grid cells, each with a square image, a price, a name, a unit and an
 * optional corner badge, and forwards taps to the shared item listener. The base adapter calls
 * getView to inflate a cell and createViewHolder to wrap it in MallSearchHolder, which sizes the
 * image once. It then calls onBindViewHolder to fill the cell from mList. Callers add pages of
 * results with addAll and read the same list back with getMallGoodInfos; neither call redraws
 * anything, so the caller must notify the adapter afterwards.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.view.RotateTextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MallMainSearchAdapter extends BaseRecylerAdapter {


    public MallMainSearchAdapter(Activity context, Object list) {
        super(context, list);

    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new MallSearchHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_mall_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, int position) {
        // Items are cast to MallGoodInfo, so the list must hold only that type or binding throws
        // ClassCastException.
        MallGoodInfo info = (MallGoodInfo) mList.get(position);
        MallSearchHolder holder = (MallSearchHolder) baseHolder;
        // The image source falls back in order: the cover image, then the plain image, then a
        // cleared image over the empty-photo background.
        if (info.getImgCover() != null) {
            Uri uri = Uri.parse(info.getImgCover());
            holder.goodImg.setImageURI(uri);
        } else if (info.getImg() != null) {
            Uri uri = Uri.parse(info.getImg());
            holder.goodImg.setImageURI(uri);
        } else {
            holder.goodImg.setImageURI((Uri) null);
            holder.goodImg.setBackgroundResource(R.drawable.empty_photo);
        }
        // The discount price is shown, not the original one, prefixed with the yuan sign; a null
        // price would display as "￥null".
        holder.goodPrice.setText("￥" + info.getDiscountPrice());
        holder.goodName.setText(info.getGoodName());
        holder.goodUnit.setText(info.getUnit());
        // Only one badge is shown, so the hot-sale flag wins when both flags are "Y"; the GONE
        // branch hides a badge left over from a recycled cell.
        if ("Y".equals(info.getIsHotSell())) {
            holder.rotateText.setVisibility(View.VISIBLE);
            holder.rotateText.setText("热销");
        } else if ("Y".equals(info.getIsNewSell())) {
            holder.rotateText.setVisibility(View.VISIBLE);
            holder.rotateText.setText("新品");
        } else {
            holder.rotateText.setVisibility(View.GONE);
        }
        // The cell and its cart button report the same position, so the listener tells them apart
        // by the clicked view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
        holder.shoppingCart.setOnClickListener(new View.OnClickListener() {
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
     * Returns the adapter's own backing list, so callers see and can change the data being bound.
     */
    public List<Object> getMallGoodInfos() {
        return mList;
    }

    /**
     * 添加所有
     */
    public void addAll(Object objects) {
        // The argument must be a List, since the cast is unchecked, and nothing is redrawn until
        // the caller notifies the adapter.
        mList.addAll((List<Object>) objects);
    }

    /**
     * 自定义ViewHolder
     */
    class MallSearchHolder extends BaseRecylerHolder {
        SimpleDraweeView goodImg;
        ImageButton shoppingCart;
        TextView goodName;
        TextView goodUnit;
        TextView goodPrice;
        RotateTextView rotateText;

        public MallSearchHolder(View itemView) {
            super(itemView);
            goodImg = (SimpleDraweeView) itemView.findViewById(R.id.mall_fragment_item_img);
            shoppingCart = (ImageButton) itemView.findViewById(R.id.mall_fragment_item_shopping_cart);
            goodName = (TextView) itemView.findViewById(R.id.mall_fragment_item_name);
            goodUnit = (TextView) itemView.findViewById(R.id.mall_fragment_item_unit);
            goodPrice = (TextView) itemView.findViewById(R.id.mall_fragment_item_price);
            rotateText = (RotateTextView) itemView.findViewById(R.id.mall_item_text);
            // Every badge gets the same -45 passed to setDegrees, so it is set once per holder
            // instead of on each bind.
            rotateText.setDegrees(-45);
            // The side is half the screen width less 30 pixels; on a 1080-pixel-wide screen that
            // is 1080 / 2 - 30 = 510, and equal width and height keep the image square.
            int imgWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() / 2 - 30;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            GenericDraweeHierarchy hierarchy = goodImg.getHierarchy();
            // Center-crop fills the square and trims the overflow; the hierarchy is set back on
            // the view so the new scale type takes effect.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            goodImg.setHierarchy(hierarchy);
            goodImg.setLayoutParams(params);
        }
    }
}
