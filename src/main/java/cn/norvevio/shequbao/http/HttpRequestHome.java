/*
 * Serves two home-page requests from one class: the member's bound communities and the current
 * carousel adverts. Each request method tags its call with its own type. onSuccess branches on
 * that tag and builds either a VillageBindInfo list or a HomeAdvert list before passing it to the
 * base class. Both branches pass an empty list when the reply text is empty. Each binding is
 * assembled from three parts of the same JSON item: the base info, the house owner with its house
 * number, and the community.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.BindBaseInfo;
import cn.norvevio.shequbao.model.HomeAdvert;
import cn.norvevio.shequbao.model.SysCommunity;
import cn.norvevio.shequbao.model.SysHouseOwner;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.XUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestHome extends HttpRequestAction {

    public HttpRequestHome(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取首页绑定小区
     */
    public void getBindArea(String memberPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("memberPkno", memberPkno);
        doAction(BlkConstant.TYPE_OF_GET_BIND_AREA, "https://community-api.example/app/appBinding/findBindingList.do", params);
    }

    /**
     * 获取首页轮播广告
     */
    public void getAdvertList() {
        Map<String, String> params = getVerificationParams();
        // The advert query covers a window from ten seconds before now up to now. For example, an
        // endTime of 1,000,000 ms gives a beginTime of 990,000 ms, and both are formatted by
        // XUtil.longToDate.
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 10000;
        params.put("isdeleteFlag", "N");
        params.put("isupdown", "N");
        params.put("beginTime", XUtil.longToDate(beginTime));
        params.put("endTime", XUtil.longToDate(endTime));
        doAction(BlkConstant.TYPE_OF_GET_HOME_ADVERT, "https://community-api.example/app/advertising/getNewGoodsAllApp.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_BIND_AREA) {
            List<VillageBindInfo> villageBindInfos = new ArrayList<>();
            String reply = jsonObject.toString();
            // An empty reply sends an empty list and returns before any parsing.
            if (reply == null || "".equals(reply)) {
                super.onSuccess(type, villageBindInfos);
                return;
            }
            JSONObject replyObject = JSON.parseObject(reply);
            Object bindingList = replyObject.get("findBindingList");
            // The bindings sit two levels down, under findBindingList and then binding. If either
            // key is missing, toString() throws.
            JSONObject listObject = JSON.parseObject(bindingList.toString());
            Object bindings = listObject.get("binding");
            JSONArray array = JSON.parseArray(bindings.toString());
            Logger.e("array size---" + array.size());
            for (int i = 0; i < array.size(); i++) {
                VillageBindInfo villageBindInfo = new VillageBindInfo();

                String result = array.get(i).toString();

                // The whole item is mapped to BindBaseInfo, and its nested objects are handled
                // separately below.
                BindBaseInfo info = JSON.parseObject(result, BindBaseInfo.class);
                villageBindInfo.setBaseInfo(info);

                // Every item needs sysHouseowner, while sysHouse inside it is optional.
                Object sysHouseowner = JSON.parseObject(result).get("sysHouseowner");
                JSONObject sysHouseObject = JSON.parseObject(sysHouseowner.toString());
                String sysHouse = sysHouseObject.getString("sysHouse");
                // The house number defaults to the empty string when sysHouse is absent or empty.
                String sysHouseNo = "";
                if (sysHouse != null && !"".equals(sysHouse)) {
                    JSONObject sysHouseNoObject = JSON.parseObject(sysHouse.toString());
                    sysHouseNo = sysHouseNoObject.getString("houseNo");
                    Logger.e("sysHouseNo--->" + sysHouseNo);
                }

                // The owner is mapped from the same JSON, and then houseNo is overwritten with the
                // value dug out of sysHouse. It is therefore empty when sysHouse was missing.
                SysHouseOwner owner = JSON.parseObject(sysHouseowner.toString(), SysHouseOwner.class);
                owner.setHouseNo(sysHouseNo);
                villageBindInfo.setSysHouseOwner(owner);

                // The item text is parsed again to reach sysCommunity, which must be present.
                Object sysCommunity = JSON.parseObject(result).get("sysCommunity");
                SysCommunity community = JSON.parseObject(sysCommunity.toString(), SysCommunity.class);
                villageBindInfo.setSysCommunity(community);
                villageBindInfos.add(villageBindInfo);
            }
            super.onSuccess(type, villageBindInfos);
        } else if (type == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
            List<HomeAdvert> homeAdvertList = new ArrayList<>();
            String reply = jsonObject.toString();
            // As in the binding branch, an empty reply gives an empty list with no parsing.
            if (reply == null || "".equals(reply)) {
                super.onSuccess(type, homeAdvertList);
                return;
            }
            JSONObject replyObject = JSON.parseObject(reply);
            Object advertiseList = replyObject.get("advertiseList");
            JSONObject listObject = JSON.parseObject(advertiseList.toString());
            // The adverts sit under advertiseList and then Rows, with a capital R; a missing key
            // makes toString() throw.
            Object rows = listObject.get("Rows");
            JSONArray array = JSON.parseArray(rows.toString());
            for (int i = 0; i < array.size(); i++) {
                String str = array.get(i).toString();
                // Each row is mapped whole to HomeAdvert, and the order of rows is kept.
                HomeAdvert advert = JSON.parseObject(str, HomeAdvert.class);
                Logger.e(advert.getLongDesc());
                homeAdvertList.add(advert);
            }
            super.onSuccess(type, homeAdvertList);
        }
    }


    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
    }
}
