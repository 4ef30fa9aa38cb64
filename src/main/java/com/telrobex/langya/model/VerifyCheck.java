package com.telrobex.langya.model;

import com.telrobex.langya.base.BaseModel;

/**
 * BaseModel subtype with no fields of its own.
 */
public class VerifyCheck extends BaseModel {
}
