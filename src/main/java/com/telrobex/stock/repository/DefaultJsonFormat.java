/*
 * Implements the SDK's JsonFormat by passing serialization and parsing to one Gson instance that
 * is created in the constructor.
 */
package com.telrobex.stock.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.json.JsonFormat;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 【格式化】 JSON 数据解析器
 */
public class DefaultJsonFormat implements JsonFormat {

    /**
     * Set once in the constructor and shared by all three methods.
     */
    private Gson gsonFormat;

    public DefaultJsonFormat() {
        this.gsonFormat = new Gson();

        gsonFormat.fromJson("", new TypeToken<List<RealTimeComplement>>(){}.getType());
    }

    @Override
    public String toJsonString(Object source) {
        if (gsonFormat != null) {
            return gsonFormat.toJson(source);
        }

        return null;
    }

    /**
     * Use this overload for plain classes. For generic targets such as a List of some type, use
     * the Type overload with a TypeToken.
     */
    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {
        if (gsonFormat != null) {
            return gsonFormat.fromJson(json, classOfT);
        }

        return null;
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        if (gsonFormat != null) {
            return gsonFormat.fromJson(json, typeOfT);
        }

        return null;
    }

}
