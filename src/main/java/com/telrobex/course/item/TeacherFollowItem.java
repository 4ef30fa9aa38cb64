/*
 * Shows one teacher in a follow list: circular avatar, nickname, title, and a follow button or a
 * followed label chosen from isFollow. The item holds an optional TeacherFollowListener set by its
 * owner. The follow button calls follow and the followed label calls unFollow, each with the
 * teacher's userId. The item never changes isFollow itself. A tap elsewhere on the row opens the
 * "/master" route with userId.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.TeacherFollowData;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TeacherFollowItem extends RecyclerItem<TeacherFollowData.TeacherInfo> {

    /**
     * This may be null, in which case button taps are only reported to analytics. Clicks read it
     * when they happen, so setting it after binding still takes effect.
     */
    private TeacherFollowListener teacherFollowListener;

    public TeacherFollowItem(TeacherFollowData.TeacherInfo data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_teacher_follow;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setTeacherFollowListener(TeacherFollowListener teacherFollowListener) {
        this.teacherFollowListener = teacherFollowListener;
    }


    class ViewHolder extends RecyclerHolder<TeacherFollowItem> {
        ImagerView ivAvatar;
        TextView tvNickname, tvDesc, tvFollow, tvFollowed;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImagerView) itemView.findViewById(R.id.iv_teacher_follow);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_teacher_follow_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_teacher_follow_desc);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_teacher_follow);
            tvFollowed = (TextView) itemView.findViewById(R.id.tv_teacher_followed);
        }

        @Override
        public void onBind(int position, TeacherFollowItem item) {
            super.onBind(position, item);
            final TeacherFollowData.TeacherInfo teacherInfo = item.getData();
            // The click handlers read the listener from this bound item when clicked, not as
            // captured at bind time.
            final TeacherFollowItem boundItem = item;

            ivAvatar.circle().load(teacherInfo.avatar);
            tvNickname.setText(StringUtil.formatNull(teacherInfo.nickname));
            tvDesc.setText(StringUtil.formatNull(teacherInfo.title));

            // isFollow 0 shows the follow button and 1 the followed label, so a rebind after the
            // data changes shows the new state. Both buttons are wired on every bind.
            tvFollow.setVisibility(teacherInfo.isFollow == 0 ? View.VISIBLE : View.GONE);
            // The followed label uses INVISIBLE rather than GONE, so it keeps its space when
            // hidden. Any isFollow other than 0 or 1 hides both views; for example, 2 gives the
            // follow button GONE and the label INVISIBLE.
            tvFollowed.setVisibility(teacherInfo.isFollow == 1 ? View.VISIBLE : View.INVISIBLE);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing beyond the analytics call.
                    if (boundItem.teacherFollowListener != null) {
                        boundItem.teacherFollowListener.follow(teacherInfo.userId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            tvFollowed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (boundItem.teacherFollowListener != null) {
                        boundItem.teacherFollowListener.unFollow(teacherInfo.userId);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Taps on the two buttons are handled by their own listeners, so only taps elsewhere
            // on the row open "/master" with userId under the key "id".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(getContext(), "/master")
                            .putExtra("id", teacherInfo.userId)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Callback for the owner to act on follow and unfollow requests. The item only forwards the
     * userId and leaves any change to isFollow and the rebind to the owner.
     */
    public interface TeacherFollowListener {
        void follow(String userId);
        void unFollow(String userId);
    }
}
