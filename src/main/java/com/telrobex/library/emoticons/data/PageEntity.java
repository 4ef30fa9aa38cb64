/*
 * Supplies a page's view to the emoticon pager. When a PageViewInstantiateListener is set, it
 * builds the view on each instantiateItem call; otherwise the rootView stored through setRootView
 * is returned.
 */
package com.telrobex.library.emoticons.data;

import android.view.View;
import android.view.ViewGroup;

import com.telrobex.library.emoticons.interfaces.PageViewInstantiateListener;

/**
 * One page of the emoticon pager; its view comes from its instantiate listener and is kept.
 */
public class PageEntity<T extends PageEntity> {

    protected View rootView;
    protected PageViewInstantiateListener<T> pageViewInstantiateListener;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener<T> listener) {
        this.pageViewInstantiateListener = listener;
    }

    @SuppressWarnings("unchecked")
    public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
        if (pageViewInstantiateListener != null) {
            // The cast is unchecked because of erasure. PageSetAdapter passes the page itself, so
            // T must match the page's own class.
            return pageViewInstantiateListener.instantiateItem(container, position, (T) pageEntity);
        }
        // This is null when neither a listener nor a root view was set.
        return rootView;
    }
}
