/*
 * Shows a stock's nodes as a horizontal timeline, with a row of circles and a row of title and day
 * items, plus a detail panel for the selected node. Both adapters read the same nodes list, so the
 * two rows always have the same length and matching indices. bindData fills that list and selects
 * the last node. Every later change of selection goes through refreshUi: a tap on a date item and
 * the left and right arrows both call it. refreshUi flags exactly one node, rebinds both rows,
 * scrolls them and fills the price, position and target or defence panels.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.cases.model.Node;
import com.telrobex.vipteam.cases.model.StockResult;
import com.telrobex.vipteam.common.util.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 股票老师节点布局
 */
public class StockTeachView extends FrameLayout {
    private RecyclerView rvOval;
    private RecyclerView rvDate;
    private OvalAdapter ovalAdapter;
    private TimeAdapter timeAdapter;
    /**
     * Shared by both adapters and refilled in place by bindData, so the adapters keep reading the
     * same list object.
     */
    private List<Node> nodes = new ArrayList<>();
    /**
     * Index of the selected node. It is only set by refreshUi, and only with a value inside the
     * bounds of nodes.
     */
    private int currentPosition;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvOpeName;
    private TextView tvOpeValue;
    private TextView tvOpeTime;
    private ImageView ivStart;
    private ImageView ivEnd;
    private TextView tvTeacherSuggest;
    private TextView tvHoldingsChange;
    private StockPositionsView stockPosition1;
    private StockPositionsView stockPosition2;
    private ImageView ivPosition;
    /**
     * Told the new index only when the user changes the selection, never during bindData.
     */
    private OnTimeSelectedListener selectedListener;
    /**
     * Kept from bindData alongside the nodes.
     */
    private List<StockResult.TeacherInfo> teacherInfo;
    private RelativeLayout rlPositions;
    private LinearLayout llTargetDefensive;
    private LinearLayout llTarget;
    private LinearLayout llDefensive;
    private TextView tvOldTarget;
    private TextView tvNewTarget;
    private TextView tvOldDefensive;
    private TextView tvNewDefensive;

    public StockTeachView(@NonNull Context context) {
        this(context, null);
    }

