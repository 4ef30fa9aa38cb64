/*
 * Groups the emoticon pages cut from one list under a single toolbar icon. The nested Builder
 * collects the grid shape, the list, the delete-button placement, the page view listener and the
 * icon, in any order. build then slices the list into consecutive pages that all share those
 * settings, making new pages from the builder's current list on each call.
 */
package com.telrobex.library.emoticons.data;

import com.telrobex.library.emoticons.interfaces.PageViewInstantiateListener;

import java.util.ArrayList;

/**
 * A set of emoticon grid pages cut from one list of emoticons.
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    public EmoticonPageSetEntity(ArrayList<EmoticonPageEntity> pages, String iconUri) {
        super(pages, iconUri);
    }

    public static class Builder<T> {
        private int line;
        private int row;
        private ArrayList<T> emoticonList = new ArrayList<>();
        private PageViewInstantiateListener pageViewInstantiateListener;
        /**
         * Defaults to GONE, so every cell holds an emoticon unless setShowDelBtn is called.
         */
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private String iconUri;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
            this.pageViewInstantiateListener = pageViewInstantiateListener;
            return this;
        }

        public Builder<T> setShowDelBtn(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        /**
         * Cuts the list into pages of line x row cells, one cell of each kept for the delete button
         * when it is shown.
         */
        @SuppressWarnings("unchecked")
        public EmoticonPageSetEntity<T> build() {
            // Example: 3 lines of 7 give 21 cells, minus 1 for a shown delete button, so 20 per
            // page. line and row must both be set so this is at least 1 before building from a
            // non-empty list.
            int perPage = line * row - (delBtnStatus.isShow() ? 1 : 0);
            ArrayList<EmoticonPageEntity> pages = new ArrayList<>();
            // An empty list yields a set with no pages. Example: 45 emoticons at 20 per page give
            // pages of 20, 20 and 5.
            for (int start = 0; start < emoticonList.size(); start += perPage) {
                EmoticonPageEntity page = new EmoticonPageEntity();
                page.setLine(line);
                page.setRow(row);
                page.setDelBtnStatus(delBtnStatus);
                // subList is only a view of the builder's list. Copying it keeps each page's
                // emoticons fixed if that list changes later.
                page.setEmoticonList(new ArrayList<>(emoticonList.subList(start, Math.min(start + perPage, emoticonList.size()))));
                // Every page of the set shares this one listener.
                page.setIPageViewInstantiateItem(pageViewInstantiateListener);
                pages.add(page);
            }
            return new EmoticonPageSetEntity<>(pages, iconUri);
        }
    }
}
