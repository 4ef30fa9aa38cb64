/*
 * Holds a page of article comments; hasMore is true only when has_more is 1.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class ArticleComments implements Serializable {

    public int has_more;
    public List<ArticleComment> list;


    public boolean hasMore() {
        return has_more == 1;
    }
}
