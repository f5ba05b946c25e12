/*
 * Backs a RecyclerView of receiver addresses, where each row shows one address's
 * certification-address text. The base adapter supplies the row list, the context and the click
 * listener. This class inflates the rows, binds the text and forwards row clicks with the bound
 * position. Callers refill it with clearAll then addAll, and read a row's text back with
 * getAddress.
 */
package chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.model.ReceiverAddress;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.utils.Logger;

import java.util.List;

/**
 * des:收货地址列表
 */
public class ChatReceiverAddressAdapter extends BaseRecylerAdapter {


    public ChatReceiverAddressAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new ChatReceiverAddressHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.chat_receiver_address_item, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        // Each row is cast to ReceiverAddress, so the list passed in must hold only that type.
        ReceiverAddress address = (ReceiverAddress) mList.get(position);
        ChatReceiverAddressHolder holder = (ChatReceiverAddressHolder) baseHolder;
        holder.content.setText(address.getCertificationAddress());
        // The click handler keeps the position from bind time and reports it to the adapter's
        // listener, so that listener must be set before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This only empties the list and sends no change notice, so the view updates at the next
     * addAll.
     */
    public void clearAll(){
        mList.clear();
    }

    public void addAll(List<ReceiverAddress> list){
        mList.addAll(list);
        Logger.e("list----size---->"+list.size());
        notifyDataSetChanged();
    }

    /**
     * Reads the same text the row shows, so a click's position maps straight to the address that
     * gets sent.
     */
    public String  getAddress(int position){
        return ((ReceiverAddress)mList.get(position)).getCertificationAddress();
    }

    private class ChatReceiverAddressHolder extends BaseRecylerHolder{

        private TextView content;

        public ChatReceiverAddressHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.chat_receiver_address_content);
        }
    }
}
