/*
 * Article type that adds nothing to the inherited Information model and serves as the element type
 * of article pages in MasterApi.
 */
package com.telrobex.langya.master.model;

import com.telrobex.information.model.Information;

public class Article extends Information {}
