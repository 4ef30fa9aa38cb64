/*
 * Holds the fixed list of emojis the emoticon keyboard shows, as SystemEmoji objects built once
 * when the class loads. Each entry wraps one Unicode code point, which SystemEmoji turns into the
 * text inserted into the editor.
 */
package com.telrobex.library.emoticons.emoji;

/**
 * The emojis of the emoticon keyboard, in the order it shows them.
 */
public class DefEmoticons {

    /**
     * Sixty entries, in fifteen rows of four. When the array is passed to
     * EmoticonPageSetEntity.Builder, this order becomes the cell order. For example, with three
     * lines of seven and a delete button, each page takes 20, so these fill exactly three pages.
     * Every code point here is above U+FFFF, so Character.toChars makes each code a two-char
     * surrogate pair.
     */
    public static final SystemEmoji[] emojis = {
            new SystemEmoji(0x1f603), new SystemEmoji(0x1f604), new SystemEmoji(0x1f601), new SystemEmoji(0x1f606),
            new SystemEmoji(0x1f605), new SystemEmoji(0x1f602), new SystemEmoji(0x1f60a), new SystemEmoji(0x1f607),
            new SystemEmoji(0x1f609), new SystemEmoji(0x1f60c), new SystemEmoji(0x1f60d), new SystemEmoji(0x1f618),
            new SystemEmoji(0x1f61c), new SystemEmoji(0x1f61d), new SystemEmoji(0x1f60e), new SystemEmoji(0x1f60f),
            new SystemEmoji(0x1f612), new SystemEmoji(0x1f61e), new SystemEmoji(0x1f614), new SystemEmoji(0x1f61f),
            new SystemEmoji(0x1f623), new SystemEmoji(0x1f616), new SystemEmoji(0x1f62b), new SystemEmoji(0x1f629),
            new SystemEmoji(0x1f622), new SystemEmoji(0x1f62d), new SystemEmoji(0x1f624), new SystemEmoji(0x1f620),
            new SystemEmoji(0x1f621), new SystemEmoji(0x1f633), new SystemEmoji(0x1f631), new SystemEmoji(0x1f628),
            new SystemEmoji(0x1f630), new SystemEmoji(0x1f625), new SystemEmoji(0x1f613), new SystemEmoji(0x1f917),
            new SystemEmoji(0x1f914), new SystemEmoji(0x1f636), new SystemEmoji(0x1f610), new SystemEmoji(0x1f611),
            new SystemEmoji(0x1f62c), new SystemEmoji(0x1f644), new SystemEmoji(0x1f62f), new SystemEmoji(0x1f626),
            new SystemEmoji(0x1f627), new SystemEmoji(0x1f62e), new SystemEmoji(0x1f632), new SystemEmoji(0x1f634),
            new SystemEmoji(0x1f924), new SystemEmoji(0x1f62a), new SystemEmoji(0x1f635), new SystemEmoji(0x1f910),
            new SystemEmoji(0x1f637), new SystemEmoji(0x1f912), new SystemEmoji(0x1f44d), new SystemEmoji(0x1f44e),
            new SystemEmoji(0x1f44f), new SystemEmoji(0x1f64f), new SystemEmoji(0x1f4aa), new SystemEmoji(0x1f339)
    };
}
