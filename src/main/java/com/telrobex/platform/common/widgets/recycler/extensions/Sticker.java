/*
 * Floating header over a RecyclerView that shows a copy of the nearest row, at or above the first
 * visible row, whose view type is registered as sticky. A scroll listener and an adapter data
 * observer both lead to checkChildrenSticky. It finds that row, rebuilds the header when the row
 * changes, and shifts the header up while the next sticky row pushes into it. Header holders are
 * reused per view type, and the adapter must be a RecyclerAdapter.
 */
package com.telrobex.platform.common.widgets.recycler.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * dependency: RecyclerAdapter
 *
 * sample:
 * <pre>
 * <Sticker
 *     android:id="@+id/sticker"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content"
 *     android:minHeight="40dp" />
 *
 * <RecyclerView
 *     android:id="@+id/recyclerview"
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content" />
 * </pre>
 */
@SuppressWarnings("all")
public class Sticker extends FrameLayout {

    /**
     * setRecyclerView moves the scroll listener and data observer from the previous list to this
     * one.
     */
    private RecyclerView viewRecycler;
    private RecyclerAdapter adapterSource;

    /**
     * Adapter position currently shown as the header, or -1 for none.
     */
    private int indexSticky = -1;
    /**
     * Last translation applied to the header, compared against before each change to skip repeated
     * setTranslationY calls.
     */
    private float offsetSticky = 0;

    /**
     * One header holder per view type, so moving between sticky rows of the same type reuses the
     * inflated view.
     */
    private final SparseArray<RecyclerHolder> poolSticky = new SparseArray<>(3);
    private final List<Integer> listType = new ArrayList<>();

    public Sticker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Sticker(Context context) {
        this(context, null);
    }

    public Sticker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Types are saved even when recycler is null. A recycler without an adapter throws before any
     * state changes.
     */
    public void setRecyclerView(RecyclerView recycler, Integer... types) {
        // 检测是否具有Adapter
        if (recycler != null && recycler.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView adapter is null!");
        }

        // 保存事件的类型
        addTypes(types);

        // 监听滚动
        if (viewRecycler != null) {
            viewRecycler.removeOnScrollListener(scrollListener);
            viewRecycler.getAdapter().unregisterAdapterDataObserver(observerData);
        }

        // 监听数据
        viewRecycler = recycler;
        if (recycler == null) {
            return;
        }
        recycler.addOnScrollListener(scrollListener);
        viewRecycler.getAdapter().registerAdapterDataObserver(observerData);
    }

