/*
 * Shows a paged grid of shortcut entries. update splits the Jumper list into pages of up to ten,
 * wraps each page in a BannerModel, and hands the pages to the inflated DotBannerView. For each
 * page the banner gets a BannerHolder from the model, and that holder builds a five-column
 * RecyclerView grid with its own RecyclerAdapter. Tapping a cell records a click event with the
 * cell's position and name, then navigates to the entry's url. Ten items in five columns gives at
 * most two rows per page.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.main.model.Jumper;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.telrobex.widget.viewpager.extension.IndicatorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsView extends ConstraintLayout {

    protected DotBannerView viewBanner;

    public ShortcutsView(Context context) {
        super(context);
        onInitialization(context);
    }

    public ShortcutsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onInitialization(context);
    }

    public ShortcutsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitialization(context);
    }

    /**
     * All three constructors call this. It inflates the layout into this view, looks up the
     * banner, and lifts the banner's page indicator by a dimension resource. The cast assumes the
     * indicator's parent is a FrameLayout; other layout params would throw ClassCastException.
     */
    private void onInitialization(Context context) {

        inflate(context, R.layout.main_home_shortcuts, this);

        viewBanner = findViewById(R.id.viewBanner);

        IndicatorView indicator = viewBanner.getIndicator();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.mainHomeShortcutIndicatorBottom);
        indicator.setLayoutParams(params);
    }

    /**
     * Replaces all banner pages. Null or empty input gives an empty page list, which still goes to
     * updateSource, so old pages are cleared. Example: 23 entries give pages [0,10), [10,20) and
     * [20,23), so the last page holds 3 shortcuts.
     */
    public void update(List<Jumper> jumpers) {

        List<BannerModel> sources = new ArrayList<>();

        if (null != jumpers && !jumpers.isEmpty()) {

            // each banner page shows up to 10 shortcuts
            int size = 10;
            int total = jumpers.size();

            for (int start = 0; start < total; start += size) {
                int max = Math.min(total, start + size);
                // Each page keeps a subList view over the caller's list, and the page adapter
                // later copies it into its own list.
                sources.add(new BannerModel(jumpers.subList(start, max)));
            }
        }

        viewBanner.updateSource(sources);
    }

    /**
     * Grid adapter for one banner page. It keeps its own list, so clearing or refilling it does
     * not touch the page's sublist.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

        private List<Jumper> listJumper;

        public RecyclerAdapter() {
            this.listJumper = new ArrayList<>();
        }

        /**
         * Refills the list in place. Null or empty input leaves the grid empty, and
         * notifyDataSetChanged rebinds every cell.
         */
        public void updateJumper(List<Jumper> jumpers) {
            listJumper.clear();
            if (null != jumpers && !jumpers.isEmpty()) {
                listJumper.addAll(jumpers);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.widget_item_shortcut, parent, false);

            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {

            final Jumper jumper = listJumper.get(position);

            holder.imgIcon.load(jumper.image);
            holder.textName.setText(jumper.description);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // location_info is 1-based and counted within one page, because each page has
                    // its own adapter. The cells on every page therefore report 1 to 10.
                    Collector.track("ChannelClick",
                            Property.obtain().add("location_info", position + 1).add("channel_name", jumper.description)
                            .get());

                    AppNavigator.to(view.getContext(), jumper.url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listJumper.size();
        }
    }

    /**
     * Holds the icon and name views of one grid cell, so binding does not look them up again.
     */
    private static class RecyclerHolder extends RecyclerView.ViewHolder {

        private ImagerView imgIcon;
        private TextView textName;

        public RecyclerHolder(@NonNull View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            textName = view.findViewById(R.id.textName);
        }
    }

    /**
     * View holder for one banner page. It fills its grid once, in the constructor, from the page's
     * entries.
     */
    private static class BannerHolder extends BannerView.ViewHolder<BannerModel> {

        private RecyclerView viewRecycler;

        private RecyclerAdapter adapterShortcut;

        public BannerHolder(View view, BannerModel source) {
            super(view, source);

            adapterShortcut = new RecyclerAdapter();

            viewRecycler = view.findViewById(R.id.viewRecycler);
            // Five columns, so a full ten-item page lays out as two rows.
            viewRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 5));
            viewRecycler.setAdapter(adapterShortcut);

            adapterShortcut.updateJumper(source.jumpers);
        }
    }

    /**
     * One banner page. It holds that page's entries and tells the banner which layout to inflate
     * and which holder to build.
     */
    public class BannerModel extends BannerView.Source {

        private List<Jumper> jumpers;

        public BannerModel(List<Jumper> jumpers) {
            this.jumpers = jumpers;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new BannerHolder(view, this);
        }

        @Override
        public int itemLayout() {
            return R.layout.widget_item_shortcuts;
        }
    }
}
