/*
 * Wraps one shared Gson whose Date deserializer accepts several server formats, plus helpers
 * around org.json. fromJsonField parses one member of a JSONObject with that Gson. toJsonObject
 * turns text that is not a JSON object into an empty object instead of throwing, and toJSONObject
 * is the version that throws.
 */
package com.qunyi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JsonUtils {
    // dates arrive as epoch millis, "/Date(millis)/" or "yyyy-MM-dd HH:mm:ss"
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            String text = json.getAsString().trim();
            // Strips the wrapper: "/Date(1500)/" leaves "1500", which the next check reads as
            // milliseconds.
            if (text.startsWith("/Date(") && text.endsWith(")/")) {
                text = text.substring(6, text.length() - 2);
            }
            if (text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            // Text of up to ten characters is read as a date only, and longer text as date and
            // time. Both patterns use the device's locale and time zone.
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException e) {
                try { // as a plain new Gson() writes it (a ThemeInfo handed on to AddPrizeBuckleActivity)
                    return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.DEFAULT, java.text.DateFormat.DEFAULT, Locale.US).parse(text);
                } catch (ParseException notThatEither) {
                    // When neither format fits, the error reported is the one from the first
                    // pattern.
                    throw new JsonParseException(e);
                }
            }
        }
    }).create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** parses the member {@code field} of {@code json}; null when it is absent */
    public static <T> T fromJsonField(JSONObject json, Class<T> clazz, String field) {
        // opt gives null for a missing member and JSONObject.NULL for an explicit null, and both
        // end up as a null result.
        Object value = json == null ? null : json.opt(field);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return gson.fromJson(value.toString(), clazz);
    }

    /** an empty object when the text is not a JSON object */
    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Logger.e("not a JSON object: " + json);
            return new JSONObject();
        }
    }

    public static JSONObject toJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
