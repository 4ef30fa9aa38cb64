/*
 * Keeps a copy of the nearest sticky-typed item pinned over a bound RecyclerView while the list
 * scrolls. A scroll listener and an adapter data observer both run updateStickyChildren. It
 * searches back from the first laid-out adapter position for an item whose view type is in
 * listType, rebuilds the overlay child when that position changes, and shifts the child up as the
 * next sticky item reaches it. Holders for the copy are created through the adapter once per view
 * type and reused from viewHolderPool. setRecyclerView must be given a RecyclerView that already
 * has an adapter.
 */
package com.telrobex.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StickyView extends FrameLayout {

    private RecyclerView viewRecycler;

    private int sizeElevation = 10;
    /**
     * Adapter position now copied into the overlay, or -1 when it is empty. The copy is rebuilt
     * when this changes and on every adapter data change.
     */
    private int indexSticky = -1;
    /**
     * Vertical offset last applied to the overlay child. A new copy gets this value at once, so a
     * swap during a push keeps its place.
     */
    private float offsetSticky = 0;

    /**
     * One cached holder per view type, so moving between sticky items of the same type rebinds
     * instead of creating again. It is cleared only when the RecyclerView is replaced.
     */
    private final SparseArray<RecyclerView.ViewHolder> viewHolderPool = new SparseArray<>(3);
    /**
     * View types that count as sticky, kept free of duplicates by addTypes. While it is empty,
     * isPrepared fails and nothing is shown.
     */
    private final List<Integer> listType = new ArrayList<>();

    private RecyclerView.Adapter adapterObserved;

    /**
     * Recomputes the sticky copy and its offset on every scroll step.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateStickyChildren();
        }
    };

    /**
     * Each kind of change forces a full rebuild, since the pinned item's content or type may
     * change while its position number stays the same.
     */
    private RecyclerView.AdapterDataObserver observerData = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            rebindStickyChildren();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebindStickyChildren();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            rebindStickyChildren();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebindStickyChildren();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebindStickyChildren();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebindStickyChildren();
        }
    };

    /**
     * Resetting indexSticky to -1 makes the next update see a new position and bind a fresh copy
     * to current data. If isPrepared fails, the overlay stays empty.
     */
    private void rebindStickyChildren() {
        indexSticky = -1;
        removeAllViews();
        updateStickyChildren();
    }

    public StickyView(Context context) {
        this(context, null);
    }

    public StickyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Binds to recyclerView, or unbinds when it is null. It throws if a non-null list has no
     * adapter. Types are added before the old binding is torn down, so they join the existing set
     * rather than replace it.
     */
    public void setRecyclerView(RecyclerView recyclerView, Integer... types) {

        if (recyclerView != null && recyclerView.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView adapter is null!");
        }

        addTypes(types);

        // Detach listeners from the previously bound RecyclerView
        if (viewRecycler != null) {
            viewRecycler.removeOnScrollListener(scrollListener);
            // Uses the adapter captured at bind time, so it unregisters from the adapter that was
            // really observed even if the list's adapter changed since.
            adapterObserved.unregisterAdapterDataObserver(observerData);
            viewHolderPool.clear();
            removeAllViews();
            indexSticky = -1;
            offsetSticky = 0;
        }

        viewRecycler = recyclerView;

        if (viewRecycler == null) {
            return;
        }

        recyclerView.addOnScrollListener(scrollListener);
        adapterObserved = viewRecycler.getAdapter();
        adapterObserved.registerAdapterDataObserver(observerData);
    }

    public void setElevation(int sizeElevation) {
        this.sizeElevation = sizeElevation;
    }

    /**
     * Needs sticky types, a non-empty adapter and at least one laid-out child, which also guards
     * getChildAt(0) in the update.
     */
    private boolean isPrepared(RecyclerView recyclerView) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        return !listType.isEmpty() && adapter != null &&
                adapter.getItemCount() > 0 && recyclerView.getChildCount() > 0;
    }

    public void addTypes(Integer... types) {
        if (types == null || types.length == 0) return;

        for (Integer type : types) {
            if (!listType.contains(type)) {
                listType.add(type);
            }
        }
    }

    public void removeTypes(Integer... types) {
        if (types == null || types.length == 0) return;

        for (Integer type : types) {
            if (listType.contains(type)) {
                listType.remove(type);
            }
        }
    }

    /**
     * True only when position 0 is attached and its top edge is exactly at the list's top.
     */
    private boolean isViewHolderPrimary(int indexCur) {
        RecyclerView.ViewHolder viewHolder = viewRecycler.findViewHolderForAdapterPosition(0);

        d("isViewHolderPrimary:%s", viewHolder != null ? Integer.valueOf(viewHolder.itemView.getTop()) : "NNNNNN");

        return viewHolder != null && viewHolder.itemView.getTop() == 0;
    }

    protected void updateStickyChildren() {
        if (!isPrepared(viewRecycler)) return;

        // If the first child has no adapter position (-1), the loop does not run and indexCur
        // stays -1.
        int indexFrom = viewRecycler.getChildAdapterPosition(viewRecycler.getChildAt(0));// 第一个ITEM

        int indexCur = -1;

        // 1. Find first sticky view
        for (int i = indexFrom; i >= 0; i--) {
            // Walking backwards finds the closest sticky item at or above the first laid-out one.
            // For example, with first position 7 and sticky items at 2 and 5, the result is 5.
            if (isSticky(i)) {
                indexCur = i;

                // No sticky copy while the first item sits at the very top
                if (indexCur == 0 && isViewHolderPrimary(indexCur)) {
                    // Item 0 sitting fully in place is already visible at the top, so a copy would
                    // only cover it.
                    indexCur = -1;
                }

                break;
            }
        }

        d("updateStickyChildren indexFrom:%s indexCur:%s indexSticky:%s", indexFrom, indexCur, indexSticky);

        // Sticky item has changed
        if (indexCur != indexSticky) {
            // Only a new position rebuilds the copy. At the same position the bound view stays and
            // only its offset is updated below.
            indexSticky = indexCur;

            d("createStickChildCopy indexSticky:%s", indexSticky);

            createStickChildCopy(indexSticky);
        }

        // An empty overlay means no sticky item applies, so there is nothing to offset.
        if (getChildCount() <= 0) return;

        View viewPreSticky = getChildAt(0);
        // Probes at mid-width just below the copy's bottom edge; the 0.01 makes an item that
        // starts exactly at that edge win over the one ending there.
        View viewNextHead = viewRecycler.findChildViewUnder(viewRecycler.getWidth() / 2,
                viewPreSticky.getHeight() + 0.01f);

        float nextHeadY = viewNextHead == null ? 0 : viewNextHead.getTop();

        float translationY = 0;
        // When the item under the copy's bottom edge is also sticky, the copy moves up by its
        // overlap. For example, height 120 and next top 90 give -30, so the incoming item seems to
        // push the old one out.
        if (nextHeadY > 0 && isSticky(viewRecycler.getChildAdapterPosition(viewNextHead))) {
            translationY = nextHeadY - viewPreSticky.getHeight();
        } else {
            translationY = 0;
        }

        if (offsetSticky != translationY) {
            offsetSticky = translationY;
            viewPreSticky.setTranslationY(translationY);
        }
    }

    // 是否固定置顶
    private boolean isSticky(int indexCur) {

        RecyclerView.Adapter adapter = viewRecycler.getAdapter();

        // Out-of-range positions, including -1 from an unplaced child, count as not sticky instead
        // of reaching the adapter.
        if (indexCur < 0 || indexCur >= adapter.getItemCount()) {
            return false;
        }

        int type = adapter.getItemViewType(indexCur);

        return listType.contains(type);
    }

    //  创建一个StickViewHolder代理指定位置的ItemView
    private void createStickChildCopy(int index) {

        // Runs before the -1 check, so index -1 leaves the overlay empty and otherwise only the
        // copy added below remains.
        removeAllViews();

        if (index == -1) return;

        RecyclerView.Adapter adapter = viewRecycler.getAdapter();

        int type = adapter.getItemViewType(index);
        RecyclerView.ViewHolder viewHolder = viewHolderPool.get(type);
        if (viewHolder == null) {

            // Created directly through the adapter with the RecyclerView as parent, outside the
            // list's own recycling, then cached by type.
            viewHolder = adapter.onCreateViewHolder(viewRecycler, type);

            viewHolderPool.put(type, viewHolder);
        }

        // A cached itemView was detached by removeAllViews above, so it has no parent when it is
        // added again.
        addView(viewHolder.itemView);
        viewHolder.itemView.setTranslationY(offsetSticky);

        // An empty payload list means a full bind.
        adapter.onBindViewHolder(viewHolder, index, new ArrayList<Object>());

        // Relayouts so the overlay is measured with the newly bound content.
        requestLayout();
    }

    // Debug logging hook, intentionally a no-op
    public void d(String format, Object... args) {}
}
