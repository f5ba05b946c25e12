/*
 * Part of the project's stand-in for the app's backend (see StubServer): house rent/sale
 * listings, repairs (and the repair records web page), feedback and replies.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 35: listings of one kind (renting / sell), newest first, page from 1
        routes.put("app/android/findHousePoByrentalSales.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                List<JSONObject> found = s.where("houseRents", "rentalSales", req.p("rentalSales"));
                Collections.reverse(found);
                int page = Math.max(1, req.i("page", 1));
                int size = Math.max(1, req.i("pagesize", 10));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                    list.add(houseRent(s, found.get(i)));
                }
                JSONObject data = Store.obj();
                data.put("list", list);
                return Reply.ok(data);
            }
        }));

        // 36: list holds one entry with the member's bound communities, the facings and the
        // decoration kinds (HttpRequestGetDirectionAndCommunity reads all three from every entry)
        routes.put("app/android/getCommunityAndContent.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray communities = new JSONArray();
                List<String> seen = new ArrayList<>();
                for (JSONObject b : s.where("bindings", "membersPkno", req.p("membersPkno"))) {
                    JSONObject house = s.find("houses", "housePkno", b.getString("housePkno"));
                    JSONObject c = house == null ? null
                            : s.find("communities", "communityPkno", house.getString("communityPkno"));
                    if (c != null && !seen.contains(c.getString("communityPkno"))) {
                        seen.add(c.getString("communityPkno"));
                        JSONObject row = Store.obj();
                        row.put("communityPkno", c.getString("communityPkno"));
                        row.put("communityName", c.getString("communityName"));
                        communities.add(row);
                    }
                }
                JSONObject entry = Store.obj();
                entry.put("community", communities);
                entry.put("houseFaceState", s.table("houseFaceStates"));
                entry.put("typeCodes", s.table("houseTypeCodes"));
                JSONArray list = new JSONArray();
                list.add(entry);
                JSONObject data = Store.obj();
                data.put("list", list);
                return Reply.ok(data);
            }
        }));

        JSONObject refused = Store.obj();
        refused.put("msgcode", 0);

        // 38 (multipart): a new listing with its pictures
        routes.put("app/android/saveHouse.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String kind = req.p("rentalSales");
                if (s.member(req.p("membersPkno")) == null
                        || s.find("communities", "communityPkno", req.p("communityPkno")) == null
                        || !("renting".equals(kind) || "sell".equals(kind)) || req.p("houseTitle").trim().isEmpty()) {
                    return Reply.ok(msgcode(0));
                }
                JSONObject row = Store.obj();
                row.put("housePkno", s.newId("HR"));
                for (String key : new String[]{"membersPkno", "communityPkno", "typeCode", "rentalSales",
                        "houseTitle", "houseNum", "hallNum", "toiletNum", "acreage", "price", "monthPrice",
                        "totalFloor", "floor", "houseName", "housePhone", "houseDescribe", "content", "address"}) {
                    row.put(key, req.p(key));
                }
                row.put("inputTime", Store.now("yyyy-MM-dd"));
                int n = 0;
                for (Req.Upload f : req.files) {
                    if (n < 4) {
                        n++;
                        row.put("descImage" + n, "/upload/house/" + s.keepFile("house", f));
                    }
                }
                s.table("houseRents").add(row);
                return Reply.ok(msgcode(1));
            }
        }, refused));

        // 33: dates "slot1,slot2," for the next days' repair time slots
        routes.put("app/repair/getFormatDate.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject slots = s.setting("repairSlots");
                JSONArray times = slots.getJSONArray("times");
                StringBuilder sb = new StringBuilder();
                Calendar day = Calendar.getInstance();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                for (int d = 0; d < slots.getIntValue("days"); d++) {
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    for (int t = 0; times != null && t < times.size(); t++) {
                        sb.append(f.format(day.getTime())).append(' ').append(times.getString(t)).append(',');
                    }
                }
                JSONObject data = Store.obj();
                data.put("dates", sb.toString());
                return Reply.ok(data);
            }
        }));

        // 34 (multipart): a repair; PERSON needs an appointmentTime, PUBLIC has none
        routes.put("app/repair/saveRepair.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject member = s.member(req.p("memPk"));
                String category = req.p("category");
                boolean person = "PERSON".equals(category);
                if (member == null || !(person || "PUBLIC".equals(category))
                        || req.p("repairContent").trim().isEmpty() || (person && req.p("appointmentTime").isEmpty())) {
                    return Reply.ok(msgcode(0));
                }
                JSONObject row = Store.obj();
                row.put("repairPkno", s.newId("RP"));
                row.put("membersPkno", req.p("memPk"));
                JSONObject binding = defaultBinding(s, req.p("memPk"));
                JSONObject house = binding == null ? null : s.find("houses", "housePkno", binding.getString("housePkno"));
                row.put("housePkno", house == null ? "" : house.getString("housePkno"));
                row.put("communityPkno", house == null ? "" : house.getString("communityPkno"));
                row.put("category", category);
                row.put("appointmentTime", person ? req.p("appointmentTime") : "");
                row.put("repairContent", req.p("repairContent"));
                row.put("images", images(s, req, "repair"));
                row.put("state", "WAIT");
                row.put("inputTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                s.table("repairs").add(row);
                return Reply.ok(msgcode(1));
            }
        }, refused));

        // the repair records page ServiceActivity opens after a repair (web page, GET): the
        // member's repairs newest first
        routes.put("front/repair/repairList.do", s.page("报修记录", new StubServer.Page() {
            @Override
            public String body(Req req, JSONObject member) {
                List<JSONObject> list = s.where("repairs", "membersPkno", member.getString("membersPkno"));
                Collections.reverse(list);
                StringBuilder html = new StringBuilder("<ul>");
                for (JSONObject r : list) {
                    html.append("<li>").append(r.getString("inputTime")).append(" ")
                            .append("PERSON".equals(r.getString("category")) ? "个人报修 " + r.getString("appointmentTime") : "公共报修")
                            .append(" ").append(Reply.text(r.getString("repairContent")))
                            .append(" ").append("WAIT".equals(r.getString("state")) ? "待处理" : "已处理").append("</li>");
                }
                return html.append(list.isEmpty() ? "<li>暂无报修记录</li></ul>" : "</ul>").toString();
            }
        }));

        // 58: typeList [{typeCode, shortDesc}]
        routes.put("app/android/getFeedbackCates.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                data.put("typeList", s.table("feedbackTypes"));
                return Reply.ok(data);
            }
        }));

        // 37 (multipart): a complaint / suggestion / question with pictures
        routes.put("app/android/saveFeedback.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject member = s.member(req.p("membersPkno"));
                if (member == null || s.find("feedbackTypes", "typeCode", req.p("typeCode")) == null
                        || req.p("tCode").isEmpty() || req.p("describeContent").trim().isEmpty()) {
                    return Reply.ok(msgcode(0));
                }
                JSONObject f = Store.obj();
                f.put("feedbackPkno", s.newId("FB"));
                f.put("feedbackNo", s.newId("NO"));
                f.put("membersPkno", member.getString("membersPkno"));
                f.put("userPkno", member.getString("membersPkno"));
                f.put("tCode", req.p("tCode"));
                f.put("typeCode", req.p("typeCode"));
                f.put("describeContent", req.p("describeContent"));
                f.put("imageArray", images(s, req, "feedback"));
                f.put("state", "WAIT");
                f.put("stateDesc", "待处理");
                f.put("isdeleteFlag", "N");
                f.put("inputTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                JSONObject binding = defaultBinding(s, member.getString("membersPkno"));
                JSONObject house = binding == null ? null : s.find("houses", "housePkno", binding.getString("housePkno"));
                JSONObject community = house == null ? null
                        : s.find("communities", "communityPkno", house.getString("communityPkno"));
                f.put("buildingPkno", house == null ? "" : house.getString("housePkno"));
                f.put("companyPkno", community == null ? "" : community.getString("companyPkno"));
                // "address,name,phone" (the detail screen splits it in three)
                String address = community == null ? "" : community.getString("address") + " " + house.getString("houseNo");
                String name = binding == null ? member.getString("nickName") : binding.getString("ownerName");
                String phone = binding == null ? member.getString("loginName") : binding.getString("ownertelNo1");
                f.put("feedbackAddress", part(address) + "," + part(name) + "," + part(phone));
                s.table("feedbacks").add(f);
                return Reply.ok(msgcode(1));
            }
        }, refused));

        // 52: feedbacks = the member's, newest first
        routes.put("app/android/getFeedbacks.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                List<JSONObject> list = s.where("feedbacks", "membersPkno", req.p("memPk"));
                Collections.reverse(list);
                JSONObject data = Store.obj();
                data.put("feedbacks", list);
                return Reply.ok(data);
            }
        }));

        // 60: feedbackDetail.feedback = one of the member's feedbacks
        routes.put("app/android/getFeedbackByPkno.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject f = s.find("feedbacks", "feedbackPkno", req.p("feedbackPkno"));
                if (f == null || !f.getString("membersPkno").equals(req.p("memPkno"))) {
                    return Reply.fail();
                }
                JSONObject detail = Store.obj();
                detail.put("feedback", f);
                JSONObject data = Store.obj();
                data.put("feedbackDetail", detail);
                return Reply.ok(data);
            }
        }));

        // 54: replys = the replies to a feedback, oldest first
        routes.put("app/android/getReplys.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                data.put("replys", s.where("replys", "feedbackPkno", req.p("feedbackPkno")));
                return Reply.ok(data);
            }
        }));

        // 53 (multipart): the member's reply to a feedback, with pictures
        routes.put("app/android/saveReply.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                if (s.member(req.p("memPk")) == null || s.find("feedbacks", "feedbackPkno", req.p("feedbackPkno")) == null
                        || req.p("replyContent").trim().isEmpty()) {
                    return Reply.ok(msgcode(0));
                }
                JSONObject r = Store.obj();
                r.put("replyPkno", s.newId("RE"));
                r.put("feedbackPkno", req.p("feedbackPkno"));
                r.put("userPkno", req.p("memPk"));
                r.put("replyContent", req.p("replyContent"));
                r.put("replyTime", String.valueOf(System.currentTimeMillis()));
                StringBuilder imgs = new StringBuilder();
                for (Object url : images(s, req, "feedback")) {
                    imgs.append(imgs.length() == 0 ? "" : ",").append(url);
                }
                r.put("imgs", imgs.toString());
                r.put("replyRole", "OWNER");
                s.table("replys").add(r);
                return Reply.ok(msgcode(1));
            }
        }, refused));
    }

    private static JSONObject msgcode(int code) {
        JSONObject data = Store.obj();
        data.put("msgcode", code);
        return data;
    }

    /** Keeps the request's files under cate; their full read.do links. */
    private static JSONArray images(Store s, Req req, String cate) {
        JSONArray urls = new JSONArray();
        for (Req.Upload f : req.files) {
            urls.add(req.base() + "app/file/read.do?cate=" + cate + "&file=" + s.keepFile(cate, f));
        }
        return urls;
    }

    private static String part(String s) {
        return s == null || s.isEmpty() ? " " : s.replace(",", "，");
    }

    /** The member's default binding, else the first one, else null. */
    static JSONObject defaultBinding(Store s, String membersPkno) {
        List<JSONObject> list = s.where("bindings", "membersPkno", membersPkno);
        for (JSONObject b : list) {
            if ("Y".equals(b.getString("isdefaultFlag"))) {
                return b;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** A listing as HouseRent reads it. */
    private static JSONObject houseRent(Store s, JSONObject row) {
        JSONObject out = Store.obj();
        out.putAll(row);
        JSONObject c = s.find("communities", "communityPkno", row.getString("communityPkno"));
        out.put("communityName", c == null ? "" : c.getString("communityName"));
        JSONObject type = s.find("houseTypeCodes", "typeCode", row.getString("typeCode"));
        out.put("typeDesc", type == null ? "" : type.getString("shortDesc"));
        return out;
    }
}
