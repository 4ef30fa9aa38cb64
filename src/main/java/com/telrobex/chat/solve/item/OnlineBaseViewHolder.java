/*
 * Binds one SolveChat row to a RecyclerView item made of up to seven optional sections: time,
 * user, text, image, course, reply and like. The constructor stores getFunctions() once and lets
 * each bind*View cache child views only for the sections its support check allows. bindData later
 * fills those same sections, in a fixed order, from the chat's show and responseInfo. Subclasses
 * pick sections by overriding getFunctions and size the content block through isWidthMatch. Clicks
 * go to the OnlineEvent, which may be null, and each OnClickListener still reports the click to
 * SensorsDataAutoTrackHelper.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.common.widget.OnlineTextView;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;
import com.telrobex.chat.solve.view.OnlineStyle;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class OnlineBaseViewHolder extends RecyclerView.ViewHolder implements OnlineStyle {

    /**
     * Used as the corner radius of the course cover in bindCourseData.
     */
    public int imgRadius;
    public int imgBigRadius;
    public int maxSize;
    /**
     * These are set by bindData. The click listeners read them when tapped, so they act on the row
     * bound most recently.
     */
    Context mContext;
    SolveChat chat;
    SolveChat.Show show;
    SolveChat.ResponseInfo responseInfo;
    int currentPosition;
    OnlineEvent event;
    /**
     * A section is on only while its key maps to that section's own name.
     */
    private HashMap<Integer, String> functions;

    ConstraintLayout csContent;
    TextView tvTime;
    ImagerView ivHead;
    TextView tvNickname;
    OnlineTextView tvContent;
    ImagerView ivDraw;
    ConstraintLayout csCourse;
    ImagerView ivCourse;
    ImagerView ivCourseSign;
    TextView tvCourse;
    TextView tvMaterial;
    TextView tvMaterialHint;
    ConstraintLayout csReply;
    TextView tvReply;
    ImagerView ivReplyDraw;
    ConstraintLayout csLike;
    ImageView ivLike;


    public OnlineBaseViewHolder(View viewItem, OnlineEvent event) {
        super(viewItem);
        this.event = event;
        // getFunctions runs from this constructor before any subclass field is assigned, so an
        // override must not rely on its own instance fields.
        functions = getFunctions();
        imgRadius = viewItem.getContext().getResources().getDimensionPixelOffset(R.dimen.chatroom_corners4);
        imgBigRadius = viewItem.getContext().getResources().getDimensionPixelOffset(R.dimen.chatroom_corners10);
        maxSize = viewItem.getContext().getResources().getDimensionPixelOffset(R.dimen.space180);
        csContent = viewItem.findViewById(R.id.cs_content);
        // Each binder returns early for a section that is off, leaving its view fields null; the
        // matching bind*Data check keeps those null views from being touched.
        bindTimeView(viewItem);
        bindUserView(viewItem);
        bindTextView(viewItem);
        bindImageView(viewItem);
        bindCourseView(viewItem);
        bindLikeView(viewItem);
        bindReplyView(viewItem);
    }

    public void bindTimeView(View view) {
        if (!supportTime())
            return;
        tvTime = view.findViewById(R.id.tv_time_chat);
    }

    public void bindUserView(View view) {
        if (!supportUser())
            return;
        ivHead = view.findViewById(R.id.iv_head);
        tvNickname = view.findViewById(R.id.tv_nickname);
    }

    public void bindTextView(View view) {
        if (!supportText())
            return;
        tvContent = view.findViewById(R.id.tv_content);
    }

    public void bindImageView(View view) {
        if (!supportImage())
            return;
        ivDraw = view.findViewById(R.id.iv_draw);
    }

    public void bindCourseView(View view) {
        if (!supportCourse())
            return;
        csCourse = view.findViewById(R.id.cs_course);
        ivCourse = view.findViewById(R.id.iv_course);
        ivCourseSign = view.findViewById(R.id.iv_course_sign);
        tvCourse = view.findViewById(R.id.tv_course);
        tvMaterial = view.findViewById(R.id.tv_material);
        tvMaterialHint = view.findViewById(R.id.tv_material_hint);
    }

    public void bindReplyView(View view) {
        if (!supportReply())
            return;
        csReply = view.findViewById(R.id.cs_reply);
        tvReply = view.findViewById(R.id.tv_reply);
        ivReplyDraw = view.findViewById(R.id.iv_reply_draw);
    }

    public void bindLikeView(View view) {
        if (!supportLike())
            return;
        csLike = view.findViewById(R.id.cs_like);
        ivLike = view.findViewById(R.id.iv_like);
    }


    /**
     * With a null chat or show, the chat, show and responseInfo fields keep the previous row; with
     * no user they are updated. In every early-return case, no view is changed.
     */
    public void bindData(Context context, SolveChat showChat, int position) {
        mContext = context;
        this.currentPosition = position;
        if (showChat == null || showChat.show == null)
            return;
        this.chat = showChat;
        this.show = chat.show;
        this.responseInfo = chat.responseInfo;
        if (show.userInfo == null)
            return;
        // Width 0 with MATCH_CONSTRAINT_SPREAD stretches the block between its constraints, while
        // WRAP_CONTENT sizes it to its content. Both branches reset the params because the holder
        // is reused for other rows.
        if (isWidthMatch()) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) csContent.getLayoutParams();
            constraintLayoutParams.width = 0;
            constraintLayoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD;
            csContent.setLayoutParams(constraintLayoutParams);
        } else {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) csContent.getLayoutParams();
            constraintLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            constraintLayoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP;
            csContent.setLayoutParams(constraintLayoutParams);
        }
        bindTimeData();
        bindUserData();
        bindTextData();
        bindImageData();
        bindCourseData();
        bindReplyData();
        bindLikeData();
    }

    public void bindTimeData() {
        if (!supportTime())
            return;
        // Without an event, the time is hidden and its text is left as it was; with one, the event
        // decides per position whether it shows.
        if (null == event) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        tvTime.setText(StringUtil.formatNull(show.showTime));
        tvTime.setVisibility(event.showTime(currentPosition) ? View.VISIBLE : View.GONE);
    }

    public void bindUserData() {
        if (!supportUser())
            return;
        // show.userInfo is non-null here because bindData returns before this point when it is
        // null.
        tvNickname.setText(StringUtil.formatNull(show.userInfo.getNickname()));
        ivHead.circle()
                .place(R.drawable.chat_ic_avatar_defult)
                .load(show.userInfo.getAvatar());
        // Only a user whose detail equals 1 is passed to event.toTeacher, as the userId in decimal
        // text, and every tap is tracked either way.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != event && show.userInfo.detail == 1) {
                    event.toTeacher(String.valueOf(show.userInfo.userId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
    }

    public void bindTextData() {
        if (!supportText())
            return;
        tvContent.setHtml(false);
        if (TextUtils.isEmpty(StringUtil.formatNull(show.chatContent)))
            tvContent.setVisibility(View.GONE);
        else
            tvContent.setVisibility(View.VISIBLE);
        // isAllow equal to 1 becomes setTexts' boolean flag. setTexts runs even when the view was
        // just hidden.
        tvContent.setTexts(StringUtil.formatNull(show.chatContent), show.isAllow == 1);
        tvContent.addTextLinkListener(new OnlineTextView.TextLinkListener() {
            @Override
            public void to(String link, boolean inside) {
                if (null == event)
                    return;
                event.openLink(link, inside);
            }
        });
        tvContent.setDoubleClickListener(new OnlineTextView.DoubleClickListener() {
            @Override
            public void doubleClick(View view, CharSequence charSequence, boolean hasLink) {
                if (null == event)
                    return;
                event.openText(charSequence, hasLink);
            }
        });
    }

    public void bindImageData() {
        if (!supportImage())
            return;
        // A null or empty image hides the view; otherwise the same image is loaded and is opened
        // on tap.
        if (TextUtils.isEmpty(show.getImage())) {
            ivDraw.setVisibility(View.GONE);
        } else {
            ivDraw.load(show.getImage());
            ivDraw.setVisibility(View.VISIBLE);
            ivDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != event)
                        event.openImg(show.getImage());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void bindCourseData() {
        if (!supportCourse())
            return;
        if (show != null && show.course != null) {
            // A courseLevel of "1" picks the level-one badge and "2" the level-two badge, case
            // ignored. Any other value, null included, gets the free badge.
            if ("1".equalsIgnoreCase(show.course.courseLevel))
                ivCourseSign.setImageResource(R.drawable.chatroom_ic_level_one);
            else if ("2".equalsIgnoreCase(show.course.courseLevel))
                ivCourseSign.setImageResource(R.drawable.chatroom_ic_level_two);
            else ivCourseSign.setImageResource(R.drawable.chatroom_ic_level_free);
            csCourse.setVisibility(View.VISIBLE);
            ivCourse.round(imgRadius)
                    .load(show.course.coverLink);
            tvCourse.setText(show.course.courseName);
            tvMaterial.setText(show.course.materialName);
            tvMaterialHint.setText(show.course.materialBrief);
            ivCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == event) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Course links always open with inside set to true.
                    event.openLink(show.course.link, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            csCourse.setVisibility(View.GONE);
        }
    }

    public void bindReplyData() {
        if (!supportReply())
            return;
        // With no responseInfo, the block is hidden. Non-empty reply text uses the reply template
        // with user and text and hides the image. Empty text uses the user-only template and shows
        // a tappable image only if one exists.
        if (responseInfo == null) {
            csReply.setVisibility(View.GONE);
        } else {
            csReply.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(responseInfo.chatContent)) {
                tvReply.setText(String.format(mContext.getString(R.string.chatroom_online_reply), responseInfo.getResponseUser(), responseInfo.chatContent));
                ivReplyDraw.setVisibility(View.GONE);
            } else {
                tvReply.setText(String.format(mContext.getString(R.string.chatroom_online_reply_none), responseInfo.getResponseUser()));
                if (TextUtils.isEmpty(responseInfo.getImage())) {
                    ivReplyDraw.setVisibility(View.GONE);
                } else {
                    ivReplyDraw.setVisibility(View.VISIBLE);
                    ivReplyDraw.load(responseInfo.getImage());
                    ivReplyDraw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != event)
                                event.openImg(responseInfo.getImage());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    public void bindLikeData() {
        if (!supportLike())
            return;
        if (show.thumbArr == null) {
            csLike.setVisibility(View.GONE);
        } else {
            csLike.setVisibility(View.VISIBLE);
            // A thumbUp of 1 shows the liked icon, and any other value shows the unliked one.
            ivLike.setImageResource(show.thumbArr.thumbUp == 1 ? R.drawable.chatroom_ic_online_like : R.drawable.chatroom_ic_online_unlike);
            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == event) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    event.like(chat);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Keys 16 to 22 map to the names the support checks expect. A subclass turns a section off by
     * leaving its key out or giving it another name.
     */
    @Override
    public HashMap<Integer, String> getFunctions() {
        HashMap<Integer, String> hashMap = new HashMap<>();
        hashMap.put(16, "TIME");
        hashMap.put(17, "USER");
        hashMap.put(18, "TEXT");
        hashMap.put(19, "IMAGE");
        hashMap.put(20, "COURSE");
        hashMap.put(21, "REPLY");
        hashMap.put(22, "LIKE");
        return hashMap;
    }

    /**
     * A missing key yields null, and equalsIgnoreCase(null) is false, so the section counts as
     * off.
     */
    private boolean supportTime() {
        return "TIME".equalsIgnoreCase(functions.get(16));
    }

    private boolean supportUser() {
        return "USER".equalsIgnoreCase(functions.get(17));
    }

    private boolean supportText() {
        return "TEXT".equalsIgnoreCase(functions.get(18));
    }

    private boolean supportImage() {
        return "IMAGE".equalsIgnoreCase(functions.get(19));
    }

    private boolean supportCourse() {
        return "COURSE".equalsIgnoreCase(functions.get(20));
    }

    private boolean supportReply() {
        return "REPLY".equalsIgnoreCase(functions.get(21));
    }

    private boolean supportLike() {
        return "LIKE".equalsIgnoreCase(functions.get(22));
    }

    /**
     * false keeps the content block at wrap width; a subclass returns true to stretch it.
     */
    @Override
    public boolean isWidthMatch() {
        return false;
    }
}
