/*
 * Builds the pager's fragment list from data items, using a Callback to key, title and create
 * fragments. A map keyed by that key reuses fragments across update() calls. The constructor makes
 * item ids come from fragment hash codes and lets hidden pages be destroyed.
 */
package com.telrobex.platform.common.widgets.viewpager;

import androidx.fragment.app.FragmentManager;

import com.telrobex.platform.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带缓存的Fragment适配器
 */
public class CacheFragmentAdapter<F extends BaseFragment, T>
        extends FragmentAdapter {

    protected Callback<F, T> callback;
    protected final Map<String, F> mapFragment = new HashMap<>(3);

    public interface Callback<F extends BaseFragment, T> {
        /** 获取Key，id */
        String getKey(T target);
        /** 获取标题 */
        String getTitle(T target);
        /** 获取Fragment */
        F getFragment(T target);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CacheFragmentAdapter(FragmentManager manager, List<BaseFragment> list) {
        super(manager, list);
        setHashcodeIdentify(true);
        setFragmentDestroyWhenHide(true);
    }

    public CacheFragmentAdapter(FragmentManager manager) {
        this(manager, null);
    }

    /**
     * Returns null when no callback or item is given; otherwise reuses the cached fragment for the
     * key or asks the callback for one, then refreshes its title and caches it. Entries are never
     * removed, so a key that comes back gets its earlier fragment.
     */
    protected F findFragment(T target){
        if(callback == null) return null;
        if(target == null) return null;

        String key = callback.getKey(target);
        F fragment = mapFragment.get(key);

        if(fragment == null){
            fragment = callback.getFragment(target);
        }

        if(fragment != null){
            fragment.setTitle(callback.getTitle(target));
            mapFragment.put(key, fragment);
        }

        return fragment;
    }

    public void update(List<T> list){
        List<BaseFragment> listFragment = new ArrayList<>();

        if(list != null && !list.isEmpty()) {
            for(T target : list){
                F fragment = findFragment(target);

                if(fragment == null){
                    continue;
                }

                // Items that map to the same fragment yield one page, placed where that fragment
                // was first seen.
                if(!listFragment.contains(fragment)){
                    listFragment.add(fragment);
                }
            }
        }

        setFragments(listFragment);
    }
}
