/*
 * Drives the category list on the left of the sort screen, where each row shows a category name
 * and the row at mPosition is drawn as selected. Binding compares each position with mPosition to
 * choose between the highlighted and the plain look. mPosition is the only state besides the list,
 * and only a row tap changes it.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.utils.Logger;

/**
 * 分类界面左边列表的adapter
 */
public class MallSortLeftAdapter extends BaseRecylerAdapter {

    /**
     * Index of the highlighted row; starting at 0 highlights the first category before any tap.
     */
    private int mPosition = 0;

    public MallSortLeftAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        MallSortLeftHolder holder = (MallSortLeftHolder) baseHolder;
        MallSortRoot mallSortRoot = (MallSortRoot) mList.get(position);
        // Both branches set all three attributes, so a recycled row never keeps another row's
        // highlight.
        if (position == mPosition) {
            Logger.e("position---------->");
            holder.leftImg.setVisibility(View.VISIBLE);
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            Logger.e("else---------->");
            // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned between
            // selected and unselected rows.
            holder.leftImg.setVisibility(View.INVISIBLE);
            holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.EEEEEE));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        holder.name.setText(mallSortRoot.getCateName() + "");

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
                // The listener runs before the selection moves, so during onItemClick mPosition
                // still holds the previous index. The full rebind then repaints both the old and
                // the new row.
                mPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new MallSortLeftHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // The row is inflated without a parent, so the layout_ attributes on the root of the XML
        // are not applied to it.
        return LayoutInflater.from(mContext).inflate(R.layout.mall_sort_left_item,null);
    }

    @Override
    public void onClick(View v) {

    }
    class MallSortLeftHolder extends BaseRecylerHolder {
        RelativeLayout content;
        ImageView leftImg;
        TextView name;

        public MallSortLeftHolder(View itemView) {
            super(itemView);
            content = (RelativeLayout) itemView.findViewById(R.id.mall_sort_left_content);
            leftImg = (ImageView) itemView.findViewById(R.id.mall_sort_left_img);
            name = (TextView) itemView.findViewById(R.id.mall_sort_left_name);
        }
    }
}
