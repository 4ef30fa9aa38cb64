// Stand-in for PinnedSectionItemDecoration (com.oushangfeng.pinnedsectionitemdecoration), not served
// by any registry: draws the last header row above the first visible row pinned at the top of a
// vertical list, pushed up by the next header. With header clicks on, taps on the pinned header go
// to it and not to the row beneath. No dividers are drawn.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library, which can also draw dividers and send header clicks to a listener, this stub
 * only pins the header and forwards taps to it.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int[] headerTypes;
    private final boolean headerClickDisabled;
    private final Map<Integer, RecyclerView.ViewHolder> holders = new HashMap<>();
    private final Rect pinnedBounds = new Rect();
    private View pinnedView;
    private RecyclerView attached;

    private PinnedHeaderItemDecoration(Builder builder) {
        headerTypes = builder.types;
        headerClickDisabled = builder.disableHeaderClick;
    }

    private boolean isHeader(int viewType) {
        for (int type : headerTypes) {
            if (type == viewType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        pinnedView = null;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        if (attached != parent) {
            attached = parent;
            parent.addOnItemTouchListener(touchListener);
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = first;
        while (headerPosition >= 0 && !isHeader(adapter.getItemViewType(headerPosition))) {
            headerPosition--;
        }
        if (first == RecyclerView.NO_POSITION || headerPosition < 0) {
            return;
        }
        int type = adapter.getItemViewType(headerPosition);
        RecyclerView.ViewHolder holder = holders.get(type);
        if (holder == null) {
            holder = adapter.createViewHolder(parent, type);
            holders.put(type, holder);
        }
        adapter.bindViewHolder(holder, headerPosition);
        View view = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());

        int top = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION && isHeader(adapter.getItemViewType(position))) {
                top = Math.min(top, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top);
        view.draw(c);
        c.restore();
        pinnedView = view;
        pinnedBounds.set(parent.getPaddingLeft(), top, parent.getPaddingLeft() + width, top + view.getMeasuredHeight());
    }

    private final RecyclerView.SimpleOnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return e.getActionMasked() == MotionEvent.ACTION_DOWN && !headerClickDisabled && pinnedView != null
                    && pinnedBounds.contains((int) e.getX(), (int) e.getY());
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP && pinnedView != null
                    && pinnedBounds.contains((int) e.getX(), (int) e.getY())) {
                // This calls only a click listener set on the header's root view. A tap on a
                // control inside the header does not reach that control here, whereas the library
                // can route clicks to chosen child ids.
                pinnedView.performClick();
            }
        }
    };

    public static class Builder {

        private final int[] types;
        private boolean disableHeaderClick;

        public Builder(int... types) {
            this.types = types;
        }

        /** This stand-in draws no dividers, so only false is honoured. */
        public Builder enableDivider(boolean enableDivider) {
            return this;
        }

        public Builder disableHeaderClick(boolean disableHeaderClick) {
            this.disableHeaderClick = disableHeaderClick;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
