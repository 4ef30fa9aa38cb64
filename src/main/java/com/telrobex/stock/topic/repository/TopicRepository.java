/*
 * Loads hot topics, then adds quote data to them. hotTopics unwraps the HttpResult and takes the
 * topic list. It collects the distinct stock codes, asks the quote endpoint for all of them in one
 * comma-joined call, and copies each returned ngwId onto the matching Stock inside the same topic
 * objects. querySymbol is a single-code variant that reads only that ngwId slot.
 */
package com.telrobex.stock.topic.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.stock.topic.model.HotTopics;
import com.telrobex.stock.topic.model.Stock;
import com.telrobex.stock.topic.model.Topic;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicRepository {

    /**
     * Created when the repository is constructed and shared by all three queries.
     */
    private TopicApi apiInfo =  ApiManager.getApi(TopicApi.class);

    public TopicRepository() {

    }

    /**
     * Looks up the list stored under the exact code passed in and returns its element 11, the same
     * slot symbolsQuery stores as ngwId.
     */
    public Observable<String> querySymbol(String code) {
        return apiInfo.symbolsQuery(code)
                .map(new Function<Map<String, List<String>>, String>() {
                    @Override
                    public String apply(Map<String, List<String>> stringListMap) throws Exception {
                        List<String> values = stringListMap.get(code);
                        return values != null ? values.get(11) : null;
                    }
                });
    }

    public Observable<Map<String, Stock>> symbolsQuery(List<String> codes) {
        // A null or empty code list returns an empty map without a network call. hotTopics reaches
        // this path when no topic has stocks.
        if (codes == null || codes.isEmpty()) {
            return Observable.just(Collections.<String, Stock>emptyMap());
        }

        // Each code is prefixed with a comma and the first character is dropped afterwards:
        // ["A","B"] builds ",A,B" and sends "A,B".
        StringBuilder builder = new StringBuilder();
        for (String s : codes) {
            builder.append(",");
            builder.append(s);
        }

        return apiInfo.symbolsQuery(builder.substring(1))
                .map(new Function<Map<String, List<String>>, Map<String, Stock>>() {
                    @Override
                    public Map<String, Stock> apply(Map<String, List<String>> stringListMap) throws Exception {
                        // The capacity of 3 is only a starting size; the map grows for more keys.
                        Map<String, Stock> map = new HashMap<>(3);
                        for (String key : stringListMap.keySet()) {
                            List<String> values = stringListMap.get(key);

                            Stock stock = new Stock();
                            // The fields are positional in the quote list: 3 code, 4 name, 5
                            // price, 8 change percent, 11 ngwId. Dividing by 100 turns a percent
                            // into a fraction, so "2.5" becomes 0.025. A parse error thrown here
                            // reaches subscribers as onError.
                            stock.name = values.get(4);
                            stock.code = values.get(3);
                            stock.price = Float.parseFloat(values.get(5));
                            stock.change = Float.parseFloat(values.get(8)) / 100;
                            stock.ngwId = values.get(11);

                            // Keyed by the response key, not by the parsed code;
                            // updateTopicSymbols looks stocks up by their own code in this map.
                            map.put(key, stock);
                        }
                        return map;
                    }
                });
    }

    /**
     * The chain has three steps: HttpResultTransformer yields the HotTopics payload, map takes its
     * topic list, and flatMap enriches that list through one symbolsQuery call.
     */
    public Observable<List<Topic>> hotTopics(int hour) {
        return apiInfo.hotTopics(hour)
                .compose(new HttpResultTransformer<HotTopics>())
                .map(new Function<HotTopics, List<Topic>>() {
                    @Override
                    public List<Topic> apply(HotTopics topics) throws Exception {
                        return topics.infos.list;
                    }
                })
                .flatMap(new Function<List<Topic>, ObservableSource<List<Topic>>>() {
                    @Override
                    public ObservableSource<List<Topic>> apply(final List<Topic> topics) throws Exception {
                        // collect and get ngwId.
                        List<String> codes = getTopicSymbols(topics);

                        // The same topics list that was captured is mutated and emitted, so
                        // subscribers receive the original Topic objects with ngwId filled in.
                        return symbolsQuery(codes)
                                .map(new Function<Map<String, Stock>, List<Topic>>() {
                                    @Override
                                    public List<Topic> apply(Map<String, Stock> map) throws Exception {
                                        return updateTopicSymbols(topics, map);
                                    }
                                });
                    }
                });
    }

    /**
     * find out all stockCodes in topics
     */
    private List<String> getTopicSymbols(List<Topic> topics) {
        // Deduplicates with List.contains and keeps the order of first appearance: topics with
        // stocks [A,B] and [B,C] give [A,B,C].
        List<String> codes = new ArrayList<>();
        for (Topic topic : topics) {
            if (topic.stocks == null || topic.stocks.isEmpty()) {
                continue;
            }
            for (Stock s : topic.stocks) {
                if (!codes.contains(s.code)) {
                    codes.add(s.code);
                }
            }
        }
        return codes;
    }

    /**
     * update topics' stocks in with map.
     */
    public List<Topic> updateTopicSymbols(List<Topic> topics, Map<String, Stock> map) {
        // Works in place and returns the same list. A stock whose code is absent from the map has
        // its ngwId set to null, overwriting any earlier value.
        for (Topic topic : topics) {
            if (topic.stocks == null || topic.stocks.isEmpty()) {
                continue;
            }
            for (Stock s : topic.stocks) {
                Stock stock = map.get(s.code);
                s.ngwId = stock != null ? stock.ngwId : null;
            }
        }
        return topics;
    }
}
