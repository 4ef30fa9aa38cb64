package com.telrobex.marketing.report;

/**
 * One device report: sent to listar/v1/imei/info as device, oaid and iscache (status).
 */
public class Reporting {

    public String device;
    public String oaid;
    /**
     * "1" when an earlier report from this device already succeeded, else "0".
     */
    public String status;
}
