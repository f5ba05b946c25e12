/*
 * Shows a full-screen popup for adding a mall item to the cart. showPop builds the view and
 * creates a MallGoodInfoCheck bound to the quantity field and the item, passing this popup as both
 * its callbacks. The checker then reports stock, quantity format and price through callBack, and
 * server results for price, freight and stock arrive in onSuccess. The add button starts disabled
 * and is enabled from those reports. Pressing it sends the typed quantity and the chosen spec id
 * through HttpRequestAddCart, and a success calls the caller's EventCallBack with 0.
 */
package cn.norvevio.shequbao.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestAddCart;
import cn.norvevio.shequbao.interf.EventCallBack;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.MallGoodInfoCheck;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.view.tag.TagListView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * @desc 加入购物车的popwindow
 */
public class MallBuyPopWindow implements View.OnTouchListener, HttpResultCallBack,EventCallBack{

    /**
     * Null until showPop first runs, so close and any outside use of the window depend on showPop
     * having been called.
     */
    public PopupWindow mWindow;
    /**
     * The item from the latest showPop; setQuality reads its unit and addShopCart reads its good
     * id.
     */
    private MallGoodInfo mMallGoodInfo;
    /**
     * The popup is placed at offset 0,0 in this view's window.
     */
    private View mParent;
    private Activity mContext;

    private TextView mGoodPrice;
    private TextView mQuality;
    private TextView mMemberPrice;
    private TextView mFreightPrice;

    private EditText mCountEdit;
    private Button mAddCart;

    /**
     * Recreated on every showPop; the quantity buttons, the spec choice and the out-of-stock
     * styling are all delegated to it.
     */
    private MallGoodInfoCheck mCheck;
    /**
     * Receives callBack(0) after a successful add to cart.
     */
    private EventCallBack mEventCallBackListener;

    public MallBuyPopWindow(Activity context,View parent, EventCallBack eventCallBackListener){
        this.mParent = parent;
        this.mContext = context;
        this.mEventCallBackListener = eventCallBackListener;
    }

    /**显示弹窗*/
    @SuppressLint("InflateParams")
    public void showPop(MallGoodInfo mallGoodInfo){
        this.mMallGoodInfo = mallGoodInfo;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.mall_fragment_buy_pop, null);
        // onTouch always returns false, so this listener never consumes a touch.
        mView.setOnTouchListener(this);
        //找到control
        mCountEdit =(EditText)mView.findViewById(R.id.mall_pop_count_edit);
        TextView mFirstChooseTv = (TextView)mView.findViewById(R.id.mall_pop_choose_first_tv);
        TextView mSecondChooseTv = (TextView)mView.findViewById(R.id.mall_pop_choose_second_tv);
        TextView mThirdChooseTv = (TextView)mView.findViewById(R.id.mall_pop_choose_thrid_tv);

        mQuality = (TextView)mView.findViewById(R.id.mall_fragment_item_storequality);
        TextView mGoodName =(TextView)mView.findViewById(R.id.mall_fragment_item_name);
        mGoodPrice = (TextView)mView.findViewById(R.id.mall_fragment_item_price);
        TagListView mSpecifications = (TagListView)mView.findViewById(R.id.mall_specifications);
        mMemberPrice = (TextView)mView.findViewById(R.id.mall_pop_member_price);
        mFreightPrice = (TextView)mView.findViewById(R.id.mall_pop_freight_price);
        TagListView mFlavor = (TagListView)mView.findViewById(R.id.mall_flavor);
        TagListView mThird = (TagListView)mView.findViewById(R.id.mall_third_tag);

        mAddCart = (Button)mView.findViewById(R.id.mall_pop_add_cart);
        ImageButton mClose = (ImageButton)mView.findViewById(R.id.mall_pop_close);
        Button mAdd = (Button)mView.findViewById(R.id.mall_count_add);
        Button mReduce = (Button)mView.findViewById(R.id.mall_count_reduce);

