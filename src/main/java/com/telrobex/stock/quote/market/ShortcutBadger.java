/*
 * Keeps the links of the current shortcut list in a process-wide singleton and passes a link to a
 * callback when it matches one of them. load replaces the known links, and update checks a link
 * against them. The callback hears only about links that match.
 */
package com.telrobex.stock.quote.market;

import android.text.TextUtils;

import com.telrobex.stock.database.StockQuoteDBManager;
import com.telrobex.stock.database.dao.ShortcutBadgeDao;
import com.telrobex.stock.model.ShortLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理角标的刷新
 */
public class ShortcutBadger {

    /**
     * Links from the last load call, in list order; duplicate or null entries do not affect the
     * contains check.
     */
    private final List<String> listUrl = new ArrayList<>();
    private Callback mCallback;

    //数据库
    private final ShortcutBadgeDao badgeDao;

    /**
     * Holder idiom: BADGER is created the first time get runs, through the class's initialisation.
     */
    private static class Holder {
        private static final ShortcutBadger BADGER = new ShortcutBadger();
    }

    public static ShortcutBadger get() {
        return ShortcutBadger.Holder.BADGER;
    }

    private ShortcutBadger() {
        badgeDao = StockQuoteDBManager.get().getShortcutBadgeDao();
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void update(String linkUrl) {
        // Returns before checking when the link is empty or nothing is loaded; for example, update
        // called before any load never reaches the callback.
        if (TextUtils.isEmpty(linkUrl) || listUrl.isEmpty()) {
            return;
        }

        if (listUrl.contains(linkUrl) && mCallback != null) {
            mCallback.onUpdate(linkUrl);
        }
    }

    public void load(List<ShortLink.ShortLinkBean> list) {
        // Cleared first, so loading a null or empty list leaves no links from the previous load.
        listUrl.clear();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (ShortLink.ShortLinkBean item : list) {
            listUrl.add(item.link);
        }
    }

    public interface Callback {
         void onUpdate(String linkUrl);
    }
}
