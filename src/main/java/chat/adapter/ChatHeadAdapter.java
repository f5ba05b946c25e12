/*
 * Shows member heads as recycler rows like ChatCustomerHeadAdapter, but with a fixed first row:
 * row 0 always draws a bundled icon and is never marked for deletion. mPosition names the row that
 * shows the cursor, and only taps on rows 0 and 1 move it there; taps on other rows are reported
 * without changing the cursor. Each MemInfo keeps its own delete flag, which a long press sets and
 * every bind reads. Row, long-press and delete-icon events all reach the shared listener mListener
 * with the position captured at bind time.
 */
package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.model.MemInfo;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatHeadAdapter extends BaseRecylerAdapter {



    public ChatHeadAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new ChatHeadHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.chat_head_item,null);
    }
    /**
     * Index of the row that shows the cursor; it starts at 0, the fixed first row, and add moves
     * it to 1.
     */
    private int mPosition=0;
    public void setPosition(int position){
        mPosition = position;
    }
    public enum  IsDeleteType{
        normal,delete
    }
    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        ChatHeadHolder holder = (ChatHeadHolder) baseHolder;
        final MemInfo me = (MemInfo) mList.get(position);
        Logger.e("------->"+position);
        holder.name.setText(me.getNickName());
        // Row 0 ignores its MemInfo URL and always shows the bundled first icon. Other rows load
        // their URL, and a null URL is replaced by an empty URI so a recycled view does not keep
        // the previous image.
        if(position!=0) {
            if (me.getHeadimageurl() != null)
                holder.head.setImageURI(Uri.parse(me.getHeadimageurl().toString()));
            else holder.head.setImageURI(Uri.parse(""));
        }else holder.head.setImageResource(R.drawable.chat_head_first_icon);
        // Set in both branches because recycled holders keep the visibility of the row they last
        // showed.
        if(position==mPosition){
            holder.cursor.setVisibility(View.VISIBLE);
        }else {
            holder.cursor.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows 0 and 1 take the cursor; e.g. with mPosition 1, tapping row 0 moves it
                // to 0 and redraws, while tapping row 4 leaves it on 1 and only reports the tap.
                if(position<2){
                    mPosition = position;
                    notifyDataSetChanged();
                }
                mListener.onItemClick(v,position);

            }
        });
        // Compared with the IsDeleteType ordinals, normal 0 and delete 1, so any other value also
        // shows the icon. This adapter never sets row 0's flag, so that row shows whatever flag
        // its data came with.
        if(me.getIsDelete()==IsDeleteType.normal.ordinal()){
            if(holder.delete.getVisibility()==View.VISIBLE){
                holder.delete.setVisibility(View.GONE);
            }
        }else {
            if(holder.delete.getVisibility()==View.GONE){
                holder.delete.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Row 0 cannot be marked; its long press neither sets the flag nor reaches the
                // listener.
                if(position!=0) {
                    me.setIsDelete(IsDeleteType.delete.ordinal());
                    mListener.onItemLongClick(v, position);
                    notifyDataSetChanged();

                }

                // A marked row consumes the press, so the row's click listener does not also run
                // on release; on the first row the click can still run.
                return position!=0;
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete-icon taps use the same callback as row taps, with the icon as v, so the
                // listener can tell the two apart.
                mListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Casts without a check, so every element must be a MemInfo.
     */
    public MemInfo get(int position){
        return (MemInfo) mList.get(position);
    }
    public Object getMemInfos(){
        return mList;
    }

    /**
     * remove and removeAll change the list without calling a notify method, so the display catches
     * up only at the next redraw.
     */
    public void remove(int position){
        mList.remove(position);
    }
    public void addAll(List<MemInfo> memInfos){
        mList.addAll(memInfos);
        notifyDataSetChanged();
    }
    public void add(int index,MemInfo memInfo){
        // Moves the cursor to the second row whatever index the item is inserted at; nothing is
        // redrawn here.
        mPosition = 1;
        mList.add(index, memInfo);
    }
    public void removeAll(){
        mList.clear();
    }
    private class ChatHeadHolder extends BaseRecylerHolder{

        private SimpleDraweeView head;
        private TextView name;
        private ImageView delete , cursor;
        public ChatHeadHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_head_item_image);
            name = (TextView) itemView.findViewById(R.id.chat_head_item_name);
            delete = (ImageView) itemView.findViewById(R.id.chat_head_item_delete);
            cursor = (ImageView) itemView.findViewById(R.id.chat_head_item_red_cursor);
            // Fixes each row at 60 dp square, converted to pixels for this screen. The 60 by 2 dp
            // cursor bar and the 60 dp wide, one-line name, ellipsized at the end, are both pinned
            // to the bottom of the row.
            int itemSize = XUtil.dip2px(mContext, 60);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    itemSize, itemSize);
            RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(itemSize, XUtil.dip2px(mContext,2));
            cursorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cursor.setLayoutParams(cursorParams);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                    itemSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            name.setLayoutParams(nameParams);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);

            // Centre-cropping fills the square avatar whatever the source image's aspect ratio.
            GenericDraweeHierarchy hierarchy = head.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            head.setHierarchy(hierarchy);
            head.setLayoutParams(iconParams);
        }
    }
}
