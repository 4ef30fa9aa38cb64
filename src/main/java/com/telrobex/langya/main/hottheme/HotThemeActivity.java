/*
 * Shows hot themes over four time windows as swipeable tabs. Each tab is a HotThemeFragment built
 * with a title and a window length in hours. The tab strip takes its labels from the pager
 * adapter.
 */
package com.telrobex.langya.main.hottheme;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;

public class HotThemeActivity extends PrimaryActivity {

  @BindView(R.id.view_tab) TabLayout viewTab;
  @BindView(R.id.view_pager) ViewPager viewPager;
  @BindView(R.id.view_tool) Toolbar viewTool;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBindView(R.layout.activity_hot_theme_stock);
    setupActionBarWithTool(viewTool);

    FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
    // Hours per tab are 1, 24, 168 (7 × 24) and 720 (30 × 24). Each fragment uses its value when
    // it requests data.
    fragmentAdapter.addFragment(HotThemeFragment.getInstance("小时", 1));
    fragmentAdapter.addFragment(HotThemeFragment.getInstance("一天", 24));
    fragmentAdapter.addFragment(HotThemeFragment.getInstance("近一周", 168));
    fragmentAdapter.addFragment(HotThemeFragment.getInstance("近一月", 720));
    viewPager.setAdapter(fragmentAdapter);
    // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
    // before this call.
    viewTab.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }
}
