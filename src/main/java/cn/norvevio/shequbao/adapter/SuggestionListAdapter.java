/*
 * Lists the user's feedback entries, each with a type icon, the submission time, a status and the
 * content, and reports taps by position. addAll and clear change mList without notifying, so the
 * caller must refresh the view after paging or reloading. getFeedbacks returns the entry at a
 * tapped position.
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
import cn.norvevio.shequbao.model.Feedbacks;

import java.util.List;

public class SuggestionListAdapter extends BaseRecylerAdapter {
    public SuggestionListAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new SuggestionListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.suggestion_list_item, parent, false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        Feedbacks feedbacks = (Feedbacks) mList.get(position);
        SuggestionListHolder holder = (SuggestionListHolder) baseHolder;
        // The type code picks the icon for suggestions, complaints and consultations; gettCode()
        // must not return null because equals is called on it, and any other code sets no icon
        // here.
        if (feedbacks.gettCode().equals("SUGGEST")) {
            holder.iv.setBackgroundResource(R.mipmap.suggestion_suggest);
        } else if (feedbacks.gettCode().equals("COMPLAINT")) {
            holder.iv.setBackgroundResource(R.mipmap.suggestion_complait);
        } else if (feedbacks.gettCode().equals("CONSULT")) {
            holder.iv.setBackgroundResource(R.mipmap.suggest_advice);
        }
        // Concatenating "" shows missing values as "null" rather than throwing.
        holder.time.setText(feedbacks.getInputTime() + "");
        holder.status.setText(feedbacks.getStateDesc() + "");
        holder.content.setText(feedbacks.getDescribeContent() + "");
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

    public void addAll(Object objects) {
        // The cast is unchecked, so the argument must be a List of Feedbacks for later binds to
        // succeed.
        mList.addAll((List<Object>) objects);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * The item is cast here, so a non-Feedbacks item fails at this call.
     */
    public Feedbacks getFeedbacks(int position) {
        return (Feedbacks) mList.get(position);
    }

    private class SuggestionListHolder extends BaseRecylerHolder {
        private ImageView iv;
        private TextView status;
        private TextView time;
        private TextView content;

        public SuggestionListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.suggestion_list_item_img);
            status = (TextView) itemView.findViewById(R.id.suggestion_list_item_status);
            time = (TextView) itemView.findViewById(R.id.suggestion_list_item_time);
            content = (TextView) itemView.findViewById(R.id.suggestion_list_item_content);
        }
    }
}
