/*
 * One page of course services, showing either the ongoing services or the expired ones depending
 * on serviceType. getInstance stores the type both in a field and in the fragment arguments.
 * onCreate(View) reads the type back from the arguments, then registers observers for both result
 * streams but issues only the fetch that matches the type. Both streams feed showServices, which
 * rebuilds the rows.
 */
package com.telrobex.course.customerservice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.item.CourseServiceItem;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseServiceFragment extends BaseFragment {

    //0为进行中、1为已过期
    private int serviceType = 0;

    public static CourseServiceFragment getInstance(int type) {
        CourseServiceFragment fragment = new CourseServiceFragment();
        // Setting the field alone would not survive the system re-creating the fragment, because
        // only the arguments Bundle is restored. That is why onCreate reads the type back from the
        // arguments.
        fragment.serviceType = type;
        Bundle args = new Bundle();
        args.putInt("serviceType", type);
        fragment.setArguments(args);
        return fragment;
    }

    private CourseCondition courseCondition;

    private RecyclerView rvCourseService;
    private ContainerLayout containerCourseService;

    private List<RecyclerItem> items = new ArrayList<>();
    private RecyclerAdapter serviceAdapter = new RecyclerAdapter();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_course_service;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // If the key is missing, the value already in the field is kept.
        if (getArguments() != null) serviceType = getArguments().getInt("serviceType", serviceType);
        courseCondition = Life.condition(this, CourseCondition.class);
        containerCourseService = view.findViewById(R.id.container_course_service);
        rvCourseService = view.findViewById(R.id.rv_course_service);
        rvCourseService.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCourseService.setAdapter(serviceAdapter);
        // Both observers are registered on every page, but only the stream fetched below delivers
        // data to this page.
        courseCondition.plotOnLineService.add(this, new Character<List<CourseServiceData>>() {
            @Override
            public void onSuccess(List<CourseServiceData> data) {
                showServices(data);
            }
        });
        // An expired service arrives as a single object. Wrapping it in a one-element list lets
        // both streams share showServices.
        courseCondition.plotOverService.add(this, new Character<CourseServiceData>() {
            @Override
            public void onSuccess(CourseServiceData data) {
                showServices(Collections.singletonList(data));
            }
        });
        // 0 fetches the ongoing services. Any other value takes the expired branch.
        if (serviceType == 0) courseCondition.getOnLineService();
        else courseCondition.getOverService();
    }

    private void showServices(List<CourseServiceData> data) {
        // Clearing first makes each delivery replace the rows rather than add to them.
        items.clear();
        for (CourseServiceData bean : data) {
            // Rows on this page get no RefuseEvent, unlike the rows built in
            // CourseServiceActivity.
            items.add(new CourseServiceItem(bean, null));
        }
        serviceAdapter.setItems(items);
    }
}
