package com.telrobex.course.model;

import java.io.Serializable;

/**
 * One ad: its image and the link a tap opens.
 */
public class ADBean implements Serializable {

    public String imageAction;
    public Img img;

    public static class Img implements Serializable {
        public Origin origin;
    }

    public static class Origin implements Serializable {
        public String url;
    }
}
