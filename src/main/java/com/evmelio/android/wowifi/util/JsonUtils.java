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
        // Null or empty input throws JSONException before any parsing.
        if (TextUtils.isEmpty(jsonString)) {
            throw new JSONException("jsonString == null");
        }
        try {
            return new com.a.a.k().a(jsonString, clazz);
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
            }
        }
        Type listType = new ArrayListTypeToken().b();
        ArrayList<com.a.a.y> object = new com.a.a.k().a(jsonString, listType);
        ArrayList<T> arrayList = new ArrayList<T>();
        for (com.a.a.y item : object) {
            arrayList.add(new com.a.a.k().a(item, clazz));
        }
        return arrayList;
    }


    /**
     * 对象转json
     * @param tClass 需要转换的对象
     * @return  转换后json数据
     */
    public static <T> String toJsonWithBuilder(T tClass) {
        return new com.a.a.q().g().i().b(tClass);
    }
    public static <T> String toJson(T tClass) {
        com.a.a.k gson = new com.a.a.k();
        return gson.b(tClass);
    }


    /**
     * 对象列表转成Json
     * @param t 对象列表
     * @return  转换后的json数据
     */
    public static <T> String listToJson(List<T> t) {
        com.a.a.k gson = new com.a.a.k();
        return gson.b(t);
    }


}
