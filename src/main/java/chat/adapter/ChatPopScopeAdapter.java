/*
 * Fills a popup grid of chat scopes. Each holder sizes its picture to a square of a quarter of the
 * screen width minus 30 pixels, center-cropped. Binding loads the scope icon from a server URL
 * built from the icon value, or a placeholder when there is none, and labels the row with its name
 * and merchant count. A row click passes its position to the listener kept by the base adapter.
 */
package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.model.ChatScope;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.utils.Logger;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 聊天范围弹出框adapter
 */
public class ChatPopScopeAdapter extends BaseRecylerAdapter {

    public ChatPopScopeAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new ChatPopScopeHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but not attaching gives the row the parent's layout
        // parameters.
        return LayoutInflater.from(mContext).inflate(R.layout.chat_pop_scope_item, viewGroup, false);
    }

    class ChatPopScopeHolder extends BaseRecylerHolder {
        SimpleDraweeView scopeImg;
        TextView scopeName;

        public ChatPopScopeHolder(View itemView) {
            super(itemView);
            scopeImg = (SimpleDraweeView) itemView.findViewById(R.id.chat_pop_item_img);
            scopeName = (TextView) itemView.findViewById(R.id.chat_pop_item_name);
            // On a 1080-pixel-wide display the picture is 1080 / 4 - 30 = 240 pixels on each side.
            int width =mContext.getWindowManager().getDefaultDisplay().getWidth();
            int imgWidth = width / 4 -30;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            GenericDraweeHierarchy hierarchy = scopeImg.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            scopeImg.setHierarchy(hierarchy);
            scopeImg.setLayoutParams(params);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        final ChatScope info = (ChatScope) mList.get(position);
        ChatPopScopeHolder holder = (ChatPopScopeHolder) baseHolder;
        // With no icon the image is cleared before the placeholder is set, so a reused holder does
        // not keep the previous scope's picture.
        if (info.getIcon() != null) {
            Uri uri = Uri.parse("https://community.example/app/file/read.do?cate=sysType&file=" + info.getIcon().toString());
            Logger.e("https://community.example/app/file/read.do?cate=sysType&file=" + info.getIcon().toString());
            holder.scopeImg.setImageURI(uri);
        } else {
            holder.scopeImg.setImageURI((Uri) null);
            holder.scopeImg.setBackgroundResource(R.drawable.empty_photo);
        }
        // The label shows the merchant count, for example a name with three merchants gives
        // Name(3商家); getMerchants must not return null.
        holder.scopeName.setText(info.getName() + "(" + info.getMerchants().size() + "商家)");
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
     * Appends without notifying, so the caller must refresh the adapter.
     */
    public void addAll(Object objects) {
        mList.addAll((List) objects);
    }

    public ChatScope get(int position) {
        return (ChatScope) mList.get(position);
    }
}
