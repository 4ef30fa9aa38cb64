/*
 * Shows four full-screen guide images in a pager and marks the guide as seen. onCreate fills
 * listUrl with image resources and sets the adapter. It then commits guide=true to the
 * application_configurations preferences, so the flag is stored as soon as the screen opens.
 * Tapping the image while the fourth page (index 3) is current starts MainActivity with this
 * activity's intent data and closes the guide.
 */
package com.telrobex.langya.main.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.Status;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends PrimaryActivity {

    ViewPager pagerGuide;
    private final List<Integer> listUrl = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Status.overlayFull(this);
        pagerGuide = (ViewPager) findViewById(R.id.viewPager);
        listUrl.add(R.mipmap.page_guide_1);
        listUrl.add(R.mipmap.page_guide_2);
        listUrl.add(R.mipmap.page_guide_3);
        listUrl.add(R.mipmap.page_guide_4);
        // A limit of 4 with four pages keeps every page attached, so instantiateItem runs once per
        // page instead of again when paging back.
        pagerGuide.setOffscreenPageLimit(4);
        pagerGuide.setAdapter(new GuideAdapter());
        final SharedPreferences preferences = getSharedPreferences(
                "application_configurations", Context.MODE_PRIVATE
        );
        // commit writes synchronously, so the flag is saved before onCreate returns.
        preferences.edit().putBoolean("guide", true).commit();
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listUrl.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImagerView view = new ImagerView(container.getContext());
            view.place(0).error(0);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.load(listUrl.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 3 is the last of the four pages; taps on earlier pages only record the
                    // click.
                    if(pagerGuide.getCurrentItem() == 3) {
                        final Intent intent = new Intent(v.getContext(), MainActivity.class);
                                     intent.setData(getIntent().getData());
                        v.getContext().startActivity(intent);
                        finish();
                    }

                    // instrumented
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }
}
