// Stand-in for the UMeng share SDK (com.umeng.socialize.media), not served: what a shared item carries.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String title;
    protected String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
