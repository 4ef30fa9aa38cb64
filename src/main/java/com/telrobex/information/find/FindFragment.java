/*
 * Home screen that shows two OptionalFragment pages in a ViewPager, index 0 for the optional feed
 * and 1 for the theme feed. A FindSelectorView header is kept in step both ways: selector taps set
 * the pager item, and page selection restyles the selector and the tvTuyere button. mPosition
 * tracks the current page and decides what a tvTuyere click does, either posting the "addoptional"
 * event or routing to login or the theme page.
 */
package com.telrobex.information.find;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrobex.information.R;
import com.telrobex.platform.architecture.extensions.LifeEventBus;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 首页
 */

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private FindSelectorView   findSelectorView;
    private ViewPager          vpInformationFind;
    private FragmentAdapter    fragmentAdapter;
    private TextView           tvTuyere;
    /**
     * Starts at 1 because the pager opens on the theme page; onPageSelected keeps it current after
     * that.
     */
    private int                mPosition = 1;

    @Override
    protected int layoutResource() {
        return R.layout.information_fragment_find;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        vpInformationFind = view.findViewById(R.id.vp_information_find);
        findSelectorView = view.findViewById(R.id.findSelectorView);
        findSelectorView.setFindSelectListener(findSelectListener);
        tvTuyere = view.findViewById(R.id.tv_information_tuyere);
        tvTuyere.setOnClickListener(this);

        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());

        // The order sets the indices: position 0 is type 0 (optional) and 1 is type 1 (theme),
        // which setTuyereText and the selector's setViewStyle(int) also assume.
        fragmentAdapter.addFragment(OptionalFragment.getInstance(0));
        fragmentAdapter.addFragment(OptionalFragment.getInstance(1));

        vpInformationFind.setAdapter(fragmentAdapter);
        // The listener is added after this call, so it does not run for this first selection, and
        // mPosition's initial 1 already matches.
        vpInformationFind.setCurrentItem(1);
        vpInformationFind.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (findSelectorView != null) {

                    findSelectorView.setViewStyle(position);
                }

                setTuyereText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 gets the optional background and text; any other position gets the theme ones.
     */
    void setTuyereText(int position) {

        tvTuyere.setBackground(getContext().getResources().getDrawable(position == 0 ? R.drawable.information_find_optional_bg : R.drawable.information_find_theme_bg));

        tvTuyere.setText(getString(position == 0 ? R.string.informationTuyereOptionalTxt : R.string.informationTuyereThemeTxt));
    }

    private FindSelectorView.FindSelectListener findSelectListener = new FindSelectorView.FindSelectListener() {
        @Override
        public void selectOptional() {

            // Changing the page fires onPageSelected, which also updates mPosition, the selector
            // style and tvTuyere.
            vpInformationFind.setCurrentItem(0);
        }

        @Override
        public void selectTheme() {

            vpInformationFind.setCurrentItem(1);
        }
    };

    @Override
    public void onClick(View view) {
        if (view == tvTuyere) {

            // On the optional page, the click posts the "addoptional" event with an empty payload.
            if (mPosition == 0) {

                LifeEventBus.post("addoptional","");

            } else {

                // The login service is looked up under the "information_user_login" key on each
                // click. A user who is not logged in goes to /login, and a logged-in user goes to
                // /tuyere/theme.
                UserLoginService userLoginService = Router.getService(UserLoginService.class, "information_user_login");

                if (!userLoginService.isLogin()) {

                    new DefaultUriRequest(getContext(), "/login").start();
                } else {

                    new DefaultUriRequest(getContext(), "/tuyere/theme").start();
                }

            }
        }

        // Tracking runs for every click this listener receives, not only tvTuyere.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
