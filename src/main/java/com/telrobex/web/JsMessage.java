package com.telrobex.web;

import com.google.gson.JsonElement;

/**
 * A message of the androidClient bridge: the action named, its payload, and the callback id by
 * which the other side answers it.
 */
public class JsMessage {

    public String action;

    public JsonElement payload;

    public String cbId;
}
