/*
 * A loading dialog built on Panel with the loading style and layout, which a touch outside the
 * dialog does not cancel.
 */
package com.telrobex.information.article;

import com.telrobex.information.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

public class ArticleLoading extends Panel {

    public ArticleLoading(BaseActivity activity) {
        super(activity, R.style.Dialog_Loading);
        setContentView(R.layout.dialog_article_loading);
        setCanceledOnTouchOutside(false);
    }
}
