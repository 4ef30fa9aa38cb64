/*
 * Lists the user's ongoing course services and lets them view why a refund was refused or move on
 * to the more-actions screen. onCreate binds the views and the adapter, then registers
 * servcieDataCharacter on the condition's plotOnLineService. onResume calls getOnLineService, and
 * the result arrives in that character, which either rebuilds the rows or switches the container
 * to its empty state. Each row gets refuseEvent, which sends a tapped row's data to openReason.
 */
package com.telrobex.course.customerservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.item.CourseServiceItem;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.course.panel.RefundRefusePanel;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseServiceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView ivMore, ivBack;
    private ContainerLayout containerCourseService;

    private CourseCondition courseCondition;
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * Keeps one adapter for the activity's whole life, so each load only swaps its item list.
     */
    private RecyclerAdapter serviceAdapter = new RecyclerAdapter();
    private RefundRefusePanel refusePanel;

    /**
     * Every CourseServiceItem built here receives this callback. It ignores null data and
     * otherwise shows the refusal panel for that row.
     */
    private CourseServiceItem.RefuseEvent refuseEvent = new CourseServiceItem.RefuseEvent() {
        @Override
        public void lookReason(CourseServiceData data) {
            if (null == data) return;
            openReason(data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_service);

        recyclerView = findViewById(R.id.recyclerView);
        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_course_service_more);
        containerCourseService = findViewById(R.id.container_course_service);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(serviceAdapter);

        // The observer is added with this activity as its owner. Any result from getOnLineService
        // therefore reaches servcieDataCharacter below.
        courseCondition = Life.condition(this, CourseCondition.class);
        courseCondition.plotOnLineService.add(this, servcieDataCharacter);

        ivMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the list whenever the screen returns
        // to the front, for example after coming back from the more-actions screen.
        courseCondition.getOnLineService();
    }

    private Character<List<CourseServiceData>> servcieDataCharacter = new Character<List<CourseServiceData>>() {
        @Override
        public void onSuccess(List<CourseServiceData> data) {
            // A null or empty result shows the empty-state text and returns before any rows are
            // built.
            if (null == data || data.size() == 0) {
                containerCourseService.switchEmpty(getResources().getString(R.string.course_empty));
                return;
            }
            // Clearing first makes a repeated load replace the rows instead of appending to them.
            items.clear();
            for (CourseServiceData bean : data) {
                items.add(new CourseServiceItem(bean, refuseEvent));
            }
            serviceAdapter.setItems(items);
        }

        @Override
        public void onFail(Throwable err) {
            // A failed load shows the same empty message as an empty result.
            super.onFail(err);
            containerCourseService.switchEmpty(getResources().getString(R.string.course_empty));
        }
    };

    /**
     * The panel is created on first use and then reused. setData runs before the isShowing check,
     * so a panel that is already open still shows the newly tapped row, and show is not called
     * twice.
     */
    private void openReason(CourseServiceData data) {
        if (refusePanel == null) {
            refusePanel = new RefundRefusePanel(getActivity());
        }
        refusePanel.setData(data);
        if (!refusePanel.isShowing()) {
            refusePanel.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            this.finish();
        } else if (v == ivMore) {
            Intent intent = new Intent(CourseServiceActivity.this, CourseServiceMoreActivity.class);
            startActivity(intent);
        }
        // Runs after either branch, so every click on a registered view is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
