/*
 * Part of the project's stand-in for the app's backend (see StubServer): the home page's
 * community bindings, adverts and weather.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 5: the member's house bindings with their owner record and community
        routes.put("app/appBinding/findBindingList.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray list = new JSONArray();
                for (JSONObject b : s.where("bindings", "membersPkno", req.p("memberPkno"))) {
                    list.add(binding(s, b));
                }
                JSONObject found = Store.obj();
                found.put("binding", list);
                JSONObject data = Store.obj();
                data.put("findBindingList", found);
                return Reply.ok(data);
            }
        }));

        // 9: adverts matching the flags and shown during [beginTime, endTime]
        routes.put("app/advertising/getNewGoodsAllApp.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray rows = new JSONArray();
                for (JSONObject a : s.rows("adverts")) {
                    if (req.has("isdeleteFlag") && !req.p("isdeleteFlag").equals(a.getString("isdeleteFlag"))) {
                        continue;
                    }
                    if (req.has("isupdown") && !req.p("isupdown").equals(a.getString("isupdown"))) {
                        continue;
                    }
                    // inputTime: shown from; advertisingTime: shown until (same text format, so
                    // text order is time order)
                    if (req.has("endTime") && Store.str(a.getString("inputTime")).compareTo(req.p("endTime")) > 0) {
                        continue;
                    }
                    String until = Store.str(a.getString("advertisingTime"));
                    if (req.has("beginTime") && !until.isEmpty() && until.compareTo(req.p("beginTime")) < 0) {
                        continue;
                    }
                    rows.add(a);
                }
                JSONObject list = Store.obj();
                list.put("Rows", rows);
                list.put("Total", rows.size());
                JSONObject data = Store.obj();
                data.put("advertiseList", list);
                return Reply.ok(data);
            }
        }));

        // 51: the city's current weather from the seed; error_code 207301 for an unknown city
        routes.put("app/weatherApi/getWeatherByCity.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String city = req.p("cityName");
                JSONObject cities = s.setting("weather");
                JSONObject now = cities.getJSONObject(city);
                if (now == null && city.endsWith("市")) {
                    now = cities.getJSONObject(city.substring(0, city.length() - 1));
                }
                if (now == null) {
                    now = cities.getJSONObject(city + "市");
                }
                JSONObject weather = Store.obj();
                if (now == null) {
                    weather.put("reason", "暂不支持该城市");
                    weather.put("result", null);
                    weather.put("error_code", 207301);
                } else {
                    JSONObject realtime = Store.obj();
                    realtime.put("city_name", city);
                    realtime.put("date", Store.now("yyyy-MM-dd"));
                    realtime.put("time", Store.now("HH:mm:ss"));
                    JSONObject w = Store.obj();
                    w.put("humidity", now.getString("humidity"));
                    w.put("temperature", now.getString("temperature"));
                    w.put("info", now.getString("info"));
                    realtime.put("weather", w);
                    JSONObject wind = Store.obj();
                    wind.put("direct", now.getString("direct"));
                    wind.put("power", now.getString("power"));
                    realtime.put("wind", wind);
                    JSONObject d = Store.obj();
                    d.put("realtime", realtime);
                    JSONObject result = Store.obj();
                    result.put("data", d);
                    weather.put("reason", "查询成功");
                    weather.put("result", result);
                    weather.put("error_code", 0);
                }
                JSONObject data = Store.obj();
                data.put("weather", weather);
                return Reply.ok(data);
            }
        }));
    }

    /** One binding as findBindingList gives it (BindBaseInfo fields + sysHouseowner + sysCommunity). */
    static JSONObject binding(Store s, JSONObject b) {
        JSONObject house = s.find("houses", "housePkno", b.getString("housePkno"));
        String communityPkno = house == null ? "" : house.getString("communityPkno");
        JSONObject out = Store.obj();
        out.put("ownerkno", b.getString("ownerPkno"));
        out.put("isdefaultBundle", b.getString("isdefaultFlag"));
        out.put("isdefaultFlag", b.getString("isdefaultFlag"));
        out.put("membersPkno", b.getString("membersPkno"));
        out.put("ownermemPkno", b.getString("membersPkno"));
        JSONObject owner = Store.obj();
        owner.put("ownerPkno", b.getString("ownerPkno"));
        owner.put("createTime", b.getString("createTime"));
        owner.put("ownerName", b.getString("ownerName"));
        owner.put("isownerFlag", b.getString("isownerFlag"));
        owner.put("owneridcardNo", b.getString("owneridcardNo"));
        owner.put("ownertelNo1", b.getString("ownertelNo1"));
        owner.put("ownertelNo2", b.getString("ownertelNo2"));
        owner.put("communityPkno", communityPkno);
        owner.put("isauditFlag", b.getString("isauditFlag"));
        owner.put("sysHouse", house == null ? "" : house);
        out.put("sysHouseowner", owner);
        JSONObject community = s.find("communities", "communityPkno", communityPkno);
        out.put("sysCommunity", community == null ? Store.obj() : communityInfo(community));
        return out;
    }

    /** The community as SysCommunity reads it (without the server-only parts). */
    static JSONObject communityInfo(JSONObject c) {
        JSONObject out = Store.obj();
        for (String key : new String[]{"communityPkno", "companyPkno", "cityName", "communityName",
                "description", "isauditFlag", "address", "areaPkno", "zipcode"}) {
            out.put(key, c.getString(key));
        }
        return out;
    }
}
