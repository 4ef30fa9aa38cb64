/*
 * Single callback that an implementer uses to hide a keyboard when asked.
 */
package com.telrobex.langya.search.keyboard;

public interface KeyboardChanger {
    void hideKeyboard();
}
