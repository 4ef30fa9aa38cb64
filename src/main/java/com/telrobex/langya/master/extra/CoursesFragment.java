/*
 * Lists a teacher's courses. CourseCondition supplies the pages and the base fragment holds the
 * rows. This subclass builds a course row with a rounded cover, a name, a description and a
 * studied count. Tapping a row opens the course route through the router with the course id, then
 * records the click for analytics.
 */
package com.telrobex.langya.master.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.master.model.Course;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CoursesFragment extends ExtraFragment<Course> {

    @Override
    protected Class<? extends ExtraCondition> getCondition() {
        // The base fragment passes this class to Life.condition in onCreate to get its paging
        // condition.
        return CourseCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(parent);
    }

    @Override
    protected void bindInformationHolder(RecyclerView.ViewHolder holder, Course course, int position) {
        // The cast holds because this fragment's createInformationHolder only returns
        // CourseViewHolder.
        CourseViewHolder courseHolder = (CourseViewHolder)holder;
        // The corner radius comes from the large-corner dimension in pixels, and it is applied
        // before the cover URL is loaded.
        courseHolder.imgCover.round(getResources().getDimensionPixelOffset(R.dimen.corner_large)).load(course.cover);
        courseHolder.textTitle.setText(course.name);
        courseHolder.textDesc.setText(course.desc);
        // The studied-count string is a format pattern, and the course's order number fills its
        // placeholder.
        courseHolder.textNumber.setText(String.format(getString(R.string.masterDetailStudied), course.getOrderNumber()));
        courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the course page with the course id under the cid key, started from the
                // host activity held by the base fragment.
                new DefaultUriRequest(activity, "/course")
                        .putExtra("cid", course.id)
                        .start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private static class CourseViewHolder extends RecyclerView.ViewHolder {
        protected ImagerView imgCover;
        protected TextView textTitle;
        protected TextView textDesc;
        protected TextView textNumber;

        public CourseViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row, while the
            // parent still supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_item_course, parent, false));
            imgCover = itemView.findViewById(R.id.imgCover);
            textTitle = itemView.findViewById(R.id.textTitle);
            textDesc = itemView.findViewById(R.id.textDesc);
            textNumber = itemView.findViewById(R.id.textNumber);
        }
    }

    @Override
    protected int layoutResource() {
        // This list page layout is shared with the other extra fragments and holds the ids that
        // onCreate looks up.
        return R.layout.master_fragment_extra;
    }
}
