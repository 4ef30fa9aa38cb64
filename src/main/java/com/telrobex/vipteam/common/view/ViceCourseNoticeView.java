/*
 * Shows a course entry and a notice entry, with the notice filled from the first item of a news
 * list, and sends taps on either entry to a CourseNoticeListener. bindData sets the notice texts
 * and attaches both click handlers. The listener is read when a tap happens, so setListener may be
 * called before or after bindData.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vicevip.model.ViceCore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ViceCourseNoticeView extends FrameLayout {
    private ConstraintLayout csCourse;
    private ConstraintLayout csNotice;
    private TextView tvNoticeContent;
    private TextView tvNoticeTime;
    private TextView tvNoticeHint;
    private CourseNoticeListener mListener;

    public ViceCourseNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ViceCourseNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViceCourseNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors end here, so inflation and view lookup run once per instance.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_vice_course_notice_view, this);
        csCourse = view.findViewById(R.id.cs_course);
        csNotice = view.findViewById(R.id.cs_notice);
        tvNoticeContent = view.findViewById(R.id.tv_notice_content);
        tvNoticeTime = view.findViewById(R.id.tv_notice_time);
        tvNoticeHint = view.findViewById(R.id.tv_notice_hint);
    }

    public void bindData(ViceCore.CoreCourse kechen, List<ViceCore.New> news) {
        // With no news the notice texts are cleared and the hint is shown; otherwise only
        // news.get(0) is shown and the hint is hidden.
        if (news == null || news.isEmpty()) {
            tvNoticeContent.setText("");
            tvNoticeTime.setText("");
            tvNoticeHint.setVisibility(View.VISIBLE);
        } else {
            tvNoticeContent.setText(news.get(0).content);
            tvNoticeTime.setText(news.get(0).ptime);
            tvNoticeHint.setVisibility(GONE);
        }

        // setOnClickListener keeps one listener per view, so calling bindData again replaces these
        // handlers rather than stacking them.
        csCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toCoreCourse();
                }
                // The analytics tracking call runs on every tap, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        csNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toNotice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(CourseNoticeListener listener) {
        this.mListener = listener;
    }

    public interface CourseNoticeListener {
        void toCoreCourse();
        void toNotice();
    }
}
