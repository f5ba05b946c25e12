/*
 * Downloads the full province, city and area tree and rebuilds it as a list of Province objects.
 * The reply is a JSON object keyed by province id. Each province holds a name and a cities object
 * keyed by city id, and each city holds a name and an areas array that is mapped straight to Area.
 * onSuccess walks both map levels and takes the ids from the keys. It passes the province list to
 * the base class only for the city request type.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import chat.model.Area;
import chat.model.City;
import chat.model.Province;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取省、市、区信息
 */
public class HttpRequestGetCity extends HttpRequestAction {

    public HttpRequestGetCity(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 获取所有城市信息
     */
    public void requestStart() {
        Map<String, String> params = getVerificationParams();
        doAction(BlkConstant.TYPE_OF_GET_CHAT_CITY, "https://community-api.example/app/voiceChat/allShippingCityInfo.do", params);
    }


    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CITY) {

            List<Province> provinceList = new ArrayList<>();
            JSONObject object = JSON.parseObject(jsonObject.toString());
            Set<Map.Entry<String,Object>> entrySet = object.entrySet();
            for (Map.Entry entry : entrySet) {

                Province province = new Province();
                // The value is read again by its key as text and parsed, so each province body
                // must itself be a JSON object with name and cities.
                String provinceStr = object.getString(entry.getKey().toString());
                province.setProvincePk(entry.getKey().toString());
                JSONObject provinceObject = JSON.parseObject(provinceStr);
                String provinceName = provinceObject.getString("name");
                String cityStr = provinceObject.getString("cities");
               JSONObject cityObject = JSON.parseObject(cityStr);
                Set<Map.Entry<String, Object>> cityEntries = cityObject.entrySet();
                List<City> cities = new ArrayList<>();
                for (Map.Entry cityEntry : cityEntries) {
                    City city = new City();
                    // The same pattern repeats one level down: the city id is the key and the city
                    // body is parsed from its text.
                    String cityResult = cityObject.getString(cityEntry.getKey().toString());
                    city.setCityPk(cityEntry.getKey().toString());
                    JSONObject cityResultObject = JSON.parseObject(cityResult);
                    String cityName = cityResultObject.getString("name");
                    String areaStr = cityResultObject.getString("areas");
                    // areas is mapped to Area objects as a whole, with no handling per item.
                    List<Area> areas = JSONObject.parseArray(areaStr, Area.class);
                   city.setCityName(cityName);
                    city.setAreaList(areas);
                    cities.add(city);
                }
                // The setters run after the inner loop, so a province whose cities object is empty
                // still gets an empty list.
                province.setCities(cities);
                province.setProvinceName(provinceName);
                provinceList.add(province);
            }

            super.onSuccess(type, provinceList);
        }

    }
}
