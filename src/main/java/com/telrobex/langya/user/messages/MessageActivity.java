/*
 * Shows the user's conversations in a list that is fetched again each time the screen starts.
 * onCreate binds the views, wires the adapter and the state layout, gets a MessageCondition and
 * registers characterConversations on its plotConversations. onStart and load-more both call
 * updateConversations, and each result reaches the adapter through that character. A failure and
 * an empty list both leave a single MessageEmptyItem in the adapter.
 */
package com.telrobex.langya.user.messages;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.user.messages.items.MessageEmptyItem;
import com.telrobex.langya.user.messages.items.MessageItem;
import com.telrobex.langya.user.model.Conversation;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.exception.EmptyException;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends PrimaryActivity implements ContainerLayout.LoadMoreListener {

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    @BindView(R.id.layout_states)
    ContainerLayout layoutStates;

    /**
     * Set in onCreate and then used by onStart and onLoadMore.
     */
    private MessageCondition conditionMessage;
    private final RecyclerAdapter adapterMessage = new RecyclerAdapter();

    /**
     * Receives plotConversations results, and each success replaces the whole adapter list instead
     * of appending to it.
     */
    private Character<List<Conversation>> characterConversations = new Character<List<Conversation>>() {
        @Override
        public void onSuccess(List<Conversation> result) {
            layoutStates.finishRefresh();
            List items = new ArrayList<>();
            // An empty result becomes one placeholder item, and the method returns before the
            // no-more-data flag and notifyDataSetChanged are reached.
            if (result.isEmpty()) {
                items.add(new MessageEmptyItem(null));
                adapterMessage.setItems(items);
                return;
            }

            // Adds one MessageItem per conversation in result order, so three conversations give
            // three rows.
            for (int i = 0; i < result.size(); i++) {
                items.add(new MessageItem(result.get(i)));
            }
            adapterMessage.setItems(items);
            layoutStates.setNoMoreData(result.isEmpty());
            adapterMessage.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable exception) {
            // A failure shows the same placeholder as an empty result and stops further loading.
            // It passes on an EmptyException built from the app_user_message_empty string, not the
            // exception that was received.
            List items = new ArrayList<>();
            items.add(new MessageEmptyItem(null));
            adapterMessage.setItems(items);
            layoutStates.finishRefresh();
            layoutStates.setNoMoreData(true);
            super.onFail(new EmptyException(getResources().getString(R.string.app_user_message_empty)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindView(R.layout.user_message_activity_messages);
        setupActionBarWithTool(viewTool);

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterMessage);

        layoutStates.setLoadMore(this);
        // The listener is registered but load-more is turned off, so the list comes only from each
        // full updateConversations call.
        layoutStates.setEnableLoadMore(false);

        conditionMessage = Life.condition(this, MessageCondition.class);
        conditionMessage.plotConversations.add(this, characterConversations);
        // Subscribes the state layout to the same plot that feeds characterConversations.
        layoutStates.subscribe(this, conditionMessage.plotConversations);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetches again on every onStart, so returning to the screen reloads the list.
        conditionMessage.updateConversations();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        conditionMessage.updateConversations();
    }
}
