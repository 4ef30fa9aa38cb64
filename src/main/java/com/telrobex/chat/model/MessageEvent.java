package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * A message the chat socket delivers (live feeds, strategies); the broadcast carries a list of them.
 */
public interface MessageEvent extends Serializable {
}
