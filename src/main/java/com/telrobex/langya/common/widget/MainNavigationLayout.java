/*
 * Provides a five-tab bottom navigation bar. It inflates its own layout, collects each tab's
 * container, icon and label, and listens for clicks on the five containers. A click maps the
 * container id to a tab index. updata then repaints every tab as unselected and highlights that
 * one, which works only because the icon arrays and the view lists share one index order. Each
 * click is also reported to the SensorsData auto-track helper, and no tab is highlighted until the
 * first click.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationLayout extends LinearLayout implements View.OnClickListener{

    private LinearLayout llMarket;
    private ImageView imgMarket;
    private TextView tvMarket;

    private LinearLayout llOptionals;
    private ImageView imgOptionals;
    private TextView tvOptionals;

    private LinearLayout llVip;
    private ImageView imgVip;
    private TextView tvVip;

    private LinearLayout llCourse;
    private ImageView imgCourse;
    private TextView tvCourse;

    private LinearLayout llUser;
    private ImageView imgUser;
    private TextView tvUser;

    /**
     * Parallel to the two view lists and to tabIconsSelected: 0 is market, 1 optionals, 2 vip, 3
     * course, 4 user. Reordering one of them without the others pairs a tab with the wrong icon.
     */
    int[] tabIcons = {R.mipmap.app_main_navigation_market,R.mipmap.app_main_navigation_optionals,R.mipmap.app_main_navigation_vip,R.mipmap.app_main_navigation_course,R.mipmap.app_main_navigation_user};
    int[] tabIconsSelected = {R.mipmap.app_main_navigation_market_selected,R.mipmap.app_main_navigation_optionals_selected,R.mipmap.app_main_navigation_vip_selected,R.mipmap.app_main_navigation_course_selected,R.mipmap.app_main_navigation_user_selected};

    /**
     * Filled in initView in the same tab order as the icon arrays, so a single index selects a
     * tab's icon view, label and drawables.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();

    public MainNavigationLayout(Context context) {
        super(context);
        init(context);
    }

    public MainNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated views as children of this layout, which is what lets initView find
        // them with findViewById, so initView must run after this call.
        inflate(context, R.layout.app_main_navigation, this);
        initView();
    }

    private void initView() {
        imageViewList.clear();
        llMarket = findViewById(R.id.ll_market);
        imgMarket = findViewById(R.id.img_market);
        tvMarket = findViewById(R.id.tv_market);

        llOptionals = findViewById(R.id.ll_optionals);
        imgOptionals = findViewById(R.id.img_optionals);
        tvOptionals = findViewById(R.id.tv_optionals);

        llVip = findViewById(R.id.ll_vip);
        imgVip = findViewById(R.id.img_vip);
        tvVip = findViewById(R.id.tv_vip);

        llCourse = findViewById(R.id.ll_course);
        imgCourse = findViewById(R.id.img_course);
        tvCourse = findViewById(R.id.tv_course);

        llUser = findViewById(R.id.ll_user);
        imgUser = findViewById(R.id.img_user);
        tvUser = findViewById(R.id.tv_user);

        llMarket.setOnClickListener(this);
        llOptionals.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llUser.setOnClickListener(this);

        imageViewList.add(imgMarket);
        imageViewList.add(imgOptionals);
        imageViewList.add(imgVip);
        imageViewList.add(imgCourse);
        imageViewList.add(imgUser);

        textViewList.add(tvMarket);
        textViewList.add(tvOptionals);
        textViewList.add(tvVip);
        textViewList.add(tvCourse);
        textViewList.add(tvUser);

    }

    @Override
    public void onClick(View v) {
        // Each case passes the tab's position in the lists; for example, ll_vip gives 2.
        switch (v.getId()){
            case R.id.ll_course:
                updata(3);
                break;
            case R.id.ll_market:
                updata(0);
                break;
            case R.id.ll_optionals:
                updata(1);
                break;
            case R.id.ll_user:
                updata(4);
                break;
            case R.id.ll_vip:
                updata(2);
                break;
        }
        // Runs for every click after the highlight change, whether or not the id matched a case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resets all five tabs to the plain icon and the text_main color, then overwrites only the
     * chosen one. For example, updata(2) leaves vip with tabIconsSelected[2] and colorAccent. An
     * index outside 0 to 4 throws IndexOutOfBoundsException at the first list lookup.
     */
    private void updata(int index){
        int textColor = getResources().getColor(R.color.text_main);
        for (int i=0;i<imageViewList.size();i++){
            imageViewList.get(i).setImageResource(tabIcons[i]);
            textViewList.get(i).setTextColor(textColor);
        }
        imageViewList.get(index).setImageResource(tabIconsSelected[index]);
        textViewList.get(index).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private interface MainNavigationOnclick{
        void onNavigationReselect(int position);
    }
}
