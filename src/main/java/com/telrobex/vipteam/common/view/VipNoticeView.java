/*
 * Shows a notice strip that cycles through news items with a ListFlipper, or an empty hint when
 * the list is empty. bindData hides the whole view for null input. Otherwise it switches between
 * the flipper and the empty text and hands the list to adapterFlipper before flipping starts. The
 * adapter creates a FlipperHolder for each item view and fills in its content and time. A click
 * anywhere on the view reaches OnNoticeClickListener only while canClick is set, which happens
 * only for a non-empty list.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.library.widget.flipper.ListFlipper;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.HomeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipNoticeView extends FrameLayout {
    private ListFlipper viewFlipper;
    private TextView vEmptyNotice;
    /**
     * True only while a non-empty news list is bound; a null or empty bind clears it.
     */
    private boolean canClick;
    private OnNoticeClickListener mListener;

    public VipNoticeView(Context context) {
        this(context, null);
    }

    public VipNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_notice_view, this);
        vEmptyNotice = v.findViewById(R.id.v_notice_empty);
        viewFlipper = v.findViewById(R.id.view_flipper);
        // Interval in milliseconds, so each notice stays for five seconds; the out and in
        // animations are loaded from resources once here.
        viewFlipper.setFlipInterval(5000);
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.out_top));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_bottom));
        // adapterFlipper is a field initializer, so it is already assigned when the constructor
        // body runs initView.
        viewFlipper.setAdapter(adapterFlipper);

        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null && canClick) {
                    mListener.toNotice();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindData(HomeData.NewsInfo newsInfo) {
        if (newsInfo == null) {
            setVisibility(GONE);
            canClick = false;
            return;
        }
        setVisibility(VISIBLE);
        if (ListUtils.isEmpty(newsInfo.newsList)) {
            viewFlipper.setVisibility(GONE);
            vEmptyNotice.setVisibility(VISIBLE);
            canClick = false;
        } else {
            canClick = true;
            vEmptyNotice.setVisibility(GONE);
            viewFlipper.setVisibility(VISIBLE);
            // The list reaches the adapter before startFlipping, so the flipper has items when it
            // begins cycling.
            adapterFlipper.list(newsInfo.newsList);
            viewFlipper.startFlipping();
        }
    }

    private ListFlipper.Adapter<HomeData.New> adapterFlipper = new ListFlipper.Adapter<HomeData.New>() {

        @Override
        public FlipperHolder createView(Context context) {
            // Inflated with a null root, so the item view has no parent yet when the flipper takes
            // it.
            return new FlipperHolder(LayoutInflater.from(context).inflate(R.layout.vipteam_item_notice_view, null));
        }

        @Override
        public void bindView(ListFlipper.Holder hd, HomeData.New data, int pos) {
            // The cast holds because createView only ever returns FlipperHolder instances.
            FlipperHolder holder = (FlipperHolder) hd;
            holder.tvNotice.setText(data.content);
            holder.tvNoticeTime.setText(data.ptime);
        }
    };

    private static class FlipperHolder extends ListFlipper.Holder {
        private TextView tvNotice, tvNoticeTime;

        public FlipperHolder(View view) {
            super(view);
            tvNotice = view.findViewById(R.id.tv_notice);
            tvNoticeTime = view.findViewById(R.id.tv_notice_time);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mListener = listener;
    }

    public interface OnNoticeClickListener {
        void toNotice();
    }
}
