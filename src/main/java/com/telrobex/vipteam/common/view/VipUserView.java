/*
 * Shows a VIP user's avatar, name, level badge and service end date, and passes taps on its two
 * action views to a callback the caller supplies. All constructors lead into initView, which
 * inflates the layout into this frame and keeps the child views. bindData then fills those views
 * from a HomeData.UserInfo in either an honor style or a regular style. setUserViewCallback may be
 * called before or after binding, because each click reads the callback field at the moment of the
 * tap.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.HomeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipUserView extends FrameLayout {
    private ImagerView ivUser;
    private ImagerView ivUserLevel;
    private TextView tvName;
    private TextView tvData;
    private View vFeedBack;
    private View vComplaints;
    /**
     * Read on every click; until setUserViewCallback is called it stays null and taps are only
     * tracked.
     */
    private UserViewCallback callback;
    public VipUserView(Context context) {
        this(context,null);
    }
    public VipUserView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public VipUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this FrameLayout, so the returned
        // view is this view and the lookups search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_user, this);
        ivUser = view.findViewById(R.id.iv_user);
        ivUserLevel = view.findViewById(R.id.iv_user_sign);
        tvName = view.findViewById(R.id.tv_user_name);
        tvData = view.findViewById(R.id.tv_user_vip_data);
        vFeedBack = view.findViewById(R.id.v_feedback);
        vComplaints = view.findViewById(R.id.v_complaints);
        vFeedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the click is still reported to analytics before returning;
                // otherwise the callback runs first and tracking follows.
                if (callback==null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                callback.feedback();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vComplaints.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback==null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                callback.complaints();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * userInfo must be non-null because its fields are read without a check. The badge's layout
     * params are cast to ConstraintLayout.LayoutParams, so the badge has to sit directly in a
     * ConstraintLayout.
     */
    public void bindData(HomeData.UserInfo userInfo, String userName, boolean honor){
        ivUser.circle()
                .place(R.drawable.ic_chat_avatar_defult)
                .load(userInfo.avatar);
        // A null or empty name becomes an empty string so that String.format never inserts the
        // text null.
        if (TextUtils.isEmpty(userName))userName = "";
        tvName.setText(String.format(getContext().getResources().getString(R.string.vipteam_user_vip_name),userName));

        if (honor){
            // Honor mode uses the honor width, shows ryImageUrl as the badge and clears the date
            // text. The else branch sets the regular width back, so rebinding with a different
            // honor value resizes the badge in either direction.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivUserLevel.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.vipteam_user_level_honor_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vipteam_user_level_height);
            ivUserLevel.setLayoutParams(layoutParams);
            ivUserLevel.load(userInfo.ryImageUrl);
            tvData.setText("");
            tvData.setTextColor(getResources().getColor(R.color.vipteam_user_honor_hint));
        }else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivUserLevel.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.vipteam_user_level_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vipteam_user_level_height);
            ivUserLevel.setLayoutParams(layoutParams);
            ivUserLevel.load(userInfo.serviceLevel);
            tvData.setText(String.format(getContext().getResources().getString(R.string.vipteam_user_vip_date),userInfo.serviceEndDate));
            tvData.setTextColor(getResources().getColor(R.color.vipteam_user_vip_data_text));
        }
    }
    public void setUserViewCallback(UserViewCallback callback){
        this.callback = callback;
    }
    public interface UserViewCallback{
        void feedback();
        void complaints();
    }
}
