/*
 * Article result that adds two transient Spanned display fields, skipped by Java serialization.
 */
package com.telrobex.langya.search.model;

import android.text.Spanned;

import com.telrobex.information.model.Information;

import java.io.Serializable;

public class Essay extends Information implements Serializable {

    public transient Spanned displayContent;
    public transient Spanned displayTitle;
}
