/*
 * Displays course shortcut entries as a paged banner with at most ten entries per page, laid out
 * in a five-column grid. update splits the jumper list into BannerModel pages. For each page the
 * banner inflates the page layout and builds a BannerHolder, whose own adapter receives that
 * page's slice. Tapping an entry logs a ChannelClick event and then navigates to the entry's url.
 */
package com.telrobex.course.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.model.CourseJumper;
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

public class CourseShortcutsView extends ConstraintLayout {

    protected DotBannerView viewBanner;

    public CourseShortcutsView(Context context) {
        super(context);
        onInitialization(context);
    }

    public CourseShortcutsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitialization(context);
    }

    public CourseShortcutsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitialization(context);
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view and sets the
     * indicator's bottom margin from a dimension resource. The cast requires the indicator's
     * layout params to be FrameLayout params.
     */
    private void onInitialization(Context context) {

        inflate(context, R.layout.item_course_shortcuts, this);

        viewBanner = findViewById(R.id.viewBanner);

        IndicatorView indicatorView = viewBanner.getIndicator();
        FrameLayout.LayoutParams indicatorViewLayoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        indicatorViewLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.courseShortcutIndicatorBottom);
        indicatorView.setLayoutParams(indicatorViewLayoutParams);

    }

    /**
     * 更新数据的接口，每页最多 10 个入口
     *
     * @param jumpers 数据源
     */
    public void update(List<CourseJumper> jumpers) {

        // Example: 23 jumpers give pages [0,10), [10,20) and [20,23). A null or empty list gives
        // no pages, and updateSource still runs with the empty list. Each page is a subList view
        // of the caller's list, not a copy.
        List<BannerView.Source> sources = new ArrayList<>();
        if (jumpers != null && !jumpers.isEmpty()) {
            int index = 0;
            int total = jumpers.size();
            while (index < total) {
                int startIndex = index;
                index += 10;
                int endIndex = Math.min(total, index);
                sources.add(new BannerModel(jumpers.subList(startIndex, endIndex)));
            }
        }

        viewBanner.updateSource(sources);

    }

    /**
     * Caches the icon and name views of one shortcut cell.
     */
    private static class RecyclerHolder extends RecyclerView.ViewHolder {

        private ImagerView imgIcon;
        private TextView textName;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            textName = itemView.findViewById(R.id.textName);
        }

    }

    /**
     * Keeps its own list, so updates never change the list the caller passed in.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

        private List<CourseJumper> listJumper = new ArrayList<>();

        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_item_shortcut, parent, false);
            return new RecyclerHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, final int position) {

            // position is the index within this page, so location_info is 1-based per page. For
            // example, the eleventh jumper overall reports 1 on page two.
            final CourseJumper jumper = listJumper.get(position);
            holder.imgIcon.load(jumper.image);
            holder.textName.setText(jumper.description);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Collector.track("ChannelClick",Property.obtain()
                            .add("location_info",position+1)
                            .add("channel_name",jumper.description).get());
                    // Navigation happens after tracking, using the context of the clicked view.
                    AppNavigator.to(v.getContext(), jumper.url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            return listJumper.size();
        }

        /**
         * 更新
         *
         * @param jumpers 需要刷新的数据源
         */
        public void updateJumper(List<CourseJumper> jumpers) {
            // Clears and copies the entries, so a null or empty argument leaves the adapter empty;
            // notifyDataSetChanged then redraws every cell.
            listJumper.clear();
            if (jumpers != null && !jumpers.isEmpty()) {
                listJumper.addAll(jumpers);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Each page holder creates its own adapter and loads the page's entries in the constructor.
     * With five columns, a full page of ten fills two rows.
     */
    private static class BannerHolder extends BannerView.ViewHolder<BannerModel> {

        private RecyclerView viewRecycler;
        private RecyclerAdapter adapterShortcut = new RecyclerAdapter();

        public BannerHolder(@NonNull View itemView, BannerModel model) {
            super(itemView, model);
            viewRecycler = itemView.findViewById(R.id.viewRecycler);
            viewRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            viewRecycler.setAdapter(adapterShortcut);
            adapterShortcut.updateJumper(model.jumpers);
        }

    }

    /**
     * Describes one page: its slice of jumpers, the page layout, and the factory the banner calls
     * with the inflated view.
     */
    public class BannerModel extends BannerView.Source {

        private List<CourseJumper> jumpers;

        public BannerModel(List<CourseJumper> jumpers) {
            this.jumpers = jumpers;
        }

        @Override
        public int itemLayout() {
            return R.layout.item_course_item_shortcuts;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new BannerHolder(view, this);
        }

    }
}
