package com.telrobex.watch.model;

import java.io.Serializable;
import java.util.List;

/**
 * The groups of /v1/home/living-list, shown in the order living, preview, playback.
 */
public class Programs implements Serializable {

    public List<Program> livingList;
    public List<Program> preList;
    public List<Program> rollList;
}
