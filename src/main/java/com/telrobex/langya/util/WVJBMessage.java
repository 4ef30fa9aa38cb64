/*
 * Holds one message as four nullable values: two string ids, a JSON payload and an action name.
 * They are set through the constructor and can be changed by setters, and the class carries no
 * logic of its own.
 */
package com.telrobex.langya.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class WVJBMessage implements Serializable {

  private String cbId = null;
  private String respId = null;
  private JsonElement payload = null;
  private String action = null;

  public WVJBMessage(String cbId, String respId, JsonElement payload, String action) {
    this.cbId = cbId;
    this.respId = respId;
    this.payload = payload;
    this.action = action;
  }

  public String getCbId() {
    return cbId;
  }

  public void setCbId(String cbId) {
    this.cbId = cbId;
  }

  public String getRespId() {
    return respId;
  }

  public void setRespId(String respId) {
    this.respId = respId;
  }

  public JsonElement getPayload() {
    return payload;
  }

  /**
   * Takes a JsonObject, narrower than the JsonElement that the constructor and getter use, so
   * arrays or primitives can be set only through the constructor.
   */
  public void setPayload(JsonObject payload) {
    this.payload = payload;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }
}
