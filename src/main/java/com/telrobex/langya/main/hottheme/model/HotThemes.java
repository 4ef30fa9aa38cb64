package com.telrobex.langya.main.hottheme.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of v1/data-yes/theme-search: the hot themes of the requested hours, wrapped one level deep.
 */
public class HotThemes implements Serializable {

    public EntireInfoList themeEntireInfoList;

    public static class EntireInfoList implements Serializable {

        public List<HotThemeEntireInfoListBean> themeEntireInfoList;
    }
}
