package com.telrobex.chat.solve;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.ChatRoomUpdateImageService;
import com.telrobex.chat.ChatRouterService;
import com.telrobex.chat.ChatSocketService;
import com.telrobex.chat.DiagnosisStockService;
import com.telrobex.chat.R;
import com.telrobex.chat.common.widget.ChatEditLayout;
import com.telrobex.chat.common.widget.OnlineTextView;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.SolveResult;
import com.telrobex.chat.solve.item.Differ;
import com.telrobex.chat.solve.item.LoadHeader;
import com.telrobex.chat.solve.item.OnlineBaseViewHolder;
import com.telrobex.chat.solve.item.RepliesNoticePanel;
import com.telrobex.chat.solve.view.OnlineEvent;
import com.telrobex.chat.solve.view.OnlineTipView;
import com.telrobex.chat.solve.view.SolveOnlineAdapter;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.utils.L;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 讲题
 */

public class SolvePlateFragment extends BaseFragment {

    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private View layoutTop;
    private View btnTop;
    private OnlineTextView textTop;
    private OnlineTipView tipView;
    private TextView tvUnreadMsg;
    private ImageView ivDiagnosis;
    private ChatEditLayout chatRoomEditorLayout;
    private SolveOnlineAdapter solveAdapter;
    private LinearLayoutManager layoutManager;

    private DiagnosisStockService diagnosisService;

    private ChatRouterService chatRouterService;

    private int unReadCount = 0;

    private boolean isHistoryUpdating = false;

    private List<SolveChat> chats = new ArrayList<>();
    private SolvePlateCondition conditionSolvePlate;
    private ChatSocketService socketService;

    SolvePlateFragment() {}

