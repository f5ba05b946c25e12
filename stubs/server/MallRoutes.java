/*
 * Part of the project's stand-in for the app's backend (see StubServer): the mall (categories,
 * goods search, cart, freight check, buy now, collections).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MallRoutes {

    private MallRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 21: cateList {root:[top categories], "<catePkno>":[its children]}
        routes.put("app/classify/findCateList.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject cateList = Store.obj();
                JSONArray root = new JSONArray();
                cateList.put("root", root);
                for (JSONObject c : s.rows("categories")) {
                    String parent = Store.str(c.getString("parentPkno"));
                    if (parent.isEmpty()) {
                        root.add(category(c));
                    } else {
                        JSONArray children = cateList.getJSONArray(parent);
                        if (children == null) {
                            children = new JSONArray();
                            cateList.put(parent, children);
                        }
                        children.add(category(c));
                    }
                }
                JSONObject data = Store.obj();
                data.put("cateList", cateList);
                return Reply.ok(data);
            }
        }));

        // 15/16/17/22: filter by goodName / catePkno (with sub-categories), sort, page (from 1)
        routes.put("app/homePage/searchGoods.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                Set<String> cates = null;
                if (!req.p("catePkno").isEmpty()) {
                    cates = categoryTree(s, req.p("catePkno"));
                }
                String name = req.p("goodName").trim().toLowerCase();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : s.rows("goods")) {
                    if ("Y".equals(g.getString("isdeleteFlag"))) {
                        continue;
                    }
                    if (!name.isEmpty() && !Store.str(g.getString("goodName")).toLowerCase().contains(name)) {
                        continue;
                    }
                    if (cates != null && !cates.contains(g.getString("catePkno"))) {
                        continue;
                    }
                    found.add(g);
                }
                sort(found, req.p("sortName"), req.p("sortOrder"));
                int pageNum = Math.max(1, req.i("pageNum", 1));
                int pageSize = Math.max(1, req.i("pageSize", 10));
                JSONObject list = Store.obj();
                if (!found.isEmpty()) {
                    JSONArray goods = new JSONArray();
                    for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
                        goods.add(goodInfo(found.get(i)));
                    }
                    list.put("count", found.size());
                    list.put("goods", goods);
                }
                JSONObject data = Store.obj();
                data.put("list", list);
                return Reply.ok(data);
            }
        }));

        // 19: shopCartCount.data = the number of cart rows of the member in the community
        routes.put("app/homePage/count.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                int count = 0;
                for (JSONObject row : s.where("carts", "membersPkno", req.p("memPk"))) {
                    if (req.p("communityId").equals(row.getString("communityId"))) {
                        count++;
                    }
                }
                JSONObject cart = Store.obj();
                cart.put("data", count);
                JSONObject data = Store.obj();
                data.put("shopCartCount", cart);
                return Reply.ok(data);
            }
        }));

        // 18: sum {discountOrderSum = price x number, 0 when the stock is short (the app reads 0.0 as
        // "not enough stock"), logisticsSum = the good's freight, storeQuality = stock} of the chosen spec
        routes.put("app/homePage/getLogisticsSum.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject good = s.find("goods", "goodPkno", req.p("goodPkno"));
                JSONObject spec = good == null ? null : specGood(good, req.p("specgoodsPkno"));
                JSONObject sum = Store.obj();
                if (spec == null) {
                    sum.put("discountOrderSum", 0.0);
                    sum.put("storeQuality", 0);
                } else {
                    int num = Math.max(0, req.i("shopNum", 0));
                    int stock = spec.getIntValue("storeQuantity");
                    sum.put("discountOrderSum", num > stock ? 0.0 : Store.money(spec.getDoubleValue("discountPrice") * num));
                    sum.put("logisticsSum", good.getDoubleValue("logisticsFee"));
                    sum.put("storeQuality", stock);
                }
                JSONObject data = Store.obj();
                data.put("sum", sum);
                return Reply.ok(data);
            }
        }));

        // 20: msgcode 1 added, 0 refused (unknown spec, bad number or not enough stock)
        routes.put("app/homePage/addToShopCart.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                String memPk = req.p("memPk");
                JSONObject row = null;
                for (JSONObject r : s.where("carts", "membersPkno", memPk)) {
                    if (req.p("communityId").equals(r.getString("communityId"))
                            && req.p("specgoodsPkno").equals(r.getString("specgoodsPkno"))) {
                        row = r;
                    }
                }
                int inCart = row == null ? 0 : row.getIntValue("buySum");
                if (s.member(memPk) == null || !canBuy(s, req, inCart)) {
                    data.put("msgcode", 0);
                    return Reply.ok(data);
                }
                if (row == null) {
                    row = Store.obj();
                    row.put("shopCartPkno", s.newId("SC"));
                    row.put("membersPkno", memPk);
                    row.put("communityId", req.p("communityId"));
                    row.put("goodPkno", req.p("goodPkno"));
                    row.put("specgoodsPkno", req.p("specgoodsPkno"));
                    row.put("buySum", 0);
                    s.table("carts").add(row);
                }
                row.put("buySum", inCart + req.i("buySum", 0));
                row.put("addTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                data.put("msgcode", 1);
                return Reply.ok(data);
            }
        }));

        // 24: buy now makes a pending order; its number is the shopCartSerialNo ("-1" refused)
        routes.put("front/appOrder/BuyImmediately.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                if (s.member(req.p("memPk")) == null || !canBuy(s, req, 0)) {
                    data.put("shopCartSerialNo", "-1");
                    return Reply.ok(data);
                }
                JSONObject good = s.find("goods", "goodPkno", req.p("goodPkno"));
                JSONObject order = Store.obj();
                order.put("orderNo", s.newId(""));
                order.put("membersPkno", req.p("memPk"));
                order.put("communityId", req.p("communityId"));
                order.put("logisticsSum", good.getDoubleValue("logisticsFee"));
                order.put("payState", "N");
                order.put("inputTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                JSONArray items = new JSONArray();
                JSONObject item = Store.obj();
                item.put("goodPkno", req.p("goodPkno"));
                item.put("specgoodsPkno", req.p("specgoodsPkno"));
                item.put("buyNum", req.i("buySum", 0));
                items.add(item);
                order.put("items", items);
                s.table("orders").add(order);
                data.put("shopCartSerialNo", order.getString("orderNo"));
                return Reply.ok(data);
            }
        }));

        // 23: msgcode 1 collected now, 0 already collected, -1 no such good
        routes.put("app/homePage/doCollection.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                if (s.find("goods", "goodPkno", req.p("goodPkno")) == null || s.member(req.p("memPk")) == null) {
                    data.put("msgcode", -1);
                } else if (collection(s, req.p("memPk"), req.p("goodPkno")) != null) {
                    data.put("msgcode", 0);
                } else {
                    JSONObject c = Store.obj();
                    c.put("collectionPkno", s.newId("CO"));
                    c.put("membersPkno", req.p("memPk"));
                    c.put("goodPkno", req.p("goodPkno"));
                    c.put("specgoodsPkno", req.p("specgoodsPkno"));
                    c.put("collectingTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                    s.table("collections").add(c);
                    data.put("msgcode", 1);
                }
                return Reply.ok(data);
            }
        }));

        // 25: msgcode 1 when the member has collected the good, else 0
        routes.put("app/homePage/isCollected.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                data.put("msgcode", collection(s, req.p("memPk"), req.p("goodPkno")) != null ? 1 : 0);
                return Reply.ok(data);
            }
        }));

        // 39: result.collections = the member's collected goods
        routes.put("app/homePage/getCollections.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray list = new JSONArray();
                for (JSONObject c : s.where("collections", "membersPkno", req.p("memPk"))) {
                    JSONObject good = s.find("goods", "goodPkno", c.getString("goodPkno"));
                    if (good == null) {
                        continue;
                    }
                    JSONObject row = Store.obj();
                    row.put("collectionPkno", c.getString("collectionPkno"));
                    row.put("collectingTime", c.getString("collectingTime"));
                    for (String key : new String[]{"goodPkno", "goodName", "unit", "goodPrice", "discountPrice",
                            "img", "imgCover", "imgCart", "isNewSell", "isHotSell", "simpleDesc", "longDesc",
                            "imgDesc1", "imgDesc2", "imgDesc3", "imgDesc4"}) {
                        row.put(key, good.get(key));
                    }
                    list.add(row);
                }
                JSONObject result = Store.obj();
                result.put("collections", list);
                JSONObject data = Store.obj();
                data.put("result", result);
                return Reply.ok(data);
            }
        }));

        // 40: result = one good in the search format
        routes.put("app/homePage/goodsDetail.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject good = s.find("goods", "goodPkno", req.p("goodPkno"));
                if (good == null) {
                    return Reply.fail();
                }
                JSONObject data = Store.obj();
                data.put("result", goodInfo(good));
                return Reply.ok(data);
            }
        }));
    }

    private static JSONObject category(JSONObject c) {
        JSONObject out = Store.obj();
        for (String key : new String[]{"catePkno", "cateImg", "parentPkno", "cateName", "cateDesc"}) {
            out.put(key, Store.str(c.getString(key)));
        }
        return out;
    }

    /** The category and all categories below it. */
    private static Set<String> categoryTree(Store s, String catePkno) {
        Set<String> set = new HashSet<>();
        set.add(catePkno);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject c : s.rows("categories")) {
                if (set.contains(c.getString("parentPkno")) && set.add(c.getString("catePkno"))) {
                    grew = true;
                }
            }
        }
        return set;
    }

    private static void sort(List<JSONObject> goods, String sortName, String sortOrder) {
        final String key = sortName.isEmpty() ? "inputTime" : sortName;
        Comparator<JSONObject> cmp = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c;
                if ("inputTime".equals(key)) {
                    c = Store.str(a.getString(key)).compareTo(Store.str(b.getString(key)));
                } else {
                    c = Double.compare(a.getDoubleValue(key), b.getDoubleValue(key));
                }
                return c != 0 ? c : Store.str(a.getString("goodPkno")).compareTo(Store.str(b.getString("goodPkno")));
            }
        };
        Collections.sort(goods, "asc".equalsIgnoreCase(sortOrder) ? cmp : Collections.reverseOrder(cmp));
    }

    /**
     * The good as the app's MallGoodInfo reads it, with mapList.data {goodsSpecList,
     * specGoodList}: goodsSpecList lists every option of every spec group in order, the first
     * option of a group carrying its group as ecGoodsspec; specGoodList lists the variants with
     * their options as ecGoodsspecdetail1..3.
     */
    static JSONObject goodInfo(JSONObject g) {
        JSONObject out = Store.obj();
        for (String key : new String[]{"goodPkno", "goodName", "goodPrice", "discountPrice", "isNewSell",
                "isHotSell", "img", "imgCover", "imgCart", "unit", "simpleDesc", "longDesc", "imgDesc1",
                "imgDesc2", "imgDesc3", "imgDesc4", "salesNum", "hotNum", "inputTime"}) {
            out.put(key, g.get(key));
        }
        String goodPkno = g.getString("goodPkno");
        JSONArray goodsSpecList = new JSONArray();
        JSONArray specs = g.getJSONArray("specs");
        for (int i = 0; specs != null && i < specs.size(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            JSONArray details = spec.getJSONArray("details");
            for (int j = 0; j < details.size(); j++) {
                JSONObject option = Store.obj();
                option.put("specdetailName", details.getJSONObject(j).getString("specdetailName"));
                option.put("specdetailPkno", details.getJSONObject(j).getString("specdetailPkno"));
                if (j == 0) {
                    JSONObject group = Store.obj();
                    group.put("ecGoods", goodPkno);
                    group.put("specName", spec.getString("specName"));
                    group.put("serial", spec.getString("serial"));
                    group.put("specPkno", spec.getString("specPkno"));
                    option.put("ecGoodsspec", group);
                }
                goodsSpecList.add(option);
            }
        }
        JSONArray specGoodList = new JSONArray();
        JSONArray variants = g.getJSONArray("specGoods");
        for (int i = 0; variants != null && i < variants.size(); i++) {
            JSONObject v = variants.getJSONObject(i);
            if ("Y".equals(v.getString("isdeleteFlag"))) {
                continue;
            }
            JSONObject row = Store.obj();
            for (String key : new String[]{"specgoodsPkno", "specgoodsNo", "marketPrice", "discountPrice",
                    "costPrice", "costBonus", "distriPrice", "storeQuantity", "isdeleteFlag"}) {
                row.put(key, v.get(key));
            }
            row.put("ecGoods", goodPkno);
            JSONArray chosen = v.getJSONArray("details");
            for (int k = 0; k < chosen.size() && k < 3; k++) {
                JSONObject detail = option(specs, chosen.getString(k));
                if (detail != null) {
                    row.put("ecGoodsspecdetail" + (k + 1), detail);
                }
            }
            specGoodList.add(row);
        }
        JSONObject d = Store.obj();
        d.put("goodsSpecList", goodsSpecList);
        d.put("specGoodList", specGoodList);
        JSONObject mapList = Store.obj();
        mapList.put("data", d);
        out.put("mapList", mapList);
        return out;
    }

    private static JSONObject option(JSONArray specs, String specdetailPkno) {
        for (int i = 0; specs != null && i < specs.size(); i++) {
            JSONArray details = specs.getJSONObject(i).getJSONArray("details");
            for (int j = 0; j < details.size(); j++) {
                JSONObject d = details.getJSONObject(j);
                if (specdetailPkno.equals(d.getString("specdetailPkno"))) {
                    JSONObject out = Store.obj();
                    out.put("specdetailName", d.getString("specdetailName"));
                    out.put("specdetailPkno", specdetailPkno);
                    return out;
                }
            }
        }
        return null;
    }

    /** The good's live variant with that key, or null. */
    static JSONObject specGood(JSONObject good, String specgoodsPkno) {
        JSONArray variants = good.getJSONArray("specGoods");
        for (int i = 0; variants != null && i < variants.size(); i++) {
            JSONObject v = variants.getJSONObject(i);
            if (specgoodsPkno.equals(v.getString("specgoodsPkno")) && !"Y".equals(v.getString("isdeleteFlag"))) {
                return v;
            }
        }
        return null;
    }

    /** goodPkno/specgoodsPkno name a live variant and buySum (plus what is already held) is in stock. */
    private static boolean canBuy(Store s, Req req, int held) {
        JSONObject good = s.find("goods", "goodPkno", req.p("goodPkno"));
        if (good == null || "Y".equals(good.getString("isdeleteFlag"))) {
            return false;
        }
        JSONObject spec = specGood(good, req.p("specgoodsPkno"));
        int num = req.i("buySum", 0);
        return spec != null && num > 0 && held + num <= spec.getIntValue("storeQuantity");
    }

    private static JSONObject collection(Store s, String memPk, String goodPkno) {
        for (JSONObject c : s.where("collections", "membersPkno", memPk)) {
            if (goodPkno.equals(c.getString("goodPkno"))) {
                return c;
            }
        }
        return null;
    }
}
