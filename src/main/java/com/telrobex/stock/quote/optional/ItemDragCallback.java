/*
 * Lets a RecyclerView reorder rows by dragging them up or down, applying each step to the list
 * given to the constructor and reporting drag start and end through an optional Callback.
 * ItemTouchHelper calls getMovementFlags to allow vertical drags only, onMove for each step of a
 * drag, onSelectedChanged when a row is picked up and clearView when it is released. The list must
 * be the one the adapter displays, because adapter positions are used directly as list indexes.
 */
package com.telrobex.stock.quote.optional;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Backing data reordered in place by onMove; a null or empty list makes every move rejected.
     */
    private List<?> list;
    /**
     * Optional listener; null means drag state is not reported.
     */
    private Callback callback;

    public ItemDragCallback(List<?> list) {
        this.list = list;
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drags only, with swipe flags 0, so onSwiped is never triggered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // 交换位置
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // Moves the item by adjacent swaps so the rows in between shift by one. For example, from
        // 1 to 3 swaps (1,2) then (2,3), so item 1 ends at 3 and items 2 and 3 move up.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public boolean isLongPressDragEnabled() {
        //如果支持长按拖动请返回true
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, marks the row selected and reports dragging.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setSelected(true);
        }
        if (callback != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            callback.onDragging(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called once the drop ends, so the selected look and the dragging flag are both reset
        // here.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setSelected(false);
        if (callback != null) {
            callback.onDragging(false);
        }
    }

    public interface Callback {
        void onDragging(boolean dragging);
    }

}
