package com.telrobex.stock.model;

import java.io.Serializable;

/**
 * 所属概念
 *
 */
public class SelroBexClass implements Serializable {

    /**
     * 证券代码
     */
    public String secuCode;

    /**
     * 公司代码
     */
    public String companycode;

    /**
     * 证券项目代码
     */
    public String conceptualClassiCode;

    /**
     * 证券项目排序
     */
    public String seq;

    /**
     * 证券项目名称
     */
    public String chiName;

    /**
     * 证券市场类别
     */
    public short mktype;
}