        // The four buttons each get their own Listener instance, which dispatches on the clicked
        // view's id.
        mClose.setOnClickListener(new Listener());
        mAdd.setOnClickListener(new Listener());
        mReduce.setOnClickListener(new Listener());
        mAddCart.setOnClickListener(new Listener());

        // Stays disabled until the checker reports stock or a valid quantity through callBack.
        mAddCart.setEnabled(false);

        //初始化条件检查
        mCheck = new MallGoodInfoCheck(mCountEdit,mallGoodInfo,mContext,this,this);
        // The inner TextWatchListener is bound to this checker instance, so every edit to the
        // quantity runs that checker's checks.
        MallGoodInfoCheck.TextWatchListener listener = mCheck.new TextWatchListener();
        mCountEdit.addTextChangedListener(listener);

        mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //添加具体数值
        mGoodName.setText(mallGoodInfo.getGoodName());
        mGoodPrice.setText("￥"+mallGoodInfo.getDiscountPrice());
        //首先调用一下，方便其他的检测
        Logger.e("mallGoodInfo.getMallGoodSpecListEcs().size()----->"+mallGoodInfo.getMallGoodSpecListEcs().size());
        // Seeds the member price with the discount price and the freight with 0.0 before any
        // server result. mCheck must already exist here, because a discount price of exactly "0.0"
        // makes setMemberPrice call it to mark the item out of stock.
        setMemberPrice(mallGoodInfo.getDiscountPrice());
        setFreightPrice("0.0 ");

