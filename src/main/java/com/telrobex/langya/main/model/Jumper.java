/*
 * Serializable link target holding an image, a description and a URL, where Gson accepts several
 * alternate JSON keys for each field.
 */
package com.telrobex.langya.main.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Jumper implements Serializable {

    @SerializedName(value = "imageUrl", alternate = "picUrl")
    public String image;

    @SerializedName(value = "title", alternate = {"desc", "name"})
    public String description;

    @SerializedName(value = "link", alternate = "linkUrl")
    public String url;

    /**
     * Compares all three fields with TextUtils.equals, which treats two nulls as equal; a null
     * argument gives false.
     */
    public boolean isEqual(Jumper compare) {
        if (compare == null) {
            return false;
        }
        return TextUtils.equals(image, compare.image)
                && TextUtils.equals(url, compare.url)
                && TextUtils.equals(description, compare.description);
    }

    @Override
    public String toString() {
        // Multi-line layout for logging, one field per line.
        String template = "\n" +
                "Jumper:{\n" +
                "image       :%s\n" +
                "description :%s\n" +
                "url         :%s\n" +
                "        }";
        return String.format(template, image, description, url);
    }
}
