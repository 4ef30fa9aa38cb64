/*
 * Inflates a case view and an interactive view and forwards data to them. bindData splits one
 * HomeData into its stock info for the case view and its chat for the interactive view; both
 * receive the course code, and the interactive view also receives the vid. Later chat updates and
 * deletions go only to the interactive view.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveChat;

import java.util.List;

public class VipSolveView extends FrameLayout {
    private VipCaseView caseView;
    private VipInteractiveView interactiveView;

    public VipSolveView(Context context) {
        this(context, null);
    }

    public VipSolveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipSolveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_solve, this);
        caseView = v.findViewById(R.id.caseView);
        interactiveView = v.findViewById(R.id.interactiveView);
    }

    public void bindData(HomeData data, String courseCode, String vid) {
        // A null HomeData leaves both child views as they were.
        if (data == null) return;
        caseView.bindData(data.stockInfo, courseCode);
        interactiveView.bindData(data.getChat(), courseCode, vid);
    }

    public void updateInteractive(LiveChat chat) {
        interactiveView.updateInteractive(chat);
    }

    public void delInteractive(List<String> ids) {
        // Null or empty id lists stop here, so the interactive view only receives deletions with
        // at least one id.
        if (ids == null || ids.isEmpty()) return;
        interactiveView.del(ids);
    }
}
