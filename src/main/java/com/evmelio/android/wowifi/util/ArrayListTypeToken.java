package com.evmelio.android.wowifi.util;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The type of a JSON array read as raw elements (JsonUtils.fromJsonList).
 */
class ArrayListTypeToken extends TypeToken<ArrayList<JsonElement>> {
}
