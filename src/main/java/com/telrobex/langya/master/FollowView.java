/*
 * Follow toggle view that inflates its own layout, binds the icon, label and container, and
 * restyles them for the followed or unfollowed state. It is built only through the XML
 * constructor, so it must be inflated from a layout.
 */
package com.telrobex.langya.master;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.langya.R;

public class FollowView extends LinearLayout {

    //关注组件们
    protected ImageView ivTeacherFollow;
    protected TextView tvTeacherFollow;
    protected LinearLayout llTeacherFollow;

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * 初始化绑定
     *
     */
    void init(){
        // The layout is inflated into this LinearLayout itself, so the three views are children of
        // it.
        inflate(getContext(), R.layout.master_follow_view, this);
        ivTeacherFollow = (ImageView) findViewById(R.id.ivTeacherFollow);
        tvTeacherFollow = (TextView) findViewById(R.id.tvTeacherFollow);
        llTeacherFollow = (LinearLayout) findViewById(R.id.llTeacherFollow);
    }

    /**
     *@des 更改导师关注样式
     *@param isFollow  是否关注
     */
    void setTeacherFollowStyle(boolean isFollow){
        //背景图片、字体颜色
        llTeacherFollow.setBackground(getResources().getDrawable(isFollow?R.drawable.app_master_follow:R.drawable.app_master_unfollow));
        // Followed shows the ic_master_unfollow icon and unfollowed shows ic_master_follow.
        ivTeacherFollow.setBackground(getResources().getDrawable(isFollow?R.mipmap.ic_master_unfollow:R.mipmap.ic_master_follow));
        tvTeacherFollow.setText(getContext().getResources().getString(isFollow? R.string.masterDetailFollow:R.string.masterDetailUnFollow));
        tvTeacherFollow.setTextColor(getResources().getColor(isFollow?R.color.masterFollow:R.color.white));
    }
}
