package com.telrobex.langya.model;

import java.io.Serializable;

/**
 * One image of an ImageBean (its origin).
 */
public class Image implements Serializable {
}
