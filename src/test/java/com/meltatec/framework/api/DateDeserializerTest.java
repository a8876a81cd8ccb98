/*
 * Checks that DateDeserializer, registered with Gson for Date, turns a "/Date(1514764800000)/"
 * string into a Date holding exactly 1514764800000 milliseconds.
 */
package com.meltatec.framework.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateDeserializerTest {

    private static class Holder {
        Date date;
    }

    @Test
    public void readsTheMillisecondsOfADotNetDate() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Holder holder = gson.fromJson("{\"date\":\"/Date(1514764800000)/\"}", Holder.class);
        assertEquals(1514764800000L, holder.date.getTime());
    }
}