    @Override
    protected int layoutResource() {
        return R.layout.chatroom_fragment_solve_plate;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        updateImageService = Router.getService(ChatRoomUpdateImageService.class, "service_chatroom_update_image");
        updateImageService.condition((BaseActivity) getActivity(), characterSendImage);
        socketService = Router.getService(ChatSocketService.class,
                "service_chat_socket");
        diagnosisService = Router.getService(DiagnosisStockService.class,
                "service_diagnosis_stock");
        chatRouterService = Router.getService(ChatRouterService.class,
                "service_chat_router");
        conditionSolvePlate = Life.condition(getActivity(), SolvePlateCondition.class);
        conditionSolvePlate.liveTop.observe(this, observerTop);
        conditionSolvePlate.plotReplies.add(this, characterReplies);
        conditionSolvePlate.liveReply.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (position < 0) {
                    return;
                }
                viewRecycler.scrollToPosition(position);
            }
        });
        conditionSolvePlate.plotHistory.add(this, characterHistory);
        conditionSolvePlate.plotHistory.setExceptions(this, ApiManager.getExceptions(activity));
        conditionSolvePlate.plotSendMsg.add(this, characterSend);
        conditionSolvePlate.plotSendMsg.setExceptions(this, ApiManager.getExceptions(activity));
        conditionSolvePlate.plotLike.add(this, characterLike);
        conditionSolvePlate.plotTip.add(this, characterTip);
        conditionSolvePlate.setSocketUrl(socketService.socketUrl());
        conditionSolvePlate.observeChats(new Differ.Callback<SolveChat>() {
            @Override
            public List<SolveChat> getOldList() {
                return solveAdapter.getList();
            }

            @Override
            public void setNewList(List<SolveChat> chats) {
                solveAdapter.setList(chats);
            }

            @Override
            public boolean areItemsTheSame(SolveChat oldChat, SolveChat newChat) {
                return TextUtils.equals(oldChat.getMessageId(), newChat.getMessageId());
            }

            @Override
            public boolean areContentsTheSame(SolveChat oldChat, SolveChat newChat) {
                return TextUtils.equals(oldChat.getChatContent(), newChat.getChatContent())
                        && oldChat.operateType == newChat.operateType;
            }

            @Override
            public void onInserted(int position, int count) {
                solveAdapter.notifyItemRangeInserted(position, count);
                //判断是否移动到底部
                List<SolveChat> chats = solveAdapter.getList();
                if (chats == null || chats.isEmpty()) {
                    return;
                }
                L.d("onInserted size:%s insert:%s+%s", chats.size(), position, count);
                if (isHistoryUpdating) {
                    isHistoryUpdating = false;
                    SolveResult result = conditionSolvePlate.plotHistory.getValue();
                    if (result == null
                            || result.feeds == null
                            || result.feeds.isEmpty()) {
                        return;
                    }
                    int addCount = result.feeds.size();
                    int h = chats.indexOf(result.feeds.get(addCount - 1));
                    L.d("HistoryUpdating size=%s add=%s index=%s", chats.size(), result.feeds.size(), h);
                    if (h <= -1) {
                        return;
                    }
                    if (chats.size() > addCount) {
                        int offset = DensityUtil.dp2px(getResources().getDimensionPixelOffset(R.dimen.space15));
                        L.d("offset =%s", offset);
                        layoutManager.scrollToPositionWithOffset(h + 1, offset);
                    } else {
                        layoutManager.scrollToPositionWithOffset(h, 0);
                    }
                    return;
                }
                if (position >= (chats.size() - 2)) {
                    if (layoutManager.findLastVisibleItemPosition() < chats.size() - 3) {
                        int unread = unReadCount;
                        unread += count;
                        updateUnreadMsg(unread);
                    } else {
                        scrollToNewestChat();
                    }
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                solveAdapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                solveAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                solveAdapter.notifyItemRangeChanged(position, count, payload);
            }
        });

        layoutTop = view.findViewById(R.id.layoutTop);
        btnTop = view.findViewById(R.id.btnTop);
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTop.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textTop = (OnlineTextView) view.findViewById(R.id.textTop);
        textTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineEvent.openText(textTop.getText(), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tipView = (OnlineTipView) view.findViewById(R.id.tipView);
        viewContainer = (ContainerLayout) view.findViewById(R.id.container);
        viewContainer.setRefreshHeader(new LoadHeader(viewContainer.getContext()));
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updateUnreadMsg(0);
                conditionSolvePlate.loadHistory();
            }
        });
        solveAdapter = new SolveOnlineAdapter(getContext(), chats, conditionSolvePlate.getMyUserId());
        solveAdapter.setOnlineEvent(onlineEvent);
        layoutManager = new LinearLayoutManager(getContext());
        viewRecycler = (RecyclerView) view.findViewById(R.id.rv);
        viewRecycler.setLayoutManager(layoutManager);
        viewRecycler.setAdapter(solveAdapter);
        viewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    updateUnreadMsg(0);
                }
            }

        });
        viewRecycler.setItemAnimator(null);
        tvUnreadMsg = view.findViewById(R.id.tv_unread_msg);
        tvUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToNewestChat();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivDiagnosis = view.findViewById(R.id.iv_diagnosis);
        ivDiagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (diagnosisService == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                diagnosisService.toDiagnosis((AppCompatActivity) getActivity(), conditionSolvePlate.getClinicUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        chatRoomEditorLayout = view.findViewById(R.id.edit_layout);
        chatRoomEditorLayout.setCheckMsgResource(R.drawable.chatroom_ic_solve_unselected, R.drawable.chatroom_ic_solve_selected);
        chatRoomEditorLayout.setOperateFunction(new ChatEditLayout.OperateFunction() {
            @Override
            public void editStart() {

            }

            @Override
            public void editComplete(String txt, int type) {
                if (type != 0) {
                    return;
                }
                conditionSolvePlate.sendMsg(txt, "");
                EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
            }

            @Override
            public void selectImage() {
                updateImageService.imageSelect();
            }

            @Override
            public void checkMsgType(boolean isCheck) {
                conditionSolvePlate.setTeacherOnly(isCheck);
            }
        });

    }

    @Override
    public void onCurrent() {
        conditionSolvePlate.joinChatroom();
    }

    protected void scrollToNewestChat() {
        viewRecycler.removeCallbacks(runnableBottom);
        viewRecycler.post(runnableBottom);
    }

    private ChatRoomUpdateImageService updateImageService;


    private final Runnable runnableBottom = new Runnable() {
        @Override
        public void run() {
            List<SolveChat> items = solveAdapter.getList();
            if (items != null && !items.isEmpty()) {
                viewRecycler.scrollToPosition(items.size() - 1);
            }
            updateUnreadMsg(0);
        }
    };

    protected void updateUnreadMsg(int unReadCount) {
        if (this.unReadCount == unReadCount) {
            return;
        }
        this.unReadCount = unReadCount;
        if (unReadCount == 0) {
            tvUnreadMsg.setVisibility(View.GONE);
        } else {
            tvUnreadMsg.setVisibility(View.VISIBLE);
            tvUnreadMsg.setText(String.format(getContext().getResources().getString(R.string.chat_room_unread), String.valueOf(this.unReadCount)));
        }
    }

    private final Observer<SolveChat> observerTop = new Observer<SolveChat>() {
        @Override
        public void onChanged(SolveChat chat) {
            if (layoutTop == null || textTop == null) {
                return;
            }
            String text = null;
            if (chat != null) {
                text = chat.getChatContent();
            }
            if (TextUtils.isEmpty(text)) {
                layoutTop.setVisibility(View.GONE);
            } else {
                layoutTop.setVisibility(View.VISIBLE);
                textTop.setTexts(text, chat.show.isAllow == 1);
            }
        }
    };

    private final Character<List<SolveChat>> characterReplies = new Character<List<SolveChat>>() {
        @Override
        public void onSuccess(List<SolveChat> chats) {
            new RepliesNoticePanel(activity)
                    .show(conditionSolvePlate.getMyUserId(), chats);
        }
    };
    private final Character<SolveResult> characterHistory = new Character<SolveResult>() {
        @Override
        public void onSuccess(SolveResult result) {
            viewContainer.finishRefresh();
            tipView.bindData(result);
            isHistoryUpdating = true;
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            viewContainer.finishRefresh();
        }
    };

    private Character<Boolean> characterTip = new Character<Boolean>() {
        @Override
        public void onSuccess(Boolean isShow) {
            tipView.show(isShow);
        }
    };

    private Character<Integer> characterLike = new Character<Integer>() {
        @Override
        public void onSuccess(Integer position) {
            if (position == null || position < 0) {
                return;
            }
            RecyclerView.ViewHolder holder = viewRecycler.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            if (holder instanceof OnlineBaseViewHolder) {
                ((OnlineBaseViewHolder) holder).bindLikeData();
            }
        }
    };

    private Character<String> characterSendImage = new Character<String>() {
        @Override
        public void onSuccess(String imagePath) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            conditionSolvePlate.sendMsg("", imagePath);
        }
    };


    private Character<SolveChat> characterSend = new Character<SolveChat>() {
        @Override
        public void onSuccess(SolveChat chat) {
            chatRoomEditorLayout.setHint(getString(R.string.chat_room_chat));
            chatRoomEditorLayout.setText("");
            Collector.track("ChatRoom",
                    Property.obtain()
                            .add("chat_time", new Date(System.currentTimeMillis()))
                            .add("chat_type", chat.show.chatContent)
                            .get());
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            Notifier.explain(getContext(), throwable.getMessage());
        }
    };

    private OnlineEvent onlineEvent = new OnlineEvent() {
        @Override
        public void like(SolveChat chat) {
            conditionSolvePlate.likeMsg(chat);
        }

        @Override
        public void openImg(String url) {
            conditionSolvePlate.plotPhoto.postValue(url);
        }

        @Override
        public void openText(CharSequence text, boolean isRequestFocus) {
            conditionSolvePlate.plotText.postValue(text);
        }

        @Override
        public boolean showTime(int position) {
            if (solveAdapter != null) {
                return solveAdapter.showChatTime(position);
            }
            return false;
        }

        @Override
        public void toTeacher(String userId) {
            new DefaultUriRequest(getActivity(), "/master")
                    .putExtra("id", userId)
                    .start();
        }

        @Override
        public void openLink(String link, boolean isInApp) {
            if (isInApp) {
                chatRouterService.to((AppCompatActivity) getActivity(), link);
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(link));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        conditionSolvePlate.leaveChatroom();
        super.onDestroy();
    }

    public boolean canBack() {
        if (chatRoomEditorLayout == null) {
            return true;
        }
        return chatRoomEditorLayout.canBack();
    }
}
