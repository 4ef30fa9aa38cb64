/*
 * Shows a horizontal RecyclerView of teacher cards inside a FrameLayout, hidden until bindData
 * receives a non-empty list. bindData copies the items into the view's own list, which the inner
 * Adapter reads for both the item count and binding. Tapping an avatar passes that teacher's
 * userId to the caller-set TeacherClick and reports the click to the Sensors Data auto-tracking
 * helper.
 */
package com.telrobex.vipteam.cases;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.cases.model.StockResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StockTeacherView extends FrameLayout {
    private Adapter adapter;
    private RecyclerView rvTeacher;
    /**
     * Owned list the adapter reads; bindData replaces its contents rather than the reference.
     */
    private List<StockResult.TeacherInfo> teacherInfos = new ArrayList<>();
    private TeacherClick mTeacherClick;

    public StockTeacherView(@NonNull Context context) {
        this(context, null);
    }

    public StockTeacherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTeacherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout directly to this view.
        View view = inflater.inflate(R.layout.vipteam_view_stock_teacher, this);
        rvTeacher = view.findViewById(R.id.rv_teacher);
        adapter = new Adapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rvTeacher.setLayoutManager(manager);
        rvTeacher.setAdapter(adapter);
        rvTeacher.setVisibility(GONE);
    }

    public void bindData(List<StockResult.TeacherInfo> teacherInfos) {
        // Clearing before the empty check means a null or empty input empties the adapter and
        // hides the list.
        this.teacherInfos.clear();
        if (ListUtils.isEmpty(teacherInfos)) {
            adapter.notifyDataSetChanged();
            rvTeacher.setVisibility(GONE);
            return;
        }
        if (this.teacherInfos == null) {
            this.teacherInfos = new ArrayList<>();
        }
        // Copies the caller's elements, so later changes to the caller's list do not reach the
        // adapter until the next bindData.
        this.teacherInfos.addAll(teacherInfos);
        adapter.notifyDataSetChanged();
        rvTeacher.setVisibility(VISIBLE);
    }


   /**
    * May be null; taps are then only tracked.
    */
   public void setmTeacherClick(StockTeacherView.TeacherClick mTeacherClick) {
        this.mTeacherClick = mTeacherClick;
    }

    public interface TeacherClick{
        void clickTeacher(String teacherId);
    }

    class Adapter extends RecyclerView.Adapter<TeacherHolder> {

        @NonNull
        @Override
        public TeacherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.vipteam_item_stock_teacher, parent, false);
            return new TeacherHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TeacherHolder holder, int position) {
            final StockResult.TeacherInfo teacherInfo = teacherInfos.get(position);
            // A null entry returns early, leaving the holder with whatever it showed before.
            if (teacherInfo == null) {
                return;
            }
            holder.ivTeacher.circle().load(teacherInfo.avatar);
            holder.tvTeacherName.setText(teacherInfo.teacherName);
            // An empty ace hides the number row; otherwise it fills the string resource's format
            // placeholder.
            if (TextUtils.isEmpty(teacherInfo.ace)) {
                holder.tvJobNumber.setVisibility(View.GONE);
            } else {
                holder.tvJobNumber.setVisibility(View.VISIBLE);
                holder.tvJobNumber.setText(String.format(getContext().getString(R.string.vipteam_vip_number_certificate), teacherInfo.ace));
            }
            // Each bind sets a new listener that replaces the recycled holder's old one and
            // captures this position's teacher.
            holder.ivTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback fires only with a listener set and a non-empty userId; the
                    // tracking call runs in both paths, after the callback.
                    if (mTeacherClick != null && !TextUtils.isEmpty(teacherInfo.userId)){
                        mTeacherClick.clickTeacher(teacherInfo.userId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }

        @Override
        public int getItemCount() {
            return teacherInfos.size();
        }

    }


    /**
     * Caches the item's avatar, name and number views so binding skips repeated lookups.
     */
    class TeacherHolder extends RecyclerView.ViewHolder {
        ImagerView ivTeacher;
        TextView tvTeacherName;
        TextView tvJobNumber;

        public TeacherHolder(@NonNull View itemView) {
            super(itemView);
            ivTeacher = itemView.findViewById(R.id.iv_teacher);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
            tvJobNumber = itemView.findViewById(R.id.tv_job_number);
        }
    }

}
