/*
 * Supplies the topic screens with data: article pages for a topic id through getPaging, the list
 * of all topics through listTopics, and one topic's detail through infoDetail. Each result is
 * pushed into a Plot that views observe; loading runs on the io scheduler.
 */
package com.telrobex.information.topic;

import android.app.Application;

import com.telrobex.information.InformationCondition;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.model.Topic;
import com.telrobex.information.model.Topics;
import com.telrobex.information.repository.TopicRepository;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicCondition extends InformationCondition {

    private final TopicRepository repositoryTopic = new TopicRepository();

    public final Plot<List<Topic>> plotTopics = new Plot<>();
    public final Plot<Topic> plotTopic = new Plot<>();

    public TopicCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<IPaging<Information>> getPaging(long before, String... keys) {
        final String idValue;

        // Only the first key is the topic id; with no keys an empty id is sent.
        if (keys != null && keys.length >= 1) {
            idValue = keys[0];
        } else {
            idValue = "";
        }

        return repositoryTopic.articlePaging(idValue, before);
    }

    public void listTopics() {

        // A second call while the list is still loading is ignored, so at most one list request
        // runs at a time.
        if (plotTopics.isRequesting()) {
            return;
        }

        // The Topics wrapper is unwrapped to its list before reaching plotTopics.
        Observable<List<Topic>> observable = repositoryTopic.listPaging()
                .map(new Function<Topics, List<Topic>>() {
                    @Override
                    public List<Topic> apply(Topics data) throws Exception {
                        return data.list;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotTopics.subscribe(observable);
    }

    public void infoDetail() {
        if (plotTopic.isRequesting()) {
            return;
        }

        // Reads the first query key held by the base class, so a key must have been set before
        // this is called, as TopicActivity.initTopic does.
        String idValue = queryKeys[0];
        Observable<Topic> observable = repositoryTopic.infoDetail(idValue)
                .subscribeOn(Schedulers.io());
        plotTopic.subscribe(observable);
    }
}
