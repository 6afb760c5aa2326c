/*
 * Gson-based conversions between JSON and Maps, typed objects and lists, plus a single-key lookup
 * built on org.json.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Map转为Json
     */
    public static String toJson(Map<?,?> object){
        // Returns null instead of throwing when serialization fails.
        String jsonString = null;
        try {
            Gson gson=new Gson();
            jsonString=gson.toJson(object);
        } catch (Exception e) {
            jsonString = null;
        }
        return jsonString;
    }

    /**
     * 将Json转为指定类型
     */
    public static <T> T fromJson(String jsonString,Class<T> cls){
        // A parse failure is caught and returns null.
        T object = null;
        try {
            Gson gson=new Gson();
            object=gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * 将Json转为List
     */
    public static List<?> fromJsonList(String jsonString,Type type){
        // Unlike the other converters, this one lets parse errors propagate to the caller.
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }

    public static String getJsonString(String json,String key){
        String result = null;
        if (!TextUtils.isEmpty(json)) {
            // contains is a plain substring test, so key text found anywhere, even inside a value,
            // leads to parsing, and getString then throws if the key is not a top-level field.
            // Example: {"a":"key"} with key "key" gives null, while {"a":1} gives "".
            if (json.contains(key)) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // A nested object comes back as its JSON text, which lets callers such as
                    // ContentChecker look up keys inside it.
                    result = jb.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                result = "";
            }
        }
        return result;
    }

}
