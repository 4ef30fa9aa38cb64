package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.platform.architecture.image.ImagerView;

/**
 * A row of shortcuts (icon, name, unread badge) that scrolls sideways: five fit the width, and
 * with more than five a half cell shows that the row goes on. A thin bar under the row tells how
 * far it is scrolled, in the indicator colours. The provider gives the cells and handles taps.
 */
public class ShortcutsView extends HorizontalScrollView {

    private final LinearLayout layoutCells;
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorIndicator = Color.DKGRAY;
    private int colorUnIndicator = Color.LTGRAY;
    private Provider provider;

    public ShortcutsView(Context context) {
        this(context, null);
    }

    public ShortcutsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        layoutCells = new LinearLayout(context);
        layoutCells.setOrientation(LinearLayout.HORIZONTAL);
        layoutCells.setPadding(0, 0, 0, dp(8));
        addView(layoutCells, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIndicatorColor(int colorIndicator, int colorUnIndicator) {
        this.colorIndicator = colorIndicator;
        this.colorUnIndicator = colorUnIndicator;
        invalidate();
    }

    /** Builds the cells anew from the provider. */
    public void update(Provider provider) {
        this.provider = provider;
        layoutCells.removeAllViews();
        int size = provider == null ? 0 : provider.getSize();
        for (int i = 0; i < size; i++) {
            layoutCells.addView(createCell(i));
        }
        requestLayout();
    }

    /** Reads the badge of the cell at this position again (after an unread count changed). */
    public void update(int position) {
        if (provider == null || position < 0 || position >= layoutCells.getChildCount()) {
            return;
        }
        bindBadge((TextView) ((FrameLayout) layoutCells.getChildAt(position)).getChildAt(1), position);
    }

    private View createCell(final int position) {
        Context context = getContext();
        FrameLayout cell = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImagerView icon = new ImagerView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setSingleLine();
        name.setText(provider.getName(position));
        content.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setCornerRadius(dp(8));
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setMinWidth(dp(16));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(22);
        cell.addView(badge, badgeParams);
        bindBadge(badge, position);
        String url = provider.getIcon(position);
        if (!TextUtils.isEmpty(url)) {
            icon.load(url);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider != null && provider.onClick(position)) {
                    provider.clearBadge(position);
                    update(position);
                }
            }
        });
        return cell;
    }

    /** A badge shows only a count above zero. */
    private void bindBadge(TextView badge, int position) {
        String count = provider.getBadge(position);
        boolean show = !TextUtils.isEmpty(count) && !"0".equals(count);
        badge.setText(show ? count : "");
        badge.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = layoutCells.getChildCount();
        int cell = width <= 0 ? dp(64) : (int) (width / (count > 5 ? 5.5f : 5f));
        for (int i = 0; i < count; i++) {
            layoutCells.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(cell, LayoutParams.WRAP_CONTENT));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int content = layoutCells.getWidth();
        int width = getWidth();
        if (content <= width || width == 0) {
            return;
        }
        // The track is a fifth of the width, centred; the thumb covers the visible share of it.
        float track = width / 5f;
        float left = getScrollX() + (width - track) / 2f;
        float top = getHeight() - dp(5);
        paintIndicator.setColor(colorUnIndicator);
        canvas.drawRect(left, top, left + track, top + dp(2), paintIndicator);
        float thumb = track * width / content;
        float offset = (track - thumb) * getScrollX() / (content - width);
        paintIndicator.setColor(colorIndicator);
        canvas.drawRect(left + offset, top, left + offset + thumb, top + dp(2), paintIndicator);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface Provider {

        int getSize();

        String getName(int position);

        String getUrl(int position);

        String getIcon(int position);

        String getBadge(int position);

        void clearBadge(int position);

        /** True when the tap was handled (the link opened), which clears the badge. */
        boolean onClick(int position);
    }
}
