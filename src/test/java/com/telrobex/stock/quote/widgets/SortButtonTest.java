/*
 * Takes the vary sort button from the inflated ranking layout and records every sort value its
 * listener reports. It then checks the values produced by clicks and by reset.
 */
package com.telrobex.stock.quote.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.telrobex.stock.quote.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sort buttons of the ranking table (stock_quote_fragment_rank), which drive its order. */
@RunWith(RobolectricTestRunner.class)
public class SortButtonTest {

    @Test
    public void clicksCycleDownUpDownAndResetIsSilent() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.stock_quote_fragment_rank, null);
        SortButton vary = page.findViewById(R.id.sort_vary);
        final List<Integer> sorts = new ArrayList<>();
        vary.setChangedListener(new SortButton.OnSortChangedListener() {
            @Override
            public void onSortChanged(SortButton view, int sort) {
                sorts.add(sort);
            }
        });
        assertTrue(vary.isPrimary());

        // The first click leaves the primary state with 1, and later clicks alternate between 2
        // and 1, so clicking never returns the button to primary.
        vary.performClick();
        vary.performClick();
        vary.performClick();
        assertEquals("[1, 2, 1]", sorts.toString());

        // reset goes back to primary without notifying the listener, so the list keeps its three
        // entries.
        vary.reset();
        assertTrue(vary.isPrimary());
        assertEquals(3, sorts.size());
    }
}
