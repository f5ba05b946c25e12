/*
 * Shows the user's saved products, each with a cover image, a description, the original and
 * discounted prices and the time it was saved, and reports taps by position. Each field becomes
 * text by concatenation with "", so a missing value appears as "null" instead of throwing.
 * getObject lets the click handler fetch the tapped record.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.Collection;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyCollectionAdapter extends BaseRecylerAdapter {
    public MyCollectionAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new MyCollectionHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_collection_item, parent, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        MyCollectionHolder holder = (MyCollectionHolder) baseHolder;
        // Items must be Collection objects, or the cast throws ClassCastException.
        Collection collection = (Collection) mList.get(position);
        holder.discount_price.setText(collection.getDiscountPrice() + "");
        // With no cover, Uri.parse receives the text "null", so the view gets a Uri built from
        // that text rather than a null.
        holder.img.setImageURI(Uri.parse(collection.getImgCover() + ""));
        holder.title.setText(collection.getSimpleDesc() + "");
        holder.price.setText(collection.getGoodPrice() + "");
        holder.collection_time.setText(collection.getCollectingTime() + "");
        // setPaintFlags replaces every existing flag, so anti-aliasing is passed again alongside
        // the strike-through that marks the original price.
        holder.price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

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
     * Returns the raw item at that position; callers cast it to Collection.
     */
    public Object getObject(int position) {
        return mList.get(position);
    }

    private class MyCollectionHolder extends BaseRecylerHolder {
        private SimpleDraweeView img;// 图标
        private TextView title;// 商品描述
        private TextView price;// 商品价格
        private TextView discount_price;// 折扣价格
        private TextView collection_time;// 收藏时间

        public MyCollectionHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.my_collection_img);
            title = (TextView) itemView.findViewById(R.id.my_collection_title);
            price = (TextView) itemView.findViewById(R.id.my_collection_price);
            discount_price = (TextView) itemView.findViewById(R.id.my_collection_discount_price);
            collection_time = (TextView) itemView.findViewById(R.id.my_collection_time);
        }
    }
}
