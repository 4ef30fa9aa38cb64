package com.telrobex.watch.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a room's playbacks (/v1/home/play-back-list).
 */
public class Vods implements Serializable {

    public int page;
    public List<Vod> list;
}
