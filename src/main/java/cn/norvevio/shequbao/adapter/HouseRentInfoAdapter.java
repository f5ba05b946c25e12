/*
 * Binds house listings into RecyclerView rows that show a photo, a price, a title and a summary
 * line, and forwards row taps to the base class listener. The type string chosen at construction
 * decides whether the sale price or the monthly rent is shown. addAll and clear let the caller
 * replace the backing list between loads.
 */
package cn.norvevio.shequbao.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseRecylerAdapter;
import cn.norvevio.shequbao.base.BaseRecylerHolder;
import cn.norvevio.shequbao.model.HouseRent;
import cn.norvevio.shequbao.ui.activity.ShareHouseRentActivity;
import cn.norvevio.shequbao.utils.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HouseRentInfoAdapter extends BaseRecylerAdapter {
    /**
     * Null when the two-argument constructor is used, which makes every row show the monthly
     * price.
     */
    private String mType;
    public HouseRentInfoAdapter(Activity context, Object list) {
        super(context, list);

    }
    public HouseRentInfoAdapter(Activity context, Object list,String type) {
        super(context, list);
        mType=type;
    }

    @Override
    public BaseRecylerHolder createViewHolder(View view, int viewType) {
        return new HouseRentHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_rent_item,parent,false);
        return view;
    }

    @Override
    public void onBindViewHolder(BaseRecylerHolder baseHolder, final int position) {
        HouseRent houseRent = (HouseRent) mList.get(position);
        HouseRentHolder holder = (HouseRentHolder) baseHolder;
        // Relative image paths are resolved against the fixed front URL. A null or empty path sets
        // a placeholder background instead and drops the image a recycled row may still hold.
        if(houseRent.getDescImage1()!=null&&!houseRent.getDescImage1().equals("")){
            Logger.e("https://portal.example/front/"+houseRent.getDescImage1());
            holder.iv.setImageURI(Uri.parse("https://portal.example/front/"+houseRent.getDescImage1()));
        }else{
            holder.iv.setController(null);
            holder.iv.setBackgroundResource(R.drawable.none);
        }
        // Compares against the string form of ShareHouseRentActivity.TYPE.sell; any other value,
        // including null, shows getMonthPrice.
        if(ShareHouseRentActivity.TYPE.sell.toString().equals(mType)){
            // Concatenating with "" turns the value into text, and a null object prints as "null".
            holder.money.setText(""+houseRent.getPrice());
        }else{
            holder.money.setText(""+houseRent.getMonthPrice());
        }

        holder.title.setText(""+houseRent.getHouseTitle());
        // For a listing with 2 rooms and 1 hall, the line reads the input time, then "/个人/2房1厅".
        holder.other.setText(houseRent.getInputTime()+"/个人/"+houseRent.getHouseNum()+"房"+houseRent.getHallNum()+"厅");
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
     * The argument must be a List; only the backing list changes, and no change notification is
     * sent here.
     */
    public void addAll(Object objects){
        mList.addAll((List) objects);
    }
    /**
     * Empties the backing list in place; no change notification is sent here.
     */
    public void clear(){
        mList.clear();
    }
    private class HouseRentHolder extends BaseRecylerHolder{
        private SimpleDraweeView iv;
        private TextView money,title,other;

        public HouseRentHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.house_rent_img);
            title = (TextView) itemView.findViewById(R.id.house_rent_describe);
            money = (TextView) itemView.findViewById(R.id.house_rent_money);
            other = (TextView) itemView.findViewById(R.id.house_rent_other);
        }


    }
}
