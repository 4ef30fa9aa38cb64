/*
 * Shows a refreshable list of viewpoint express entries. onCreate subscribes
 * viewPointExpressDataCharacter to plotViewPoint and immediately requests getStrategyRoomList;
 * pull-to-refresh and updateViewPoint send the same request. A successful result builds one
 * CourseViewPointExpressItem per bean, or clears the adapter and shows the empty layout when there
 * is nothing to show. Both success and failure finish the refresh.
 */
package com.telrobex.course;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.item.CourseViewPointExpressItem;
import com.telrobex.course.model.ViewPointExpressBean;
import com.telrobex.course.model.ViewPointExpressData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseViewpointExpressFragment extends BaseFragment {

    private RecyclerView rvCourseViewPointExpress;
    private ContainerLayout containerViewpoint;
    private LinearLayout linearEmpty;

    private CourseCondition courseCondition;

    private RecyclerAdapter courseViewPointExpressAdapter = new RecyclerAdapter();

    @Override
    protected int layoutResource() {
        return R.layout.fragment_viewpoint_express;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        courseCondition = Life.condition(this,CourseCondition.class);

        containerViewpoint = view.findViewById(R.id.container_viewpoint);
        linearEmpty = view.findViewById(R.id.linear_empty);
        rvCourseViewPointExpress = view.findViewById(R.id.rv_course_view_point_express);

        rvCourseViewPointExpress.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCourseViewPointExpress.setAdapter(courseViewPointExpressAdapter);

        // The handler is subscribed before the first request, so the initial result is delivered
        // to it.
        courseCondition.plotViewPoint.add(this,viewPointExpressDataCharacter);
        courseCondition.getStrategyRoomList();
        containerViewpoint.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                courseCondition.getStrategyRoomList();
            }
        });
    }


    private com.telrobex.platform.architecture.Character<ViewPointExpressData> viewPointExpressDataCharacter = new com.telrobex.platform.architecture.Character<ViewPointExpressData>() {
        @Override
        public void onSuccess(ViewPointExpressData viewPointExpressData) {
            // A fresh list is built for each result, so no rows carry over from an earlier one.
            List<RecyclerItem> items = new ArrayList<>();
            containerViewpoint.finishRefresh();

            // A null result, a null list and an empty list are all treated the same: the adapter
            // gets null and the empty layout shows.
            if (viewPointExpressData == null || viewPointExpressData.list == null || viewPointExpressData.list.isEmpty()){
                courseViewPointExpressAdapter.setItems(null);
                linearEmpty.setVisibility(View.VISIBLE);
            }else {
                // The empty layout is hidden before the rows are set, so a result that follows an
                // empty one shows only the list.
                linearEmpty.setVisibility(View.GONE);

                for (ViewPointExpressBean bean: viewPointExpressData.list){
                    items.add(new CourseViewPointExpressItem(bean));
                }
                courseViewPointExpressAdapter.setItems(items);
            }
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            // The refresh indicator is stopped after the default failure handling; the current
            // rows and empty state are left unchanged.
            containerViewpoint.finishRefresh();
        }
    };

    /**
     * This lets other code reload the list; the result arrives through the same handler as the
     * initial load and pull-to-refresh.
     */
    public void updateViewPoint(){
        this.courseCondition.getStrategyRoomList();
    }
}