    /**
     * 检测条件
     */
    private boolean isPrepared(RecyclerView recyclerView) {
        // 检测Adapter
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Adopts the list's adapter whenever it is a RecyclerAdapter different from the one held.
        if (adapter != null && adapter instanceof RecyclerAdapter
                && this.adapterSource != adapter) {
            this.adapterSource = (RecyclerAdapter) adapter;
        }
        // 检测将要吸附的类型与当前RecyclerView的子元素个数
        if (listType.isEmpty()
                || adapterSource == null
                || adapterSource.getItemCount() <= 0
                || recyclerView.getChildCount() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 保存吸附事件的类型
     */
    public void addTypes(Integer... types) {
        if (types == null || types.length == 0) {
            return;
        }
        for (int i = 0, j = types.length; i < j; i++) {
            if (!listType.contains(types[i])) {
                listType.add(types[i]);
            }
        }
    }

    /**
     * 移除吸附事件的类型
     */
    public void removeTypes(Integer... types) {
        if (types == null || types.length == 0) {
            return;
        }
        for (int i = 0, j = types.length; i < j; i++) {
            if (listType.contains(types[i])) {
                // types[i] is an Integer, so List.remove(Object) is chosen and the type is removed
                // by value, not used as an index.
                listType.remove(types[i]);
            }
        }
    }

    /**
     * 检测是否 需要滑动切换
     */
    public void checkChildrenSticky() {
        if (!isPrepared(viewRecycler)) {
            return;
        }
        // 获取当前显示的第一个项目
        int first = viewRecycler.getChildAdapterPosition(viewRecycler.getChildAt(0));
        // Stays -1 when no sticky row lies at or above the first visible one. A NO_POSITION first
        // skips the loop and also gives -1.
        int sticky = -1;
        // 循环找到 符合吸附的事件类型
        for (int i = first; i >= 0; i--) {
            // 判断是不是吸附事件类型
            if (isSticky(i)) {
                // With sticky rows at 0 and 5 and the first visible row at 7, row 5 becomes the
                // header.
                sticky = i;
                break;
            }
        }
        // 更新切换
        if (sticky != indexSticky) {
            // The header view is rebuilt only when the chosen position changes.
            indexSticky = sticky;
            updateStickyChild(indexSticky);
        }
        // 更新items的translation
        int countChild = getChildCount();
        if (countChild <= 0) {
            return;
        }
        View c0 = getChildAt(0);
        int ch = c0.getHeight();
        // Probes the list at mid-width just below the header's height to find the row touching the
        // header's bottom edge.
        float x = viewRecycler.getWidth() / 2;
        float y = ch + 0.01f;
        View view = viewRecycler.findChildViewUnder(x, y);
        float translation = 0;
        if (view != null && view.getTop() > 0) {
            translation = view.getTop();
        }
        float dy = 0;
        if (translation > 0 && isSticky(viewRecycler.getChildAdapterPosition(view))) {
            // A sticky row partly under the header pushes it up. With a header height of 40 and
            // that row's top at 30, dy is -10; in every other case the offset returns to 0.
            dy = translation - ch;
        }
        // 优化性能
        if (offsetSticky == dy) {
            return;
        }
        offsetSticky = dy;
        c0.setTranslationY(dy);
    }

    /**
     * 吸附的offset
     */
    private void updateStickyOffset(int first, int adapterPosition, float ch) {
        int countChild = getChildCount();
        if (countChild <= 0) {
            return;
        }
        View c0 = getChildAt(0);
        float top = getHeight() + c0.getTranslationY();
        int nextStickyPosition = -1;
        for (int i = first, j = first + viewRecycler.getChildCount(); i < j; i++) {
            if (isSticky(i) && i != adapterPosition) {
                nextStickyPosition = i;
                break;
            }
        }
        float dy = 0;
        int index = nextStickyPosition - first;
        if (nextStickyPosition != -1) {
            View itemView = viewRecycler.getChildAt(index);
            float vt = itemView.getTop();
            if (vt > 0 && vt <= top - ch) {
                dy = vt - getHeight();
            }
        }
        // 优化性能
        if (offsetSticky == dy) {
            return;
        }
        offsetSticky = dy;
        c0.setTranslationY(dy);
    }

    /**
     * 是否吸附事件
     */
    private boolean isSticky(int position) {
        if (position < 0 || position >= adapterSource.getItemCount()) {
            return false;
        }
        int type = adapterSource.getItemViewType(position);
        return listType.contains(type);
    }

    /**
     * 更新指定的吸附事件
     */
    public void updateStickyChild(int adapterPosition) {
        removeAllViews();
        if (adapterPosition == -1) {
            return;
        }
        RecyclerItem item = adapterSource.getItem(adapterPosition);
        // Inflates a holder, with this layout as parent, only the first time a type is shown;
        // after that the pooled one is reused.
        RecyclerHolder holder = poolSticky.get(item.getType());
        if (holder == null) {
            holder = item.onCreateViewHolder(this);
            poolSticky.put(item.getType(), holder);
        }
        this.addView(holder.itemView);
        // Applies the current offset so a swapped-in header keeps the pushed position until the
        // next check.
        holder.itemView.setTranslationY(offsetSticky);
        // Binds through the item with a null callback, which RecyclerItem.onBindViewHolder stores
        // on that item.
        item.onBindViewHolder(null, adapterPosition, holder);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkChildrenSticky();
        }
    };

    /**
     * Re-evaluates the header after a data change, and rebinds it when the sticky position
     * stays the same.
     */
    private void checkChildrenStickyData() {
        // checkChildrenSticky rebuilds only when the sticky position moves, so an unchanged
        // position is rebound here to show its changed data.
        int previous = indexSticky;
        checkChildrenSticky();
        if (indexSticky != -1 && indexSticky == previous && isPrepared(viewRecycler)) {
            updateStickyChild(indexSticky);
        }
    }

    /**
     * Every kind of adapter change is handled the same way, since inserts, removals, moves and
     * content changes can each change which row is sticky or what it shows.
     */
    private RecyclerView.AdapterDataObserver observerData = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            checkChildrenStickyData();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkChildrenStickyData();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            checkChildrenStickyData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkChildrenStickyData();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            checkChildrenStickyData();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkChildrenStickyData();
        }
    };

}
