/*
 * Shows a chat room as a scrolling list: pages of history are fetched through GraphChatCondition
 * and put in front of the list, live socket messages are appended, and the user's own messages or
 * replies are appended once the server confirms them. All three paths change feeds, the list
 * handed to ChatAdapter, and each is followed by an adapter notification. initView has to run
 * first, since it reads the arguments, ties the condition's plots to the callbacks below and
 * starts the first history request. sinceTime is the paging cursor passed between history
 * requests, and it is cleared whenever the teacher-only switch changes.
 */
package com.telrobex.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.adapter.ChatAdapter;
import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.common.widget.ChatRoomEditorLayout;
import com.telrobex.chat.common.widget.ChatTopMsgView;
import com.telrobex.chat.model.ChatUserService;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.model.SwitchCheckListener;
import com.telrobex.chat.panel.ExemptionPanel;
import com.telrobex.chat.repository.GraphChatCondition;
import com.telrobex.library.emoticons.OnEditorListener;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sankuai.waimai.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks from two sources: the adapter's item views (reply icon, message text) and this
 * fragment's own unread badge and exemption tip.
 */
public class GraphChatFragment extends BaseFragment implements ChatAdapter.ViewOnClick, View.OnClickListener {
    private int roomId = -1;
    private String exemption;
    private ChatAdapter adapter;
    private ContainerLayout container;
    private RecyclerView rv;
    private LinearLayoutManager manager;
    private TextView tvUnreadMsg;
    private ChatTopMsgView chatTopMsgView;
    private int userId = -1;
    /**
     * A value of -1 means the next edit is sent as a new message; any other value is the chat id
     * being replied to, set by the reply icon and set back to -1 after a confirmed send.
     */
    int chatIdTo = -1;
    /**
     * Holds 0 or 1; it is sent with each history request and filters incoming socket messages when
     * it is 1.
     */
    private int onlyTeacher = 0;
    /**
     * Counts socket messages that arrived while the list was not at its last item; cleared when
     * the user reaches the bottom.
     */
    private int unReadCount = 0;
    /**
     * Empty for the first page of history; after that it holds the cursor returned by the previous
     * history reply.
     */
    private String sinceTime = "";
    private List<LiveFeed> feeds = new ArrayList<>();
    /**
     * Number of feeds just put in front, used as the scroll target so the item that was at the top
     * stays on screen.
     */
    private int selectIndex;
    private GraphChatCondition conditionChat;
    private TextView tvChatExemptionTips;
    private ChatRoomEditorLayout chatRoomEditorLayout;
    private ChatUserService chatUserService;

    /**
     * Receives one page of history, or the first page after a reset, and merges it in front of the
     * current feeds.
     */
    private Character<LiveFeedVo> characterHistory = new Character<LiveFeedVo>() {

        @Override
        public void onSuccess(LiveFeedVo liveFeedVo) {
            if (!isAdded()) return;
            sinceTime = String.valueOf(liveFeedVo.getSinceTime());
            handleLiveImageTextTop(liveFeedVo.getFeedsTop());

            // Example: 20 older feeds arrive while 30 are shown, so selectIndex becomes 20 and the
            // list grows to 50 with the new ones at positions 0 to 19.
            if (!ListUtils.isEmpty(liveFeedVo.getFeeds())) {
                selectIndex = liveFeedVo.getFeeds().size();
                feeds.addAll(0, liveFeedVo.getFeeds());
            } else {
                selectIndex = 0;
            }

            // Deletions run after the insert, so ids removed on the server are dropped from the
            // new page as well as the old items.
            deleteData(liveFeedVo.getFeedIdsDel());
            container.finishRefresh();
            adapter.notifyDataSetChanged();

            if (!ListUtils.isEmpty(feeds)) {
                if (TextUtils.isEmpty(sinceTime)) {
                    rv.scrollToPosition(feeds.size() - 1);
                } else {
                    // Continuing the example, min(20, 49) puts position 20, the formerly first
                    // item, at the top; min guards a page that fills the whole list.
                    manager.scrollToPositionWithOffset(Math.min(selectIndex, feeds.size() - 1), 0);
                }
            }
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            // Finishing the refresh on failure too keeps the pull-to-refresh header from staying
            // open.
            container.finishRefresh();
        }
    };

