/*
 * Converts objects to JSON text and back with Gson, building a new Gson with HTML escaping turned
 * off on each call, so characters such as < and = are written as they are.
 */
package com.telbedor.constants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    public static String toString(Object type) {
        String jsonString = getGson().toJson(type);
        return jsonString;
    }


    public static Object toObject(String jsonString, Class type) {
        Object object = getGson().fromJson(jsonString, type);
        return object;

    }

    public static Gson getGson() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }
}
