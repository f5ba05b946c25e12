/*
 * Lists contacts in a recycler view as two kinds of row: a header row for each CustomerService
 * item and a contact row for every other item. getItemViewType picks the kind from the item's
 * class. getView inflates the matching layout, createViewHolder wraps it in the matching holder,
 * and onBindViewHolder fills it, so all four must agree on the ChatType ordinals. Pressing a
 * contact row's speak button reports the row position to the shared listener mListener, and
 * getAssistants turns that position back into its Assistants item.
 */
package chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import chat.model.Assistants;
import chat.model.CustomerService;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatChooseContactAdapter extends BaseRecylerAdapter{



    public ChatChooseContactAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a CustomerService gets the content type, whatever its class;
        // onBindViewHolder fills content rows only for Assistants items.
        return mList.get(position) instanceof CustomerService? ChatType.title.ordinal() :ChatType.content.ordinal();

    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        // Returns null for a type other than the two ChatType ordinals; getItemViewType produces
        // only those two.
        return viewType== ChatType.title.ordinal()? new ContactTitleHolder(view):  viewType==ChatType.content.ordinal()?new ContactContentHolder(view):null;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        Object object = mList.get(position);
        if(object instanceof CustomerService){
            ContactTitleHolder holder = (ContactTitleHolder) baseHolder;
            CustomerService cs = (CustomerService) object;
            // A non-empty name is shown alone, with the address cleared; the address is set only
            // when falling back to the merchant name.
            if(cs.getName()!=null&&!cs.getName().equals("")){
                holder.title.setText(cs.getName());
                holder.address.setText("");
            }else{
                holder.title.setText(cs.getMerchantsName());
                holder.address.setText(cs.getMerchantsAddress());
            }


        }

        else if(object instanceof Assistants){
            ContactContentHolder holder = (ContactContentHolder) baseHolder;
            Assistants assistants = (Assistants) object;
            // A null or empty URL falls back to the bundled default image instead of passing an
            // empty URI to the image view.
            if(assistants.getHeadimageUrl()!=null&&!assistants.getHeadimageUrl().equals("")){
                holder.head.setImageURI(Uri.parse(assistants.getHeadimageUrl()));
            }else
            {
                holder.head.setImageResource(R.drawable.default_img);
            }
            // The button passes itself as v, so the listener receives the button rather than the
            // row view, together with the position captured at bind time.
            holder.speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v,position);
                }
            });
            holder.name.setText(assistants.getNickName());

        }

    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType==ChatType.title.ordinal()){
            // Inflated with no parent, so the layout params on the XML root are not applied when
            // the row is created.
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_choose_contact_pop_title_item,null);
        }else if(viewType==ChatType.content.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_choose_contact_pop_content_item,null);

        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Throws a plain Exception when the position holds a header item, so callers must catch it;
     * e.g. with [CustomerService, Assistants], position 1 returns the assistant and position 0
     * throws.
     */
    public Assistants getAssistants(int position) throws Exception{
        if(mList.get(position) instanceof Assistants){
            return (Assistants) mList.get(position);
        }else throw new Exception();
    }

    /**
     * The ordinals serve as the view type ids: title is 0 and content is 1.
     */
    public enum ChatType{
        title,content
    }
    private class ContactTitleHolder extends BaseRecylerHolder{

        private TextView title,address;
        public ContactTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_title_business);
            address = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_title_address);
        }
    }
    private  class ContactContentHolder extends BaseRecylerHolder{

        private SimpleDraweeView head;
        private TextView name;
        private Button speak;
        public ContactContentHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.chat_choose_contact_pop_content_head);
            name = (TextView) itemView.findViewById(R.id.chat_choose_contact_pop_content_name);
            speak = (Button) itemView.findViewById(R.id.chat_choose_contact_pop_content_speak);
        }
    }
}
