/*
 * Part of the project's stand-in for the app's backend (see StubServer): one reply.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A reply: status, content type and body. JSON replies use the app's envelope
 * {"success":..,"data":..} unless the caller needs a bare value; web pages are plain HTML.
 */
final class Reply {

    static final String JSON_TYPE = "application/json;charset=UTF-8";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"success":true,"data":data} */
    static Reply ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("data", data == null ? new JSONObject() : data);
        return json(o);
    }

    /** {"success":false,"data":{}} */
    static Reply fail() {
        return fail(new JSONObject());
    }

    /** {"success":false,"data":data} (the upload callers read data.msgcode even on failure) */
    static Reply fail(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("data", data);
        return json(o);
    }

    /** Any JSON value as the whole body (bare arrays, bare true, charge objects). */
    static Reply json(Object value) {
        // Non-ASCII is escaped: the upload callers read the body byte by byte as chars.
        String text = JSON.toJSONString(value, SerializerFeature.BrowserCompatible,
                SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, contentType, body);
    }

    /** A plain web page. */
    static Reply html(String title, String body) {
        String text = "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A link of a page to a path of this server, as the client addressed it. */
    static String link(Req req, String path, String text) {
        return "<p><a href=\"" + req.base() + path + "\">" + text + "</a></p>";
    }

    static String text(String s) {
        return Store.str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String yuan(double amount) {
        return String.format(Locale.ROOT, "%.2f元", amount);
    }

    /** An HTTP error with a failure envelope as its body. */
    static Reply error(int status) {
        String text = "{\"success\":false,\"data\":{}}";
        return new Reply(status, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }
}
