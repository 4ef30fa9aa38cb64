package com.telrobex.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * The topic list of v1/article/topic-list.
 */
public class Topics implements Serializable {

    public List<Topic> list;
}
