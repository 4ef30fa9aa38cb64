/*
 * Pages a list of BaseFragment instances, taking titles from the fragments and optionally keying
 * items by hash code and keeping hidden pages alive. The adapter holds the list, which addFragment
 * and setFragments change; neither call notifies the pager.
 */
package com.telrobex.platform.common.widgets.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrobex.platform.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** Fragment轮播适配器 */
public class FragmentAdapter extends FragmentPagerAdapter {

    protected final List<BaseFragment> listFragment = new ArrayList<>();
    protected boolean isFragmentDestroy;
    protected boolean isHashcode;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public FragmentAdapter(FragmentManager manager, List<BaseFragment> list) {
        // Only the current page's fragment reaches RESUMED; the others are held at STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if(list != null && !list.isEmpty()) {
            // The given list is copied, so later changes to it do not reach the adapter.
            listFragment.addAll(list);
        }
    }

    public FragmentAdapter(FragmentManager manager) {
        this(manager, null);
    }

    public <T extends BaseFragment> void addFragment(T tBaseFragment) {
        listFragment.add(tBaseFragment);
    }

    /**
     * Returns the live list, so changing it changes the pages.
     */
    public List<BaseFragment> getFragments(){
        return listFragment;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BaseFragment> void setFragments(List<T> list) {
        listFragment.clear();
        listFragment.addAll(list);
    }

    /** 当前Fragment被隐藏时是否被销毁 */
    public void setFragmentDestroyWhenHide(boolean isFragmentDestroy){
        this.isFragmentDestroy = isFragmentDestroy;
    }

    /** 使用hashCode区分fragment */
    public void setHashcodeIdentify(boolean value){
        this.isHashcode = value;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds an existing fragment by its item id, so hash codes let a
        // fragment keep its id when its position changes; by default the id is the position.
        return this.isHashcode ? listFragment.get(position).hashCode() : super.getItemId(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listFragment.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When disabled, the parent's destroyItem, which detaches the fragment, is skipped, so
        // pages scrolled away stay attached.
        if(!isFragmentDestroy) {
            return;
        }

        super.destroyItem(container, position, object);
    }
}
