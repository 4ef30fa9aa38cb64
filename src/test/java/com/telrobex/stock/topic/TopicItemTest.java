/*
 * Checks how hot-topic rows show their change and badges once a RecyclerView has laid them out.
 * Four TopicItems with changes of 0.0123, −0.05, 0 and 0.01 all get the same three-entry badge
 * array. The first three rows' change text and colour must match the up, down and nothing styles.
 * The fourth row's topic text must carry no left drawable.
 */
package com.telrobex.stock.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.topic.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of the hot-topics list: the top badges, and the change shown as a signed percentage. */
@RunWith(RobolectricTestRunner.class)
public class TopicItemTest {

    @Test
    public void changeIsSignedAndColouredAndOnlyTheTopRowsHaveBadges() {
        Context context = RuntimeEnvironment.getApplication();
        // Three badge drawables, and every item gets this same array; the fourth row is still
        // expected to show none of them.
        int[] badges = {R.drawable.stock_topic_index1, R.drawable.stock_topic_index2, R.drawable.stock_topic_index3};
        float[] changes = {0.0123f, -0.05f, 0f, 0.01f};
        List<TopicItem> items = new ArrayList<>();
        for (float change : changes) {
            Topic topic = new Topic();
            topic.basic = new Topic.Basic();
            topic.basic.name = "topic " + change;
            topic.basic.change = change;
            TopicItem item = new TopicItem(topic);
            item.setExtras(badges, null);
            items.add(item);
        }
        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        RecyclerAdapter adapter = new RecyclerAdapter();
        recycler.setAdapter(adapter);
        adapter.setItems(items);
        // An exact 600×3000 measure followed by a layout makes the RecyclerView bind and attach
        // its rows, so getChildAt(i) is the row for items.get(i), since nothing has scrolled.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 600, 3000);

        // 0.0123 is multiplied by 100 and shown with two decimals, and a rise gets a plus sign,
        // giving "+1.23%"; 0 reads "0.00%" with no sign and the nothing colour.
        String[] texts = {"+1.23%", "-5.00%", "0.00%"};
        int[] colors = {R.color.stockTopicUpText, R.color.stockTopicDownText, R.color.stockTopicNothingText};
        for (int i = 0; i < 3; i++) {
            TextView change = recycler.getChildAt(i).findViewById(R.id.text_change);
            assertEquals(texts[i], change.getText().toString());
            assertEquals(context.getColor(colors[i]), change.getCurrentTextColor());
        }
        TextView fourth = recycler.getChildAt(3).findViewById(R.id.text_topic);
        // Index 0 of getCompoundDrawables() is the left drawable; the fourth row's change text and
        // colour are not checked.
        assertNull(fourth.getCompoundDrawables()[0]);
    }
}
