/*
 * Shows a paged list of feed items for one chat room and measures how long the user watches it.
 * onCreate registers selectChatCharacter on the shared ChatRoomCondition, then requests pages
 * through selectChat(roomId, sinceTime). Answers arrive in that observer. sinceTime is the paging
 * cursor: empty means a first page, which replaces the list, and otherwise the page is appended.
 * While the fragment is current, a Handler loop counts seconds, and onBackward reports them as
 * watch_duration under "Selection".
 */
package com.telrobex.chat;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.adapter.ChatRoomChoiceItem;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.SelectChatData;
import com.telrobex.chat.repository.ChatRoomCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomChoiceFragment extends BaseFragment{

    private RecyclerView rvChoice;
    private ContainerLayout containerChoice;

    private ChatRoomCondition chatRoomCondition;

    private RecyclerAdapter choiceAdapter = new RecyclerAdapter();
    /**
     * Set only through getInstance, before onCreate uses it for requests.
     */
    private String roomId;
    /**
     * Paging cursor: null or empty asks for a first page; otherwise it holds the value returned
     * with the last page.
     */
    private String sinceTime;

    private Handler handler;
    /**
     * Seconds counted while the fragment is current; it is reset to 0 after each report.
     */
    private int timeCount = 0;

    public static ChatRoomChoiceFragment getInstance(String roomId){
        ChatRoomChoiceFragment fragment = new ChatRoomChoiceFragment();
        fragment.roomId = roomId;
        return fragment;
    }

    private com.telrobex.platform.architecture.Character<SelectChatData> selectChatCharacter = new com.telrobex.platform.architecture.Character<SelectChatData>() {
        @Override
        public void onSuccess(SelectChatData result) {
            // An empty answer ends the first page with the empty view, but ends a later page by
            // marking that no more data exists.
            if (result == null || result.feeds == null || result.feeds.isEmpty()) {
                if (TextUtils.isEmpty(sinceTime)) {
                    containerChoice.switchEmpty(getString(R.string.chat_room_empty));
                    containerChoice.finishRefresh();
                } else {
                    containerChoice.setNoMoreData(true);
                    containerChoice.finishLoadMore();
                }
                return;
            }
            List items = new ArrayList<>();
            for (LiveFeed feed : result.feeds) {
                items.add(new ChatRoomChoiceItem(feed));
            }
            if (!TextUtils.isEmpty(sinceTime)) {
                choiceAdapter.addItems(items);
                containerChoice.finishLoadMore();
            } else {
                choiceAdapter.setItems(items);
                containerChoice.finishRefresh();
            }
            sinceTime = result.sinceTime;
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            // The cursor is left unchanged on failure, so the next attempt asks for the same page.
            if (TextUtils.isEmpty(sinceTime)) {
                containerChoice.finishRefresh();
            } else {
                containerChoice.finishLoadMore();
            }
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.fragment_choice;
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);
        chatRoomCondition = Life.condition(this, ChatRoomCondition.class);

        rvChoice = root.findViewById(R.id.rv_choice);
        containerChoice = root.findViewById(R.id.container_choice);
        rvChoice.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChoice.setAdapter(choiceAdapter);

        chatRoomCondition.plotSelectChat.add(this, selectChatCharacter);
        // This first load uses sinceTime as it stands at creation, so with no cursor it counts as
        // a first page.
        chatRoomCondition.selectChat(roomId, sinceTime);

        containerChoice.setRefresh(new ContainerLayout.RefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor makes the answer replace the whole list instead of
                // appending.
                sinceTime = null;
                chatRoomCondition.selectChat(roomId, sinceTime);
            }
        });
        containerChoice.setLoadMore(new ContainerLayout.LoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                chatRoomCondition.selectChat(roomId, sinceTime);
            }
        });
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // A new Handler is made each time; its first post runs the counter at once.
        handler = new Handler();
        handler.post(runnable);
    }

    @Override
    public void onBackward() {
        super.onBackward();
        // The count is reported before it is reset, and removing the runnable stops the one-second
        // loop.
        Collector.track("Selection", Property.obtain().add("watch_duration", timeCount).get());
        timeCount = 0;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Adds one and reposts itself with a 1000 ms delay. Being current for 5.5 seconds runs it at
     * 0, 1, 2, 3, 4 and 5 seconds, giving 6.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            handler.postDelayed(this, 1000);
        }
    };
}
