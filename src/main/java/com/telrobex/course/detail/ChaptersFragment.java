/*
 * Lists a course's chapters as playable videos and keeps the highlight on the one being played. It
 * gets DetailCondition through Life.condition for its activity and observes two of its plots.
 * plotVods refills the local list or switches the container to its empty view, and plotVod
 * triggers a redraw so each row's indicator follows the current choice. Tapping a row asks the
 * condition to make that video current. When a course was given through getInstance, the tap also
 * records a CourseClick event with the course and video details.
 */
package com.telrobex.course.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.model.Course;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.model.Vod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ChaptersFragment extends BaseFragment {

    protected ContainerLayout viewContainer;
    protected RecyclerView viewRecycler;

    protected DetailCondition conditionWatch;

    /**
     * Local copy the adapter reads from. Only characterVods changes it, replacing its whole
     * content each time.
     */
    protected final List<Vod> vodsLocal = new ArrayList<>();

    protected final VodsAdapter adapterVods = new VodsAdapter();

    @Override
    protected int layoutResource() {
        return R.layout.watch_fragment_vods;
    }

    @Override
    protected void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);

        conditionWatch = Life.condition(activity, DetailCondition.class);

        viewRecycler = contentView.findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterVods);

        viewContainer = contentView.findViewById(R.id.viewContainer);
        // Lets the container react to plotVods alongside the list's own observer below.
        viewContainer.subscribe(this, conditionWatch.plotVods);

        // Both observers are tied to this fragment's lifecycle; plotVods fills the list and
        // plotVod only forces a redraw.
        conditionWatch.plotVods.observe(this, characterVods);
        conditionWatch.plotVod.observe(this, characterVod);
    }

    private class VodViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imgIndicator;
        protected TextView textTitle;
        protected TextView textDesc;

        public VodViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.watch_vod_item_vod, parent, false));

            imgIndicator = itemView.findViewById(R.id.imgIndicator);
            textTitle = itemView.findViewById(R.id.textTitle);
            textDesc = itemView.findViewById(R.id.textDesc);
        }

        /**
         * A null entry resets every view and clears the click listener, so a recycled row keeps
         * nothing from its previous video.
         */
        public void bindVod(Vod vodMedia) {
            if (null == vodMedia) {
                textTitle.setText(null);
                textDesc.setText(null);
                imgIndicator.setImageDrawable(null);
                itemView.setSelected(false);
                itemView.setOnClickListener(null);
                return;
            }
            textTitle.setText(vodMedia.title);
            textDesc.setText(vodMedia.desc);

            boolean selected = conditionWatch.isSelectedVod(vodMedia);
            // Selected wins over locked: the current video shows the playing icon even if isLock
            // is true. Otherwise a locked video shows the pay icon and the rest show the play
            // icon.
            imgIndicator.setImageResource(
                    selected ? R.drawable.watch_vod_playing
                            : vodMedia.isLock ? R.drawable.watch_vod_pay : R.drawable.watch_vod_play);
            itemView.setSelected(selected);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes plotVod only when a different video is tapped, which in turn makes
                    // characterVod redraw the list.
                    conditionWatch.selectVodPlaying(vodMedia);
                    //点击事件埋点
                    if(course !=null){
                        Collector.track("CourseClick",
                                Property.obtain()
                                        .add("course_id",course.info.courseId)
                                        .add("course_name",course.info.name)
                                        .add("video_id",vodMedia.uri)
                                        .add("video_name",vodMedia.title)
                                        .get());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private class VodsAdapter extends RecyclerView.Adapter<VodViewHolder> {

        @NonNull
        @Override
        public VodViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new VodViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull VodViewHolder viewHolder, int i) {
            viewHolder.bindVod(vodsLocal.get(i));
        }

        @Override
        public int getItemCount() {
            return vodsLocal.size();
        }
    }

    private com.telrobex.platform.architecture.Character<Vod> characterVod = new com.telrobex.platform.architecture.Character<Vod>() {
        @Override
        public void onSuccess(Vod vod) {
            // The whole list is redrawn because both the old and the new selected rows must change
            // icon.
            adapterVods.notifyDataSetChanged();
        }
    };

    private com.telrobex.platform.architecture.Character<List<Vod>> characterVods = new com.telrobex.platform.architecture.Character<List<Vod>>() {
        @Override
        public void onSuccess(List<Vod> data) {
            vodsLocal.clear();
            // Null or empty data leaves the list empty and shows the container's empty view. The
            // adapter is notified either way so old rows disappear.
            if (null != data && !data.isEmpty()) {
                vodsLocal.addAll(data);
            } else {
                viewContainer.switchEmpty();
            }
            adapterVods.notifyDataSetChanged();
        }
    };
    private Course course;
    /**
     * Sets course, which is only used to fill the click event's properties.
     */
    public static ChaptersFragment getInstance(Course course) {
        ChaptersFragment detailFragmentVods = new ChaptersFragment();
        detailFragmentVods.course = course;
        return detailFragmentVods;
    }
}
