/*
 * Custom frame layout that inflates a team card, styles it from XML attributes and shows up to two
 * circular avatars from a team list. Construction reads the attributes, inflates the layout into
 * itself and wires two click handlers that forward to a Transform callback supplied later through
 * setTransform. bindData first rebuilds the avatar and spacer lists with resetUi, then feeds each
 * teacher's avatar URL to updateUi by position. hideTransform and showTransform toggle the change
 * button and dash line and overwrite the card's padding.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.library.widget.line.DashView;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.TeamTeacher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属专家组件
 * <p>
 * 可选显示变换按钮
 *
 */
public class VipTeamView extends FrameLayout {

    /**
     * Callback for both clicks; it is read at click time, so it may be set after inflation, and
     * while it is null a click is only tracked.
     */
    private Transform transform;

    private RoundConstraintLayout rcTeamView;
    private ImageView ivTransform;
    private TextView tvTeamText;
    private DashView dashTeamView;
    private ConstraintLayout rlIcons;

    public interface Transform {

        /**
         * 变换
         */
        void change();

        /**
         * 跳转专家页面
         */
        void toTeamPage();
    }

    /**
     * Avatar image views looked up from the layout; resetUi puts them into views in index order
     * for updateUi.
     */
    private ImagerView icon1, icon2;
    /**
     * 头像展示的图片
     */
    private List<ImagerView> views = new ArrayList<>();

    /**
     * Spacer containers paired by index with icon1 and icon2; a spacer becomes visible only when
     * its avatar slot receives a non-empty URL.
     */
    private RelativeLayout space1, space2;

    // 头像后面的空白视图
    private List<RelativeLayout> spaceViews = new ArrayList<>();

    public VipTeamView(Context context) {
        this(context, null);
    }

    public VipTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // The attributes are read and the TypedArray recycled before inflation; the defaults are
        // the vipteam_team_text color, no change button, zero padding and the vipteam_bg_team
        // drawable.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VipTeamView);
        int text_color = typedArray.getColor(R.styleable.VipTeamView_teamColor, getResources().getColor(R.color.vipteam_team_text));
        boolean transform = typedArray.getBoolean(R.styleable.VipTeamView_transform_show, false);
        int paddingStart = typedArray.getDimensionPixelOffset(R.styleable.VipTeamView_padding_start, 0);
        int paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.VipTeamView_padding_end, 0);
        int background = typedArray.getResourceId(R.styleable.VipTeamView_background, R.drawable.vipteam_bg_team);
        typedArray.recycle();
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search the inflated children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_team_view, this);

        rlIcons = inflate.findViewById(R.id.rl_icons);
        rcTeamView = inflate.findViewById(R.id.rc_teamView);
        dashTeamView = inflate.findViewById(R.id.dashTeamView);
        tvTeamText = inflate.findViewById(R.id.tv_team_text);
        ivTransform = inflate.findViewById(R.id.iv_transform);
        icon1 = inflate.findViewById(R.id.icon1);
        icon2 = inflate.findViewById(R.id.icon2);
        space1 = inflate.findViewById(R.id.rl_space1);
        space2 = inflate.findViewById(R.id.rl_space2);

        tvTeamText.setTextColor(text_color);
        rcTeamView.setPadding(paddingStart, 0, paddingEnd, 0);
        rcTeamView.setBackground(getResources().getDrawable(background));

        // The transform_show attribute sets the initial state of the change button and the dash
        // line together; hideTransform and showTransform can change it later.
        if (transform) {
            ivTransform.setVisibility(VISIBLE);
            dashTeamView.setVisibility(VISIBLE);
        } else {
            ivTransform.setVisibility(GONE);
            dashTeamView.setVisibility(GONE);
        }

        // Both handlers report the click to SensorsDataAutoTrackHelper on every path, whether or
        // not a callback is set.
        ivTransform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipTeamView.this.transform == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                VipTeamView.this.transform.change();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A click anywhere on the card asks the callback to open the team page.
        rcTeamView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipTeamView.this.transform == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                VipTeamView.this.transform.toTeamPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    public void bindData(List<TeamTeacher> teams) {
        // resetUi runs before the empty check, so an empty list still leaves both spacers hidden.
        resetUi();
        if (ListUtils.isEmpty(teams)) {
            return;
        }

        // Every entry is passed by position, but updateUi ignores indexes past the two avatar
        // slots; for example avatars a, empty, c show only slot 0, leave slot 1 hidden and drop c.
        for (int i = 0; i < teams.size(); i++) {
            TeamTeacher team = teams.get(i);
            updateUi(i, team.avatar);
        }
    }

    /**
     * 重置数据
     */
    private void resetUi() {
        // Clearing and refilling both lists on each call keeps them at exactly two entries however
        // often bindData runs.
        if (views == null) {
            views = new ArrayList<>();
        }
        views.clear();
        views.add(icon1);
        views.add(icon2);

        spaceViews.clear();
        spaceViews.add(space1);
        spaceViews.add(space2);

        space1.setVisibility(GONE);
        space2.setVisibility(GONE);
    }

    /**
     * @param index 第几个头像
     * @param url   头像路径
     */
    public void updateUi(int index, String url) {
        // An empty URL leaves this slot's spacer in the state resetUi gave it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Before the first bindData the views list is still empty, so every call returns here.
        if (index >= views.size()) {
            return;
        }

        spaceViews.get(index).setVisibility(VISIBLE);
        views.get(index).circle().load(url);
    }

    public void hideTransform(){
        // Start padding becomes the space10 dimension and end padding becomes zero, replacing any
        // padding_start or padding_end values from XML.
        int paddingStart=getResources().getDimensionPixelOffset(R.dimen.space10);
        ivTransform.setVisibility(GONE);
        dashTeamView.setVisibility(GONE);
        rcTeamView.setPadding(paddingStart, 0, 0, 0);
    }

    public void showTransform(){
        ivTransform.setVisibility(VISIBLE);
        dashTeamView.setVisibility(VISIBLE);
        // All padding is cleared here, so XML padding values are lost after this call as well.
        rcTeamView.setPadding(0, 0, 0, 0);
    }
}
