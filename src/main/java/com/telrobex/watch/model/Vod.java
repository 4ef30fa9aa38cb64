/*
 * Serializable on-demand item mapped from JSON with Gson, where vid, roomId and imgUrl fill id,
 * idRoom and cover. Equality compares the text fields by value, plus the isLock flag.
 */
package com.telrobex.watch.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Vod implements Serializable {
    public String desc;
    @SerializedName("vid")
    public String id;
    public String title;
    public String ptime;
    public String uri;
    @SerializedName("roomId")
    public String idRoom;
    public String share;
    @SerializedName("imgUrl")
    public String cover;
    public boolean lock;
    /**
     * Only isLock takes part in equals and hashCode; lock does not.
     */
    public boolean isLock;
    public int top;
    public String shareDesc;
    public String shareTitle;

    /**
     * Only the value 1 counts as pinned.
     */
    public boolean isTop() {
        return top == 1;
    }

    public String msg;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Vod vod = (Vod) o;
        return TextUtils.equals(uri, vod.uri) &&
                TextUtils.equals(id, vod.id) &&
                TextUtils.equals(idRoom, vod.idRoom) &&
                TextUtils.equals(title, vod.title) &&
                TextUtils.equals(desc, vod.desc) &&
                TextUtils.equals(share, vod.share) &&
                TextUtils.equals(cover, vod.cover) &&
                isLock == vod.isLock;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal items always hash alike;
        // items that differ only in id or idRoom share a hash.
        return Objects.hash(uri, title, desc, share, cover, isLock);
    }
}