    /**
     * Receives live messages pushed over the room socket.
     */
    private Character<LiveFeed> characterSocket = new Character<LiveFeed>() {

        @Override
        public void onSuccess(LiveFeed feed) {
            if (feed == null) return;
            logFormat("notifyMessage:  %s", feed.show.getChatId());
            unReadCount++;
            int currentPosition = manager.findLastVisibleItemPosition();
            boolean needScrollToBottom = true;
            // Example: last visible position 10 with 20 feeds gives 10 < 19, so the badge shows
            // and the list does not jump; at position 19 it scrolls to follow.
            if (currentPosition < feeds.size() - 1) { //！=最后一个的时候
                tvUnreadMsg.setText(String.format(getContext().getResources().getString(R.string.chat_room_unread), String.valueOf(unReadCount)));
                tvUnreadMsg.setVisibility(View.VISIBLE);
                needScrollToBottom = false;
            } else {
                tvUnreadMsg.setVisibility(View.GONE);
            }
            logFormat("currentPosition: %d, size: %d", currentPosition, feeds.size() - 1);
            // With the teacher-only switch on, messages from users whose role is not a teacher
            // role are not added.
            if (onlyTeacher == 1) {
                if (chatUserService.roleTeacher(feed.show.getUser().userRole)) {
                    adapter.add(feed);
                }
            } else {
                adapter.add(feed);
            }
            logFormat("needScrollToBottom %s", needScrollToBottom);
            if (needScrollToBottom) {
                rv.smoothScrollToPosition(feeds.size() - 1);
            }
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only checked once scrolling settles, so a fling through the end does not clear the
            // badge mid-motion.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
            int currentPosition = manager.findLastVisibleItemPosition();
            if (currentPosition == manager.getItemCount() - 1) {
                tvUnreadMsg.setVisibility(View.GONE);
                unReadCount = 0;
            }
        }
    };

    private OnEditorListener editorListener = new OnEditorListener() {

        @Override
        public void onEditComplete(final String text, int action) {
            // Only action 0 sends; any other action value is ignored.
            if (action != 0) {
                return;
            }

            if (chatIdTo == -1) {
                sendMsg(text);
            } else {
                conditionChat.replyMsg(roomId, chatIdTo, text);
            }
        }

        @Override
        public void onEditStart() {

        }
    };

    private SwitchCheckListener switchCheckListener = new SwitchCheckListener() {

        @Override
        public void sbChecked(boolean isTeacher) {
            // Switching the filter clears the list and cursor, then requests the first page again
            // with the new flag.
            onlyTeacher = isTeacher ? 1 : 0;
            resetRequestData();
            getHistoryData();
        }
    };

