package com.telrobex.langya.model.event;

/**
 * Event carrying one flag, open, which is set from the constructor argument.
 */
public class KeyBoardEvent {

    public boolean open;

    public KeyBoardEvent(boolean key) {
        this.open = key;
    }

}
