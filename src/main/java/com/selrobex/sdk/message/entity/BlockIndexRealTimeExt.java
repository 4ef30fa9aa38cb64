package com.selrobex.sdk.message.entity;

/**
 * Extended quote of a sector index; read with the index layout.
 */
public class BlockIndexRealTimeExt extends IndexRealTimeExt {

    public BlockIndexRealTimeExt(byte[] data, int offset) throws Exception {
        super(data, offset);
    }
}
