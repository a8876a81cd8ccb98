/*
 * Turns a JSON string primitive into a java.util.Date by cutting a fixed-length wrapper off both
 * ends and reading what remains as epoch milliseconds. Gson calls deserialize, which forwards to
 * parseDate unchanged.
 */
package com.meltatec.framework.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type type,
                              JsonDeserializationContext context) throws JsonParseException {
        return parseDate(json, type, context);
    }

    public Date parseDate(JsonElement json, Type type,
                          JsonDeserializationContext context) throws JsonParseException {
        // json must be a primitive. For a string of length 21, substring(6, 19) keeps the 13
        // characters in between. A string shorter than 8 characters, or a middle part that is not
        // a valid long, throws from substring or parseLong rather than JsonParseException.
        String jsonStr = json.getAsJsonPrimitive().getAsString();
        // The millisecond value sits between a 6-character prefix and a 2-character suffix
        long data = Long.parseLong(jsonStr.substring(6, jsonStr.length() - 2));
        return new Date(data);
    }
}
