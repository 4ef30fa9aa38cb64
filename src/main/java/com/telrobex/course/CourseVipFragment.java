/*
 * Shows a VIP course list headed by a header item, under a title bar that turns opaque after some
 * scrolling. onCurrent and pull-to-refresh both call getVipIndexAndStrategyRoomList. The result
 * reaches liveCharacter through plotCourseVipList and rebuilds all items: a header from shortLink,
 * then one CourseVipItem per bean. A failure with CodeException code 201 shows a long toast and
 * clears the user service. Each scroll adds to totalDy, and updateTitleBackground compares its
 * size with the space20 dimension.
 */
package com.telrobex.course;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.item.CourseVipHeaderItem;
import com.telrobex.course.item.CourseVipItem;
import com.telrobex.course.model.CourseMultiple;
import com.telrobex.course.model.CourseVipBean;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseVipFragment extends BaseFragment {
    private ContainerLayout container;
    private RecyclerView recyclerView;
    private RelativeLayout relayoutTitle;
    private TextView title;
    private CourseCondition courseCondition;

    private UserService courseUserService;

    private RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    /**
     * This holds the running sum of negated vertical scroll deltas; only its absolute value is
     * read.
     */
    private int totalDy = 0;

    @Override
    protected int layoutResource() {
        return R.layout.fragment_course_vip;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        container = view.findViewById(R.id.container);
        recyclerView = view.findViewById(R.id.recyclerView);
        relayoutTitle = view.findViewById(R.id.relayout_title);
        title = view.findViewById(R.id.textTitle);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Because updateTitleBackground uses Math.abs, the sign of the running sum does
                // not matter. Scrolling down 30 then 20 pixels gives -50, and with a 40-pixel
                // offset the title turns opaque.
                totalDy -= dy;
                updateTitleBackground();
            }

        });

        recyclerView.setAdapter(recyclerAdapter);

        courseUserService = Router.getService(UserService.class, "course_user");
        courseCondition = Life.condition(this, CourseCondition.class);
        // The handler is subscribed in onCreate, before onCurrent or a refresh can send the first
        // request.
        courseCondition.plotCourseVipList.add(this,liveCharacter);

        container.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                courseCondition.getVipIndexAndStrategyRoomList();
            }
        });

    }

    private com.telrobex.platform.architecture.Character<CourseMultiple> liveCharacter = new com.telrobex.platform.architecture.Character<CourseMultiple>() {
        @Override
        public void onSuccess(CourseMultiple courseMultiple) {
            container.finishRefresh();
            List<RecyclerItem> recyclerItems = new ArrayList<>();
            // The header always comes first, even when the bean list is empty, followed by the
            // beans in their given order.
            recyclerItems.add(new CourseVipHeaderItem(courseMultiple.shortLink));
            for(CourseVipBean bean : courseMultiple.vipBeanList){
                recyclerItems.add(new CourseVipItem(bean));
            }
            recyclerAdapter.setItems(recyclerItems);

        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            container.finishRefresh();
            // 登录失效
            if(error instanceof CodeException){
                // Only code 201 clears the user service and shows the toast; any other failure
                // gets just the default handling and the refresh stop.
                if(((CodeException) error).getCode() == 201){
                    Toast.makeText(activity, "用户信息已失效,请重新登录", Toast.LENGTH_LONG).show();
                    courseUserService.clear();
                }
            }

        }
    };

    @Override
    public void onCurrent() {
        super.onCurrent();
        // The data is requested again each time the fragment becomes current, with no login check
        // here.
        courseCondition.getVipIndexAndStrategyRoomList();
    }

    protected void updateTitleBackground() {
        // The threshold is read from resources on every scroll callback.
        int offset = getResources().getDimensionPixelOffset(R.dimen.space20);
        // The comparison is strict, so at exactly the offset the title stays transparent with
        // foreground-colored text.
        if (Math.abs(totalDy) > offset) {
            relayoutTitle.setBackgroundResource(R.color.colorForeground);
            title.setTextColor(getResources().getColor(R.color.text_main));
        } else {
            relayoutTitle.setBackgroundResource(R.color.transparent);
            title.setTextColor(getResources().getColor(R.color.colorForeground));
        }
    }

}
