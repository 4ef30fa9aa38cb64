/*
 * Shared protocol constants: timeouts in milliseconds, buffer, retry, item and batch limits, a
 * read-timeout key name, the UTF-8 charset and one zero-length byte array that every user shares.
 */
package com.selrobex.sdk.message;

import java.nio.charset.Charset;

/** Protocol common constants define here. */
public interface ProtocolConstants {

    /** 短超时毫秒*/
    int SHORT_TIMEOUT_MS        = 3 * 1000;

    /** 长超时毫秒*/
    int LONG_TIMEOUT_MS         = 10 * 1000;

    /** 最大超时毫秒*/
    int MAX_TIMEOUT_MS          = 30 * 1000;

    /** 缓冲区大小*/
    int BUFFER_SIZE             = 1024;

    /** 重试限制*/
    int RETRY_LIMIT             = 5;

    /** 最大条目数*/
    int MAX_ITEMS               = 10;

    /** 1秒*/
    int ONE_SECOND_MS           = 1000;

    /** 对数*/
    int PAIR_COUNT              = 2;

    /** 批量大小*/
    int BATCH_SIZE              = 200;

    String READ_TIMEOUT_KEY     = "readTimeout";

    /** 默认编码*/
    Charset UTF8_CHARSET        = Charset.forName("UTF-8");

    byte[] EMPTY_BYTES          = new byte[0];

}
