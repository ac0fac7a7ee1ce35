/*
 * Provides two string builders for requests: one writes a string map as a flat JSON object, and
 * the other appends a map as a URL query. Both follow the map's iteration order, so a
 * LinkedHashMap gives insertion order.
 */
package com.cyveto.houyi.utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url 与 json 拼接工具类
 */
public class UrlUtil {

    /**
     * The JSON object of the map, keys in the map's order; a null value is written as null.
     */
    public static String hashMapToJson(LinkedHashMap<String, String> map) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Anything past the opening brace means an entry is already written, so every entry
            // but the first gets a comma; an empty map gives "{}".
            if (json.length() > 1) {
                json.append(",");
            }
            json.append(JSONObject.quote(entry.getKey())).append(":");
            json.append(entry.getValue() == null ? "null" : JSONObject.quote(entry.getValue()));
        }
        return json.append("}").toString();
    }

    /**
     * The address followed by the parameters, each name and value URL-encoded as UTF-8.
     */
    public static String buildUrl(String baseUrl, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        char separator = baseUrl.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=');
                // A null value is sent as an empty value, as in "y=".
                url.append(URLEncoder.encode(value == null ? "" : value.toString(), "utf-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }
}
