package com.telrobex.media;

public final class R {
    private R() {
        // private constructor
    }
}
