/*
 * A section row whose children switch between tabs, built by F10Condition.getCompanyItem for type
 * 3 items. The constructor parses item.list, where each entry has a "tab" name and a "list" of row
 * objects, into one list of F10FourItem rows per tab, each led by a subtitle row made from
 * item.titles. The holder draws one TabLayout tab per name and, on selection, calls
 * updateChildren, which swaps the child rows to that tab's list.
 */
package com.telrobex.stock.quote.extras;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.quote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F10TabsItem extends RecyclerItem<F10.Item> {

    /**
     * Child rows per tab index: the header first, then one row per entry of that tab's list.
     */
    private final Map<Integer, List<RecyclerItem>> mapChildren = new HashMap<>();

    private final List<String> itemsTab = new ArrayList<>();

    /**
     * Index whose rows are the current children; starts at 0 and survives rebinding, so a recycled
     * holder reselects it.
     */
    private int indexTabSelected = 0;

    public F10TabsItem(F10.Item item) {
        super(item);
        if (item == null || item.list == null || item.list.size() == 0) {
            return;
        }
        int size = item.list.size();
        try {
            // Wraps item.titles under "row" so the header goes through the same F10FourItem bind
            // as the data rows; this one object is shared by every tab's header. Example: two
            // entries with three and one rows give mapChildren {0: header plus 3 rows, 1: header
            // plus 1 row} and two tab names.
            JsonObject titles = new JsonObject();
            titles.add("row", item.titles);
            for (int i = 0; i < size; i++) {
                JsonObject jsonObject = item.list.get(i).getAsJsonObject();
                // The tab name is added only after its rows are parsed, so itemsTab and
                // mapChildren always cover the same indexes.
                String tab = jsonObject.get("tab").getAsString();
                JsonArray array = jsonObject.get("list").getAsJsonArray();
                List<RecyclerItem> list = new ArrayList<>();
                list.add(new F10FourItem(titles, true));
                int count = array.size();
                for (int k = 0; k < count; k++) {
                    list.add(new F10FourItem(array.get(k), false));
                }
                mapChildren.put(i, list);
                itemsTab.add(tab);
            }
        } catch (Exception recycler) {
            // A bad entry stops parsing there; tabs parsed before it stay usable.
            Log.w("F10TabsItem", "Failed to parse tab entries", recycler);
        }
        // The first tab is shown at start. If parsing failed on entry 0, no children are set.
        List<RecyclerItem> first = mapChildren.get(indexTabSelected);
        if (first != null) {
            setChildItems(first);
        }
    }

    /**
     * Ignores the current index, so the children list is not replaced when the stored tab is
     * selected again during binding.
     */
    public void updateChildren(int selected) {
        if (selected == indexTabSelected) {
            return;
        }
        indexTabSelected = selected;
        setChildItems(mapChildren.get(selected));
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_f10_item_tab;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new TabsHolder(view);
    }

    private static class TabsHolder extends RecyclerHolder<F10TabsItem> {

        private TabLayout viewTab;
        private TextView textTitle;
        private View viewTop;
        private F10TabsItem itemF10;

        public TabsHolder(View itemView) {
            super(itemView);
            viewTab = (TabLayout) itemView.findViewById(R.id.view_tab);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            viewTop = itemView.findViewById(R.id.view_top);
        }

        @Override
        public void onBind(int position, F10TabsItem item) {
            // Kept so the listener, created once per holder, updates the item bound last.
            itemF10 = item;
            viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            textTitle.setText(item.getData().name);
            viewTab.removeAllTabs();
            // Removed and re-added so exactly one copy of the listener is registered however often
            // the holder is rebound. It is attached before the tabs are added, so adding the
            // stored tab as selected calls onTabSelected, which updateChildren then ignores as the
            // same index.
            viewTab.removeOnTabSelectedListener(tabSelectedListener);
            viewTab.addOnTabSelectedListener(tabSelectedListener);
            for (int i = 0; i < itemF10.itemsTab.size(); i++) {
                viewTab.addTab(viewTab.newTab().setText(itemF10.itemsTab.get(i)), itemF10.indexTabSelected == i);
            }
        }

        private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Covers a selection before any bind has set the item.
                if (null == itemF10) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                itemF10.updateChildren(viewTab.getSelectedTabPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

    }

}
