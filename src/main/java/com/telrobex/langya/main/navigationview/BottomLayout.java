/*
 * A bottom navigation bar. setTabData copies a list of BottomValue entries and inflates one
 * equal-width tab per entry, keeping tabViews and values index-aligned. A click reads the tab's
 * index from its view tag. Clicking a different tab restyles every tab and then calls tabSelect,
 * while clicking the current tab only calls tabReSelect; both kinds of click are passed to the
 * Sensors Data click tracker. init must inflate the container before any call to setTabData,
 * because resetUi clears that container.
 */
package com.telrobex.langya.main.navigationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomLayout extends FrameLayout {

    private List<View> tabViews = new ArrayList<>();
    private List<BottomValue> values = new ArrayList<>();
    private LinearLayout llBottoms;
    private OnTabSelectedListener listener;
    private int textUnSelectedColor;
    private int textSelectedColor;

    /**
     * Starts at 0 and setTabData never resets it, so after setTabData a first click on tab 0 is
     * reported through tabReSelect.
     */
    private int currentTab;

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomLayout);
        // Attribute index 3 of the BottomLayout styleable sets the selected text color, falling
        // back to colorAccent, and index 5 sets the unselected color, falling back to text_main.
        this.textSelectedColor = mTypedArray.getColor(3, getResources().getColor(R.color.colorAccent));
        this.textUnSelectedColor = mTypedArray.getColor(5, getResources().getColor(R.color.text_main));
        // The attributes are read before recycling, because a recycled TypedArray must not be used
        // again.
        mTypedArray.recycle();

        // Passing this as the root attaches the layout to this view, so rootView is this view and
        // ll_bottoms is found inside it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_bottom, this);
        this.llBottoms = (LinearLayout) rootView.findViewById(R.id.ll_bottoms);

        // Lets tab content draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setTabData(List<BottomValue> list) {
        // The bar is reset before the list is checked, so an empty or null list leaves the bar
        // with no tabs.
        resetUi();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (values == null) {
            values = new ArrayList<>();
        }
        values.clear();
        values.addAll(list);
        addViews();
    }

    private void addViews() {
        for (int index = 0; index < values.size(); index++) {
            // A width of 0 with weight 1 splits the row evenly; for example, with 4 tabs each tab
            // gets a quarter of the width.
            llBottoms.addView(createTab(index), index,
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private View createTab(int index) {
        // Inflated with no parent, so layout params come only from the ones addViews passes.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_bottom, null);
        // The index stored here is what onClick unboxes to find which tab was pressed.
        tabView.setTag(index);
        ImageView ivIcon = (ImageView) tabView.findViewById(R.id.iv_bottom_icon);
        TextView tvName = (TextView) tabView.findViewById(R.id.tv_bottom_name);
        BottomValue value = values.get(index);
        // New tabs start with the unselected icon, and their text keeps the layout's own color
        // until setCurrentTab styles them.
        ivIcon.setImageResource(value.getUnSelectedIcon());
        tvName.setText(value.getTabName());
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.tabSelect(position);
                    }
                } else {
                    if (listener != null) {
                        listener.tabReSelect(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Views are added in ascending index order, so a position in tabViews matches the same
        // position in values.
        tabViews.add(tabView);
        return tabView;
    }

    private void setCurrentTab(int position) {
        // A position out of range is ignored and leaves currentTab unchanged.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        for (int index = 0; index < tabViews.size(); index++) {
            View itemView = tabViews.get(index);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_bottom_name);
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_bottom_icon);

            // Names are set again on each pass, so models passed to the public overload can
            // relabel the tabs.
            tvName.setText(values.get(index).getTabName());
            tvName.setTextColor(index == position ? textSelectedColor : textUnSelectedColor);
            BottomValue model = values.get(index);
            ivIcon.setImageResource(index == position ? model.getSelectedIcon() : model.getUnSelectedIcon());
        }
        this.currentTab = position;
    }

    /**
     * Replaces the model list and highlights position without calling the listener. It does
     * nothing if models is empty or no tab data has been set. models needs at least as many
     * entries as there are tab views, since each view reads values.get(index).
     */
    public void setCurrentTab(List<BottomValue> models, int position) {
        if (ListUtils.isEmpty(models)) {
            return;
        }
        if (ListUtils.isEmpty(values)) {
            return;
        }
        this.values.clear();
        this.values.addAll(models);
        setCurrentTab(position);
    }

    public String getTabName(int position) {
        // Returns an empty string for an out-of-range position.
        return position >= 0 && position < values.size() ? values.get(position).getTabName() : "";
    }

    public View getTabView(int tab) {
        // Returns null for an out-of-range index.
        return tab >= 0 && tab < tabViews.size() ? tabViews.get(tab) : null;
    }

    public ImageView getTabImageView(int index) {
        if (index < 0 || index >= tabViews.size()) {
            return null;
        }
        View itemView = tabViews.get(index);
        return (ImageView) itemView.findViewById(R.id.iv_bottom_icon);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        // Counts values, which can differ from the number of tab views after the public
        // setCurrentTab.
        return values.size();
    }

    public void setTextUnSelectedColor(int color) {
        // Takes effect only at the next restyle done by setCurrentTab.
        this.textUnSelectedColor = color;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void resetUi() {
        values.clear();
        tabViews.clear();
        llBottoms.removeAllViews();
    }

    /**
     * tabSelect fires after the bar is restyled, and tabReSelect fires only when the current tab
     * is clicked again.
     */
    public interface OnTabSelectedListener {
        void tabSelect(int position);

        void tabReSelect(int position);
    }
}
