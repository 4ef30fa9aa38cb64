package com.selrobex.sdk.message.use;

import com.selrobex.sdk.message.entity.RealTimeComplement;

/**
 * A quote row that carries a code and the stored template row of that code.
 */
public abstract class CommData {

    private RealTimeComplement realTimeComplement;

    public abstract String getCode();

    public RealTimeComplement getRealTimeComplement() {
        return realTimeComplement;
    }

    public void setRealTimeComplement(RealTimeComplement realTimeComplement) {
        this.realTimeComplement = realTimeComplement;
    }
}
