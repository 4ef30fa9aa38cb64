package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * The picture of a strategy's review.
 */
public class ResumeImage implements Serializable {
    public ImageOrigin origin;
}
