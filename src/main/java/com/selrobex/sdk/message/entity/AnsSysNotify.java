/*
 * Parses a server notice from a packet whose head starts at byte 0: the action at 16, the declared
 * content length at 18, and GBK text from 20. The length is clipped to the bytes present, so a
 * short packet gives shorter or empty content instead of an exception.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.nio.charset.Charset;

/**
 * A server notice: head, action (2), content length (2), content (GBK text, JSON for template
 * updates).
 */
public class AnsSysNotify extends AnswerData {

    private final short action;
    private final String notifyContent;

    public AnsSysNotify(byte[] data) {
        super(data, 0);
        action = ByteArrayUtil.byteArrayToShort(data, 16);
        // Example: a declared 100 with only 50 bytes after offset 20 gives 50, and a negative
        // remainder is raised to 0 on the next line.
        int length = Math.min(ByteArrayUtil.byteArrayToUnsignedShort(data, 18), data.length - 20);
        notifyContent = new String(data, 20, Math.max(0, length), Charset.forName("GBK"));
    }

    public short getAction() { return action; }

    public String getNotifyContent() { return notifyContent; }
}
