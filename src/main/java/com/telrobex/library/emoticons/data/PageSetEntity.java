package com.telrobex.library.emoticons.data;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A set of pages with one toolbar icon; the pager shows the sets' pages one after another.
 */
public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected final ArrayList<T> pageEntityList;
    protected final String iconUri;

    public PageSetEntity(ArrayList<T> pageEntityList, String iconUri) {
        this.pageEntityList = pageEntityList;
        this.iconUri = iconUri;
    }

    public String getUuid() {
        return uuid;
    }

    public ArrayList<T> getPageEntityList() {
        return pageEntityList;
    }

    public int getPageCount() {
        return pageEntityList == null ? 0 : pageEntityList.size();
    }

    public String getIconUri() {
        return iconUri;
    }
}
