/*
 * Shows the core course list as a vertical list of CourseItem rows, with pull-to-refresh, an empty
 * state and a back button. onCreate finds the views, gets a CourseCondition and subscribes
 * myCourseCharacter to its plotMyCourse. Both onCurrent and each pull-to-refresh call
 * getCoreCourseList, and the result comes back through myCourseCharacter, which ends the refresh
 * and then fills the adapter or shows the empty message. onCurrent reads courseCondition, so it
 * relies on onCreate having run first.
 */
package com.telrobex.course.core;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.courseinfo.CourseItem;
import com.telrobex.course.model.CourseBean;
import com.telrobex.course.model.CourseData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.Statusbar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CoreCourseFragment extends BaseFragment {
    private ContainerLayout container;
    private RecyclerView rv;
    private ImageView ivBack;
    private RecyclerAdapter myCourseAdapter = new RecyclerAdapter();
    private CourseCondition courseCondition;
    /**
     * Receives the list results. Both onSuccess and onFail call finishRefresh, so the spinner
     * stops whether the load succeeds or fails.
     */
    private Character<CourseData> myCourseCharacter = new Character<CourseData>() {
        @Override
        public void onSuccess(CourseData courseData) {
            List<RecyclerItem> items = new ArrayList<>();
            container.finishRefresh();
            container.clear();
            // Null data, a null list and an empty list are all handled the same way: the adapter
            // is emptied and the course_empty message is shown.
            if (courseData == null || courseData.list == null || courseData.list.isEmpty()) {
                myCourseAdapter.setItems(null);
                container.switchEmpty(getString(R.string.course_empty));
                return;
            }
            // Each bean becomes one row, so a list of three beans gives three CourseItems, in the
            // same order.
            for (CourseBean item : courseData.list) {
                // The 2 is sent as the type extra when the row is tapped, in place of CourseItem's
                // default of 1.
                items.add(new CourseItem(item, 2));
            }
            myCourseAdapter.setItems(items);
        }

        @Override
        public void onFail(Throwable reason) {
            super.onFail(reason);
            container.finishRefresh();
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.course_fragment_core_course;
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        Statusbar.overlayMode(activity, true);
        courseCondition.getCoreCourseList();
    }

    @Override
    protected void onCreate(View containerView) {
        super.onCreate(containerView);
        container = containerView.findViewById(R.id.container_course);
        rv = containerView.findViewById(R.id.rv_course_my_course);
        ivBack = containerView.findViewById(R.id.iv_back);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(myCourseAdapter);

        courseCondition = Life.condition(this, CourseCondition.class);
        // Subscribing here, before any request is made, means the first result triggered by
        // onCurrent already has a receiver.
        courseCondition.plotMyCourse.add(this, myCourseCharacter);

        container.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                courseCondition.getCoreCourseList();
            }
        });

        ivBack.setOnClickListener(view -> {
            // Closes the host activity, then reports the click to the analytics SDK.
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
