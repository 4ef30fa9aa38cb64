/*
 * Lists the hot topics for one fixed hour window. Each load goes through one Runnable posted with
 * a delay on the RecyclerView: updateTopics cancels any pending run and reposts it, so several
 * triggers close together collapse into a single TopicCondition.hotTopics call. Results arrive in
 * characterTopics, which ends the pull-to-refresh and replaces the adapter's items.
 * Pull-to-refresh loads at once, a reset loads after one second, and becoming the current page
 * loads at once if the list is empty and after one second otherwise; leaving the page cancels a
 * pending load.
 */
package com.telrobex.stock.topic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.common.widgets.recycler.extensions.DividerDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class TopicsFragment extends BaseFragment {

    /**
     * The window is stored in a plain field rather than in fragment arguments.
     */
    public static TopicsFragment get(String sTitle, int intervalHour) {
        TopicsFragment fragment = new TopicsFragment();
        fragment.setTitle(sTitle);
        fragment.intervalHour = intervalHour;
        return fragment;
    }

    private RecyclerView viewRecycler;
    private final RecyclerAdapter adapterTopics = new RecyclerAdapter();

    private ContainerLayout viewContainer;

    private TopicCondition conditionTopic;
    /**
     * The window falls back to one hour when the fragment is not created through get.
     */
    private int intervalHour = 1;

    @Override
    protected int layoutResource() {
        return R.layout.stock_topic_fragment_topics;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        viewRecycler = view.findViewById(R.id.view_recycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterTopics);

        int spaceSmall = getResources().getDimensionPixelSize(R.dimen.space_small);
        viewRecycler.addItemDecoration(new DividerDecoration(spaceSmall));

        viewContainer = view.findViewById(R.id.view_container);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A delay of 0 starts the load on the next pass of the message queue.
                updateTopics(0);
            }
        });

        // characterTopics is registered on the shared plotTopics together with this fragment, so
        // every hotTopics result reaches it.
        conditionTopic = Life.condition(this, TopicCondition.class);
        conditionTopic.plotTopics.add(this, characterTopics);
    }

    @Override
    public void onReset(Bundle savedInstanceState, boolean isNew) {
        super.onReset(savedInstanceState, isNew);

        updateTopics(1);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        // An empty list loads at once (0 ms); a filled list waits 1000 ms, and a later trigger
        // within that time replaces the pending load.
        int trigger = adapterTopics.getItems().isEmpty() ? 0 : 1;
        updateTopics(trigger);
    }

    @Override
    public void onBackward() {
        super.onBackward();

        // Only a load that is still waiting is cancelled; a request already subscribed is not
        // stopped here.
        viewRecycler.removeCallbacks(runnableTopics);
    }

    private Runnable runnableTopics = new Runnable() {
        @Override
        public void run() {
            // Each run subscribes a new repository observable to the shared plotTopics.
            conditionTopic.hotTopics(intervalHour);
        }
    };

    private void updateTopics(int trigger) {
        // Removing first keeps at most one pending load, so a later trigger always resets the
        // delay.
        viewRecycler.removeCallbacks(runnableTopics);
        // The trigger is a count of seconds: 1 gives 1000 ms and 0 gives no delay.
        viewRecycler.postDelayed(runnableTopics, trigger * 1000);
    }

    private Character<List<RecyclerItem>> characterTopics = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> items) {
            // finishRefresh runs after every successful load, including ones not started by a
            // pull.
            viewContainer.finishRefresh();
            adapterTopics.setItems(items);
        }
    };
}
