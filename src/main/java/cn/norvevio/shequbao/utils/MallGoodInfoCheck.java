/*
 * Holds a shopper's choice of up to three spec values for one mall product and works out which
 * spec-goods entry that choice names. Each tag listener stores the chosen detail pkno in mMap
 * under "specification", "flavor" or "third", then rewrites the count field. When a
 * TextWatchListener is registered on that field, the rewrite makes it check isChoose and then
 * isHaveSpecgoodsPkno. That method records the matching entry's position and pkno, reports its
 * discount price and starts a freight request. Results reach the screen only through mCallBack,
 * tagged with one of the three event codes.
 */
package cn.norvevio.shequbao.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevio.shequbao.http.HttpRequestMallFreight;
import cn.norvevio.shequbao.interf.EventCallBack;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.model.mall.MallGoodSpecList;
import cn.norvevio.shequbao.model.mall.MallGoodSpecListEc;
import cn.norvevio.shequbao.model.mall.MallSpecGoodList;
import cn.norvevio.shequbao.view.tag.Tag;
import cn.norvevio.shequbao.view.tag.TagListView;
import cn.norvevio.shequbao.view.tag.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallGoodInfoCheck {
    private Activity mContext;
    private MallGoodInfo mMallGoodInfo;
    /**
     * Maps a group key to the chosen detail pkno; its size is the number of groups picked, since
     * re-picking in a group overwrites the same key.
     */
    private Map<String,String> mMap;
    private EventCallBack mCallBack;
    private EditText mCountEdit;
    private HttpResultCallBack mResultCallBack;
    /**
     * Event codes for mCallBack: IS_CHECK_FORMAT is sent with false while groups are unpicked,
     * IS_HAVE_GOOD with true or false for availability, COMMODITY_PRICE with the price as a
     * string.
     */
    public static final int IS_CHECK_FORMAT = 0;
    public static final int IS_HAVE_GOOD=1;
    public static final int COMMODITY_PRICE=2;
    /**
     * Index into getMallSpecGoodLists of the last matched entry; isChoose reads the price from it.
     */
    public int mSpecgoodsPknoPosition;

    public String getSpecgoodsPkno() {
        return mSpecgoodsPkno;
    }

    /**
     * Pkno of the last matched entry, null until isHaveSpecgoodsPkno first returns true; it is
     * sent as the first freight parameter.
     */
    private String mSpecgoodsPkno;

    public MallGoodInfoCheck(EditText countEdit,MallGoodInfo mallGoodInfo, Activity context, EventCallBack listener, HttpResultCallBack resultCallBack) {
        mContext=context;
        mMallGoodInfo=mallGoodInfo;
        mMap=new HashMap<>();
        mCallBack=listener;
        mCountEdit=countEdit;
        mResultCallBack=resultCallBack;
    }
    /**
     * Expects two values, params[0] the spec goods pkno and params[1] the count text; fewer makes
     * the array access throw.
     */
    private void doCheckFreightAction(String... params) {
        HttpRequestMallFreight http = new HttpRequestMallFreight(mContext, mResultCallBack);
        http.requestStart(mMallGoodInfo.getGoodPkno(),params[0],params[1]);
    }
    public void notHaveEnough(Button addCart){
        Toaster.showShort(mContext,"库存不足!");
        addCart.setEnabled(false);
    }
    /**
     * Complete means one map entry per spec group, with the group count capped at 3 because only
     * three keys exist. Example: 4 groups and 3 keys in mMap gives 3 == 3, so it is complete.
     */
    public boolean isChoose(){
        boolean isComplete=false;
        int mGoodSpecListSize=mMallGoodInfo.getMallGoodSpecListEcs().size();
        if(mGoodSpecListSize>3){
            mGoodSpecListSize=3;
        }
        if (mMap.entrySet().size()!=mGoodSpecListSize){
            mCallBack.callBack(IS_CHECK_FORMAT,false);
        }else {
            isComplete=true;
            // Reports the price at the last matched position. That position is 0 until
            // isHaveSpecgoodsPkno finds a match; a new match reports its own price there.
            mCallBack.callBack(COMMODITY_PRICE,mMallGoodInfo.getMallSpecGoodLists().get(mSpecgoodsPknoPosition).getDiscountPrice()+"");
        }
        return isComplete;
    }
    public void countAdd(){
        // The count changes only once every group is picked; the new text then fires the watcher,
        // which re-checks stock and freight.
        if (isChoose()){
            String count=mCountEdit.getText().toString().trim();
            // A cleared count field counts as 0.
            int nowCount=count.isEmpty()?0:Integer.parseInt(count);
            nowCount++;
            mCountEdit.setText(nowCount+"");
        }
    }
    public void countReduce(){
        if (isChoose()){
            String count=mCountEdit.getText().toString().trim();
            int nowCount=count.isEmpty()?0:Integer.parseInt(count);
            // The button never takes the count below 1; a field at 0 or 1 is left unchanged.
            if(nowCount>1){
                nowCount--;
                mCountEdit.setText(nowCount+"");
            }
        }
    }

    /**
     * Each tag's id is its index in the detail list, so the click handler uses tag.getId() to find
     * the detail pkno.
     */
    public void addSpecificationsButton(final MallGoodSpecListEc mallGoodSpecListEc, TextView mFirstChooseTv, final TagListView mSpecifications) {
        mFirstChooseTv.setText(mallGoodSpecListEc.getSpecName());
        List<Tag> mTags=new ArrayList<>();
        for (int i = 0; i < mallGoodSpecListEc.getMallGoodSpecListList().size(); i++) {
            //每一个Tag就是一个Tag对象
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(mallGoodSpecListEc.getMallGoodSpecListList().get(i).getSpecdetailName());
            mTags.add(tag);
        }

        mSpecifications.setTags(mTags);
        // With a single spec group the first detail is preselected, so the product can be bought
        // without a tap. Setting the count text to itself fires the watcher. With more groups the
        // screen is told the choice is incomplete.
        if (mMallGoodInfo.getMallGoodSpecListEcs().size()==1){
            mMap.put("specification",mallGoodSpecListEc.getMallGoodSpecListList().get(0).getSpecdetailPkno());

            if (isHaveSpecgoodsPkno()){
                mCountEdit.setText(mCountEdit.getText()+"");
                mCallBack.callBack(IS_HAVE_GOOD,true);
            }
            mSpecifications.setPosition(0);
            mSpecifications.notifyDataSetChanged();
        }else{
            mCallBack.callBack(IS_CHECK_FORMAT,false);
        }
        mSpecifications.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Logger.e(tag.getId() + "--" + mallGoodSpecListEc.getMallGoodSpecListList().get(tag.getId()).getSpecdetailPkno());
                mMap.put("specification",mallGoodSpecListEc.getMallGoodSpecListList().get(tag.getId()).getSpecdetailPkno());
                Logger.e(mMap.get("specification"));
                editNotify();
                mSpecifications.setPosition(tag.getId());
                mSpecifications.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the second group; unlike the first group, nothing is preselected, so the user must tap
     * a tag before isChoose can pass.
     */
    public void addFlavorButton(final MallGoodSpecListEc mallGoodSpecListEc, TextView mSecondChooseTv, final TagListView mFlavor) {
        mSecondChooseTv.setVisibility(View.VISIBLE);
        mSecondChooseTv.setText(mallGoodSpecListEc.getSpecName());
        List<Tag> mTags=new ArrayList<>();
        for (int i = 0; i < mallGoodSpecListEc.getMallGoodSpecListList().size(); i++) {
            //每一个Tag就是一个Tag对象
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(mallGoodSpecListEc.getMallGoodSpecListList().get(i).getSpecdetailName());
            mTags.add(tag);
        }
        mFlavor.setTags(mTags);
        mFlavor.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Logger.e(tag.getId()+"");
                mMap.put("flavor",mallGoodSpecListEc.getMallGoodSpecListList().get(tag.getId()).getSpecdetailPkno());
                editNotify();
                mFlavor.setPosition(tag.getId());
                mFlavor.notifyDataSetChanged();
            }
        });
    }

    /**
     * Setting the text to its own value still fires afterTextChanged, which re-runs the match and
     * freight check for the new choice.
     */
    private void editNotify() {
        if (isChoose()){
            mCountEdit.setText(mCountEdit.getText() + "");
        }
    }

    /**
     * Fills the third group the same way; a fourth or later group has no key, which is why
     * isChoose caps the count at 3.
     */
    public void addThirdButton(final MallGoodSpecListEc mallGoodSpecListEc, TextView mThirdChooseTv, final TagListView mThird) {
        mThirdChooseTv.setVisibility(View.VISIBLE);
        mThirdChooseTv.setText(mallGoodSpecListEc.getSpecName());
        List<Tag> mTags=new ArrayList<>();
        for (int i = 0; i < mallGoodSpecListEc.getMallGoodSpecListList().size(); i++) {
            //每一个Tag就是一个Tag对象
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(mallGoodSpecListEc.getMallGoodSpecListList().get(i).getSpecdetailName());
            mTags.add(tag);
        }
        mThird.setTags(mTags);
        mThird.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Logger.e(tag.getId()+"");
                mMap.put("third",mallGoodSpecListEc.getMallGoodSpecListList().get(tag.getId()).getSpecdetailPkno());
                editNotify();
                mThird.setPosition(tag.getId());
                mThird.notifyDataSetChanged();
            }
        });
    }

    /**
     * For each spec-goods entry, counts the chosen values that equal one of the entry's up to
     * three detail pknos. A match needs that count to equal the map size. Example: map
     * {specification: A, flavor: B} against an entry with details A, B, C gives 2 == 2, a match.
     * The first matching entry wins; with no entries it returns false, and with an empty map the
     * first entry matches at 0 == 0.
     */
    public boolean isHaveSpecgoodsPkno(){
        List<Boolean> booleans=null;
        for (int i=0;i<mMallGoodInfo.getMallSpecGoodLists().size();i++){
            String specgoodsPkno=mMallGoodInfo.getMallSpecGoodLists().get(i).getSpecgoodsPkno();
            // A fresh list for each entry, so counts from an earlier entry never carry over.
            booleans=new ArrayList<>();
            for (Map.Entry<String, String> entry : mMap.entrySet()) {
                Logger.e("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                String specdetailPkno=entry.getValue();
                if (mMallGoodInfo.getMallSpecGoodLists().get(i).getMallSpecGoodListEc()!=null){
                    String goodSpecPkno=mMallGoodInfo.getMallSpecGoodLists().get(i).getMallSpecGoodListEc().getSpecdetailPkno();
                    if (specdetailPkno.equals(goodSpecPkno)){
                        Logger.e("true1");
                        booleans.add(true);
                    }
                }
                if (mMallGoodInfo.getMallSpecGoodLists().get(i).getEcGoodsspecdetail2()!=null){
                    String goodSpecPkno=mMallGoodInfo.getMallSpecGoodLists().get(i).getEcGoodsspecdetail2().getSpecdetailPkno();
                    if (specdetailPkno.equals(goodSpecPkno)){
                        Logger.e("true2");
                        booleans.add(true);
                    }
                }
                if (mMallGoodInfo.getMallSpecGoodLists().get(i).getEcGoodsspecdetail3()!=null) {
                    String goodSpecPkno = mMallGoodInfo.getMallSpecGoodLists().get(i).getEcGoodsspecdetail3().getSpecdetailPkno();
                    if (specdetailPkno.equals(goodSpecPkno)) {
                        Logger.e("true3");
                        booleans.add(true);
                    }
                }
            }
            if (booleans!=null){
                Logger.e("booleans.size()-------------->mMap.entrySet().size()------------"+booleans.size()+"------------"+mMap.entrySet().size());
                if (booleans.size()==mMap.entrySet().size()){
                    // Position and pkno are stored before the price callback and the freight
                    // request, which both use them.
                    mSpecgoodsPknoPosition=i;
                    mSpecgoodsPkno=specgoodsPkno;
                    mCallBack.callBack(COMMODITY_PRICE,mMallGoodInfo.getMallSpecGoodLists().get(i).getDiscountPrice()+"");
                    doCheckFreightAction(mSpecgoodsPkno,mCountEdit.getText().toString().trim());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports "no goods" through the callback only; nothing is shown here directly.
     */
    private void showToast() {
        mCallBack.callBack(IS_HAVE_GOOD,false);
    }
    /**
     * Reacts to edits of the count field, which hold the quantity; the tag listeners and count
     * buttons rewrite that field on purpose so this runs.
     */
    public class TextWatchListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.e("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.e("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.e("afterTextChanged---"+s.toString());
            String str=s.toString();
            // An empty field or "0" means nothing can be bought, whatever the spec choice.
            if(str==null||str.equals("")||str.equals("0")){
                mCallBack.callBack(IS_HAVE_GOOD,false);
            }else{
                // With groups still unpicked nothing is reported here; isChoose has already sent
                // IS_CHECK_FORMAT false.
                if (isChoose()){
                    if (isHaveSpecgoodsPkno()){
                        doCheckFreightAction(mSpecgoodsPkno,mCountEdit.getText().toString().trim());
                        mCallBack.callBack(IS_HAVE_GOOD,true);
                    }else{
                        mCallBack.callBack(IS_HAVE_GOOD,false);
                        // Writing "0" re-enters afterTextChanged, which takes the "0" branch and
                        // reports false again, so the loop stops after one pass.
                        mCountEdit.setText("0");
                    }
                }
            }

        }
    }

}
