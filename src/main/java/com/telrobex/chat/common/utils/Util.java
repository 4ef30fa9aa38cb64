package com.telrobex.chat.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * The JSON reader and writer the chat messages share.
 */
public class Util {

    public static final Gson gson = new Gson();

    public static final JsonParser gsonParser = new JsonParser();
}
