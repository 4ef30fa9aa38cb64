/*
 * Sets up a fragment holding one vertical RecyclerView of course info. The layout comes from
 * layoutResource, and onCreate finds the list, gives it a linear layout manager and attaches the
 * adapter that is created with the fragment.
 */
package com.telrobex.course;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class CourseLoginUserCourseFragment extends BaseFragment {

    private RecyclerView rvCourseInfo;

    private RecyclerAdapter courseInfoAdapter = new RecyclerAdapter();
    private List<RecyclerItem> courseInfoItems = new ArrayList<>();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_login_user_course;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        rvCourseInfo = view.findViewById(R.id.rv_course_info);

        rvCourseInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCourseInfo.setAdapter(courseInfoAdapter);
    }


}