    public StockTeachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTeachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout, so the lookups below find them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_stock_teach, this);
        rvOval = view.findViewById(R.id.rv_oval);
        rvDate = view.findViewById(R.id.rv_date);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);
        tvOpeName = view.findViewById(R.id.tv_ope_name);
        tvOpeValue = view.findViewById(R.id.tv_ope_value);
        tvOpeTime = view.findViewById(R.id.tv_ope_time);
        ivStart = view.findViewById(R.id.iv_start);
        ivEnd = view.findViewById(R.id.iv_end);
        tvTeacherSuggest = view.findViewById(R.id.tv_teacher_suggest);
        tvHoldingsChange = view.findViewById(R.id.tv_holdings_change);
        stockPosition1 = view.findViewById(R.id.stockPosition1);
        ivPosition = view.findViewById(R.id.ivPosition);
        stockPosition2 = view.findViewById(R.id.stockPosition2);
        rlPositions = view.findViewById(R.id.rl_positions);
        llTargetDefensive = view.findViewById(R.id.ll_target_defensive);
        llTarget = view.findViewById(R.id.ll_target);
        llDefensive = view.findViewById(R.id.ll_defensive);
        tvOldTarget = view.findViewById(R.id.tv_old_target);
        tvNewTarget = view.findViewById(R.id.tv_new_target);
        tvOldDefensive = view.findViewById(R.id.tv_old_defensive);
        tvNewDefensive = view.findViewById(R.id.tv_new_defensive);
        // Must run after the lookups, because it attaches the adapters to rvOval and rvDate.
        initView();
    }

    private void initView() {
        ovalAdapter = new OvalAdapter();
        timeAdapter = new TimeAdapter();
        // Both rows scroll horizontally, each with its own layout manager.
        LinearLayoutManager mOvalManager = new LinearLayoutManager(getContext());
        mOvalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager mTimeManager = new LinearLayoutManager(getContext());
        mTimeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOval.setLayoutManager(mOvalManager);
        rvOval.setAdapter(ovalAdapter);
        rvDate.setLayoutManager(mTimeManager);
        rvDate.setAdapter(timeAdapter);
    }

    public void bindData(final StockResult result) {
        // An empty node list returns early and keeps the previous nodes and selection. result and
        // result.stock are dereferenced before any check, so callers must pass them non-null.
        if (ListUtils.isEmpty(result.stock.node)) {
            return;
        }
        teacherInfo = result.teacherList;
        nodes.clear();
        nodes.addAll(result.stock.node);
        // Selects the last node. Passing true keeps selectedListener from firing for this
        // programmatic selection.
        refreshUi(nodes.size() - 1, true);
        // Jumps rvDate straight to the end, on top of the smooth scroll that refreshUi starts.
        rvDate.scrollToPosition(nodes.size() - 1);
    }

    public interface OnTimeSelectedListener {
        void select(int position);
    }

    public void setSelectedListener(OnTimeSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    class OvalAdapter extends RecyclerView.Adapter<OvalHolder> {

        @Override
        public OvalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_log_circle, parent, false);
            return new OvalHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OvalHolder holder, int position) {
            // The circle row shows only selection: rlCircle's selected state follows the node's
            // isSelected flag.
            Node ope = nodes.get(position);
            if (ope == null) {
                return;
            }
            holder.rlCircle.setSelected(ope.isSelected);
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }
    }

    class TimeAdapter extends RecyclerView.Adapter<TimeHolder> {

        @Override
        public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_log_text, parent, false);
            return new TimeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TimeHolder holder, final int position) {
            final Node ope = nodes.get(position);
            if (ope == null) {
                return;
            }
            holder.tvStepName.setText(ope.nodeTitle);
            holder.tvStepTime.setText(ope.createdDay);
            // Both branches set the state explicitly because holders are recycled. Otherwise a
            // reused row could keep the highlight of the row it showed before.
            if (ope.isSelected) {
                holder.tvStepName.setSelected(true);
                holder.tvStepTime.setSelected(true);
                holder.vCross.setSelected(true);
                holder.vCircle.setSelected(true);
            } else {
                holder.tvStepName.setSelected(false);
                holder.tvStepTime.setSelected(false);
                holder.vCross.setSelected(false);
                holder.vCircle.setSelected(false);
            }
            // The position is captured at bind time. This stays correct because refreshUi calls
            // notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected only records the click and does
                    // not refresh or notify.
                    if (ope.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    refreshUi(position, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }
    }


    class OvalHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlCircle;

        public OvalHolder(@NonNull View itemView) {
            super(itemView);
            rlCircle = itemView.findViewById(R.id.rl_circle);
        }
    }

    class TimeHolder extends RecyclerView.ViewHolder {
        private final TextView tvStepTime;
        private final TextView tvStepName;
        private final View vCross;
        private final View vCircle;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            tvStepTime = itemView.findViewById(R.id.tv_step_time);
            tvStepName = itemView.findViewById(R.id.tv_step_name);
            vCross = itemView.findViewById(R.id.v_cross);
            vCircle = itemView.findViewById(R.id.v_circle);
        }
    }

    /**
     * @param index 当前选中的位置
     */
    private void refreshUi(int index, boolean isBindData) {
        // With no nodes there is nothing to select or show.
        if (ListUtils.isEmpty(nodes)) {
            return;
        }
        // An index outside the list is ignored. For example, leftPosition is -1 when the first
        // node is selected, and that call does nothing.
        if (index >= 0 && index < nodes.size()) {
            currentPosition = index;
            // User-driven calls pass false and reach the listener; bindData passes true and skips
            // it.
            if (selectedListener != null && !isBindData) {
                selectedListener.select(index);
            }
            // Exactly one node ends up flagged, which is what both adapters read when they rebind.
            for (int i = 0; i < nodes.size(); i++) {
                nodes.get(i).isSelected = i == currentPosition;
            }
            ovalAdapter.notifyDataSetChanged();
            timeAdapter.notifyDataSetChanged();
            rvOval.smoothScrollToPosition(currentPosition);
            rvDate.smoothScrollToPosition(currentPosition);
            tvTeacherSuggest.setText(nodes.get(currentPosition).nodeContent);
            tvOpeName.setText(nodes.get(currentPosition).nodeTitle);
            // An empty price hides the value view instead of showing a blank one.
            if (TextUtils.isEmpty(nodes.get(currentPosition).price)) {
                tvOpeValue.setVisibility(GONE);
            } else {
                tvOpeValue.setVisibility(VISIBLE);
                tvOpeValue.setText(nodes.get(currentPosition).price);
            }
            tvOpeTime.setText(nodes.get(currentPosition).createdDate);
            // Neighbour indices decide the arrow states. With 5 nodes and currentPosition 0, left
            // is -1 and disabled while right is 1 and enabled. At position 4, right is 5, which is
            // not less than 5, so it is disabled.
            final int leftPosition = currentPosition - 1;
            final int rightPosition = currentPosition + 1;
            if (leftPosition >= 0) {
                ivLeft.setEnabled(true);
            } else {
                ivLeft.setEnabled(false);
            }
            if (rightPosition < nodes.size()) {
                ivRight.setEnabled(true);
            } else {
                ivRight.setEnabled(false);
            }
            // The listeners are replaced on every refresh so they capture the neighbours of the
            // new selection rather than of an older one.
            ivLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshUi(leftPosition, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ivRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshUi(rightPosition, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //2 加仓  5 减仓
            Node node = nodes.get(currentPosition);
            // The before and after position views appear only for nodeType "2" or "5", and only
            // when position differs from oldPosition.
            if ("2".equals(node.nodeType) || "5".equals(node.nodeType)) {
                if (node.position != node.oldPosition) {
                    rlPositions.setVisibility(VISIBLE);
                    stockPosition1.bindData(node.oldPosition);
                    stockPosition2.bindData(node.position);
                } else {
                    rlPositions.setVisibility(GONE);
                }
            } else {
                rlPositions.setVisibility(GONE);
            }

            //目标价和防守价都未变化时不显示
            boolean isTargetEqual = equalNumber(node.oldTarget, node.target);
            boolean isDefenseEqual = equalNumber(node.oldDefense, node.defense);
            if (isTargetEqual && isDefenseEqual) {
                llTargetDefensive.setVisibility(GONE);
            } else {
                llTargetDefensive.setVisibility(VISIBLE);
                // Only the line whose value changed is shown inside the visible panel.
                if (isTargetEqual) {
                    llTarget.setVisibility(GONE);
                } else {
                    llTarget.setVisibility(VISIBLE);
                    tvOldTarget.setText(node.oldTarget);
                    tvNewTarget.setText(node.target);
                }
                if (isDefenseEqual) {
                    llDefensive.setVisibility(GONE);
                } else {
                    llDefensive.setVisibility(VISIBLE);
                    tvOldDefensive.setText(node.oldDefense);
                    tvNewDefensive.setText(node.defense);
                }
            }
        }
    }

    /**
     * 判断两个数字字符串是否相等，有一个为空或无法解析，就是相等
     */
    private boolean equalNumber(String number1, String number2) {
        // Empty input counts as equal, and so does input that fails to parse, such as "abc"
        // against "5". Values are compared after parsing, so "10" and "10.0" both become 10.0 and
        // are equal.
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return true;
        }
        double d1;
        double d2;
        try {
            d1 = Double.parseDouble(number1);
            d2 = Double.parseDouble(number2);
        } catch (NumberFormatException e) {
            return true;
        }
        return d1 == d2;
    }

}
