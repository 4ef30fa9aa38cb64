package com.telrobex.langya.util;

/**
 * Turns BBCode text into HTML: [b] [i] [u], [color=c], [img], and links [url]x[/url] and
 * [url=x]text[/url], which become &lt;a href=x&gt;text&lt;/a&gt;.
 */
public class BBCodeParse {

    private static final String[][] RULES = {
            {"(?is)\\[b\\](.*?)\\[/b\\]", "<b>$1</b>"},
            {"(?is)\\[i\\](.*?)\\[/i\\]", "<i>$1</i>"},
            {"(?is)\\[u\\](.*?)\\[/u\\]", "<u>$1</u>"},
            {"(?is)\\[color=([^\\]]+)\\](.*?)\\[/color\\]", "<font color=$1>$2</font>"},
            {"(?is)\\[img\\](.*?)\\[/img\\]", "<img src=$1>"},
            {"(?is)\\[url\\](.*?)\\[/url\\]", "<a href=$1>$1</a>"},
            {"(?is)\\[url=([^\\]]+)\\](.*?)\\[/url\\]", "<a href=$1>$2</a>"},
            {"\r?\n", "<br>"},
    };

    public static String bbcode2Html(String bbcode) {
        String html = bbcode;
        for (String[] rule : RULES) {
            html = html.replaceAll(rule[0], rule[1]);
        }
        return html;
    }
}
