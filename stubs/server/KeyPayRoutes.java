/*
 * Part of the project's stand-in for the app's backend (see StubServer): door locks and keys,
 * the community video account, orders, fees, recharges, pay channels and charges, and the order
 * and fee pages. Charges are made for the payment stand-in and stay unpaid: nothing here marks
 * anything paid.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class KeyPayRoutes {

    private KeyPayRoutes() {
    }

    static void register(Map<String, StubServer.Handler> routes, final Store s) {

        // 6: lockAndKey = the community's locks, each with the member's name for it and key ("" if none)
        routes.put("app/miaodou/getLocksAndKeys.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String memPk = req.p("memPkno");
                JSONObject member = s.member(memPk);
                JSONArray list = new JSONArray();
                for (JSONObject lock : s.where("locks", "communityPkno", req.p("communityPkno"))) {
                    JSONObject row = Store.obj();
                    row.put("pid", lock.getString("pid"));
                    row.put("lockPkno", lock.getString("lockPkno"));
                    row.put("lockNickName", lock.getString("lockNickName"));
                    JSONObject named = lockName(s, memPk, lock.getString("lockPkno"));
                    row.put("userDefinePkno", named == null ? "" : named.getString("userDefinePkno"));
                    row.put("myDefineName", named == null ? "" : named.getString("defineName"));
                    JSONObject key = key(s, memPk, lock.getString("lockPkno"));
                    row.put("lockKey", key == null ? "" : keyInfo(lock, key, member));
                    list.add(row);
                }
                JSONObject data = Store.obj();
                data.put("lockAndKey", list);
                return Reply.ok(data);
            }
        }));

        // 7: the member's own name for a lock (userDefinePkno names an existing one)
        routes.put("app/miaodou/defineMyLock", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String memPk = req.p("memPkno");
                if (s.member(memPk) == null || s.find("locks", "lockPkno", req.p("lockPkno")) == null
                        || req.p("defineName").trim().isEmpty()) {
                    return Reply.fail();
                }
                JSONObject named = req.p("userDefinePkno").isEmpty() ? null
                        : s.find("lockNames", "userDefinePkno", req.p("userDefinePkno"));
                if (named == null) {
                    named = lockName(s, memPk, req.p("lockPkno"));
                }
                if (named == null) {
                    named = Store.obj();
                    named.put("userDefinePkno", s.newId("UD"));
                    named.put("membersPkno", memPk);
                    named.put("lockPkno", req.p("lockPkno"));
                    s.table("lockNames").add(named);
                }
                named.put("defineName", req.p("defineName"));
                JSONObject data = Store.obj();
                data.put("msgcode", 1);
                data.put("userDefinePkno", named.getString("userDefinePkno"));
                return Reply.ok(data);
            }
        }));

        // 10: data.success "1" applied (key waits for audit), "0" refused, "2" bind a phone first
        routes.put("app/miaodou/applyingKey.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                String memPk = req.p("memPkno");
                JSONObject member = s.member(memPk);
                JSONObject lock = s.find("locks", "lockPkno", req.p("lockPkno"));
                JSONObject data = Store.obj();
                if (member == null || lock == null || !boundTo(s, memPk, lock.getString("communityPkno"))) {
                    data.put("success", "0");
                    return Reply.ok(data);
                }
                if (Store.str(member.getString("doorPhone")).isEmpty()) {
                    data.put("success", "2");
                    return Reply.ok(data);
                }
                JSONObject key = key(s, memPk, lock.getString("lockPkno"));
                if (key != null && ("MDAUDITWAIT".equals(key.getString("auitState")) || usable(key))) {
                    data.put("success", "0");
                    return Reply.ok(data);
                }
                if (key == null) {
                    key = Store.obj();
                    key.put("keyPkno", s.newId("K"));
                    key.put("membersPkno", memPk);
                    key.put("lockPkno", lock.getString("lockPkno"));
                    s.table("keys").add(key);
                }
                key.put("useFlag", "N");
                key.put("auitState", "MDAUDITWAIT");
                key.put("validity", "");
                key.put("keyStr", "");
                key.put("applyTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                data.put("success", "1");
                return Reply.ok(data);
            }
        }));

        // 12: data.success 1 phone bound for the door service, 0 refused
        routes.put("app/miaodou/bindPhone.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject member = s.member(req.p("memPkno"));
                JSONObject data = Store.obj();
                if (member == null || !req.p("phone").matches("1\\d{10}")) {
                    data.put("success", 0);
                } else {
                    member.put("doorPhone", req.p("phone"));
                    data.put("success", 1);
                }
                return Reply.ok(data);
            }
        }));

        // 8: records a door opened with one of the member's usable keys
        routes.put("app/miaodou/saveHis.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject key = s.find("keys", "keyPkno", req.p("keyPkno"));
                if (key == null || !req.p("memPkno").equals(key.getString("membersPkno")) || !usable(key)) {
                    return Reply.fail();
                }
                JSONObject row = Store.obj();
                row.put("membersPkno", req.p("memPkno"));
                row.put("keyPkno", req.p("keyPkno"));
                row.put("lockPkno", key.getString("lockPkno"));
                row.put("openTime", Store.now("yyyy-MM-dd HH:mm:ss"));
                s.table("openHistory").add(row);
                JSONObject data = Store.obj();
                data.put("msgcode", 1);
                return Reply.ok(data);
            }
        }));

        // 57: entranceFlag "isActive" when the device's member holds a usable key
        routes.put("app/miaodou/entranceFlag.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject member = s.sessionMember(req);
                if (member == null) {
                    return Reply.fail();
                }
                String flag = "notActive";
                for (JSONObject key : s.where("keys", "membersPkno", member.getString("membersPkno"))) {
                    if (usable(key)) {
                        flag = "isActive";
                    }
                }
                JSONObject data = Store.obj();
                data.put("entranceFlag", flag);
                return Reply.ok(data);
            }
        }));

        // 1001: hikVisionMsg: the camera account of the member's default community
        routes.put("app/hikVision/getHikVisionMsg.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject binding = ServiceRoutes.defaultBinding(s, req.p("memPkno"));
                JSONObject house = binding == null ? null : s.find("houses", "housePkno", binding.getString("housePkno"));
                JSONObject community = house == null ? null
                        : s.find("communities", "communityPkno", house.getString("communityPkno"));
                JSONObject video = community == null ? null : community.getJSONObject("video");
                JSONObject msg = Store.obj();
                msg.put("hikVisionFlag", video == null ? "N" : "Y");
                msg.put("isAudit", binding != null && "Y".equals(binding.getString("isauditFlag")) ? "Y" : "N");
                if (video != null) {
                    for (String key : new String[]{"deviceDomain", "hikLoginName", "hikPassword", "hikPort", "hikIp"}) {
                        msg.put(key, video.getString(key));
                    }
                }
                JSONObject data = Store.obj();
                data.put("hikVisionMsg", msg);
                return Reply.ok(data);
            }
        }));

        // 11: order {orderNo, payAmount, logisticsSum, detail[{goodName, buyNum}]}
        routes.put("app/payOnline/getCurrentOrder.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject order = s.find("orders", "orderNo", req.p("orderNo"));
                if (order == null) {
                    return Reply.fail();
                }
                JSONObject out = Store.obj();
                out.put("orderNo", order.getString("orderNo"));
                out.put("payAmount", orderAmount(s, order));
                out.put("logisticsSum", Store.money(order.getDoubleValue("logisticsSum")));
                out.put("payState", order.getString("payState"));
                out.put("detail", orderDetail(s, order));
                JSONObject data = Store.obj();
                data.put("order", out);
                return Reply.ok(data);
            }
        }));

        // the order page after "buy now" (web page, GET): the member's order shopCartSerialNo with
        // its goods, freight and sum, and its pay link while unpaid
        routes.put("front/order/firm.do", s.page("确认订单", new StubServer.Page() {
            @Override
            public String body(Req req, JSONObject member) {
                JSONObject order = s.find("orders", "orderNo", req.p("shopCartSerialNo"));
                if (order == null || !member.getString("membersPkno").equals(order.getString("membersPkno"))) {
                    return "<p>没有该订单</p>";
                }
                StringBuilder html = new StringBuilder("<ul>");
                JSONArray detail = orderDetail(s, order);
                for (int i = 0; i < detail.size(); i++) {
                    html.append("<li>").append(Reply.text(detail.getJSONObject(i).getString("goodName")))
                            .append(" x ").append(detail.getJSONObject(i).getIntValue("buyNum")).append("</li>");
                }
                html.append("</ul><p>运费 ").append(Reply.yuan(order.getDoubleValue("logisticsSum")))
                        .append(" 合计 ").append(Reply.yuan(orderAmount(s, order))).append("</p>");
                return html.append("Y".equals(order.getString("payState")) ? "<p>已支付</p>"
                        : Reply.link(req, "front/order/pay.do?appPayOrderNo=" + order.getString("orderNo"), "去支付")).toString();
            }
        }));

        // the property fee page (web page, GET): per house of the member, its unpaid fees and one
        // pay link for them (the app reads the fee numbers after the link's first "=")
        routes.put("front/order/gotoPayMentList.do", s.page("物业缴费", new StubServer.Page() {
            @Override
            public String body(Req req, JSONObject member) {
                StringBuilder html = new StringBuilder();
                for (JSONObject b : s.where("bindings", "membersPkno", member.getString("membersPkno"))) {
                    StringBuilder list = new StringBuilder();
                    StringBuilder pknos = new StringBuilder();
                    for (JSONObject fee : s.where("propertyFees", "housePkno", b.getString("housePkno"))) {
                        if (!"Y".equals(fee.getString("payState"))) {
                            list.append("<li>").append(fee.getString("month")).append(" ")
                                    .append(Reply.yuan(fee.getDoubleValue("amount"))).append("</li>");
                            pknos.append(pknos.length() == 0 ? "" : ",").append(fee.getString("estatePkno"));
                        }
                    }
                    if (pknos.length() > 0) {
                        JSONObject house = s.find("houses", "housePkno", b.getString("housePkno"));
                        html.append("<p>").append(house == null ? "" : Reply.text(house.getString("houseNo")))
                                .append("</p><ul>").append(list).append("</ul>")
                                .append(Reply.link(req, "front/propertyFeePay.do?estatePknos=" + pknos, "缴费"));
                    }
                }
                return html.length() == 0 ? "<p>暂无待缴费用</p>" : html.toString();
            }
        }));

        // 61: chanels = the channels payments can use
        StubServer.Handler chanels = s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject data = Store.obj();
                data.put("chanels", s.table("payChannels"));
                return Reply.ok(data);
            }
        });
        routes.put("app/payOnline/getPayChanel.do", chanels);

        // 56: propertyFee of the named fee items {payState, payMonths, amountBefore, amountAfter}
        routes.put("app/payOnline/getCurrentPropertyFee.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONArray bills = fees(s, req.p("estatePknos"), req.p("communityPkno"));
                if (bills.isEmpty()) {
                    return Reply.fail();
                }
                double due = 0;
                StringBuilder months = new StringBuilder();
                for (int i = 0; i < bills.size(); i++) {
                    JSONObject b = bills.getJSONObject(i);
                    if (!"Y".equals(b.getString("payState"))) {
                        due += b.getDoubleValue("amount");
                        months.append(months.length() == 0 ? "" : ",").append(b.getString("month"));
                    }
                }
                JSONObject fee = Store.obj();
                fee.put("estatePknos", req.p("estatePknos"));
                fee.put("payState", months.length() == 0 ? "Y" : "N");
                fee.put("payMonths", months.toString());
                fee.put("amountBefore", Store.money(due));
                fee.put("amountAfter", Store.money(due));
                JSONObject data = Store.obj();
                data.put("propertyFee", fee);
                return Reply.ok(data);
            }
        }));

        // 59: rechargeMsg {rechargeNo, payState, paySum, bonusNum}
        routes.put("app/payOnline/getCurrentRecharge.do", s.auth(new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject r = s.find("recharges", "rechargeNo", req.p("rechargeNo"));
                if (r == null) {
                    return Reply.fail();
                }
                JSONObject msg = Store.obj();
                msg.put("rechargeNo", r.getString("rechargeNo"));
                msg.put("payState", r.getString("payState"));
                msg.put("paySum", r.getDoubleValue("paySum"));
                msg.put("bonusNum", r.getIntValue("bonusNum"));
                JSONObject data = Store.obj();
                data.put("rechargeMsg", msg);
                return Reply.ok(data);
            }
        }));

        // Charges (JSON body {channel, amount, order_no, extras{deviceId, randomStr, verifyStr, ...}})
        routes.put("app/payOnline/androidCharge.do", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject body = req.json == null ? new JSONObject() : req.json;
                JSONObject order = s.find("orders", "orderNo", Store.str(body.getString("order_no")));
                if (order == null || "Y".equals(order.getString("payState"))) {
                    return chargeError("no unpaid order " + body.getString("order_no"));
                }
                return charge(s, body, "order", orderAmount(s, order), "商品订单 " + order.getString("orderNo"));
            }
        });
        routes.put("app/payOnline/androidPropertyCharge.do", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject body = req.json == null ? new JSONObject() : req.json;
                JSONObject extras = body.getJSONObject("extras");
                JSONArray bills = extras == null ? new JSONArray()
                        : fees(s, Store.str(extras.getString("estatePknos")), Store.str(extras.getString("communityPkno")));
                double due = 0;
                for (int i = 0; i < bills.size(); i++) {
                    if (!"Y".equals(bills.getJSONObject(i).getString("payState"))) {
                        due += bills.getJSONObject(i).getDoubleValue("amount");
                    }
                }
                if (due <= 0) {
                    return chargeError("no unpaid property fee");
                }
                return charge(s, body, "property", due, "物业费 " + extras.getString("estatePknos"));
            }
        });
        routes.put("app/payOnline/androidBonusCharge.do", new StubServer.Handler() {
            @Override
            public Reply handle(Req req) {
                JSONObject body = req.json == null ? new JSONObject() : req.json;
                JSONObject r = s.find("recharges", "rechargeNo", Store.str(body.getString("order_no")));
                if (r == null || "Y".equals(r.getString("payState"))) {
                    return chargeError("no unpaid recharge " + body.getString("order_no"));
                }
                return charge(s, body, "bonus", r.getDoubleValue("paySum"), "积分充值 " + r.getString("bonusNum") + "分");
            }
        });
    }

    private static JSONObject lockName(Store s, String memPk, String lockPkno) {
        for (JSONObject n : s.where("lockNames", "membersPkno", memPk)) {
            if (lockPkno.equals(n.getString("lockPkno"))) {
                return n;
            }
        }
        return null;
    }

    private static JSONObject key(Store s, String memPk, String lockPkno) {
        for (JSONObject k : s.where("keys", "membersPkno", memPk)) {
            if (lockPkno.equals(k.getString("lockPkno"))) {
                return k;
            }
        }
        return null;
    }

    /** Passed audit and still valid today. */
    private static boolean usable(JSONObject key) {
        String validity = Store.str(key.getString("validity"));
        return "MDAUDITPASS".equals(key.getString("auitState"))
                && (validity.isEmpty() || validity.compareTo(Store.now("yyyy-MM-dd")) >= 0);
    }

    /** The key as LockKey reads it; useFlag follows the audit and the validity date. */
    private static JSONObject keyInfo(JSONObject lock, JSONObject key, JSONObject member) {
        JSONObject out = Store.obj();
        out.put("keyPkno", key.getString("keyPkno"));
        out.put("useFlag", usable(key) ? "Y" : "N");
        out.put("auitState", key.getString("auitState"));
        out.put("validity", Store.str(key.getString("validity")));
        out.put("keyName", lock.getString("keyName"));
        out.put("community", lock.getString("community"));
        out.put("keyStr", Store.str(key.getString("keyStr")));
        out.put("phone", member == null ? "" : Store.str(member.getString("doorPhone")));
        return out;
    }

    private static boolean boundTo(Store s, String memPk, String communityPkno) {
        for (JSONObject b : s.where("bindings", "membersPkno", memPk)) {
            JSONObject house = s.find("houses", "housePkno", b.getString("housePkno"));
            if (house != null && communityPkno.equals(house.getString("communityPkno"))) {
                return true;
            }
        }
        return false;
    }

    /** Goods (price of the variant x number) plus freight. */
    private static double orderAmount(Store s, JSONObject order) {
        double sum = order.getDoubleValue("logisticsSum");
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject good = s.find("goods", "goodPkno", item.getString("goodPkno"));
            JSONObject spec = good == null ? null : MallRoutes.specGood(good, Store.str(item.getString("specgoodsPkno")));
            if (spec != null) {
                sum += spec.getDoubleValue("discountPrice") * item.getIntValue("buyNum");
            }
        }
        return Store.money(sum);
    }

    /** The order's goods as [{goodName, buyNum}]. */
    private static JSONArray orderDetail(Store s, JSONObject order) {
        JSONArray detail = new JSONArray();
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject good = s.find("goods", "goodPkno", item.getString("goodPkno"));
            JSONObject d = Store.obj();
            d.put("goodName", good == null ? "" : good.getString("goodName"));
            d.put("buyNum", item.getIntValue("buyNum"));
            detail.add(d);
        }
        return detail;
    }

    /** The fee items named (comma separated) in the community. */
    private static JSONArray fees(Store s, String estatePknos, String communityPkno) {
        JSONArray list = new JSONArray();
        for (String pk : estatePknos.split(",")) {
            JSONObject b = s.find("propertyFees", "estatePkno", pk.trim());
            if (b != null && communityPkno.equals(b.getString("communityPkno"))) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * A Ping++-style charge object for the payment stand-in (always unpaid). The caller's amount
     * is in cents and must be what is due.
     */
    private static Reply charge(Store s, JSONObject body, String kind, double due, String subject) {
        if (!s.verified(body.getJSONObject("extras"))) {
            return chargeError("verify failed");
        }
        String channel = Store.str(body.getString("channel"));
        if (!s.table("payChannels").contains(channel)) {
            return chargeError("channel not open: " + channel);
        }
        int amount = body.getIntValue("amount");
        if (amount <= 0 || amount != Math.round(due * 100)) {
            return chargeError("amount " + amount + " does not match " + Store.money(due));
        }
        long created = System.currentTimeMillis() / 1000;
        JSONObject charge = Store.obj();
        charge.put("id", s.newId("ch_"));
        charge.put("object", "charge");
        charge.put("created", created);
        charge.put("livemode", false);
        charge.put("paid", false);
        charge.put("refunded", false);
        charge.put("app", "app_stub");
        charge.put("channel", channel);
        charge.put("order_no", body.getString("order_no"));
        charge.put("client_ip", "127.0.0.1");
        charge.put("amount", amount);
        charge.put("amount_settle", amount);
        charge.put("currency", "cny");
        charge.put("subject", subject);
        charge.put("body", subject);
        charge.put("time_expire", created + 3600);
        charge.put("amount_refunded", 0);
        charge.put("metadata", Store.obj());
        JSONObject credential = Store.obj();
        credential.put("object", "credential");
        // The credential holds only an empty object under the channel name, whereas a real charge
        // from the payment service carries the channel's payment parameters that the client SDK
        // needs to open the payment; client_ip and app are likewise fixed values here rather than
        // the caller's address and account.
        credential.put(channel, Store.obj());
        charge.put("credential", credential);
        charge.put("extra", Store.obj());
        JSONObject row = Store.obj();
        row.put("id", charge.getString("id"));
        row.put("kind", kind);
        row.put("order_no", charge.getString("order_no"));
        row.put("channel", channel);
        row.put("amount", amount);
        row.put("paid", false);
        row.put("created", created);
        s.table("charges").add(row);
        return Reply.json(charge);
    }

    /** An error body without "object", which the pay screen reports as a server message. */
    private static Reply chargeError(String message) {
        JSONObject error = Store.obj();
        error.put("type", "invalid_request_error");
        error.put("message", message);
        JSONObject body = Store.obj();
        body.put("error", error);
        return Reply.json(body);
    }
}
