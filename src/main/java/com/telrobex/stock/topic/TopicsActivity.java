/*
 * Hosts a tabbed pager with one TopicsFragment page per time window. The page titles come from a
 * string array and are paired by index with hour windows of 1, 24, 168 (7 × 24) and 720 (30 × 24).
 * The tab strip is then attached to the pager so each tab follows a page.
 */
package com.telrobex.stock.topic;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.platform.utils.Statusbar;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends BaseActivity {

    private TabLayout viewTab;
    private ViewPager pagerTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_topic_activity_topics);
        // Uses the layout's toolbar as the action bar before the status bar is styled.
        setupActionBarWithTool((Toolbar) findViewById(R.id.view_tool));
        Statusbar.white(this);

        viewTab = findViewById(R.id.view_tab);
        pagerTopics = findViewById(R.id.pager_topics);

        String[] strings = getResources().getStringArray(R.array.stockTopicHotsInterval);
        // The loop runs over the titles, so the string array may hold at most four entries; a
        // fifth would index past this array and throw, and fewer entries simply give fewer tabs.
        int[] intervals = new int[]{1, 24, 168, 720};

        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0, size = strings.length; i < size; i++) {
            fragments.add(TopicsFragment.get(strings[i], intervals[i]));
        }

        pagerTopics.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));

        // Must follow setAdapter so the tabs are built from the pager's pages.
        viewTab.setupWithViewPager(pagerTopics);
    }
}
