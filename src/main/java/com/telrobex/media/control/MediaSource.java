package com.telrobex.media.control;

import android.os.Bundle;

/**
 * What a mask plays and shows: the uri handed to the player, the cover and title shown before
 * playing, the sharing texts, and an extra Bundle for flags of subclasses.
 */
public class MediaSource {
    public String uri;
    public String title;
    public String cover;
    public String desc;
    public String share;
    public String shareTitle;
    public String shareContent;
    public Bundle extra;

    @Override
    public String toString() {
        return "MediaSource{uri='" + uri + "', title='" + title + "', cover='" + cover + "'}";
    }
}
