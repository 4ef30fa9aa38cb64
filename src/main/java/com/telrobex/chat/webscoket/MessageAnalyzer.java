/*
 * Turns one text frame into MessageEvents: the frame must parse as a JSON array, otherwise null is
 * returned, so a lone object such as {"pushType":"0201"} gives null. Array entries that are not
 * objects or lack a pushType key are skipped, the rest go to MessageParser.parse, and only its
 * non-null results are kept, so an empty list is possible.
 */
package com.telrobex.chat.webscoket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrobex.chat.common.utils.Util;
import com.telrobex.chat.model.MessageEvent;

import java.util.ArrayList;

public class MessageAnalyzer {
    public static ArrayList<MessageEvent> analyzer(String json) {
        JsonElement jsonElement = Util.gsonParser.parse(json);

        if (!(jsonElement instanceof JsonArray)) {
            return null;
        }

        JsonArray jsonArray = jsonElement.getAsJsonArray();

        ArrayList<MessageEvent> events = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            jsonElement = jsonArray.get(i);

            if (!(jsonElement instanceof JsonObject)) {
                continue;
            }

            JsonObject jsonObject = (JsonObject) jsonElement;

            if (!jsonObject.has("pushType")) {
                continue;
            }

            MessageEvent event = MessageParser.parse(jsonObject);
            if (event != null) {
                events.add(event);
            }
        }

        return events;
    }
}
