package com.selrobex.sdk.message.utils;

import app.database.ComplementStore;

import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.use.CommData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocol helpers: request keys, which answers go through the request queue, code kinds, and
 * the stored code template that answers are completed with.
 */
public final class CommUtil {

    private static int lastMsgId;

    private CommUtil() { }

    /**
     * Next request key, 1..65535 as the 16-bit head field allows; skips 0 and the two push types
     * the queue treats specially.
     */
    public static synchronized int makeMsgID() {
        do {
            lastMsgId = lastMsgId % 0xFFFF + 1;
        } while (lastMsgId == 2561 || lastMsgId == 2575);
        return lastMsgId;
    }

    /** Answers of these types go to the dispatcher's handlers; all others wait in the queue. */
    public static boolean isNeedDispose(int type) {
        switch (type) {
            case 258:
            case 2306:
            case 3842:
            case 4097:
            case 4098:
                return false;
            default:
                return true;
        }
    }

    /** Kind 0 (and 14) of a code type is an index, e.g. 0x1100 for the Shanghai indices. */
    public static boolean isIndex(int codeType) {
        int kind = codeType & 0x0F;
        return kind == 0 || kind == 14;
    }

    /** The STAR market (科创板): Shanghai kind 15, or a Shanghai code starting with 688. */
    public static boolean isKsh(CodeInfo codeInfo) {
        if (codeInfo == null) return false;
        int codeType = codeInfo.getCodeType() & 0xFFFF;
        if (codeType == 0x110F) return true;
        return (codeType & 0xFF00) == 0x1100 && codeInfo.getCode() != null && codeInfo.getCode().startsWith("688");
    }

    /** The stored template row of the code, or null. */
    public static RealTimeComplement settingNeedCalc(String code) {
        try {
            return ComplementStore.getInstance().findByCode(code);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Attaches each item's stored template row, matched by code. */
    public static void settingNeedCalc(String[] codes, List<? extends CommData> items) {
        if (codes == null || items == null || codes.length == 0) return;
        List<RealTimeComplement> rows;
        try {
            rows = ComplementStore.getInstance().findByCodes(codes);
        } catch (RuntimeException e) {
            return;
        }
        if (rows == null) return;
        Map<String, RealTimeComplement> byCode = new HashMap<>();
        for (RealTimeComplement row : rows) byCode.put(row.getCode(), row);
        for (CommData item : items) {
            if (item != null && item.getCode() != null) item.setRealTimeComplement(byCode.get(item.getCode()));
        }
    }
}
