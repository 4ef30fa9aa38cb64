/*
 * One tab of hot themes for a fixed window in hours. getInstance stores the title and hours in the
 * arguments. onCreate sets up the list, the condition and the loading panel and reads the hours.
 * onCurrent and pull-to-refresh each request data, and the character callback turns the response
 * into HotThemeItem rows, each of which calls symbol to open a stock quote.
 */
package com.telrobex.langya.main.hottheme;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryFragment;
import com.telrobex.langya.main.hottheme.item.HotLoadingPanel;
import com.telrobex.langya.main.hottheme.item.HotThemeItem;
import com.telrobex.langya.main.hottheme.model.HotThemeEntireInfoListBean;
import com.telrobex.langya.main.hottheme.model.HotThemes;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.Quotes;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HotThemeFragment extends PrimaryFragment implements HotThemeItem.CallBack, ContainerLayout.RefreshListener {
  @BindView(R.id.view_recycler) RecyclerView viewRecycler;
  @BindView(R.id.view_container) ContainerLayout viewContainer;

  private RecyclerAdapter adapterHot = new RecyclerAdapter();
  private final List<RecyclerItem> hotThemeItems = new ArrayList<>();
  private HotLoadingPanel panelLoading;
  HotThemeCondition condition;
  int hour;

  /**
   * Result handler shared by both request paths. Both outcomes first stop the refresh animation
   * and hide the loading panel.
   */
  private com.telrobex.platform.architecture.Character<HotThemes> character = new com.telrobex.platform.architecture.Character<HotThemes>() {
    @Override public void onSuccess(HotThemes hotThemes) {

      viewContainer.finishRefresh();
      panelLoading.dismiss();
      // A null response or a null outer list keeps the rows already shown instead of clearing
      // them.
      if (hotThemes == null || hotThemes.themeEntireInfoList == null) {
        return;
      }
      // Rows are rebuilt from scratch, and each row gets this fragment as its callback so that
      // symbol receives its taps.
      hotThemeItems.clear();
      List<HotThemeEntireInfoListBean> hotThemeEntireInfoListBeans = hotThemes.themeEntireInfoList.themeEntireInfoList;
      for (int i = 0; i < hotThemeEntireInfoListBeans.size(); i++) {
        HotThemeItem hotThemeFragment = new HotThemeItem(hotThemeEntireInfoListBeans.get(i));
        hotThemeFragment.setCallBack(HotThemeFragment.this);
        hotThemeItems.add(hotThemeFragment);
      }
      adapterHot.setItems(hotThemeItems);
    }

    @Override public void onFail(Throwable error) {
      viewContainer.finishRefresh();
      panelLoading.dismiss();
      error.printStackTrace();
    }
  };

  /**
   * The arguments bundle keeps title and hour when the fragment is re-created.
   */
  public static HotThemeFragment getInstance(String title, int hour) {
    HotThemeFragment hotThemeFragment = new HotThemeFragment();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putInt("hour", hour);
    hotThemeFragment.setArguments(bundle);
    return hotThemeFragment;
  }

  @Override
  protected int layoutResource() {
    return R.layout.theme_fragment_stock;
  }

  @Override
  public void onCreate(View contentView) {
    super.onCreate(contentView);
    viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
    viewRecycler.setAdapter(adapterHot);
    condition = Life.condition(activity, HotThemeCondition.class);
    viewContainer.setRefresh(this);
    // Created only once, so recreating the view reuses the same panel.
    if (panelLoading == null) {
      panelLoading = new HotLoadingPanel(activity);
    }
    // Without arguments, hour keeps its default value of 0.
    if (getArguments() != null) {
      this.hour = getArguments().getInt("hour");
    }
  }

  @Override
  public void onCurrent() {
    // The loading panel appears only while no rows are shown yet. Later calls refresh quietly over
    // the existing rows.
    if (adapterHot.getItemCount() == 0) {
      panelLoading.show();
    }
    // Starts a new request on every call, and character handles the result.
    condition.hotThemeList(hour).add(this, character);
  }

  @Override
  public void symbol(String symbol) {
    Quotes.navigateQuote(activity, symbol);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Same request as onCurrent, but without the loading panel; character stops the pull indicator
    // when the result arrives.
    condition.hotThemeList(hour).add(this, character);
  }
}
