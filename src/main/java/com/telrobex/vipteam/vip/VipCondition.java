/*
 * Holds the VIP screen state as Plot holders and drives the load chain. getVipTeams picks a saved
 * or first team and passes it to selectTeam. The plotVipTeam observer saves that team id and loads
 * its groups and team info. The first group's arrival calls selectGroup, which loads home data and
 * then opens a chat socket whose messages reach plotLiveChat. selectedGroup is shared across
 * threads, and the socket manager is replaced and stopped only inside synchronized methods.
 */
package com.telrobex.vipteam.vip;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.chat.model.ImageOrigin;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.io.socket.SocketManager;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.L;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.Group;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveChat;
import com.telrobex.vipteam.vip.model.TeamInfo;
import com.telrobex.vipteam.vip.model.TrackResult;
import com.telrobex.vipteam.vip.model.VipRefund;
import com.telrobex.vipteam.vip.model.VipTeam;
import com.telrobex.vipteam.vip.repository.VipRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VipCondition extends Condition {
    private final VipRepository vipRepository;
    public final Plot<List<VipTeam>> plotTeams;
    public final Plot<VipTeam> plotVipTeam;
    public final Plot<TeamInfo> plotTeamInfo;
    public final Plot<HomeData> plotHomeData;
    public final Plot<TrackResult> plotTrackStocks;
    public final Plot<List<Group>> plotGroups;
    public final Plot<VipRefund> plotVipRefund;
    public final Plot<LiveChat> plotLiveChat;
    /**
     * Written from the io-thread groups callback and read elsewhere, hence volatile; null means no
     * channel and getGroupId turns it into an empty id.
     */
    public volatile Group selectedGroup;
    /**
     * Preference file and key that remember the last chosen team id; the observer writes it and
     * getVipTeams reads it to reselect that team.
     */
    private static final String VIP_TEAM = "team_key";
    private static final String SHARE_NAME = "app_info";

    /**
     * Current chat socket, replaced by each socketInit that has rooms and stopped by
     * clearInterval.
     */
    private SocketManager manager;
    /**
     * Both must be set before home data arrives: socketUrl configures the socket and userId
     * filters out the user's own incoming messages.
     */
    public String socketUrl;
    public int userId;
    private final Gson mGson;


    public VipCondition(Application application) {
        super(application);
        vipRepository = new VipRepository();
        this.plotTeams  = new Plot<>();
        this.plotVipTeam = new Plot<>();
        this.plotTeamInfo = new Plot<>();
        this.plotHomeData = new Plot<>();
        this.plotTrackStocks = new Plot<>();
        this.plotGroups = new Plot<>();
        this.plotVipRefund = new Plot<>();
        this.plotLiveChat = new Plot<>();
        this.mGson = new Gson();
        // Every team value posted to plotVipTeam runs this, so each team switch re-persists the id
        // and reloads groups and team info.
        plotVipTeam.observeForever(new Observer<VipTeam>() {
            @Override
            public void onChanged(VipTeam vipTeam) {
                // A team with an empty id is saved and requested with an empty room id.
                String roomId = "";
                if (!TextUtils.isEmpty(vipTeam.teamId)) {
                    roomId = vipTeam.teamId;
                }

                // commit writes synchronously, so the saved id is stored before the requests below
                // start.
                getApplication().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
                        .edit().putString(VIP_TEAM, roomId).commit();

                Observable<List<Group>> requestGroup = vipRepository
                        .getGroups(roomId)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<List<Group>>() {
                            @Override
                            public void accept(List<Group> groups) throws Exception {
                                // This runs on the io thread before plotGroups gets the list, and
                                // it starts the home-data load. An empty list loads it with no
                                // group.
                                VipCondition.this.selectGroup(groups.isEmpty() ? null : groups.get(0));
                            }
                        });

                // plotGroups gets the list only after selectGroup has already started the
                // home-data load.
                plotGroups.subscribe(requestGroup);

                // Team info is requested alongside the groups for the same room id.
                Observable<TeamInfo> requestHomeInfo = vipRepository.getTeamInfo(roomId)
                        .subscribeOn(Schedulers.io());
                plotTeamInfo.subscribe(requestHomeInfo);
            }
        });

    }

    /**
     * post 切换的vip team
     */
    public void selectTeam(VipTeam vipTeam) {
        L.d("---------------selectTeam %s", vipTeam != null && !TextUtils.equals(vipTeam.teamId, getGroupId()));
        // Only a switch to a different team clears the channel. With room A current, selecting A
        // again keeps selectedGroup, while selecting B nulls it until B's groups arrive.
        if (vipTeam != null && !TextUtils.equals(vipTeam.teamId, getRoomId())) {
            selectedGroup = null;
        }
        // getVipTeams calls this from an io-thread callback, so the value is posted.
        plotVipTeam.postValue(vipTeam);
    }

    /**
     * impl 切换团队下的频道
     */
    public void selectGroup(Group group) {
        // Must be stored before getHomeData, which reads the group id for its request.
        selectedGroup = group;
        getHomeData();
    }

    public String getRoomId() {
        // Before any team has been posted this yields an empty room id.
        VipTeam team = plotVipTeam.getValue();
        return team != null ? team.teamId : "";
    }

    public Group getGroup() {
        return selectedGroup;
    }

    public String getGroupId() {
        return selectedGroup != null ? selectedGroup.id : "";
    }


    public void setSocketUrl(String url) {
        this.socketUrl = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void getRefundStatus() {
        Observable<VipRefund> handler =vipRepository
                .getRefundStatus()
                .subscribeOn(Schedulers.io());
        plotVipRefund.subscribe(handler);
    }

    public void getVipTeams() {
        Observable<List<VipTeam>> request = vipRepository
                .getVipTeams()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<VipTeam>>() {
                    @Override
                    public void accept(List<VipTeam> vipTeams) throws Exception {
                        // Picks the first non-null team whose id matches the saved id, or the
                        // first non-null team when nothing is saved. With saved id "7" and team
                        // ids 3, 7, 9 the index is 1; with saved id "5" no team matches and index
                        // stays 0.
                        String roomId = getApplication().getSharedPreferences(SHARE_NAME, Context
                                .MODE_PRIVATE).getString(VIP_TEAM, "");
                        int index = 0;
                        int length = vipTeams.size();
                        for (int i = 0; i < length; i++) {
                            VipTeam temp = vipTeams.get(i);
                            if (temp != null && (TextUtils.isEmpty(roomId) || TextUtils.equals(roomId, temp.teamId))) {
                                index = i;
                                break;
                            }
                        }
                        VipTeam team = vipTeams.get(index);
                        // The flag is set before plotTeams receives the list, so the delivered
                        // list already marks the chosen team.
                        team.isSelected = true;
                        selectTeam(team);
                    }
                });
        plotTeams.subscribe(request);
    }


    public void getHomeData() {
        // Stops the old socket first, so messages for the previous room or channel stop while new
        // data loads.
        this.clearInterval();
        // Room and group ids are read once, when the request is built.
        Observable<HomeData> request = vipRepository.getHomeData(getRoomId(), getGroupId())
                .map(new Function<HomeData, HomeData>() {
                    @Override
                    public HomeData apply(HomeData homeData) throws Exception {
                        HomeData.PackInfo packInfo = homeData.getChat();
                        if (packInfo != null && packInfo.chatList != null) {
                            for (LiveChat liveChat : packInfo.chatList) {
                                fixChat(liveChat);
                            }
                        }
                        return homeData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<HomeData>() {
                    @Override
                    public void accept(HomeData homeData) throws Exception {
                        List<String> sockets = homeData.getChatSockets();
                        socket(sockets);
                    }
                });
        plotHomeData.subscribe(request);
    }

    /**
     * Track stocks are loaded for the room current at call time.
     */
    public void getTrackStocks() {
        Observable<TrackResult> requestTrack = vipRepository.getTrackStocks(getRoomId())
                .subscribeOn(Schedulers.io());
        plotTrackStocks.subscribe(requestTrack);
    }

    /**
     * An empty room list only stops the current socket, because socketInit builds no manager
     * without rooms.
     */
    public synchronized void socket(List<String> rooms) {
        // socketInit always stops the old manager; with null or empty rooms no new one is built,
        // so the call only stops the socket.
        this.socketInit(rooms);
        if (rooms != null && !rooms.isEmpty()) {
            manager.start();
        }
    }

    /**
     * An entry with no text but an image whose origin has a non-empty URL gets the localized image
     * hint as its content. Entries with text, with no image or with missing parts are left
     * unchanged.
     */
    protected void fixChat(LiveChat liveChat) {
        if (liveChat != null && liveChat.show != null && TextUtils.isEmpty(liveChat.show.chatContent) && liveChat.show.image != null) {
            ImageOrigin origin = liveChat.show.image.getOrigin();
            if (origin != null && !TextUtils.isEmpty(origin.getUrl())) {
                liveChat.show.chatContent = getApplication().getResources().getString(R.string.vipteam_chat_image_hint);
            }
        }
    }

    public synchronized void socketInit(List<String> rooms) {
        // Stopping comes before the early return, so an empty room list still ends the previous
        // connection.
        this.clearInterval();
        if (rooms == null || rooms.isEmpty()) return;


        // Uses socketUrl and rooms as they are now; later changes need another socketInit.
        manager = new SocketManager.Builder()
                .socketUrl(socketUrl)
                .room(rooms)
                .onMessage(new SocketManager.NotifyMessage() {
                    @Override
                    public void messageNotify(String taskMsg) {
                        if (TextUtils.isEmpty(taskMsg)) return;
                        String dataStr = null;
                        try {
                            // Each message is a JSON object whose "data" string holds the chat. A
                            // parse error, missing field or absent part throws into the catch
                            // below, and the message is dropped without posting.
                            JSONObject jsonObject = new JSONObject(taskMsg);
                            dataStr = jsonObject.getString("data");

                            SolveChat chat = mGson.fromJson(dataStr, new TypeToken<SolveChat>() {
                            }.getType());
                            // A deletion notice posts a LiveChat that carries only the ids to
                            // remove.
                            if (chat.show.delMessageId != null && !chat.show.delMessageId.isEmpty()) {
                                LiveChat liveChat = new LiveChat();
                                liveChat.dels = new ArrayList<>();
                                liveChat.dels.addAll(chat.show.delMessageId);
                                plotLiveChat.postValue(liveChat);
                            } else if (!TextUtils.isEmpty((chat.getChatContent()))
                                    && chat.show != null
                                    && chat.show.userInfo != null
                                    && chat.show.userInfo.thirdId != userId
                                    && chat.show.course == null) {
                                // 普通信息
                                LiveChat liveChat = new LiveChat();
                                // This branch handles only text messages from a sender other than
                                // userId that carry no course, and it copies their display fields
                                // into a new Show.
                                LiveChat.Show show = new LiveChat.Show();

                                show.userInfo = chat.show.userInfo;
                                show.chatContent = chat.getChatContent();
                                show.image = chat.show.image;
                                show.showTime = chat.show.showTime;
                                show.messageId = chat.getMessageId();
                                show.chatId = chat.show.chatId;
                                show.noticeType = chat.show.noticeType;
                                liveChat.show = show;

                                fixChat(liveChat);
                                // Posted from the socket callback thread.
                                plotLiveChat.postValue(liveChat);
                            }
                        } catch (Exception error) {

                        }
                    }
                })
                .get();
    }


    /**
     * manager is stopped but kept, so repeated calls stop the same instance again.
     */
    public synchronized void clearInterval() {
        if (manager == null) return;
        manager.stop();
    }


    @Override
    protected void onCleared() {
        // Ends the socket when this condition is discarded.
        this.clearInterval();
        super.onCleared();
    }
}
