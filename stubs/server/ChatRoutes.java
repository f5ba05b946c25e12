/*
 * Part of the project's stand-in for the app's backend (see StubServer): voice chat contacts,
 * scopes, merchants and their assistants, shipping addresses, messages, media uploads and the
 * file reader.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 41: {contactPk: {memInfo}} of the member's contacts in the scene ("pm" or none)
        routes.put("app/voiceChat/contacts.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                for (JSONObject c : contacts(s, req.p("memberPk"), req.p("sceneCode"))) {
                    JSONObject member = s.member(c.getString("contactPkno"));
                    if (member == null) {
                        continue;
                    }
                    JSONObject entry = Store.obj();
                    entry.put("memInfo", memInfo(member));
                    data.put(member.getString("membersPkno"), entry);
                }
                return Reply.ok(data);
            }
        }));

        // 50: adds the members named in newContacts (comma separated); msgcode 0 if one is unknown
        routes.put("app/voiceChat/addContacts.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String memberPk = req.p("memberPk");
                String scene = req.p("sceneCode");
                int code = s.member(memberPk) == null ? 0 : 1;
                for (String pk : req.p("newContacts").split(",")) {
                    pk = pk.trim();
                    if (pk.isEmpty() || code == 0) {
                        continue;
                    }
                    if (s.member(pk) == null || pk.equals(memberPk)) {
                        code = 0;
                        continue;
                    }
                    if (contact(s, memberPk, scene, pk) == null) {
                        JSONObject row = Store.obj();
                        row.put("membersPkno", memberPk);
                        row.put("sceneCode", scene);
                        row.put("contactPkno", pk);
                        row.put("addTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                        s.table("contacts").add(row);
                    }
                }
                JSONObject data = Store.obj();
                data.put("msgcode", code);
                return Reply.ok(data);
            }
        }));

        // 49: succeed = the contact was there and is removed
        routes.put("app/voiceChat/deleteContacts.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject row = contact(s, req.p("memberPk"), req.p("sceneCode"), req.p("contactsMemberPk"));
                if (row != null) {
                    s.table("contacts").remove(row);
                }
                JSONObject data = Store.obj();
                data.put("succeed", row != null);
                return Reply.ok(data);
            }
        }));

        // 42: {scopePk: {icon, name, merchantsPknos, merchants[{..., businessScopes: scopePk}]}}
        routes.put("app/voiceChat/businessScopes.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                for (JSONObject scope : s.rows("scopes")) {
                    String scopePk = scope.getString("scopePkno");
                    JSONArray pks = new JSONArray();
                    JSONArray merchants = new JSONArray();
                    for (JSONObject m : s.where("merchants", "scopePkno", scopePk)) {
                        pks.add(m.getString("merchantsPkno"));
                        JSONObject row = Store.obj();
                        row.put("merchantsPkno", m.getString("merchantsPkno"));
                        row.put("merchantsName", m.getString("merchantsName"));
                        row.put("businessScopes", scopePk);
                        merchants.add(row);
                    }
                    JSONObject entry = Store.obj();
                    entry.put("icon", scope.getString("icon"));
                    entry.put("name", scope.getString("name"));
                    entry.put("merchantsPknos", pks);
                    entry.put("merchants", merchants);
                    data.put(scopePk, entry);
                }
                return Reply.ok(data);
            }
        }));

        // 43: {provincePk: {name, cities: {cityPk: {name, areas: [{pk, name}]}}}}
        routes.put("app/voiceChat/allShippingCityInfo.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                for (JSONObject province : s.rows("regions")) {
                    JSONObject cities = Store.obj();
                    JSONArray list = province.getJSONArray("cities");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject city = list.getJSONObject(i);
                        JSONObject c = Store.obj();
                        c.put("name", city.getString("name"));
                        c.put("areas", city.getJSONArray("areas") == null ? new JSONArray() : city.getJSONArray("areas"));
                        cities.put(city.getString("pk"), c);
                    }
                    JSONObject p = Store.obj();
                    p.put("name", province.getString("name"));
                    p.put("cities", cities);
                    data.put(province.getString("pk"), p);
                }
                return Reply.ok(data);
            }
        }));

        // 47: the merchants' assistants
        routes.put("app/voiceChat/getMerchantsVoiceChatAssistant.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                for (JSONObject m : s.where("merchants", "kind", "MERCHANT")) {
                    data.put(m.getString("merchantsPkno"), merchant(s, m));
                }
                return Reply.ok(data);
            }
        }));

        // 47 (customer): the property companies of the member's communities and their assistants
        routes.put("app/voiceChat/getPmVoiceChatAssistant.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                List<String> communities = new ArrayList<>();
                for (JSONObject b : s.where("bindings", "membersPkno", req.p("memberPk"))) {
                    JSONObject house = s.find("houses", "housePkno", b.getString("housePkno"));
                    if (house != null) {
                        communities.add(house.getString("communityPkno"));
                    }
                }
                JSONObject data = Store.obj();
                for (JSONObject m : s.where("merchants", "kind", "PM")) {
                    JSONArray served = m.getJSONArray("communities");
                    for (int i = 0; served != null && i < served.size(); i++) {
                        if (communities.contains(served.getString(i))) {
                            data.put(m.getString("merchantsPkno"), merchant(s, m));
                            break;
                        }
                    }
                }
                return Reply.ok(data);
            }
        }));

        // 62: the member's shipping addresses as a bare array
        routes.put("app/voiceChat/shippingAddress.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray list = new JSONArray();
                list.addAll(s.where("shippingAddresses", "membersPkno", req.p("memberPk")));
                return Reply.json(list);
            }
        }));

        // 44: a new shipping address; bare true (false when refused)
        routes.put("app/voiceChat/submitNewShippingAddress.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                if (s.member(req.p("memberPk")) == null || req.p("certificationAddress").trim().isEmpty()) {
                    return Reply.json(false);
                }
                JSONObject row = Store.obj();
                row.put("addressPkno", s.newId("AD"));
                row.put("membersPkno", req.p("memberPk"));
                for (String key : new String[]{"provincesPkno", "cityPkno", "areaPkno", "ownerName", "phone",
                        "certificationAddress"}) {
                    row.put(key, req.p(key));
                }
                s.table("shippingAddresses").add(row);
                return Reply.json(true);
            }
        }));

        // 48: stores a message; a scope as receiver reaches every assistant of its merchants
        routes.put("app/voiceChat/sendMsg.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                if (s.member(req.p("sender")) == null) {
                    return Reply.fail();
                }
                List<String> receivers = new ArrayList<>();
                String scope = "";
                if (s.member(req.p("receiver")) != null) {
                    receivers.add(req.p("receiver"));
                } else if (s.find("scopes", "scopePkno", req.p("receiver")) != null) {
                    scope = req.p("receiver");
                    for (JSONObject m : s.where("merchants", "scopePkno", scope)) {
                        JSONArray assistants = m.getJSONArray("assistants");
                        for (int i = 0; assistants != null && i < assistants.size(); i++) {
                            receivers.add(assistants.getString(i));
                        }
                    }
                }
                if (receivers.isEmpty()) {
                    return Reply.fail();
                }
                String soundId = req.p("soundId");
                String type = "-1".equals(soundId) ? "text" : "-2".equals(soundId) ? "image" : "voice";
                JSONArray pks = new JSONArray();
                for (String receiver : receivers) {
                    JSONObject msg = Store.obj();
                    msg.put("msgPkno", s.newId("MSG"));
                    msg.put("sender", req.p("sender"));
                    msg.put("receiver", receiver);
                    msg.put("scopePkno", scope);
                    msg.put("sceneCode", req.p("sceneCode"));
                    msg.put("fromClient", req.p("fromClient"));
                    msg.put("msgType", type);
                    msg.put("soundId", soundId);
                    msg.put("content", req.p("translatedTextContent"));
                    msg.put("localFile", req.p("localFile"));
                    msg.put("soundTimeLength", req.p("soundTimeLength"));
                    msg.put("sendTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                    s.table("messages").add(msg);
                    pks.add(msg.getString("msgPkno"));
                }
                JSONObject data = Store.obj();
                data.put("msgcode", 1);
                data.put("msgPknos", pks);
                return Reply.ok(data);
            }
        }));

        // 45/46 (multipart): keeps the picture / voice under cate chat; {"local_file": name} at the top
        routes.put("app/voiceChat/uploadMedia.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                if (req.files.isEmpty()) {
                    return Reply.fail();
                }
                String name = s.keepFile("chat", req.files.get(0));
                JSONObject data = Store.obj();
                data.put("local_file", name);
                JSONObject body = Store.obj();
                body.put("success", true);
                body.put("local_file", name);
                body.put("data", data);
                return Reply.json(body);
            }
        }));

        // GET: the stored file's bytes
        routes.put("app/file/read.do", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                return fileReply(s, req.p("cate"), req.p("file"));
            }
        });
    }

    static Reply fileReply(Store s, String cate, String file) {
        byte[] bytes = s.files.get(cate + "/" + file);
        if (bytes == null) {
            return Reply.error(404);
        }
        String lower = file.toLowerCase();
        String type = "application/octet-stream";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".amr")) {
            type = "audio/amr";
        }
        return Reply.bytes(bytes, type);
    }

    private static List<JSONObject> contacts(Store s, String memberPk, String scene) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : s.where("contacts", "membersPkno", memberPk)) {
            if (scene.equals(Store.str(c.getString("sceneCode")))) {
                list.add(c);
            }
        }
        return list;
    }

    private static JSONObject contact(Store s, String memberPk, String scene, String contactPk) {
        for (JSONObject c : contacts(s, memberPk, scene)) {
            if (contactPk.equals(c.getString("contactPkno"))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject memInfo(JSONObject member) {
        JSONObject info = Store.obj();
        info.put("membersPkno", member.getString("membersPkno"));
        info.put("nickName", member.getString("nickName"));
        info.put("headimageurl", Store.str(member.getString("headimageurl")));
        info.put("isDelete", 0);
        return info;
    }

    /** A merchant / property company with its assistants (CustomerService + Assistants fields). */
    private static JSONObject merchant(Store s, JSONObject m) {
        JSONObject out = Store.obj();
        out.put("merchantsName", m.getString("merchantsName"));
        out.put("merchantsPhone", m.getString("merchantsPhone"));
        out.put("merchantsAddress", m.getString("merchantsAddress"));
        out.put("name", m.getString("name"));
        JSONArray assistants = new JSONArray();
        JSONArray pks = m.getJSONArray("assistants");
        for (int i = 0; pks != null && i < pks.size(); i++) {
            JSONObject member = s.member(pks.getString(i));
            if (member != null) {
                JSONObject a = Store.obj();
                a.put("membersPkno", member.getString("membersPkno"));
                a.put("nickName", member.getString("nickName"));
                a.put("headimageUrl", Store.str(member.getString("headimageurl")));
                assistants.add(a);
            }
        }
        out.put("assistants", assistants);
        return out;
    }
}
