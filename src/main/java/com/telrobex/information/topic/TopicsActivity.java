/*
 * Shows a vertical list of topics, each row with a rounded cover image, a title and a description.
 * The list comes from a TopicCondition obtained through Life.condition: its plotTopics value is
 * observed by characterTopic, which copies the result into topicLocals and redraws TopicAdapter.
 * Pull-to-refresh on the container layout and the first load both call listTopics and share that
 * same path. Tapping a row opens the topic route with the topic id and records the click for
 * SensorsData analytics.
 */
package com.telrobex.information.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.model.Topic;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends BaseActivity {

    private RecyclerView viewRecycler;
    /**
     * Corner radius in pixels for cover images. The default of 5 is replaced in onCreate by the
     * corner_medium dimension before any row can be bound, so every row uses the resource value.
     */
    private int roundSize = 5;
    private ContainerLayout viewContainer;

    private TopicCondition conditionTopic;
    /**
     * Backing list the adapter reads for its count and positions. characterTopic replaces its
     * contents as a whole and then calls notifyDataSetChanged, which keeps the adapter and the
     * list in step.
     */
    private final List<Topic> topicLocals = new ArrayList<>();
    private TopicAdapter adapterTopic = new TopicAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_topics);

        // The condition must exist before the refresh listener and the observer below use it.
        conditionTopic = Life.condition(this, TopicCondition.class);
        roundSize = getResources().getDimensionPixelSize(R.dimen.corner_medium);

        setupActionBarWithTool((Toolbar) findViewById(R.id.viewTool));

        viewRecycler = (RecyclerView) findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterTopic);

        viewContainer = (ContainerLayout) findViewById(R.id.viewContainer);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reruns the same request. Its result arrives through plotTopics
                // in characterTopic, which also ends the refresh animation.
                conditionTopic.listTopics();
            }
        });
        viewContainer.subscribe(this, conditionTopic.plotTopics);

        // The observer is attached before the first listTopics call, so the initial result reaches
        // characterTopic.
        conditionTopic.plotTopics.observe(this, characterTopic);
        conditionTopic.listTopics();
    }

    private com.telrobex.platform.architecture.Character<List<Topic>> characterTopic = new com.telrobex.platform.architecture.Character<List<Topic>>() {
        @Override
        public void onSuccess(List<Topic> topics) {

            viewContainer.finishRefresh();

            // Clearing first means a null or empty result leaves the list empty instead of showing
            // old topics. For example, 3 old topics followed by an empty result give an item count
            // of 0 and the empty state.
            topicLocals.clear();
            if (topics != null && !topics.isEmpty()) {
                topicLocals.addAll(topics);
            } else {
                viewContainer.switchEmpty();
            }
            adapterTopic.notifyDataSetChanged();
        }
    };

    private class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImagerView imgCover;
        private TextView textTitle;
        private TextView textContent;

        public TopicViewHolder(View itemView) {
            super(itemView);
            this.imgCover = (ImagerView) itemView.findViewById(R.id.imgCover);
            this.textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            this.textContent = (TextView) itemView.findViewById(R.id.textContent);
        }

        protected void bindTopic(final Topic topic) {
            // A null topic resets the row, including its click listener, so a recycled row shows
            // no leftover cover, text or navigation from its previous topic.
            if (topic == null) {
                imgCover.load(null);
                textTitle.setText(null);
                textContent.setText(null);
                itemView.setOnClickListener(null);
                return;
            }

            imgCover.round(roundSize).load(topic.cover);
            textTitle.setText(topic.title);
            textContent.setText(topic.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the "/information/topic" route with the topic id as the "id" extra,
                    // then records the click with the SensorsData helper.
                    new DefaultUriRequest(v.getContext(), "/information/topic")
                            .putExtra("id", topic.id)
                            .start();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }


    private class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.information_item_topic, parent, false);
            return new TopicViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            holder.bindTopic(topicLocals.get(position));
        }

        @Override
        public int getItemCount() {
            return topicLocals.size();
        }
    }
}
