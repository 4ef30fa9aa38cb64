/*
 * Value holder pairing a WebinarInfo with a URL string, compared and hashed by both fields, so
 * descriptors with equal parts are equal.
 */
package com.telrobex.media.vhall.projection.model;

import android.text.TextUtils;

import com.vhall.business.data.WebinarInfo;

import java.io.Serializable;
import java.util.Objects;

public class SourceDescriptor implements Serializable {

    public WebinarInfo webinarInfo;
    public String originUrl;

    public SourceDescriptor(WebinarInfo info, String url) {
        this.webinarInfo = info;
        this.originUrl = url;
    }

    /**
     * Invalid when the URL is null or empty, or when the info is null; either missing part is
     * enough.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(originUrl) || webinarInfo== null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SourceDescriptor that = (SourceDescriptor) o;
        return Objects.equals(webinarInfo, that.webinarInfo) && Objects.equals(originUrl, that.originUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(webinarInfo, originUrl);
    }

    @Override
    public String toString() {
        // Renders both fields on separate lines between braces, using each field's own toString or
        // null.
        return "{\nwebinarInfo=" + webinarInfo + ",\noriginUrl=" + originUrl + "\n}";
    }
}
