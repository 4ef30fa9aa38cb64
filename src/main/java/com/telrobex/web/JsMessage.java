package com.telrobex.web;

/**
 * A message of the androidClient bridge, as Javascripts.postMessage takes it. Its hooks do
 * nothing in this module, so the message carries nothing of its own here.
 */
public class JsMessage {
}