        // Up to three spec groups are shown: index 0 fills the specification tags, index 1 the
        // flavor tags and index 2 the third tag list, each with its label. Groups beyond the third
        // are not shown, and tag lists without a matching group stay empty.
        if(mallGoodInfo.getMallGoodSpecListEcs().size()>0){
            mCheck.addSpecificationsButton(mallGoodInfo.getMallGoodSpecListEcs().get(0),mFirstChooseTv,mSpecifications);
        }
        if(mallGoodInfo.getMallGoodSpecListEcs().size()>1){
            mCheck.addFlavorButton(mallGoodInfo.getMallGoodSpecListEcs().get(1),mSecondChooseTv,mFlavor);
        }
        if(mallGoodInfo.getMallGoodSpecListEcs().size()>2){
            mCheck.addThirdButton(mallGoodInfo.getMallGoodSpecListEcs().get(2),mThirdChooseTv,mThird);
        }

        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体可获取焦点
        mWindow.setFocusable(true);
        mWindow.showAtLocation(mParent, Gravity.START|Gravity.TOP,0,0);

    }

    /**关闭弹窗*/
    public void close() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    /**设置会员专享价**/
    private void setMemberPrice(String price){
        // This is an exact string match: "0.0" marks the item out of stock, but "0" or "0.00" do
        // not.
        if(price.equals("0.0")){
            mCheck.notHaveEnough(mAddCart);
        }
        // Html.fromHtml renders the font tag, so only the amount appears in red.
        mMemberPrice.setText(Html.fromHtml("会员专享价:<font color=red>￥"+price+"</font>"));
    }
    /**设置运费价**/
    private void setFreightPrice(String freightPrice){
        mFreightPrice.setText(Html.fromHtml("运费:<font color=red>￥"+freightPrice+"</font>"));
    }
    /**库存量**/
    private void setQuality(String quality){
        // The stock label is made visible only once a stock value arrives.
        if(mQuality.getVisibility() == View.GONE){
            mQuality.setVisibility(View.VISIBLE);
        }
        String s;
        // The fraction is cut at the first dot without rounding, so "12.9" shows as "12" followed
        // by the item's unit.
        if(quality.contains(".")){
            s = quality.substring(0,quality.indexOf(".") );
        }else{
            s = quality;
        }
        mQuality.setText("库存量:"+s+mMallGoodInfo.getUnit());
    }

    /**访问接口的结果回调**/
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // 18: 计算金额, 20: 加入购物车
        if (type == BlkConstant.TYPE_OF_MALL_GET_FREIGHT) {
            // Every entry is scanned and only three keys are used. Missing keys leave the current
            // text unchanged, and values are turned into text with +"", so a price whose text is
            // "0.0" also disables adding to the cart.
            JSONObject object = (JSONObject) jsonObject;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (entry.getKey().equals("discountOrderSum")) {
                    setMemberPrice(entry.getValue()+"");
                }
                else if (entry.getKey().equals("logisticsSum")) {
                    setFreightPrice(entry.getValue()+"");
                }
                else if(entry.getKey().equals("storeQuality")){
                    setQuality(entry.getValue()+"");
                }
            }
        }else if(type == BlkConstant.TYPE_OF_MALL_ADD_CART){
            // The result's text must parse as an integer, and only 1 counts as success. Other
            // numbers show the failure toast, and text that is not a number throws
            // NumberFormatException.
            if(Integer.parseInt(jsonObject.toString()) == 1 ){
                Toaster.showShort(mContext,"加入购物车成功!");
                // The popup stays open; closing it or refreshing the cart is left to the caller's
                // listener.
                mEventCallBackListener.callBack(0);
            }else{
                Toaster.showShort(mContext,"加入购物车失败!");
            }
        }
    }

    /**失败的回调*/
    @Override
    public void onFail(int type, Object erroMsg) {
        // Freight failures are ignored, so the seeded or last received prices stay on screen; only
        // add-to-cart failures show a toast.
        if(type != BlkConstant.TYPE_OF_MALL_GET_FREIGHT){
            if(type == BlkConstant.TYPE_OF_MALL_ADD_CART){
                Toaster.showShort(mContext,"加入购物车失败!");
            }

        }
    }

    /**监听事件的回调**/
    @Override
    public void callBack(int type,Object... objects) {
        if(type == MallGoodInfoCheck.IS_HAVE_GOOD){
            // A false report lets the checker restyle the button as out of stock instead of just
            // disabling it.
            boolean isHaveGood = (boolean) objects[0];
            if(isHaveGood){
                mAddCart.setEnabled(true);
            }else{
                mCheck.notHaveEnough(mAddCart);
            }
        }else if(MallGoodInfoCheck.IS_CHECK_FORMAT == type){
            // Both this report and the stock report write the same enabled flag, so whichever
            // arrives last decides the button's state.
            boolean isFormatOk = (boolean) objects[0];
            Logger.e("IS_CHECK_FORMAT--------->"+isFormatOk);
            if(isFormatOk){
                mAddCart.setEnabled(true);
            }else{
                mAddCart.setEnabled(false);
            }
        }else if(MallGoodInfoCheck.COMMODITY_PRICE == type){
            // Replaces the header price with the price the checker supplies, for example after a
            // spec choice.
            mGoodPrice.setText("￥"+objects[0]);
        }
    }

    /**监听*/
    class Listener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mall_count_reduce:
                    mCheck.countReduce();
                    break;
                case R.id.mall_count_add:
                    mCheck.countAdd();
                    break;
                case R.id.mall_pop_close:
                    close();
                    break;
                case R.id.mall_pop_add_cart:
                    // A spec goods id must have been chosen through the tags; without one, only a
                    // prompt to choose a spec is shown.
                    if(mCheck.isHaveSpecgoodsPkno()){
                        addShopCart();
                    }else{
                        Toaster.showShort(mContext,"请选择规格!");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**加入购物车***/
    private void addShopCart(){
        // A new request is made on every tap, and its result comes back through this object's
        // onSuccess and onFail. The quantity is sent as the raw text from the field.
        HttpRequestAddCart http = new HttpRequestAddCart(mContext,this);
        http.requestStart(mCountEdit.getText().toString(),mCheck.getSpecgoodsPkno(),mMallGoodInfo.getGoodPkno());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
