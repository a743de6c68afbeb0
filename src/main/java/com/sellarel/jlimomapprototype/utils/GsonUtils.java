/*
 * Converts objects to and from JSON with Gson, using one fixed date pattern and complex map key
 * serialization, which writes object map keys as key-value arrays instead of strings. Each method
 * builds a new Gson with these same settings, so no instance is shared between calls.
 */
package com.sellarel.jlimomapprototype.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    private GsonUtils() {
    }

    /**
     * Date pattern Gson uses both for writing and for reading, so text written here parses back
     * with these same methods.
     */
    private final static String dateTimeFormat = "MMM dd, yyyy h:mm:ss a";

    public static String toJson(Object src) {
        return toGsonString(src);
    }

    public static <T> String toJson(Object src, Class<T> classOfT) {
        return toGsonString(src, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromGsonString(json, classOfT);
    }

    public static String toGsonString(Object src) {
        Gson gson = new GsonBuilder().setDateFormat(dateTimeFormat)
                .enableComplexMapKeySerialization().create();
        return gson.toJson(src);
    }

    /**
     * Serializes src as the declared type classOfT instead of its runtime class.
     */
    public static <T> String toGsonString(Object src, Class<T> classOfT) {
        Gson gson = new GsonBuilder().setDateFormat(dateTimeFormat)
                .enableComplexMapKeySerialization().create();

        return gson.toJson(src, classOfT);
    }

    public static <T> T fromGsonString(String json, Class<T> classOfT) {
        Gson gson = new GsonBuilder().setDateFormat(dateTimeFormat)
                .enableComplexMapKeySerialization().create();
        return gson.fromJson(json, classOfT);
    }

    /**
     * typeOfT has to describe a List of Ws_MiscChargeLkupItem, because Gson's generic result is
     * returned as that list type without a check.
     */
    public static List<Ws_MiscChargeLkupItem> fromJson(String json, Type typeOfT) {
        Gson gson = new GsonBuilder()
                .setDateFormat(dateTimeFormat)
                .enableComplexMapKeySerialization().create();
        return gson.fromJson(json, typeOfT);
    }

}
