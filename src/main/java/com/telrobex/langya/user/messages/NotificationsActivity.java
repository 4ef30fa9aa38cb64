/*
 * Shows one pusher's notifications with pull-to-refresh and load-more. onCreate reads the pusher
 * id from the intent, stores it in a NotificationCondition, calls readMessages with it, and loads
 * the first page. Refresh loads the first page again, and load-more asks for the next one. Every
 * result arrives through characterNotifications, which rebuilds the list and the title and ends
 * both loading indicators.
 */
package com.telrobex.langya.user.messages;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.user.messages.items.NotificationsItem;
import com.telrobex.langya.user.model.MessagesNew;
import com.telrobex.langya.user.model.Notification;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends PrimaryActivity implements ContainerLayout.LoadMoreListener, ContainerLayout.RefreshListener {

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    @BindView(R.id.layout_states)
    ContainerLayout layoutStates;

    private NotificationCondition conditionNotifications;
    private RecyclerAdapter adapterNotifications = new RecyclerAdapter();
    /**
     * NotificationCondition merges pages into one object, so each success holds every page loaded
     * so far. Rebuilding the adapter from scratch therefore still shows all of them.
     */
    Character<MessagesNew<Notification>> characterNotifications = new Character<MessagesNew<Notification>>() {
        @Override
        public void onSuccess(MessagesNew<Notification> result) {
            List items = new ArrayList<>();
            for (int i = 0; i < result.messages.size(); i++) {
                items.add(new NotificationsItem(result.messages.get(i)));
            }
            adapterNotifications.setItems(items);
            // The toolbar title comes from the result's name.
            textTitle.setText(result.getName());
            adapterNotifications.notifyDataSetChanged();
            // Turns load-more off once the result reports isAll.
            layoutStates.setNoMoreData(result.isAll());
            layoutStates.finishLoadMore();
            layoutStates.finishRefresh();
        }

        @Override
        public void onFail(Throwable exception) {
            // Both indicators are finished on failure as well, so neither keeps spinning after an
            // error.
            layoutStates.finishLoadMore();
            layoutStates.finishRefresh();
            super.onFail(exception);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindView(R.layout.app_user_activity_notifications);
        setupActionBarWithTool(viewTool);

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterNotifications);

        layoutStates.setLoadMore(this);
        layoutStates.setRefresh(this);

        conditionNotifications = Life.condition(this, NotificationCondition.class);
        // Registers the character before any request is made below, so the first page is delivered
        // to it.
        conditionNotifications.plotNotifications.add(this, characterNotifications);
        layoutStates.subscribe(this, conditionNotifications.plotNotifications);

        // Gives -1 when the extra is missing, and that value is still passed on as the pusher id.
        int id = getIntent().getIntExtra("id", -1);
        // Must run before getPrimary, which reads the stored id.
        conditionNotifications.setPusher(id);
        // The Plot this call returns is not kept.
        conditionNotifications.readMessages(id);
        conditionNotifications.getPrimary();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        conditionNotifications.getMore();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        conditionNotifications.getPrimary();
    }
}
