// Stand-in for the app's backend: a reply, with builders for the app's envelopes.
package com.meltatec.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a handler answers: an HTTP status, a body (serialized with Gson unless it is a String) and Set-Cookie values.
 * ok()/code() build the Struts envelope {"code":..,"msg":..,"dataobj":{"obj","resultlist","pagination","other"}};
 * json() any other body (OAuth's flat JSON, pushResult's {"resultData":{"list":[...]}}).
 */
public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int status;
    private final Object body;
    private final List<String> cookies = new ArrayList<>();
    private Map<String, Object> envelope;
    private Map<String, Object> dataobj;
    private String text;
    private String contentType;

    private Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    /** Any JSON (or text) body with this HTTP status. */
    public static Reply json(int status, Object body) {
        return new Reply(status, body);
    }

    /** HTTP 200 {"code":200,"msg":"ok","dataobj":{}}; fill dataobj with obj()/resultlist()/pagination()/other(). */
    public static Reply ok() {
        return code(200, "ok").data();
    }

    /** HTTP 200 {"code":code,"msg":msg} (202 = error shown to the user, 802 = no such user, ...); obj() etc. add a dataobj. */
    public static Reply code(int code, String msg) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        Reply r = new Reply(200, env);
        r.envelope = env;
        return r;
    }

    /** HTTP 200 {"code":40001,"msg":[title, salutation, body, signature, time]}. */
    public static Reply downTime(String[] message) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", 40001);
        env.put("msg", message);
        return new Reply(200, env);
    }

    /** HTTP 200 with an HTML page. */
    public static Reply html(String page) {
        Reply r = new Reply(200, page);
        r.contentType = "text/html;charset=UTF-8";
        return r;
    }

    public static Reply notFound() {
        return new Reply(404, "Not Found");
    }

    public Reply msg(String msg) {
        envelope.put("msg", msg);
        return this;
    }

    public Reply obj(Object obj) {
        data().dataobj.put("obj", obj);
        return this;
    }

    public Reply resultlist(Object resultlist) {
        data().dataobj.put("resultlist", resultlist);
        return this;
    }

    public Reply pagination(Object pagination) {
        data().dataobj.put("pagination", pagination);
        return this;
    }

    public Reply other(Object other) {
        data().dataobj.put("other", other);
        return this;
    }

    /** resultlist = page pageNo (from 1) of rows, pagination = {pageCount, pageNo, pageSize, totalRows}. */
    public <T> Reply page(List<T> rows, int pageNo, int pageSize) {
        resultlist(Store.slice(rows, pageNo, pageSize));
        return pagination(Model.Pagination.of(rows.size(), pageNo, pageSize));
    }

    private Reply data() {
        if (dataobj == null) {
            dataobj = new LinkedHashMap<>();
            envelope.put("dataobj", dataobj);
        }
        return this;
    }

    /** Adds a Set-Cookie header value, e.g. "JSESSIONID=...; Path=/". */
    public Reply cookie(String setCookie) {
        cookies.add(setCookie);
        return this;
    }

    public int status() {
        return status;
    }

    public List<String> cookies() {
        return cookies;
    }

    public boolean isJson() {
        return !(body instanceof String);
    }

    public String contentType() {
        return contentType != null ? contentType : isJson() ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8";
    }

    /** The body as sent (serialized once; the server does it while still holding the Store's lock). */
    public String text() {
        if (text == null) {
            text = body instanceof String ? (String) body : GSON.toJson(body);
        }
        return text;
    }
}
