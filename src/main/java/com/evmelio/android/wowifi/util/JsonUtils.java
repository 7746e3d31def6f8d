/*
 * Thin wrappers around Gson that create a new Gson instance for every call. fromJson turns empty
 * input and any parse error into a checked JSONException. fromJsonList instead returns an empty
 * list for empty input and lets Gson's own exceptions through.
 */
package com.evmelio.android.wowifi.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JsonUtils {
    private final static String TAG = JsonUtils.class.getSimpleName();


    /**
     * json 转换为对象
     * @param jsonString  json数据
     * @param clazz  类型
     * @return 转换后的数据
     * @throws JSONException
     */
    public static <T> T fromJson(String jsonString, Class<T> clazz) throws JSONException {
        // TextUtils.isEmpty is true for both null and "", so either one throws here.
        if (TextUtils.isEmpty(jsonString)) {
            throw new JSONException("jsonString == null");
        }
        try {
            return new com.google.gson.Gson().fromJson(jsonString, clazz);
        } catch (Exception e) {
            Log.e(TAG, "json解析异常", e);
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * 将json转换为对象列表
     * @param jsonString json数据
     * @param clazz  类型
     * @return  转换后的数据
     */
    public static <T> ArrayList<T> fromJsonList(String jsonString, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonString)) {
            try {
                throw new JSONException("jsonString == null");
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<T>();
            }
        }
        // The array is first read as raw JsonElements, and each element is then converted with
        // clazz, so the list holds instances of clazz.
        Type listType = new ArrayListTypeToken().getType();
        ArrayList<com.google.gson.JsonElement> object = new com.google.gson.Gson().fromJson(jsonString, listType);
        ArrayList<T> arrayList = new ArrayList<T>();
        for (com.google.gson.JsonElement item : object) {
            arrayList.add(new com.google.gson.Gson().fromJson(item, clazz));
        }
        return arrayList;
    }


    /**
     * 对象转json
     * @param tClass 需要转换的对象
     * @return  转换后json数据
     */
    public static <T> String toJsonWithBuilder(T tClass) {
        // disableHtmlEscaping writes characters such as < > & = ' literally, while the default
        // Gson used by toJson escapes them as unicode sequences.
        return new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(tClass);
    }
    public static <T> String toJson(T tClass) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(tClass);
    }


    /**
     * 对象列表转成Json
     * @param t 对象列表
     * @return  转换后的json数据
     */
    public static <T> String listToJson(List<T> t) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(t);
    }


}
