package com.telrobex.langya.main.hottheme.model;

import java.io.Serializable;

/**
 * A hot theme's name, the event behind it, its heat index and its market change (fractions).
 */
public class HotThemeBasicInfoBean implements Serializable {

    public String themeName;

    public String event;

    public double curHotIndex;

    public double curMktDelta;
}
