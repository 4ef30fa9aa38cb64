/*
 * Builds two index cards, one with a positive change and one with a negative change, shows them
 * through a RecyclerAdapter inside a measured and laid-out RecyclerView, and reads the bound child
 * views back. The checks cover the joined change text, the rise and fall colours of the price, and
 * the background resource of the falling card.
 */
package com.telrobex.stock.quote.market;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.stock.model.Index;
import com.telrobex.stock.model.StockLineShader;
import com.telrobex.stock.quote.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The index cards of the market page take the colours of the index's change. */
@RunWith(RobolectricTestRunner.class)
public class IndexItemTest {

    /**
     * Every field the card binds is filled, so only the name and the two change values differ
     * between the cards; the shader gets three points inside its 3040 to 3055 range.
     */
    private static Index index(String name, float vary, String percent) {
        Index index = new Index("1A0001", name);
        index.name = name;
        index.price = "3050.12";
        index.value_vary = vary;
        index.percent_vary = percent;
        index.stockLineShader = new StockLineShader();
        index.stockLineShader.value = new float[]{3040f, 3055f, 3050f};
        index.stockLineShader.minValue = 3040f;
        index.stockLineShader.maxValue = 3055f;
        return index;
    }

    @Test
    public void risingAndFallingIndicesAreColouredApart() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        RecyclerAdapter adapter = new RecyclerAdapter();
        recycler.setAdapter(adapter);
        // The list order fixes the child index: SSE rises at position 0 and SZSE falls at position
        // 1.
        adapter.setItems(Arrays.asList(new IndexItem(index("SSE", 12.3f, "+0.40")), new IndexItem(index("SZSE", -8.1f, "-0.07"))));
        // Without measure and layout the RecyclerView binds no holders and getChildAt returns
        // null; 1200 pixels of height leave room for both cards.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 1200);

        View rise = recycler.getChildAt(0);
        View fall = recycler.getChildAt(1);
        // The signed change 12.3 and the percent string +0.40 are joined by two spaces, and a
        // percent sign is added at the end.
        assertEquals("+12.3  +0.40%", ((TextView) rise.findViewById(R.id.text_vary)).getText().toString());
        assertEquals(context.getColor(R.color.stock_sdk_rise), ((TextView) rise.findViewById(R.id.text_price)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.stock_sdk_fall), ((TextView) fall.findViewById(R.id.text_price)).getCurrentTextColor());
        assertEquals(R.drawable.stock_quote_market_index_fall_background,
                org.robolectric.Shadows.shadowOf(fall.findViewById(R.id.layout_index).getBackground()).getCreatedFromResId());
    }
}
