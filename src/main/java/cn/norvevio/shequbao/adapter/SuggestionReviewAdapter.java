/*
 * Binds a list of SuggestionReview objects to suggestion_review_item rows. getView inflates each
 * row, createViewHolder wraps it in a SuggestionListHolder that looks up the child views once, and
 * onBindViewHolder fills in the reply time and content and passes row clicks to mListener with the
 * row position. The backing list mList comes from BaseRecylerAdapter, and addAll and clear change
 * it in place.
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
import cn.norvevio.shequbao.model.SuggestionReview;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 意见回复列表
 */
public class SuggestionReviewAdapter extends BaseRecylerAdapter {

    public SuggestionReviewAdapter(Activity context, Object data){
        super(context, data);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new SuggestionListHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.suggestion_review_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // The cast expects every element of mList to be a SuggestionReview; any other element type
        // throws ClassCastException here.
        SuggestionReview suggestion = (SuggestionReview) mList.get(position);
        SuggestionListHolder holder = (SuggestionListHolder) baseHolder;
        // Appending "" turns a null reply time into the text "null" instead of throwing.
        holder.time.setText(suggestion.getReplyTime()+"");
        holder.content.setText(suggestion.getReplyContent()+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, so it can point to the
                // wrong item if rows are inserted or removed without a rebind.
                mListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void addAll(Object objects) {
        // The argument must be a List; the unchecked cast throws ClassCastException for anything
        // else. Neither this method nor clear notifies the adapter, so callers refresh the view
        // themselves.
        mList.addAll((List<Object>) objects);
    }

    public void clear() {
        mList.clear();
    }

    public SuggestionReview getSuggestionReview(int position) {
        return (SuggestionReview) mList.get(position);
    }

    /**
     * 回复列表的ViewHolder
     */
    private class SuggestionListHolder extends BaseRecylerHolder {
        //图片布局
        private SimpleDraweeView one;
        private SimpleDraweeView two;
        private SimpleDraweeView three;
        private SimpleDraweeView four;

        /**
         * time shows the reply time, read from the view with id suggestion_review_name.
         */
        private TextView time,content;
        public SuggestionListHolder(View itemView) {
            super(itemView);
            one=(SimpleDraweeView) itemView.findViewById(R.id.review_one);
            two=(SimpleDraweeView) itemView.findViewById(R.id.review_two);
            three=(SimpleDraweeView) itemView.findViewById(R.id.review_three);
            four=(SimpleDraweeView) itemView.findViewById(R.id.review_four);
            time=(TextView) itemView.findViewById(R.id.suggestion_review_name);
            content=(TextView) itemView.findViewById(R.id.suggestion_review_content);
        }
    }
}
