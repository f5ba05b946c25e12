/*
 * Fetches the signed-in member's collection list and the detail of one mall good, turning each
 * JSON reply into model objects before it reaches the callback. requestStart and getMallGoodInfo
 * each start from getVerificationParams and tag the request with a type constant, and onSuccess
 * branches on that tag. The collection list is parsed inline and sent on through super.onSuccess.
 * The good detail needs deeper nested parsing, so it is handed to DataTask: toDealResult runs in
 * doInBackground and the finished MallGoodInfo goes straight to mCallBackListener in
 * onPostExecute.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;
import android.os.AsyncTask;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.Collection;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.model.mall.MallGoodSpecList;
import cn.norvevio.shequbao.model.mall.MallGoodSpecListEc;
import cn.norvevio.shequbao.model.mall.MallSpecGoodList;
import cn.norvevio.shequbao.model.mall.MallSpecGoodListEc;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestMyCollection extends HttpRequestAction {

    public HttpRequestMyCollection(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        // The member key comes from the cached UserInfo user, so a user must already be set in
        // UserInfo before this is called.
        String memPk = UserInfo.getInstance().getUser().getMembersPkno();
        params.put("memPk", memPk);
        doAction(BlkConstant.TYPE_OF_GET_COLLECTION_LIST, "https://api.example/app/homePage/getCollections.do", params);
    }

    public void getMallGoodInfo(String goodPkno){
        Map<String, String> params = getVerificationParams();
        params.put("goodPkno", goodPkno);
        doAction(BlkConstant.TYPE_OF_GET_COLLECTION_MALL_GOOD_LIST, "https://api.example/app/homePage/goodsDetail.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_COLLECTION_LIST) {//获取我的收藏列表
            // The reply is nested as result then collections, where collections is a JSON array
            // string that is parsed into Collection objects.
            String result = JSON.parseObject(jsonObject.toString()).get("result").toString();
            String collection = JSON.parseObject(result).getString("collections");
            List<Collection> collections = JSONObject.parseArray(collection, Collection.class);
            Logger.e("co--------->" + collections);
            super.onSuccess(type, collections);
        } else if(type == BlkConstant.TYPE_OF_GET_COLLECTION_MALL_GOOD_LIST){
            // The reply is passed to the task in its string form, and parsing happens off the main
            // thread because the good detail is walked several levels deep.
            DataTask dataTask = new DataTask(type, jsonObject.toString());
            dataTask.execute();
        }
    }

    /**
     * AsyncTask whose input comes from the constructor fields; the varargs given to execute are
     * not read.
     */
    private class DataTask extends AsyncTask<String, String, Object>{

        private String mResult;
        private int mType;

        public DataTask(int type, String result){
            mResult = result;
            mType = type;
        }

        @Override
        protected Object doInBackground(String... params) {
            Object object= toDealResult(mResult);
            Logger.e("doInBackground");
            return  object;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread and calls the listener directly, so the parent's onSuccess
            // is not involved for the good-detail type.
            mCallBackListener.onSuccess(mType, o);
        }
    }

    /**
     * Builds a MallGoodInfo from result, then fills two lists from result.mapList.data:
     * goodsSpecList grouped under MallGoodSpecListEc headers, and specGoodList with up to three
     * spec details per item.
     */
    private Object toDealResult(String jsonObject){
        String result = JSON.parseObject(jsonObject).get("result").toString();
        MallGoodInfo mallGoodInfo = JSON.parseObject(result, MallGoodInfo.class);
        Object mapList = JSON.parseObject(result).get("mapList");
        Object data = JSON.parseObject(mapList.toString()).get("data");
        Object goodsSpecList = JSON.parseObject(data.toString()).get("goodsSpecList");
        JSONArray goodsSpecListArray = JSON.parseArray(goodsSpecList.toString());
        List<MallGoodSpecListEc> mallGoodSpecListEcs = new ArrayList<>();
        // Specs arrive as one flat array: an entry containing ecGoodsspec opens a new group, and
        // every entry, that one included, is added to the most recently opened group; for example
        // [A with ecGoodsspec, B, C with ecGoodsspec, D] gives groups A,B and C,D.
        for(int j=0; j<goodsSpecListArray.size(); j++){
            String resultj = goodsSpecListArray.get(j).toString();
            MallGoodSpecList mallGoodSpecList = JSON.parseObject(resultj, MallGoodSpecList.class);
            boolean isContainEcGoodsspec = resultj.contains("ecGoodsspec");
            if(isContainEcGoodsspec) {
                Object ecGoodsspec = JSON.parseObject(resultj).get("ecGoodsspec");
                MallGoodSpecListEc mallGoodSpecListEc = JSON.parseObject(ecGoodsspec.toString(), MallGoodSpecListEc.class);
                // Each new header gets a fresh list so that the add after this block has a target.
                mallGoodSpecListEc.setMallGoodSpecListList(new ArrayList<MallGoodSpecList>());
                mallGoodSpecListEcs.add(mallGoodSpecListEc);
            }
            mallGoodSpecListEcs.get(mallGoodSpecListEcs.size()-1).getMallGoodSpecListList().add(mallGoodSpecList);
        }

        Object specGoodList = JSON.parseObject(data.toString()).get("specGoodList");
        List<MallSpecGoodList> mallSpecGoodLists= new ArrayList<>();
        // When specGoodList is absent, the list stays empty rather than null.
        if(specGoodList != null) {
            JSONArray specGoodListArray = JSON.parseArray(specGoodList.toString());
            for (int k = 0; k < specGoodListArray.size(); k++) {
                String resultk = specGoodListArray.get(k).toString();
                MallSpecGoodList mallSpecGoodList = JSON.parseObject(resultk, MallSpecGoodList.class);
                Object ecGoodsspecdetail1 = JSON.parseObject(resultk).get("ecGoodsspecdetail1");
                // Detail 1 is read for every item, while details 2 and 3 are optional.
                MallSpecGoodListEc mallSpecGoodListEc1 = JSON.parseObject(ecGoodsspecdetail1.toString(), MallSpecGoodListEc.class);
                Object ecGoodsspecdetail2 = JSON.parseObject(resultk).get("ecGoodsspecdetail2");
                MallSpecGoodListEc mallSpecGoodListEc2 = null;
                // A null or empty-string value leaves detail 2 as null on the item, and detail 3
                // is handled the same way below.
                if(ecGoodsspecdetail2 != null && !"".equals(ecGoodsspecdetail2)) {
                    mallSpecGoodListEc2 = JSON.parseObject(ecGoodsspecdetail2.toString(), MallSpecGoodListEc.class);
                }
                Object ecGoodsspecdetail3 = JSON.parseObject(resultk).get("ecGoodsspecdetail3");
                MallSpecGoodListEc mallSpecGoodListEc3 = null;
                if(ecGoodsspecdetail3 != null && !"".equals(ecGoodsspecdetail3)) {
                    mallSpecGoodListEc3 = JSON.parseObject(ecGoodsspecdetail3.toString(), MallSpecGoodListEc.class);
                }
                mallSpecGoodList.setMallSpecGoodListEc(mallSpecGoodListEc1);
                mallSpecGoodList.setEcGoodsspecdetail2(mallSpecGoodListEc2);
                mallSpecGoodList.setEcGoodsspecdetail3(mallSpecGoodListEc3);
                mallSpecGoodLists.add(mallSpecGoodList);
            }
        }

        mallGoodInfo.setMallGoodSpecListEcs(mallGoodSpecListEcs);
        mallGoodInfo.setMallSpecGoodLists(mallSpecGoodLists);
        return mallGoodInfo;
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }


}
