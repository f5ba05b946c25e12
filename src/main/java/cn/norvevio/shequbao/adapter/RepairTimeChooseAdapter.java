/*
 * Lists the repair time slots that can be chosen, as plain strings. A tap reports the slot's text
 * view and its position, so the listener receives the view holding the chosen text.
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

public class RepairTimeChooseAdapter extends BaseRecylerAdapter {
    public RepairTimeChooseAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new ChooseHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.repair_time_choose_item, viewGroup, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        ChooseHolder holder = (ChooseHolder) baseHolder;
        // Items must be Strings and are shown unchanged.
        String date = (String) mList.get(position);
        holder.textView.setText(date);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view is passed instead of the tapped cell, so the listener gets the
                // view that holds the slot text.
                mListener.onItemClick(holder.textView, position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    private class ChooseHolder extends BaseRecylerHolder {
        private TextView textView;

        public ChooseHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.repair_item_time);
        }
    }
}
