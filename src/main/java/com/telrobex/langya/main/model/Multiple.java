package com.telrobex.langya.main.model;

import com.telrobex.information.model.Topic;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's blocks from v1/home/index, one field each.
 */
public class Multiple implements Serializable {

    public List<Jumper> banner;

    public List<Jumper> shortLink;

    public ChatRoom oRoom;

    public List<Live> live;

    public List<Topic> topic;

    public Clue clue;

    public List<Column> column;
}
