/*
 * Lists teachers, each with a follow or unfollow control. onCurrent calls getTeacherList, which
 * asks courseCondition for teacherList. The result reaches teacherFollowDataCharacter, subscribed
 * to plotTeacherList in onCreate, and it turns each TeacherInfo into a TeacherFollowItem. Each
 * row's ViewHolder shows an avatar, a name and a description, plus a Follow or Followed label
 * chosen by isFollow. Tapping a label while logged in sends teacherFollow or teacherUnFollow, and
 * on success swaps the labels, updates bean.isFollow and records a Collector event. A logged-out
 * tap opens "/login", and tapping the row opens "/master" with the teacher's id.
 */
package com.telrobex.course;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.course.model.TeacherFollowData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseTeacherFollowFragment extends BaseFragment {

    private RecyclerView rvTeacher;
    private RecyclerAdapter adapter = new RecyclerAdapter();

    private CourseCondition courseCondition;
    private UserService courseUserService;

    /**
     * This is a plain field set by getInstance, not stored in the fragment's arguments, so an
     * instance made any other way keeps 0.
     */
    private int type = 0;

    public static CourseTeacherFollowFragment getInstance(int type) {
        CourseTeacherFollowFragment courseTeacherFollowFragment = new CourseTeacherFollowFragment();
        courseTeacherFollowFragment.type = type;
        return courseTeacherFollowFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_course_teacher_follow;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        // The row click listeners use both the condition and the user service, so both must be set
        // here before any row is bound.
        courseCondition = Life.condition(this, CourseCondition.class);
        courseUserService = Router.getService(UserService.class, "course_user");

        rvTeacher = view.findViewById(R.id.rv_course_teacher);
        rvTeacher.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTeacher.setAdapter(adapter);

        // The subscription is made in onCreate, before onCurrent triggers the first teacherList
        // request.
        courseCondition.plotTeacherList.add(this, teacherFollowDataCharacter);

    }

    @Override
    public void onCurrent() {
        // The list is requested again each time the fragment becomes current, with no login check,
        // unlike the follow buttons.
        getTeacherList();
    }

    public void getTeacherList(){
        this.courseCondition.teacherList();
    }

    private com.telrobex.platform.architecture.Character<TeacherFollowData> teacherFollowDataCharacter =
            new com.telrobex.platform.architecture.Character<TeacherFollowData>() {
         @Override
         public void onSuccess(TeacherFollowData followData) {
             // A null result, a null list or an empty list returns early without touching the
             // adapter, so the rows already shown stay in place.
             if(followData == null || followData.list == null || followData.list.isEmpty()){
                 return;
             }
             List<RecyclerItem> list = new ArrayList<>();
             for (TeacherFollowData.TeacherInfo bean : followData.list){
                 list.add(new TeacherFollowItem(bean));
             }
             adapter.setItems(list);
         }
    };

    /**
     * This is an inner, non-static class so that its holder's listeners can reach the fragment's
     * courseCondition, courseUserService and getContext.
     */
    class TeacherFollowItem extends RecyclerItem<TeacherFollowData.TeacherInfo>{

        public TeacherFollowItem(TeacherFollowData.TeacherInfo data) {
            super(data);
        }

        @Override
        public int getLayout() {
            return R.layout.item_course_teacher_follow;
        }

        @Override
        protected RecyclerHolder getViewHolder(View itemView) {
            return  new ViewHolder(itemView);
        }

        class ViewHolder extends RecyclerHolder<TeacherFollowItem>{

            ImagerView ivAvatar;
            TextView tvNickname;
            TextView tvDesc;
            TextView tvFollow;
            TextView tvFollowed;

            public ViewHolder(View view){
                super(view);

                ivAvatar = view.findViewById(R.id.iv_teacher_follow);
                tvNickname = view.findViewById(R.id.tv_teacher_follow_name);
                tvDesc = view.findViewById(R.id.tv_teacher_follow_desc);
                tvFollow = view.findViewById(R.id.tv_teacher_follow);
                tvFollowed = view.findViewById(R.id.tv_teacher_followed);

            }

            @Override
            public void onBind(int position, TeacherFollowItem item) {
                super.onBind(position, item);

                TeacherFollowData.TeacherInfo bean = item.getData();
                // The avatar is drawn as a circle, with the default avatar drawable as its
                // placeholder.
                ivAvatar.circle().place(R.drawable.ic_course_avatar_defult).load(bean.avatar);
                tvNickname.setText(StringUtil.formatNull(bean.nickname));
                tvDesc.setText(StringUtil.formatNull(bean.certificateDesc));

                // isFollow 0 shows Follow and hides Followed as INVISIBLE, and 1 shows Followed
                // and removes Follow as GONE. Followed keeps its space when hidden and Follow does
                // not; any other value hides both.
                tvFollow.setVisibility(bean.isFollow == 0 ? View.VISIBLE:View.GONE);
                tvFollowed.setVisibility(bean.isFollow == 1 ? View.VISIBLE : View.INVISIBLE);

                // Listeners are set on every bind, replacing those from whatever bean this reused
                // holder showed before.
                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!courseUserService.isLogin()) {
                            new DefaultUriRequest(getContext(), "/login").start();
                        } else {
                            // Each click subscribes its own handler to the follow request. On
                            // success the labels flip and bean.isFollow becomes 1, so a later
                            // rebind of this row shows Followed.
                            courseCondition.teacherFollow(bean.userId).add(new com.telrobex.platform.architecture.Character<Object>() {
                                @Override
                                public void onSuccess(Object followData) {
                                    tvFollowed.setVisibility(View.VISIBLE);
                                    tvFollow.setVisibility(View.GONE);
                                    bean.isFollow = 1;

                                    Collector.track("TeacherFollow", Property.obtain()
                                            .add("teacher_id",bean.userId)
                                            .add("teacher_name", bean.nickname).get());

                                }
                            });
                        }
                        // The click is tracked on every tap, whether or not the user is logged in.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                tvFollowed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!courseUserService.isLogin()) {
                            new DefaultUriRequest(getContext(), "/login").start();
                        } else {
                            // This mirrors the follow path, but the unfollow event is tracked
                            // before the labels flip, and bean.isFollow is reset to 0 for later
                            // rebinds.
                            courseCondition.teacherUnFollow(bean.userId).add(new com.telrobex.platform.architecture.Character<Object>() {
                                @Override
                                public void onSuccess(Object followData) {
                                    Collector.track("CancelTeacherFollow", Property.obtain()
                                            .add("teacher_id",bean.userId)
                                            .add("teacher_name", bean.nickname).get());
                                    tvFollowed.setVisibility(View.INVISIBLE);
                                    tvFollow.setVisibility(View.VISIBLE);
                                    bean.isFollow = 0;
                                }
                            });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Opening a teacher's page needs no login; the bean's userId is passed as the "id"
                // extra.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DefaultUriRequest(getContext(), "/master")
                                .putExtra("id", bean.userId)// 大师Id
                                .start();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }


}
