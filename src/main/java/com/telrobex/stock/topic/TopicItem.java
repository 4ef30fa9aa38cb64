/*
 * Renders one hot topic row: the name with a rank icon, an event line, a heat value, the
 * percentage change, and a four-column grid of stock labels. TopicCondition attaches the icon
 * array and the prepared StockItem list through setExtras before the item reaches an adapter.
 * TopicHolder builds its nested RecyclerView once, and on each bind pushes the item's stock list
 * into its own adapter and refreshes text, colors and click actions. A tap on the name opens the
 * topic route with the topic id; a tap on the event text opens TopicEventPanel with the event
 * message.
 */
package com.telrobex.stock.topic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.common.widgets.recycler.extensions.DividerDecoration;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.topic.model.Topic;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class TopicItem extends DividerDecoration.Item<Topic> {

    private int[] indexDrawables;

    private List<RecyclerItem> itemsStock;

    public TopicItem(Topic topic) {
        super(topic);
    }

    /**
     * Must be called before binding; without it indexDrawables is null and the row shows no rank
     * icon.
     */
    public void setExtras(int[] indexDrawables, List<RecyclerItem> itemsStock) {
        this.indexDrawables = indexDrawables;
        this.itemsStock = itemsStock;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_topic_item_topic;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new TopicHolder(view);
    }

    private static class TopicHolder extends RecyclerHolder<TopicItem> {

        /**
         * Each holder owns its nested adapter, and a recycled holder has its items replaced on the
         * next bind.
         */
        private final RecyclerAdapter adapterStock = new RecyclerAdapter();

        private TextView textTopic;
        private TextView textEvent;
        private TextView textHot;
        private TextView textChange;
        private RecyclerView viewStock;

        public TopicHolder(View view) {
            super(view);

            textTopic = view.findViewById(R.id.text_topic);
            textEvent = view.findViewById(R.id.text_event);
            textHot = view.findViewById(R.id.text_hot);
            textChange = view.findViewById(R.id.text_change);

            viewStock = view.findViewById(R.id.view_stock);
            viewStock.setAdapter(adapterStock);
            // Four stock labels per grid row.
            viewStock.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Puts a space_medium gap to the right of each stock label.
            viewStock.addItemDecoration(new StockItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_medium)));
        }

        @Override
        public void onBind(int position, TopicItem item) {
            Topic data = item.getData();
            if (data == null) return;

            textTopic.setText(data.getName());

            // Picks the icon by position: position 0 gets the first drawable, while position 3 is
            // past the three-entry array and gets 0, which clears the icon.
            int drawable = item.indexDrawables != null && item.indexDrawables.length > position ? item.indexDrawables[position] : 0;
            textTopic.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            textTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic screen route, passing the topic id as the "id" extra.
                    new DefaultUriRequest(getContext(), "/datayes/topic")
                            .putExtra("id", data.getId())
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            textEvent.setText(data.getEventText());
            textEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host context is cast to BaseActivity, so this row must be shown inside a
                    // BaseActivity or the tap throws ClassCastException.
                    new TopicEventPanel((BaseActivity) getContext(), data.getEvent()).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            textHot.setText(String.valueOf(data.getHot()));

            // Swaps in this topic's prepared StockItem list, replacing the stocks left from the
            // row's previous binding.
            adapterStock.setItems(item.itemsStock);

            // The change is a fraction shown as a percentage: 0.0123 becomes "+1.23%" and -0.05
            // becomes "-5.00%", the minus sign coming from the format itself; 0.00004 is still
            // positive and shows "+0.00%" in the up color.
            float change = data.getChange();
            if (change > 0) {
                textChange.setText(String.format("+%.2f%s", change * 100F, "%"));
                textChange.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicUpText));
            }
            else if (change < 0) {
                textChange.setText(String.format("%.2f%s", change * 100F, "%"));
                textChange.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicDownText));
            }
            else {
                textChange.setText(String.format("%.2f%s", change * 100F, "%"));
                textChange.setTextColor(SDKCompat.getColor(getContext(), R.color.stockTopicNothingText));
            }
        }
    }
}
