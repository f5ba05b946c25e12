/*
 * Shows a list of image URL strings as RecyclerView items and reports a tap on an image to the
 * base class listener with its position.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.utils.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageAdapter extends BaseRecylerAdapter {
    public ImageAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new RepairHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so layout parameters from the item layout's root are not
        // applied when the view is built.
        return LayoutInflater.from(mContext).inflate(R.layout.imgeview_item,null);
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // Each element is cast to String, so the list must hold only strings.
        String url = (String) mList.get(position);
        final RepairHolder holder = (RepairHolder)baseHolder;
        Logger.e("url------------>"+url);
        holder.iv.setImageURI(Uri.parse(url));
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap lands on the image, but the listener receives the whole row view along
                // with the position.
                mListener.onItemClick(holder.itemView,position);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private class RepairHolder extends BaseRecylerHolder {
        private SimpleDraweeView iv;

        public RepairHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.image_item_iv);
        }

    }
}
