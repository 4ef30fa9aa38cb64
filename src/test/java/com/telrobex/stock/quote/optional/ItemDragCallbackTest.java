/*
 * Lays out a RecyclerView with five blank rows backed by a list of codes. It then hands the
 * holders for two positions to ItemDragCallback.onMove and checks how the shared list was
 * reordered, once dragging down and once dragging up.
 */
package com.telrobex.stock.quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reordering in the watchlist editor: a dragged row moves and the rows between shift by one. */
@RunWith(RobolectricTestRunner.class)
public class ItemDragCallbackTest {

    @Test
    public void dragMovesTheRowBothWays() {
        Context context = RuntimeEnvironment.getApplication();
        // The list is mutable because the callback rearranges this same instance and the adapter's
        // item count reads it.
        final List<String> codes = new ArrayList<>(Arrays.asList("600000", "000001", "300750", "002594", "601318"));
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Rows are empty views; only their adapter positions matter to onMove.
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return codes.size();
            }
        });
        // Layout creates the holders that findViewHolderForAdapterPosition looks up.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 800);
        ItemDragCallback drag = new ItemDragCallback(codes);

        // Dragging 000001 from position 1 to 4 puts it last and moves 300750, 002594 and 601318 up
        // one place each.
        assertTrue(drag.onMove(recycler, holder(recycler, 1), holder(recycler, 4)));
        assertEquals("[600000, 300750, 002594, 601318, 000001]", codes.toString());

        // Dragging 601318 from position 3 to 0 puts it first and moves the three rows before it
        // down one place each.
        assertTrue(drag.onMove(recycler, holder(recycler, 3), holder(recycler, 0)));
        assertEquals("[601318, 600000, 300750, 002594, 000001]", codes.toString());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position);
    }
}
