/*
 * Parses a server sync answer straight from the offset, without skipping a data head: a session
 * state from the first bytes, and a session server id read four bytes later.
 */
package com.selrobex.sdk.message.entity;

import com.selrobex.sdk.message.utils.ByteArrayTool;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

public class AnsSrvSync  extends AnswerData {
    private int sessionState;
    private long sessionServerId;

    public AnsSrvSync(byte[] data, int offset){
        int start = offset;
        // The state is read as an unsigned short, so it ranges from 0 to 65535; the cursor then
        // moves past four bytes.
        sessionState = ByteArrayUtil.byteArrayToUnsignedShort(data,start);
        start += 4;
        sessionServerId = ByteArrayTool.byteIntArrayToLong(data,start);
    }

    public long getSessionServerId() {
        return this.sessionServerId;
    }


    public int getSessionState() {
        return sessionState;
    }
}
