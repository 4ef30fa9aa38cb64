/*
 * Plain pair of a tag's display name and its key.
 */
package com.telrobex.langya.user.collection.model;

public class CollectionTag {
    public String tagName;
    public String key;
}
