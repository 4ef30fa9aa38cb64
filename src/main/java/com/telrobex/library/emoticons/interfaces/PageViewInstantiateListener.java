package com.telrobex.library.emoticons.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.telrobex.library.emoticons.data.PageEntity;

/**
 * Builds the view of one page of the emoticon pager.
 */
public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
