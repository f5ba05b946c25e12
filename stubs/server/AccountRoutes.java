/*
 * Part of the project's stand-in for the app's backend (see StubServer): tokens, login,
 * registration, SMS codes, passwords and the profile page.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 1: a token per deviceId; the same device keeps its token.
        routes.put("app/AppLogin/getToken", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String deviceId = req.p("deviceId");
                String token = s.tokens.get(deviceId);
                if (token == null) {
                    token = s.newToken();
                    s.tokens.put(deviceId, token);
                }
                JSONObject data = Store.obj();
                data.put("token", token);
                return Reply.ok(data);
            }
        });

        // 0: accessToken = UPPER(MD5(loginName + md5hex(password) + token))
        routes.put("app/AppLogin/login", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String deviceId = req.p("deviceId");
                String token = s.tokens.get(deviceId);
                JSONObject member = s.find("members", "loginName", req.p("loginName"));
                if (token == null || member == null) {
                    return Reply.fail();
                }
                String expected = Store.md5(member.getString("loginName") + member.getString("password") + token)
                        .toUpperCase();
                if (!expected.equals(req.p("accessToken"))) {
                    return Reply.fail();
                }
                s.sessions.put(deviceId, member.getString("membersPkno"));
                JSONObject data = Store.obj();
                data.put("userinfo", userinfo(member));
                return Reply.ok(data);
            }
        });

        // 13: the member last logged in on this device
        routes.put("app/AppLogin/defaultLogin.do", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject member = s.sessionMember(req);
                if (member == null) {
                    return Reply.fail();
                }
                JSONObject data = Store.obj();
                data.put("userinfo", userinfo(member));
                return Reply.ok(data);
            }
        });

        // 28 binds the push clientId to the device's session; 29 (no clientId) logs the device out.
        routes.put("app/AppClientIDBind/registerInfo.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String deviceId = req.p("deviceId");
                JSONObject data = Store.obj();
                if (req.has("clientId")) {
                    s.clientIds.put(deviceId, req.p("clientId"));
                } else {
                    s.clientIds.remove(deviceId);
                    s.sessions.remove(deviceId);
                }
                data.put("msgcode", 1);
                return Reply.ok(data);
            }
        }));

        // 2: success = the login name is free
        routes.put("app/Register/checkRegisterName", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String name = req.p("loginName");
                if (name.isEmpty() || s.find("members", "loginName", name) != null) {
                    return Reply.fail();
                }
                return Reply.ok(Store.obj());
            }
        });

        // 3: adds a member (name checked first); the password arrives plain and is kept as md5 hex.
        routes.put("app/Register/saveMembers", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String name = req.p("loginName");
                if (name.isEmpty() || req.p("password").isEmpty()
                        || s.find("members", "loginName", name) != null) {
                    return Reply.fail();
                }
                JSONObject member = Store.obj();
                member.put("membersPkno", s.newId("M"));
                member.put("loginName", name);
                member.put("password", Store.md5(req.p("password")));
                member.put("nickName", req.p("nickName").isEmpty() ? name : req.p("nickName"));
                member.put("headimageurl", "");
                member.put("doorPhone", "");
                member.put("registerTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                s.table("members").add(member);
                JSONObject data = Store.obj();
                data.put("msgcode", 1);
                data.put("membersPkno", member.getString("membersPkno"));
                return Reply.ok(data);
            }
        });

        // 32: a code per phone, returned in result.number; -1 not a mobile number, -2 too frequent
        routes.put("cb/aliBabaSms/sendSmsByAliBaba.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String phone = req.p("phone");
                JSONObject result = Store.obj();
                long now = System.currentTimeMillis();
                JSONObject last = s.smsCodes.get(phone);
                long interval = s.setting("sms").getLongValue("intervalSeconds") * 1000L;
                if (!phone.matches("1\\d{10}")) {
                    result.put("msgcode", -1);
                } else if (last != null && now - last.getLongValue("time") < interval) {
                    result.put("msgcode", -2);
                } else {
                    String code = s.newCode();
                    JSONObject sent = Store.obj();
                    sent.put("code", code);
                    sent.put("time", now);
                    sent.put("type", req.p("type"));
                    s.smsCodes.put(phone, sent);
                    result.put("msgcode", 1);
                    result.put("number", code);
                }
                JSONObject data = Store.obj();
                data.put("result", result);
                return Reply.ok(data);
            }
        }));

        // 30: msgcode 1 changed, -1 no such account, -2 wrong old password; flag=forgot skips the old one
        routes.put("app/AppLogin/modifyPassword.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                JSONObject member = s.find("members", "loginName", req.p("loginName"));
                if (member == null) {
                    data.put("msgcode", -1);
                } else if (req.p("newPassword").isEmpty()) {
                    data.put("msgcode", 0);
                } else if (!"forgot".equals(req.p("flag"))
                        && !Store.md5(req.p("oldPassword")).equals(member.getString("password"))) {
                    data.put("msgcode", -2);
                } else {
                    member.put("password", Store.md5(req.p("newPassword")));
                    data.put("msgcode", 1);
                }
                return Reply.ok(data);
            }
        }));

        // the Me tab's page (web page, GET): the member's name and phone, a pay link for each of
        // his unpaid recharges, and the settings and logout links
        routes.put("front/members/myprofile.do", s.page("我的", new StubServer.Page() {
            @Override
            public String body(Req req, JSONObject member) {
                StringBuilder html = new StringBuilder("<p>").append(Reply.text(member.getString("nickName")))
                        .append(" ").append(member.getString("loginName")).append("</p>");
                for (JSONObject r : s.where("recharges", "membersPkno", member.getString("membersPkno"))) {
                    if (!"Y".equals(r.getString("payState"))) {
                        html.append(Reply.link(req, "front/recharge.do?rechargeNo=" + r.getString("rechargeNo"),
                                "积分充值 " + r.getString("bonusNum") + "分 " + Reply.yuan(r.getDoubleValue("paySum"))));
                    }
                }
                return html.append(Reply.link(req, "front/members/list.do", "设置"))
                        .append(Reply.link(req, "front/members/forapp/fakeLogout.do", "退出登录")).toString();
            }
        }));
    }

    /** The member as the app's User reads it. */
    static JSONObject userinfo(JSONObject member) {
        JSONObject u = Store.obj();
        u.put("membersPkno", member.getString("membersPkno"));
        u.put("loginName", member.getString("loginName"));
        u.put("password", member.getString("password"));
        u.put("nickName", member.getString("nickName"));
        u.put("headimageurl", Store.str(member.getString("headimageurl")));
        return u;
    }
}
