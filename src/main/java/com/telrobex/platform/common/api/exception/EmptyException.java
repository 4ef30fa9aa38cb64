package com.telrobex.platform.common.api.exception;

/**
 * A request that succeeded with nothing to show; the message is the text for the empty state.
 */
public class EmptyException extends RuntimeException {

    public EmptyException(String message) {
        super(message);
    }
}
