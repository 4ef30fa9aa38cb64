package com.telrobex.langya.main.hottheme.model;

import java.io.Serializable;
import java.util.List;

/**
 * One hot theme: its basic figures and its leading stocks.
 */
public class HotThemeEntireInfoListBean implements Serializable {

    public HotThemeBasicInfoBean basicInfo;

    public List<HotThemeStockListBean> themeStockList;
}
