/*
 * Keeps the state of one solve-chat room screen. It loads paged history from the repository, opens
 * a socket once the first page arrives, and merges live or sent messages into a chat list that the
 * Differ edits and diffs for a registered callback. The screen reads results from the public Plot
 * and LiveData fields. Call order: setChatroom and setSocketUrl, then joinChatroom. observeChats
 * with a callback starts the differ and with null quits it. leaveChatroom stops the socket and any
 * pending tip. Messages that arrive between clearHistory and the end of initChatroom are dropped
 * through the isLoading flag.
 */
package com.telrobex.chat.solve;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.chat.model.ChatUserService;
import com.telrobex.chat.model.Group;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.SolveResult;
import com.telrobex.chat.solve.item.DiffCallbackWrapper;
import com.telrobex.chat.solve.item.Differ;
import com.telrobex.chat.solve.repository.SolvePlateRepository;
import com.telrobex.io.socket.SocketManager;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.sankuai.waimai.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SolvePlateCondition extends Condition {

    /**
     * Compared with groupId in setChatroom to decide whether the group list must be reloaded.
     */
    private String roomId;
    /**
     * Normalized to "" when empty; a non-empty value makes isGroupChat true, which turns off the
     * reply tip and the auto-reply entry.
     */
    private String groupId;//会话窗key
    /**
     * "fromExternal" makes initChatroom call queryReplies, and "fromInternal" makes it call
     * findTeacherReply; both paths reset it to "" when they complete.
     */
    private String fromWhere;//提问完/继续提问后进入会话窗
    private boolean onlyTeacher;//只看老师回复
    /**
     * Page size passed to both getHistory and getReplies.
     */
    private int pageSize = 10;

    /**
     * Always the differ's latest list, stored by the callback's setNewList; it is null after
     * clearHistory and until a callback is registered.
     */
    private List<SolveChat> listChat;
    private String clinicUrl; //聊天背景图
    private String socketUrl;//socket地址
    private SocketManager socketManager;
    private final SolvePlateRepository solveRepository = new SolvePlateRepository();
    /**
     * Bound to the constructing thread's looper; drives both the differ and the delayed reply tip.
     */
    private final Handler mHandler = new Handler();
    /**
     * Fallback delay for showReplyTip when the caller passes 0 or less (5 × 60 × 1000 = 300000
     * ms).
     */
    private long delayTime = 5 * 60 * 1000;//提问后5分钟展示
    /**
     * One shared placeholder instance; addChat2OldList removes it before each merge and may append
     * it again at the end.
     */
    private final SolveChat autoReply = new SolveChat();
    /**
     * Number of own messages, with no teacher reply after them, that trigger the auto-reply entry;
     * 0 disables it because the countdown never starts.
     */
    private int autoReplyLimit = 0;//老师回复之前，同一个用户自动回复次数
    /**
     * True from clearHistory until initChatroom finishes; while set, onNewChatMsgReceived ignores
     * every message, including echoes from sendMsg.
     */
    private boolean isLoading = false;

    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Gson mGson = new Gson();
    public final MutableLiveData<SolveChat> liveTop = new MutableLiveData<>();
    public final Plot<SolveResult> plotHistory = new Plot<>();
    public final Plot<List<SolveChat>> plotReplies = new Plot<>();
    /**
     * Index in the history feeds of the latest teacher reply, or -1 when none is found or the scan
     * fails.
     */
    public final MutableLiveData<Integer> liveReply = new MutableLiveData<>();
    public final Plot<SolveChat> plotSendMsg = new Plot<>();
    public final Plot<String> plotPhoto = new Plot<>();//大图
    public final Plot<CharSequence> plotText = new Plot<>();
    public final Plot<Integer> plotLikeGif = new Plot<>();//点赞动画
    /**
     * Index in listChat of the message that was just liked or unliked, or -1 when it is no longer
     * in the list.
     */
    public final Plot<Integer> plotLike = new Plot<>();
    /**
     * true is posted after a delay while the user is waiting for a teacher reply; false hides it
     * at once.
     */
    public final Plot<Boolean> plotTip = new Plot<>();
    public final Plot<List<Group>> plotGroups = new Plot<>();//班级大群相关

    /**
     * Posted by showReplyTip and removed on every new call and in leaveChatroom, so at most one
     * tip is pending.
     */
    private final Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            plotTip.postValue(true);
        }
    };

    private ChatUserService chatUserService;
    private int myUserId;
    private Differ<SolveChat> chatDiffer;

    /**
     * Reads the user id once from the ChatUserService that Router resolves under "chatroom_user",
     * so every later own-message check uses this value.
     */
    public SolvePlateCondition(Application application) {
        super(application);

        chatUserService = Router.getService(ChatUserService.class, "chatroom_user");
        myUserId = chatUserService.getUserId();

        autoReply.autoReply = true;
        autoReply.show = new SolveChat.Show();
        // The placeholder's time is set to the largest long value.
        autoReply.show.updateTime = Long.MAX_VALUE;

        chatDiffer = new Differ<>("chat-diff", mHandler);
    }

    /**
     * Two guards: the first page is still in flight, or the socket is already up. Otherwise state
     * is reset and the first page is loaded, which leads to initChatroom.
     */
    public void joinChatroom() {
        if (plotHistory.getValue() == null && plotHistory.isRequesting()) {
            L.d("it's loading");
            return;
        }
        if (socketManager != null && socketManager.isOK()) {
            L.d("you are in the room already.");
            return;
        }
        L.d("prepare join the room");
        clearHistory();
        loadHistory();
    }

    /**
     * 离开聊天窗口
     */
    public void leaveChatroom() {
        // Quits the differ before the socket stops, so no merge is queued for a screen that has
        // gone.
        observeChats(null);
        if (socketManager != null) {
            socketManager.setNotifyMessage(null);
            socketManager.stop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(tipRunnable);
        }
    }

    /**
     * 界面监听使用
     *
     * @param callback 监听回调
     */
    public void observeChats(Differ.Callback<SolveChat> callback) {
        // The wrapper reads the old list from listChat and writes each new list back to it, so
        // listChat and the differ stay in step; the callback must be set before start.
        if (callback != null) {
            chatDiffer.setCallback(new DiffCallbackWrapper<SolveChat>(callback) {
                @Override
                public List<SolveChat> getOldList() {
                    return listChat;
                }

                @Override
                public void setNewList(List<SolveChat> newList) {
                    listChat = newList;
                    super.setNewList(listChat);
                }
            });
            chatDiffer.start();
        } else {
            chatDiffer.quit();
        }
    }

    public void setChatroom(String roomId, String groupId, String fromWhere) {
        L.d("setChatroom %s %s %s", roomId, groupId, fromWhere);
        this.fromWhere = fromWhere;
        // Makes null and "" compare equal, so re-entering with no group does not reload the
        // groups.
        if (TextUtils.isEmpty(groupId)) {
            groupId = "";
        }
        // Only the group list is refreshed here; history is reloaded later through joinChatroom or
        // loadHistory.
        if (!TextUtils.equals(this.roomId, roomId) || !TextUtils.equals(this.groupId, groupId)) {
            this.roomId = roomId;
            this.groupId = groupId;
            //加载群信息
            Observable<List<Group>> observable = solveRepository.getGroups(roomId).subscribeOn(Schedulers.io());
            plotGroups.subscribe(observable);
        }
    }

    //======================================================internal↓=================================================================================

    /**
     * 此处认为消息会滑到顶，且聊天顺序是服务器发送顺序
     *
     * @param feeds 历史消息
     */
    protected void findTeacherReply(List<SolveChat> feeds) {
        // Scans from the end for the last teacher reply. For example, with five feeds and teacher
        // replies at 1 and 3, it posts 3. The index refers to the feeds list given, not to
        // listChat.
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        Observable.just(feeds)
                .map(new Function<List<SolveChat>, Integer>() {
                    @Override
                    public Integer apply(List<SolveChat> solveChats) throws Exception {
                        for (int i = solveChats.size() - 1; i >= 0; i--) {
                            SolveChat chat = solveChats.get(i);
                            if (isTeacherReply(chat)) {
                                return i;
                            }
                        }
                        return -1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                    @Override
                    public ObservableSource<? extends Integer> apply(Throwable throwable) throws Exception {
                        return Observable.just(-1);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //自己发的消息滑到顶后置为初始化
                        fromWhere = "";
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //通知界面顺序
                        liveReply.postValue(integer);
                    }
                });
    }

    //初始化清理
    protected void clearHistory() {
        // Clearing plotHistory makes the next loadHistory see no previous result, so it starts
        // from the newest page and runs initChatroom again.
        listChat = null;
        plotHistory.clear();
        isLoading = true;
    }

    //==============================================================internal↑=========================================================================

    public void setTeacherOnly(boolean teacher) {
        // A repeated value is ignored; otherwise history reloads from scratch with the teacher
        // filter flag set to 1.
        if (onlyTeacher == teacher) {
            return;
        }
        onlyTeacher = teacher;
        clearHistory();
        loadHistory();
    }

    public String getRoomId() {
        return roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    //是 提问完跳入聊天窗 还是 结束服务后继续提问
    public String getFrom() {
        return fromWhere;
    }

    public int getMyUserId() {
        return myUserId;
    }

    //本类接收通知处理
    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getClinicUrl() {
        return clinicUrl;
    }

    public List<SolveChat> getChats() {
        return listChat;
    }

    //是否是班级大群，若是隐藏【老师正在输入】
    protected boolean isGroupChat() {
        return !TextUtils.isEmpty(groupId);
    }

    //是否是老师回复，在大群里中老师回复，需是自己的提问
    protected boolean isTeacherReply(SolveChat solveChat) {
        // The teacher role is taken from show.userInfo. In a group chat the reply also counts only
        // when responseInfo.userInfo.thirdId equals this user's id, that is, when it answers this
        // user's own question.
        if (solveChat != null
                && solveChat.show != null
                && solveChat.show.userInfo != null
                && chatUserService != null) {
            if (chatUserService.roleTeacher(solveChat.show.userInfo.userRole)) {
                if (isGroupChat()) {
                    return solveChat.responseInfo != null
                            && solveChat.responseInfo.userInfo != null
                            && solveChat.responseInfo.userInfo.thirdId == myUserId;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * 聊天记录 内容处理
     *
     * @param oldList     需要被操作的历史记录
     * @param solveChat   新插入的消息
     * @param isReplacing 插入新消息 (展示在末尾)
     * @param isNotSkip   是否不跳过 自己的消息处理
     */
    protected void addChat2OldList(List<SolveChat> oldList, SolveChat solveChat,
                                   boolean isReplacing, boolean isNotSkip) {
        // With a null list the incoming message is dropped; with an empty list it becomes the
        // first item.
        if (oldList == null) {
            return;
        }
        // Edits the list in place inside a differ task. From the end, the new message goes in
        // right after the first entry whose time is not later than its own, then entries are
        // pruned, then the auto-reply may be appended.
        L.d("addChat2OldList size:%s start", oldList.size());
        //更新最新的时间大小，方便比较
        oldList.remove(autoReply);
        solveChat.updateTime(simpleDateFormat);
        //取删除blocks
        List<String> dels = solveChat.getDels();
        String messageId = solveChat.getMessageId();
        int preSize = oldList.size();
        for (int i = preSize - 1; i >= 0; i--) {
            SolveChat chat = oldList.get(i);
            chat.updateTime(simpleDateFormat);
            final boolean skipMine = chat.getUserId() == myUserId;
            final boolean mine = isNotSkip && skipMine;
            //老师自己的消息 情况特殊处理
            if (chat.getTime() <= solveChat.getTime()
                    && isReplacing
                    && (!isNotSkip || solveChat.getUserId() != myUserId)
            ) {
                // Inserting at i + 1 leaves indices i and below unchanged, so the downward loop
                // goes on correctly; isReplacing is cleared so there is only one insertion.
                oldList.add(i + 1, solveChat);
                isReplacing = false;
            }
            String key = chat.getMessageId();
            boolean eq = TextUtils.equals(messageId, key);
            //只删除非自己的
            if (TextUtils.isEmpty(key)
                    || ((dels != null && dels.contains(key))
                    || eq) && !mine) {
                oldList.remove(chat);
            }
        }
        // With an empty list no position was found in the loop, so the message is appended as the
        // only entry.
        if (preSize == 0 && isReplacing
                && (!isNotSkip || solveChat.getUserId() != myUserId)) {
            oldList.add(solveChat);
        }
        if (isGroupChat()) {
            return;
        }

        // Counts own messages back from the end and stops at any teacher reply. For example, with
        // a limit of 2 and a list ending [teacher, mine, other, mine], the count goes 2→1→0 and
        // the placeholder is appended. With a teacher reply last, nothing is added.
        int hold = autoReplyLimit;
        for (int i = oldList.size() - 1; i >= 0; i--) {
            SolveChat chat = oldList.get(i);
            L.d("addChat2OldList size:%s limit:%s->%s",preSize,autoReplyLimit,hold);
            if (hold > 0) {
                if (isTeacherReply(chat)) {
                    return;
                }
                if (chat.getUserId() == myUserId) {
                    if (--hold == 0) {
                        L.d("addChat2OldList addAutoReply");
                        oldList.add(autoReply);
                        return;
                    }
                }
            }
        }

    }

    protected void showReplyTip(boolean show, int delay) {
        // Any pending tip is cancelled first, so each call replaces the previous schedule.
        mHandler.removeCallbacks(tipRunnable);
        if (isGroupChat() || !show) {
            plotTip.postValue(false);
        } else {
            mHandler.postDelayed(tipRunnable, delay > 0 ? delay : delayTime);
        }
    }

    //==============================================================socket回调↓=========================================================================

    /**
     * 初始化
     *
     * @param solveResult
     */
    protected void initChatroom(SolveResult solveResult) {
        // Runs on the io thread from loadHistory's doAfterNext, only for a first page.
        L.d("initChatroom %s %s %s", roomId, groupId, fromWhere);

        clinicUrl = solveResult.clinicUrlNew;
        autoReplyLimit = solveResult.autoReplyLimit;

        showTopNotice(solveResult.top);
        //需要加载断开时间
        showReplyTip(!solveResult.isReply(), 1000);
        //展示并处理完成 重置状态
        if (TextUtils.isEmpty(fromWhere)) {
            //do nothing
        } else {
            if (TextUtils.equals(fromWhere, "fromExternal")) {
                queryReplies();
            } else if (TextUtils.equals(fromWhere, "fromInternal")) {
                if (solveResult.feeds != null && !solveResult.feeds.isEmpty()) {
                    findTeacherReply(solveResult.feeds);
                }
            }
        }
        // A previous socket is stopped first so two connections never feed the same list.
        if (socketManager != null) {
            socketManager.stop();
            socketManager = null;
        }
        // Joins the rooms from the result at the address set through setSocketUrl. Each payload's
        // "data" field is parsed by Gson into a SolveChat; unparseable messages are printed and
        // dropped.
        socketManager = new SocketManager.Builder()
                .socketUrl(socketUrl)
                .room(solveResult.getChatSockets())
                .onMessage(new SocketManager.NotifyMessage() {
                    @Override
                    public void messageNotify(String message) {
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String data = jsonObject.getString("data");
                            SolveChat chat = mGson.fromJson(data
                                    , new TypeToken<SolveChat>() {
                                    }.getType());
                            onNewChatMsgReceived(chat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start().get();
        // Cleared only after the socket is built, so messages are merged from here on.
        isLoading = false;
    }

    /**
     * chat回调
     *
     * @param solveChat
     */
    protected void onNewChatMsgReceived(SolveChat solveChat) {
        if (solveChat == null
                || isLoading) {
            return;
        }
        // A teacher reply hides the tip. An own message restarts the default delay, because a
        // delay of 0 falls back to delayTime.
        if (isTeacherReply(solveChat)) {
            //老师回复后 不展示
            showReplyTip(false, 0);
        } else if (solveChat.getUserId() == myUserId) {
            showReplyTip(true, 0);
        }
        L.d("onNewChatMsgReceived solveChat[%s] %s", solveChat.getMessageId(), solveChat.operateType);
        boolean isReplacing = true;
        boolean isNotSkip = false;
        int operateType = solveChat.operateType;
        // Top and top-cancel set or clear the top notice, and the message is still merged. Delete
        // only removes entries and spares the user's own. Pass-cancel inserts, but skips the
        // user's own message and spares their chats from removal.
        switch (operateType) {
            case SolveChat.OPERATE_TOP:
                showTopNotice(solveChat);
                break;
            case SolveChat.OPERATE_TOP_CANCEL:
                showTopNotice(null);
                break;
            case SolveChat.OPERATE_DEL:
                isReplacing = false;
                isNotSkip = true;
                break;
            case SolveChat.OPERATE_PASS_CANCEL:
                isNotSkip = true;
                break;
        }
        //拼上去
        final boolean dataChange = isReplacing;
        final boolean mine = isNotSkip;
        // The merge runs on the differ against its current list, not against listChat.
        chatDiffer.push(new Runnable() {
            @Override
            public void run() {
                addChat2OldList(chatDiffer.list(), solveChat, dataChange, mine);
            }
        });
    }
//==============================================================socket回调↑=========================================================================

    //==============================================================network↓=========================================================================

    /**
     * 用于收到socket展示
     */
    public void queryReplies() {
        // Fetches the newest pageSize replies, reverses their order and publishes them on
        // plotReplies; they are not merged into the chat list.
        Observable<List<SolveChat>> observable = solveRepository
                .getReplies(roomId, groupId, pageSize)
                .map(new Function<List<SolveChat>, List<SolveChat>>() {
                    @Override
                    public List<SolveChat> apply(List<SolveChat> solveChats) throws Exception {
                        Collections.reverse(solveChats);
                        return solveChats;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //自己发的消息滑到顶后置为初始化
                        fromWhere = "";
                    }
                })
                .subscribeOn(Schedulers.io());

        plotReplies.subscribe(observable);
    }

    public void showTopNotice(SolveChat top) {
        liveTop.postValue(top);
    }

    /**
     * 加载历史消息
     * 1.先加载
     * 2.根据consumer，分条件处理 【是否进户】 【是否speak】
     * 3.进户后初始化聊天信息
     */
    public void loadHistory() {
        // Calls while a page is in flight are ignored, so pages cannot interleave.
        if (plotHistory.isRequesting()) {
            return;
        }
        final SolveResult oldResult = plotHistory.getValue();
        // The previous page's latest id is the cursor; "" asks for the newest page.
        String lastId = oldResult != null ? oldResult.getLatestId() : "";
        L.d("oldResult:%s lastId=%s", oldResult != null, lastId);
        Observable<SolveResult> observable = solveRepository
                .getHistory(roomId, groupId, lastId, onlyTeacher ? 1 : 0, pageSize)
                .map(new Function<SolveResult, SolveResult>() {
                    @Override
                    public SolveResult apply(SolveResult solveResult) throws Exception {
                        Collections.reverse(solveResult.feeds);
                        return solveResult;
                    }
                })
                .doAfterNext(new Consumer<SolveResult>() {
                    @Override
                    public void accept(SolveResult solveResult) throws Exception {
                        final List<SolveChat> history = solveResult.feeds;
                        // Only the first page initializes the room. The auto-reply is appended
                        // after the reversal, so it lands at the end of a non-empty, unreplied,
                        // non-group history.
                        if (oldResult == null) {
                            //初始化完会通知
                            initChatroom(solveResult);
                            //新打开页面判断回复状态 处理自动回复模拟
                            if (history != null
                                    && !history.isEmpty()
                                    && !solveResult.isReply()
                                    && !isGroupChat()) {
                                history.add(autoReply);
                            }
                        }
                        if (history != null && !history.isEmpty()) {
                            Differ.log("loadHistory %s", history.size());
                            chatDiffer.push(new Runnable() {
                                @Override
                                public void run() {
                                    // Each page is inserted at index 0, ahead of what is already
                                    // shown, so older pages stack above newer ones.
                                    chatDiffer.list().addAll(0, history);
                                }
                            });
                        }
                    }
                })
                .subscribeOn(Schedulers.io());

        plotHistory.subscribe(observable);
    }

    /**
     * 发送消息，本类实现回调 反馈结果
     *
     * @param msg 消息内容
     */
    public void sendMsg(String msg, String picUrl) {
        // After the plot receives the server's echo, the echo goes through onNewChatMsgReceived
        // and is merged like a socket message.
        Observable<SolveChat> observable = solveRepository
                .sendMsg(roomId, groupId, msg, picUrl, String.valueOf(myUserId))
                .subscribeOn(Schedulers.io())
                .doAfterNext(new Consumer<SolveChat>() {
                    @Override
                    public void accept(final SolveChat solveChat) throws Exception {
                        onNewChatMsgReceived(solveChat);
                    }
                });
        plotSendMsg.subscribe(observable);
    }

    public void likeMsg(final SolveChat solveChat) {
        if (solveChat == null) {
            return;
        }
        Observable<Integer> observable = Observable.just(solveChat)
                .flatMap(new Function<SolveChat, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(SolveChat sc) throws Exception {
                        // Toggles before the request: 0 becomes 1 and triggers the like animation,
                        // and any other status becomes 0.
                        final int likeInt = solveChat.getLikeStatus() == 0 ? 1 : 0;
                        if (likeInt == 1) {
                            plotLikeGif.postValue(1);
                        }
                        solveChat.setLikeStatus(likeInt);
                        return solveRepository.likeMsg(sc.getMessageId(), likeInt, myUserId);
                    }
                })
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String o) throws Exception {
                        // Needs listChat to be non-null, which holds once a differ callback has
                        // delivered a list; the search runs from the end by message id.
                        for (int i = listChat.size() - 1; i >= 0; i--) {
                            SolveChat chat = listChat.get(i);
                            if (TextUtils.equals(solveChat.getMessageId()
                                    , chat.getMessageId())) {
                                return i;
                            }
                        }
                        return -1;
                    }
                })
                .subscribeOn(Schedulers.io());

        plotLike.subscribe(observable);
    }

    public void openPhoto(String photo) {
        // Publishes the photo address for the large-image view.
        plotPhoto.postValue(photo);
    }
//==============================================================network↑=========================================================================
}
