package com.telrobex.web;

/**
 * Both hooks do nothing here, so a subclass has to override them to act on messages.
 */
public class Javascripts {

    protected final Webs webs;

    public Javascripts(Webs webs) {
        this.webs = webs;
    }

    /**
     * when receive jsMessage from javascript
     *
     * @param jsMessage message json from javascript
     */
    protected void onJavascriptMessage(String jsMessage) {

    }

    /**
     * post a message
     *
     * @param jsMessage  message to post
     * @param jsCallback call back if need
     */
    protected void postMessage(JsMessage jsMessage, JsCallback jsCallback) {

    }
}
