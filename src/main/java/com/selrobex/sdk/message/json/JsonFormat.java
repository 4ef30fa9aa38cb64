package com.selrobex.sdk.message.json;

import java.lang.reflect.Type;

/**
 * JSON parser the app hands to the SDK; the SDK reads the code template with it.
 */
public interface JsonFormat {

    String toJsonString(Object source);

    <T> T fromJson(String json, Class<T> classOfT);

    <T> T fromJson(String json, Type typeOfT);
}