    private Character<LiveFeed> sendMsgCharacter = new Character<LiveFeed>() {

        @Override
        public void onSuccess(LiveFeed liveFeed) {
            // The analytics event is recorded before the isAdded check, so it is sent even if the
            // fragment has been detached.
            Collector.track("ChatRoom", Property.obtain()
                    .add("chat_time", new Date(System.currentTimeMillis()))
                    .add("chat_type", liveFeed.show.chatContent)
                    .get());
            if (!isAdded()) return;
            chatIdTo = -1;
            setSendMsgSuccess(liveFeed);
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            // Shows the error's message to the user; chatIdTo is kept, so a failed reply can be
            // retried as a reply.
            Notifier.explain(getContext(), throwable.getMessage());
        }
    };

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        initView(view);
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_graph_chat;
    }

    /**
     * Arguments are stored in a Bundle so initView can read them back, including after the
     * fragment is recreated.
     */
    public static GraphChatFragment newInstance(int roomId, String exemption){
        GraphChatFragment fragment = new GraphChatFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putString("exemption", exemption);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View v) {
        container = (ContainerLayout) v.findViewById(R.id.container);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        chatTopMsgView = (ChatTopMsgView) view.findViewById(R.id.view_top_msg);
        tvUnreadMsg = (TextView) v.findViewById(R.id.tv_unread_msg);
        tvChatExemptionTips = (TextView) view.findViewById(R.id.tv_chat_exemption_tips);
        chatRoomEditorLayout = (ChatRoomEditorLayout) view.findViewById(R.id.edit_layout);

        exemption = getArguments().getString("exemption");
        roomId = getArguments().getInt("roomId");
        tvChatExemptionTips.setText(StringUtil.formatNull(exemption));
        tvChatExemptionTips.setVisibility(TextUtils.isEmpty(exemption) ? View.GONE : View.VISIBLE);
        // The user service comes from the router by key and supplies both the current user id and
        // the teacher-role check.
        chatUserService = Router.getService(ChatUserService.class, "chatroom_user");
        userId = chatUserService.getUserId();

        adapter = new ChatAdapter(getContext(), feeds, userId);
        adapter.setViewOnClick(this);
        manager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(mScrollListener);

        container.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.space15));
        container.setHeaderMaxDragRate(2f);

        // Sends and replies both report through sendMsgCharacter, so they share one success path.
        conditionChat = Life.condition(this, GraphChatCondition.class);
        conditionChat.plotHistory.add(this, characterHistory);
        conditionChat.plotSocketMsg.add(this, characterSocket);
        conditionChat.plotSendMsg.add(this, sendMsgCharacter);
        conditionChat.plotReplyMsg.add(this, sendMsgCharacter);

        // Pulling down loads the next older page, using the current sinceTime.
        container.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getHistoryData();
            }
        });

        initData();
        tvUnreadMsg.setOnClickListener(this);
        tvChatExemptionTips.setOnClickListener(this);
        chatRoomEditorLayout.setOnEditListener(editorListener);
        chatRoomEditorLayout.setSwitchCheckListener(switchCheckListener);
    }

    /**
     * Removes every feed whose id is in feedIdsDel; matches are gathered first and removed
     * afterwards so the list is not changed while being iterated. It does not notify the adapter,
     * so the caller must do that.
     */
    public void deleteData(List<Integer> feedIdsDel) {
        if (ListUtils.isEmpty(feeds)) return;
        if (ListUtils.isEmpty(feedIdsDel)) return;
        List<LiveFeed> deleteFeeds = new ArrayList<>();
        for (LiveFeed feed: feeds) {
            if (feedIdsDel.contains(feed.getFeedId())) {
                deleteFeeds.add(feed);
            }
        }
        feeds.removeAll(deleteFeeds);
    }

    /**
     * 发送聊天信息
     **/
    private void sendMsg(final String text) {
        Plot<LiveFeed> liveFeedPlot = conditionChat.sendMsg(roomId, text);
        // Subscribes on the activity rather than the fragment, with the API exception handlers
        // attached.
        liveFeedPlot.setExceptions(activity, ApiManager.getExceptions(activity));
        liveFeedPlot.add(activity, sendMsgCharacter);
    }

    /**
     * 处理发送聊天信息成功
     **/

    public void setSendMsgSuccess(LiveFeed feed) {
        // Resets the editor to a new-message state before showing the confirmed message at the end
        // of the list.
        chatRoomEditorLayout.setHint(getString(R.string.chat_room_chat));
        chatRoomEditorLayout.setText("");
        chatIdTo = -1;
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        feeds.add(feed);
        adapter.notifyItemInserted(feeds.size() - 1);
        // The inserted item is refreshed as well, right after the insert notification for the same
        // position.
        adapter.notifyItemRangeChanged(feeds.size() - 1, 1);
        rv.smoothScrollToPosition(feeds.size() - 1);

    }

    /**
     * Must run before a fresh first-page request: the empty cursor and cleared list make the reply
     * rebuild the list from scratch.
     */
    private void resetRequestData() {
        sinceTime = "";
        selectIndex = 0;
        feeds.clear();
        adapter.notifyDataSetChanged();
        adapter.setOnlyTeacher(onlyTeacher);
    }

    private void handleLiveImageTextTop(LiveFeed liveImageTextFeed) {
        if (liveImageTextFeed == null) return;
        if (liveImageTextFeed.getShow() == null) return;

        // Only otype values 20, 30 and 23 fill the pinned top view; any other value leaves it as
        // it was.
        if (20 == liveImageTextFeed.getOtype()
                || 30 == liveImageTextFeed.getOtype()
                || 23 == liveImageTextFeed.getOtype()) {
            chatTopMsgView.setVisibility(View.VISIBLE);
            chatTopMsgView.setTopContent(StringUtil.formatNull(liveImageTextFeed.getShow().getChatContent()));
        }
    }

    private void toMsgDetailActivity(LiveFeed liveFeed) {
    }

    @Override
    public void click(LiveFeed liveFeed, int id) {
        // The reply icon focuses the editor, puts the author's nickname in the hint and remembers
        // the chat id so the next send goes out as a reply.
        if (id == R.id.iv_reply) {
            chatRoomEditorLayout.setFocusable(true);
            chatRoomEditorLayout.setFocusableInTouchMode(true);
            chatRoomEditorLayout.requestFocus();
            chatRoomEditorLayout.findFocus();
            chatRoomEditorLayout.setHint(String.format(getString(R.string.chat_room_reply), liveFeed.getShow().getUser().getNickname()));
            chatRoomEditorLayout.showEdit();
            chatIdTo = liveFeed.getShow().getChatId();
        } else if (id == R.id.live_content_tv || id == R.id.tv_content) {
            toMsgDetailActivity(liveFeed);
        }
    }

    /**
     * Opens the room with the socket address from the router service, then requests the first page
     * of history.
     */
    public void initData() {
        ChatSocketService chatSocketService = Router.getService(ChatSocketService.class, "service_chat_socket");
        conditionChat.init(chatSocketService.socketUrl(), roomId);
        getHistoryData();
    }

    public void getHistoryData() {
        conditionChat.getHistory(sinceTime, onlyTeacher);
    }

    @Override
    public void onClick(View v) {
        if (v == tvUnreadMsg) {
            // Tracking is reported on both the early return and the normal path so every badge
            // click is counted.
            if (ListUtils.isEmpty(feeds)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            rv.scrollToPosition(feeds.size() - 1);
            unReadCount = 0;
            tvUnreadMsg.setVisibility(View.GONE);
        } else if (v == tvChatExemptionTips) {
            ExemptionPanel.getInstance((BaseActivity) getActivity(), exemption).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passed straight to the editor layout; callers decide when it applies.
     */
    public void setEditLayoutRootGroup(boolean endsWithChat) {
        chatRoomEditorLayout.setIsRootViewGroup(endsWithChat);
    }

    /**
     * Reports the editor's own back-handling state so the host can decide whether to close the
     * screen.
     */
    public boolean canBack() {
        return chatRoomEditorLayout.canBack();
    }

    @Override
    public void onDestroy() {
        // The socket is stopped before the base teardown so no further messages reach this
        // fragment's callbacks.
        conditionChat.stopSocket();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void logFormat(String format, Object... args) {
    }

}
