/*
 * Fetches the communities, house-facing options and type codes for a member and reduces them to
 * three lookup maps. The reply's list array holds items, and every item adds to all three maps.
 * Entries from all items are merged, and a later item overwrites an earlier one when the keys are
 * equal. onSuccess does not check the type and always passes a three-element list in a fixed
 * order: community id to name, facing code to label, type code to short description.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取小区信息、房屋朝向
 */
public class HttpRequestGetDirectionAndCommunity extends HttpRequestAction {

    public HttpRequestGetDirectionAndCommunity(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取当前会员下房屋小区以及房屋朝向信息
     */

    public void getCommunityAndContent(String membersPkno) {
        Map<String, String> params = getVerificationParams();
        params.put("membersPkno", membersPkno);
        Logger.e(membersPkno+"---");
        doAction(BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION, "https://community-api.example/app/android/getCommunityAndContent.do", params);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        // The maps are created before the loop, so each item in list adds to the same three maps.
        Map<String, String> communityMap = new HashMap<>();
        Map<String,String> faceStatesMap = new HashMap<>();
        Map<String,String> typeCodeMap = new HashMap<>();

        JSONObject content = JSON.parseObject(jsonObject.toString());
        String list = content.getString("list");
        JSONArray items = JSON.parseArray(list);

        for (int j = 0; j < items.size(); j++) {
            String str = items.get(j).toString();
            JSONObject data = JSON.parseObject(str);
            String community = data.getString("community");
            JSONArray communitys = JSON.parseArray(community);
            Logger.e("communitys.size-------------->"+communitys.size());
            for (int i = 0; i < communitys.size(); i++) {
                String result = communitys.get(i).toString();

                JSONObject communityObject = JSON.parseObject(result);
                String communityPkno = communityObject.getString("communityPkno");
                String communityName = communityObject.getString("communityName");
                communityMap.put(communityPkno,communityName);
                Logger.e(communityPkno+"-----"+communityName);
            }

            // Each houseFaceState element is expected to be an array of two strings, and its text
            // form is split by hand below.
            String houseFaceState = data.get("houseFaceState").toString();
            JSONArray houseFaceStates = JSON.parseArray(houseFaceState);
            for (int i = 0; i < houseFaceStates.size(); i++) {
                String result = houseFaceStates.get(i).toString();
                Logger.e("result--"+result);
                // Elements with no comma in their text, such as an array with one value, are
                // skipped.
                if (result.contains(",")) {

                    // Brackets and quotes are stripped from the text form. For example,
                    // ["N","North"] becomes N,North, and en is the text before the first comma,
                    // which is N.
                    result = result.replace("[","").replace("]","").replace("\"","");
                    String en = result.substring(0, result.indexOf(","));
                    // china starts at index en.length(), which is the comma, and then every comma
                    // is removed. With N,North this yields North, and any commas inside the label
                    // are dropped as well.
                    String china = result.substring(en.length(), result.length()).replace(",","");
                    Logger.e(en+"--5--"+china);
                    faceStatesMap.put(en,china);
                }
            }

            String typeCode = data.getString("typeCodes");
            JSONArray typeCodes = JSON.parseArray(typeCode);
            for (int i = 0; i < typeCodes.size(); i++) {
                String result = typeCodes.get(i).toString();
                JSONObject typeCodeObject = JSON.parseObject(result);
                String code = typeCodeObject.getString("typeCode");
                String shortDesc = typeCodeObject.getString("shortDesc");
               // An equal typeCode from a later item replaces the earlier shortDesc.
               typeCodeMap.put(code,shortDesc);
                Logger.e(code+"-----"+shortDesc);
            }
        }

        // Readers depend on this order: index 0 is communities, index 1 is facing states and index
        // 2 is type codes.
        List<Map<String,String>> data = new ArrayList<>();
        data.add(communityMap);
        data.add(faceStatesMap);
        data.add(typeCodeMap);

        // An empty list array still sends three empty maps.
        super.onSuccess(type, data);
    }
}
