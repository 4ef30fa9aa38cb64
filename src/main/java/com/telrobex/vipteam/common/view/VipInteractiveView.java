/*
 * Shows a room's live chat messages in a vertical list and keeps the list in step with pushed
 * updates. bindData replaces the list from a PackInfo, reversed so the list ends with the first
 * entry of chatList, and records whether permission is missing. updateInteractive appends a new
 * message and del removes messages by id; both do nothing while noPermissions is set. Each of
 * these paths switches between the list group and a shared empty panel. Tapping vMore or vRv opens
 * the /chatroom/solveplate route through the router with the room and group ids.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.LinearScrollLinearLayoutManager;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveChat;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipInteractiveView extends FrameLayout {

    private RecyclerView rvInteractive;
    private Adapter adapter;
    /**
     * Backing list that the adapter reads directly. Every change to it must be followed by a
     * notify call, or the RecyclerView falls out of step.
     */
    private List<LiveChat> interactives = new ArrayList<>();
    private View vInteractiveShadow;
    private ConstraintLayout csEmpty;
    private ImagerView ivEmpty;
    private TextView tvEmpty;
    /**
     * Set only by bindData. It is true when packInfo is null, which makes updateInteractive and
     * del return at once until the next bind with data.
     */
    private boolean noPermissions;
    private ImageView vMore;
    private String roomId;
    private String groupId;
    private Group groupRv;
    private View vRv;

    public VipInteractiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VipInteractiveView(@NonNull Context context) {
        this(context,null);
    }

    public VipInteractiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_interactive_view, this);
        groupRv = itemView.findViewById(R.id.group_rv);
        rvInteractive = itemView.findViewById(R.id.rv_interactive);
        vInteractiveShadow = itemView.findViewById(R.id.v_interactives_shadow);
        vRv = itemView.findViewById(R.id.v_rv);
        csEmpty = itemView.findViewById(R.id.cs_teach_empty);
        ivEmpty = itemView.findViewById(R.id.iv_teach_empty);
        tvEmpty = itemView.findViewById(R.id.tv_teach_empty);
        vMore = itemView.findViewById(R.id.v_points_more);
        initRv();
    }

    private void initRv() {
        adapter = new Adapter();
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        rvInteractive.setNestedScrollingEnabled(false);
        // Anonymous layout manager that allows only vertical scrolling.
        LinearScrollLinearLayoutManager linearLayoutManager = new LinearScrollLinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager.setSpeedSlow();
        rvInteractive.setLayoutManager(linearLayoutManager);
        rvInteractive.setAdapter(adapter);
        // onClickListener is a field initialized before initView runs, because field initializers
        // execute right after super() in the three-argument constructor, so it is never null here.
        vMore.setOnClickListener(onClickListener);
        vRv.setOnClickListener(onClickListener);
    }

    public void bindData(HomeData.PackInfo packInfo, String roomId, String groupId) {
        interactives.clear();
        this.roomId = roomId;
        this.groupId = groupId;
        if(packInfo == null) {
            noPermissions = true;
            groupRv.setVisibility(GONE);
            csEmpty.setVisibility(VISIBLE);
            ivEmpty.setSelected(true);
            tvEmpty.setText(getResources().getString(R.string.vipteam_teach_no_permission_text));
            vMore.setVisibility(GONE);
        } else {
            noPermissions = false;
            vMore.setVisibility(VISIBLE);
            if(ListUtils.isEmpty(packInfo.chatList)) {
                groupRv.setVisibility(GONE);
                csEmpty.setVisibility(VISIBLE);
                ivEmpty.setSelected(false);
                tvEmpty.setText(getResources().getString(R.string.vipteam_teach_no_data_text));
            } else {
                csEmpty.setVisibility(GONE);
                groupRv.setVisibility(VISIBLE);
                // Reverses a copy of the caller's list, so binding the same PackInfo again keeps
                // the same order.
                interactives.addAll(packInfo.chatList);
                Collections.reverse(interactives);
                adapter.notifyDataSetChanged();
                // After reversal the last row holds the first entry of chatList. With chatList [c,
                // b, a] the list becomes [a, b, c], and this jumps straight to index 2, showing c.
                rvInteractive.scrollToPosition(interactives.size()-1);
            }
        }

    }


    public void updateInteractive(LiveChat chatData) {
        if(noPermissions) {
            return;
        }
        if(chatData == null) {
            return;
        }
        if(!ListUtils.isEmpty(interactives)) {
            // Scans from the newest end and drops the incoming message if any entry has the same
            // id, compared ignoring case.
            for(int i = interactives.size()-1; i >= 0; i--) {
                if(interactives.get(i).getMessageId().equalsIgnoreCase(chatData.getMessageId())) {
                    return;
                }
            }
        }
        // An empty list gets a full refresh. Otherwise the new row is inserted at the end, rebound
        // and scrolled to, so with four messages the new one lands at index 4 and the list glides
        // to it.
        if(interactives == null || interactives.isEmpty()) {
            interactives.add(chatData);
            adapter.notifyDataSetChanged();
        } else {
            interactives.add(chatData);
            adapter.notifyItemInserted(interactives.size() - 1);
            adapter.notifyItemRangeChanged(interactives.size() - 1, 1);
            rvInteractive.smoothScrollToPosition(interactives.size() - 1);
        }
        if(ListUtils.isEmpty(interactives)) {
            groupRv.setVisibility(GONE);
            csEmpty.setVisibility(VISIBLE);
            ivEmpty.setSelected(false);
            tvEmpty.setText(getResources().getString(R.string.vipteam_teach_no_data_text));
        } else {
            csEmpty.setVisibility(GONE);
            groupRv.setVisibility(VISIBLE);
        }
    }

    public void del(List<String> delIds) {
        if(noPermissions) {
            return;
        }
        if(interactives == null || interactives.isEmpty()) {
            return;
        }
        List<LiveChat> delList = new ArrayList<>();
        // Matches are collected first and removed in one removeAll after the scan, so the list is
        // not changed while its indexes are being walked. Unlike the duplicate check in
        // updateInteractive, ids here compare case-sensitively and tolerate null through
        // TextUtils.equals.
        for(int i = interactives.size()-1; i>=0; i--) {
            for(String id :delIds) {
                if(TextUtils.equals(interactives.get(i).getMessageId(), id)) {
                    delList.add(interactives.get(i));
                }
            }
        }
        interactives.removeAll(delList);
        // A full refresh is used because the removed rows may be anywhere in the list.
        adapter.notifyDataSetChanged();
        if(ListUtils.isEmpty(interactives)) {
            groupRv.setVisibility(GONE);
            csEmpty.setVisibility(VISIBLE);
            ivEmpty.setSelected(false);
            tvEmpty.setText(getResources().getString(R.string.vipteam_teach_no_data_text));
        } else {
            csEmpty.setVisibility(GONE);
            groupRv.setVisibility(VISIBLE);
        }

    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a room id, the tap is only tracked and no screen opens.
            if(TextUtils.isEmpty(roomId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            new DefaultUriRequest(getContext(), "/chatroom/solveplate")
                    .putExtra("id", roomId)
                    .putExtra("gid", groupId)
                    .start();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    class Adapter extends RecyclerView.Adapter<InteractiveViewHolder> {

        @NonNull
        @Override
        public InteractiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_interactive, parent, false);
            return new InteractiveViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull InteractiveViewHolder holder, int position) {
            // Binds by position straight from interactives, so the list size must match the count
            // the adapter was last notified of.
            LiveChat chatData = interactives.get(position);
            if (chatData == null) {
                return;
            }

            // Content is rendered as HTML only when it contains both "<" and "</". For example,
            // "<b>hi</b>" is parsed, while "a<b" stays plain text.
            boolean isHtml = false;
            if (!TextUtils.isEmpty(chatData.getChatContent())
                    && chatData.getChatContent().contains("<")
                    && chatData.getChatContent().contains("</")) {
                isHtml = true;
            }
            holder.tvContent.setText(isHtml ? Html.fromHtml(chatData.getChatContent()) : chatData.getChatContent());
            holder.ivUser.circle().place(com.telrobex.chat.R.drawable.chat_ic_avatar_defult).load(chatData.getAvatar());
            holder.tvUserName.setText(chatData.show.userInfo.nickname);
            String desc = chatData.show.userInfo.getAceDesc();
            // Visibility is set in both branches because holders are recycled and may arrive
            // hidden or shown from a previous row.
            if(TextUtils.isEmpty(desc)) {
                holder.tvDesc.setVisibility(GONE);
            } else {
                holder.tvDesc.setVisibility(VISIBLE);
                holder.tvDesc.setText(String.format(getContext().getString(R.string.vipteam_teacher_desc), desc));
            }
        }

        @Override
        public int getItemCount() {
            return interactives.size();
        }
    }

    class InteractiveViewHolder extends RecyclerView.ViewHolder {

        private final ImagerView ivUser;
        private final TextView tvUserName;
        private final TextView tvDesc;
        private final TextView tvContent;

        public InteractiveViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUser = itemView.findViewById(R.id.iv_user);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDesc = itemView.findViewById(R.id.tv_teacher_num);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

}
