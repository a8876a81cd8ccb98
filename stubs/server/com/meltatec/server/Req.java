// Stand-in for the app's backend: a parsed request (query string, form body, headers, cookies, caller).
package com.meltatec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the handlers see it. Parameters merge the query string and an
 * application/x-www-form-urlencoded body (keys as sent, e.g. "entity.id", "pagination.pageNo").
 * A body that is JSON (the app labels some JSON bodies as form data) is not parsed as a form: use json().
 */
public class Req {
    private final String method;
    private final String path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<String>> headers;
    private final String body;
    private final Store store;
    private Model.Employee caller;
    private String sessionId;

    public Req(String method, String path, String rawQuery, Map<String, List<String>> headers, String body, Store store) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body == null ? "" : body;
        this.store = store;
        parseForm(rawQuery);
        String trimmed = this.body.trim();
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            parseForm(this.body);
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return method;
    }

    /** The full path, e.g. "/web/menuAction!to_menuListByApp.action". */
    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    /** The logged-in employee (session routes), else null. */
    public Model.Employee caller() {
        return caller;
    }

    public String sessionId() {
        return sessionId;
    }

    void setSession(String sessionId, Model.Employee caller) {
        this.sessionId = sessionId;
        this.caller = caller;
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of a parameter, or def when absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The page asked for: pagination.pageNo, else pageNo (from 1; 1 when absent). */
    public int pageNo() {
        return intParam("pagination.pageNo", intParam("pageNo", 1));
    }

    /** The page size asked for: pagination.pageSize, else pageSize (10 when absent). */
    public int pageSize() {
        return intParam("pagination.pageSize", intParam("pageSize", 10));
    }

    /** Every value of a parameter (empty list when absent). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    /** All parameters, first value each, in the order sent. */
    public Map<String, String> paramMap() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            m.put(e.getKey(), e.getValue().isEmpty() ? null : e.getValue().get(0));
        }
        return m;
    }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A cookie sent in the Cookie header, or null. */
    public String cookie(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Cookie")) {
                continue;
            }
            for (String line : e.getValue()) {
                for (String part : line.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                        return part.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    /** The raw body. */
    public String body() {
        return body;
    }

    /** The body parsed as JSON (whatever its Content-Type says). */
    public JsonElement json() {
        return JsonParser.parseString(body.isEmpty() ? "null" : body);
    }
}
