/*
 * Shows bound communities in a RecyclerView list, one row per VillageBindInfo, with its community
 * name and description. getView inflates the row, createViewHolder wraps it and onBindViewHolder
 * fills it. Item clicks go to the listener the base class keeps in mListener, together with the
 * row position.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.utils.Logger;

import java.util.List;

public class BindAreaListAdapter extends BaseRecylerAdapter {


    public BindAreaListAdapter(Activity context, List<VillageBindInfo> list) {
        super(context, list);

    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // Items are cast to VillageBindInfo, so the list passed in must hold only that type.
        VillageBindInfo info = (VillageBindInfo) mList.get(position);
        BindAreaViewHolder holder = (BindAreaViewHolder) baseHolder;
        holder.communityName.setText(info.getSysCommunity().getCommunityName());
        holder.communityDescription.setText(info.getSysCommunity().getDescription());

        // This listener is set on every bind and replaces the adapter set on the row in
        // BindAreaViewHolder, so row taps report the bound position from here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        BindAreaViewHolder holder = new BindAreaViewHolder(view);
        return holder;
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bind_area, parent, false);
        return view;
    }

    /**
     * Reports the position stored as the view's Integer tag.
     */
    @Override
    public void onClick(View v) {
        Logger.e(getClass().getName() + "---onclick");
        if (mListener != null) {
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class BindAreaViewHolder extends BaseRecylerHolder {
        TextView communityName;
        TextView communityDescription;

        public BindAreaViewHolder(View itemView) {
            super(itemView);
            communityName = (TextView) itemView.findViewById(R.id.coummunity_name);
            communityDescription = (TextView) itemView.findViewById(R.id.coummunity_descrition);
            itemView.setOnClickListener(BindAreaListAdapter.this);

        }
    }
}
