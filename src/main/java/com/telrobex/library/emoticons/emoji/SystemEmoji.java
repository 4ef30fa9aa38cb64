package com.telrobex.library.emoticons.emoji;

/**
 * A system emoji: the text inserted into the editor for it.
 */
public class SystemEmoji {

    public final String code;

    public SystemEmoji(int codePoint) {
        this.code = new String(Character.toChars(codePoint));
    }
}
