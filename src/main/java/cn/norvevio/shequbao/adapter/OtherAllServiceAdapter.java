/*
 * Shows a grid of service entries, each an icon and a label read from a Map, and reports taps to
 * the shared listener with the tapped position. Items are plain maps rather than model objects, so
 * the keys used here form the contract with whoever fills the list.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;

import java.util.Map;

public class OtherAllServiceAdapter extends BaseRecylerAdapter {


    public OtherAllServiceAdapter(Activity context, Object list) {
        super(context, list);

    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // Each map must hold "img" as an Integer drawable id and "name" as a String; a missing
        // "img" makes the unboxing throw NullPointerException.
        Map<String, Object> map = (Map<String, Object>) mList.get(position);
        OtherAllServiceHolder holder = (OtherAllServiceHolder) baseHolder;
        holder.itemView.setOnClickListener(this);
        int drawableId = (Integer) map.get("img");
        String name = (String) map.get("name");
        // The icon is set as the background, so it stretches to the view's bounds rather than
        // following a scale type.
        holder.itemImg.setBackgroundResource(drawableId);
        holder.itemTv.setText(name);
        // Taps report the bound position to mListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        OtherAllServiceHolder holder = new OtherAllServiceHolder(view);
        return holder;
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.other_all_service_item, viewGroup, false);
        return view;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 自定義holder
     */
    class OtherAllServiceHolder extends BaseRecylerHolder {
        ImageView itemImg;
        TextView itemTv;

        public OtherAllServiceHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.other_all_item_img);
            itemTv = (TextView) itemView.findViewById(R.id.other_all_item_name);
        }
    }
}
