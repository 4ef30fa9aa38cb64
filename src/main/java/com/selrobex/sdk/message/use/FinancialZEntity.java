/*
 * Plain holder of two valuation ratios, price-to-book and price-to-earnings, set and read through
 * accessors with no checks. Both default to 0.0.
 */
package com.selrobex.sdk.message.use;

/**
 * Valuation ratios attached to a real-time quote.
 */
public class FinancialZEntity {

    private double PBRate;
    private double PERate;

    public double getPBRate() {
        return PBRate;
    }

    public void setPBRate(double PBRate) {
        this.PBRate = PBRate;
    }

    public double getPERate() {
        return PERate;
    }

    public void setPERate(double PERate) {
        this.PERate = PERate;
    }

}
