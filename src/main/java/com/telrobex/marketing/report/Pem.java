package com.telrobex.marketing.report;

/**
 * The data of listar/v1/imei/msa: the certificate secret for the MSA SDK.
 */
public class Pem {

    public String secret;
}
