/*
 * Shows door locks as RecyclerView rows, each with a display name, a lock id, a key status line
 * and a button whose text and enabled state follow the user's key for that lock. onBindViewHolder
 * derives the row state from LockAndKeyInfo. No key means apply, a key in use means open door, and
 * otherwise the key's audit state decides. Both the button and the whole row report the same
 * position to one listener, which this class keeps in its own field.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.LockAndKeyInfo;
import cn.norvevio.shequbao.utils.Logger;

import java.util.List;

public class LockAndKeyAdapter extends BaseRecylerAdapter {
    /**
     * Shadows the base class listener; the override below stores into this field, so it does not
     * set the base class copy.
     */
    private RecyclerViewItemClickListener mListener;

    @Override
    public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new KeyViewHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_key, viewGroup, false);
    }

    public LockAndKeyAdapter(Activity context, List<LockAndKeyInfo> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        LockAndKeyInfo lockAndKey = (LockAndKeyInfo) mList.get(position);
        KeyViewHolder holder = (KeyViewHolder) baseHolder;
        // A non-empty custom name wins; otherwise the lock nickname is shown, and a null value
        // prints as "null".
        if(lockAndKey.getLockAndKeyBase().getMyDefineName()!=null&&!lockAndKey.getLockAndKeyBase().getMyDefineName().equals("")){
            holder.tvKeyName.setText(""+lockAndKey.getLockAndKeyBase().getMyDefineName());
        }else{
            holder.tvKeyName.setText(""+lockAndKey.getLockAndKeyBase().getLockNickName());
        }

        holder.tvKeyId.setText(""+lockAndKey.getLockAndKeyBase().getPid());
        // No key object: the row offers an apply action and the button is enabled.
        if(lockAndKey.getLockKey()==null){
            holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_not_have_key));
            holder.btnOpenDoor.setText(mContext.getResources().getString(R.string.tv_apply));
            holder.btnOpenDoor.setEnabled(true);
            Logger.e("申请1");
        }else{
            // A use flag of exactly "Y" means the key is usable, so the button opens the door.
            if(lockAndKey.getLockKey().getUseFlag().equals("Y")){
                holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_have_key));
                holder.btnOpenDoor.setText(mContext.getResources().getString(R.string.tv_open_door));
                holder.btnOpenDoor.setEnabled(true);

            }else{
                // Any audit state other than these three cases leaves the status text, button text
                // and enabled state as the recycled row last had them.
                switch (lockAndKey.getLockKey().getAuitState()){
                    // Pending audit: the button is disabled until the state changes.
                    case "MDAUDITWAIT":
                        holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_open_loading));
                        holder.btnOpenDoor.setText(mContext.getResources().getString(R.string.tv_open_loading));
                        holder.btnOpenDoor.setEnabled(false);
                        break;
                    case "MDAUDITPASS":
                        holder.tvFlag.setText(mContext.getResources().getString(R.string.open_invalid));
                        // Overwrites the line above, so a passed audit with the key not in use
                        // shows the no-key text and offers apply again.
                        holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_not_have_key));
                        holder.btnOpenDoor.setText(mContext.getResources().getString(R.string.tv_apply));
                        holder.btnOpenDoor.setEnabled(true);
                        break;
                    case "MDAUDITCANCEL":
                        holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_open_get_fail));
                        // Likewise overwrites the previous text; a cancelled audit also shows the
                        // no-key text with apply enabled.
                        holder.tvFlag.setText(mContext.getResources().getString(R.string.tv_not_have_key));
                        holder.btnOpenDoor.setText(mContext.getResources().getString(R.string.tv_apply));
                        holder.btnOpenDoor.setEnabled(true);
                        break;
                }
            }
        }
        // The button and the row both send the same position; the listener can tell them apart
        // only by the view passed.
        holder.btnOpenDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, position);
                }
            }
        });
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
    public void onClick(View v) {

    }

    class KeyViewHolder extends BaseRecylerHolder {
        public TextView tvKeyName;
        public TextView tvKeyId;
        public TextView tvFlag;
        public Button btnOpenDoor;

        public KeyViewHolder(View itemView) {
            super(itemView);
            tvKeyName = (TextView) itemView.findViewById(R.id.id_tv_keyname);
            tvKeyId = (TextView) itemView.findViewById(R.id.id_tv_keyid);
            tvFlag = (TextView) itemView.findViewById(R.id.id_tv_keyflag);
            btnOpenDoor = (Button) itemView.findViewById(R.id.id_btn_opendoor);
        }
    }
}
