/*
 * Shows a paged list of notices for one chat room and measures how long the user watches it. The
 * room id travels in the fragment arguments and is read in onCreate. That method then registers
 * noticeDataCharacter on ChatRoomCondition and asks for pages through getChatRoomNotice(roomId,
 * sinceTime). A cursor of 0 means a first page, which replaces the list, and a positive cursor
 * appends. While the fragment is current, a Handler loop counts seconds, and onBackward reports
 * them as watch_duration under "Notice".
 */
package com.telrobex.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.adapter.ChatRoomNoticeItem;
import com.telrobex.chat.model.ChatRoomNoticeBean;
import com.telrobex.chat.model.ChatRoomNoticeData;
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

public class ChatRoomNoticeFragment extends BaseFragment{
    private ContainerLayout containerNotice;
    private RecyclerView rvNotice;

    private ChatRoomCondition chatRoomCondition;

    private RecyclerAdapter noticeAdapter = new RecyclerAdapter();
    /**
     * Paging cursor; 0 asks for a first page, and a positive value is the one returned with the
     * last page.
     */
    private long sinceTime = 0L;
    /**
     * Stays -1 when no arguments or no "roomId" entry were supplied.
     */
    private int roomId = -1;

    private Handler handler;
    private int timeCount = 0;

    public static ChatRoomNoticeFragment getInstance(int roomId) {
        ChatRoomNoticeFragment fragment = new ChatRoomNoticeFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than a field, and read back in onCreate.
        args.putInt("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_chat_room_notice;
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
        Collector.track("Notice", Property.obtain().add("watch_duration", timeCount).get());
        timeCount = 0;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);
        chatRoomCondition = Life.condition(this, ChatRoomCondition.class);

        containerNotice = root.findViewById(R.id.container_notice);
        rvNotice = root.findViewById(R.id.rv_chat_room_notice);
        if (getArguments() != null) {
            // Falls back to -1 when the key is missing.
            roomId = getArguments().getInt("roomId", -1);
        }
        rvNotice.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rvNotice.setAdapter(noticeAdapter);

        chatRoomCondition.plotNotice.add(this, noticeDataCharacter);
        // This first load sends the starting cursor of 0, so it counts as a first page.
        chatRoomCondition.getChatRoomNotice(roomId, sinceTime);

        containerNotice.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursor to 0 makes the answer replace the list instead of
                // appending.
                sinceTime = 0L;
                chatRoomCondition.getChatRoomNotice(roomId, sinceTime);
            }
        });
        containerNotice.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                chatRoomCondition.getChatRoomNotice(roomId, sinceTime);
            }
        });
    }

    private com.telrobex.platform.architecture.Character<ChatRoomNoticeData> noticeDataCharacter = new com.telrobex.platform.architecture.Character<ChatRoomNoticeData>() {
        @Override
        public void onSuccess(ChatRoomNoticeData result) {
            List items = new ArrayList<>();
            // An empty list after a positive cursor means later pages ran out, so no more data is
            // marked. With a cursor of 0 the empty view is shown instead.
            if (result.list == null || result.list.isEmpty()) {
                if (sinceTime > 0L) {
                    containerNotice.setNoMoreData(true);
                    containerNotice.finishLoadMore();
                } else {
                    containerNotice.switchEmpty(getString(R.string.chat_room_empty));
                    containerNotice.finishRefresh();
                }
                return;
            }
            for (ChatRoomNoticeBean bean : result.list) {
                items.add(new ChatRoomNoticeItem(bean));
            }
            // The cursor sent with this request picks the mode before it is overwritten below. For
            // example, a request with 0 replaces the list and stores the returned cursor. The next
            // load-more sends that cursor and appends.
            if (sinceTime > 0L) {
                noticeAdapter.addItems(items);
                containerNotice.finishLoadMore();
            } else {
                noticeAdapter.setItems(items);
                containerNotice.finishRefresh();
            }
            sinceTime = result.sinceTime;
        }
    };

    /**
     * Adds one and reposts itself with a 1000 ms delay. Being current for 3.5 seconds runs it at
     * 0, 1, 2 and 3 seconds, giving 4.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            handler.postDelayed(this, 1000);
        }
    };
}
