/*
 * Fetches hot topics and symbol lookups from TopicRepository on the io scheduler and publishes the
 * results through Plot holders that screens observe. hotTopics turns each Topic into a TopicItem
 * carrying its own list of StockItem children, so the UI receives ready-made recycler items for
 * both levels. plotTopics is a single shared holder: each hotTopics call subscribes a new
 * observable to it, while querySymbol creates a fresh Plot on every call.
 */
package com.telrobex.stock.topic;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.topic.model.Topic;
import com.telrobex.stock.topic.repository.TopicRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicCondition extends Condition {

    private final TopicRepository repositoryTopic = new TopicRepository();

    /**
     * Rank icons for the first three rows; TopicItem picks one by adapter position, so rows from
     * the fourth on get no icon.
     */
    private final int[] topicIndexResources = new int[]{
            R.drawable.stock_topic_index1,
            R.drawable.stock_topic_index2,
            R.drawable.stock_topic_index3,
    };

    public TopicCondition(Application application) {
        super(application);
    }

    /**
     * Each call returns its own Plot, so callers must observe the returned instance rather than a
     * shared field.
     */
    public Plot<String> querySymbol(String symbol) {
        Plot<String> plot = new Plot<>();
        plot.subscribe(repositoryTopic.querySymbol(symbol)
                .subscribeOn(Schedulers.io()));
        return plot;
    }

    public final Plot<List<RecyclerItem>> plotTopics = new Plot<>();

    public void hotTopics(int interval) {
        Observable observable = repositoryTopic.hotTopics(interval)
                .map(new Function<List<Topic>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> apply(List<Topic> topics) throws Exception {
                        List<RecyclerItem> items = new ArrayList<>();
                        int sizeTopics = topics.size();
                        for (int i = 0; i < sizeTopics; i++) {
                            Topic topic = topics.get(i);
                            // Stamps the requested window onto each topic, so the model records
                            // which interval it was loaded for.
                            topic.interval = interval;
                            TopicItem item = new TopicItem(topic);
                            // A null stock list is treated as empty, giving a topic row with an
                            // empty stock grid.
                            int sizeStocks = topic.stocks == null ? 0 : topic.stocks.size();
                            List<RecyclerItem> itemStocks = new ArrayList<>();
                            for (int s = 0; s < sizeStocks; s++) {
                                itemStocks.add(new StockItem(topic.stocks.get(s)));
                            }
                            // All items share the same icon array; only the stock list differs per
                            // topic.
                            item.setExtras(topicIndexResources, itemStocks);
                            items.add(item);
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotTopics.subscribe(observable);
    }
}
