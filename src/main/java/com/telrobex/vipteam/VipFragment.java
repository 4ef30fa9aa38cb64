/*
 * Member home page. It builds a scrolling page of team, user, banner, notice, live, refund, track
 * and promo views and fills them from VipCondition. In onCreate each of the condition's data
 * streams is bound to one Character field, so whatever the condition publishes, starting from the
 * requests in getData, reaches those callbacks. A team chosen in the floating panel is posted back
 * into the condition's team stream. The home-data callback sets isTrackHide before asking for
 * track stocks, and the track callback reads it. Scroll offset drives the title bar's background
 * alpha and the status bar text mode. Becoming current or pulling to refresh reloads data, and
 * pausing clears the condition's interval.
 */
package com.telrobex.vipteam;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.chat.ChatSocketService;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.vipteam.common.floating.TransformTeamPanel;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.common.view.CustomerImagerView;
import com.telrobex.vipteam.common.view.VipBannerView;
import com.telrobex.vipteam.common.view.VipLiveRecordView;
import com.telrobex.vipteam.common.view.VipNestedScrollView;
import com.telrobex.vipteam.common.view.VipNoticeView;
import com.telrobex.vipteam.common.view.VipReFundView;
import com.telrobex.vipteam.common.view.VipRoomView;
import com.telrobex.vipteam.common.view.VipSolveView;
import com.telrobex.vipteam.common.view.VipTeamView;
import com.telrobex.vipteam.common.view.VipTrackView;
import com.telrobex.vipteam.common.view.VipUserView;
import com.telrobex.vipteam.vicevip.OnScroll;
import com.telrobex.vipteam.vip.VipCondition;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveChat;
import com.telrobex.vipteam.vip.model.TeamInfo;
import com.telrobex.vipteam.vip.model.TeamTeacher;
import com.telrobex.vipteam.vip.model.TrackResult;
import com.telrobex.vipteam.vip.model.VipRefund;
import com.telrobex.vipteam.vip.model.VipTeam;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员内容
 */

public class VipFragment extends BaseFragment implements View.OnClickListener
        , OnScroll, VipUserView.UserViewCallback, VipBannerView.BannerClick, VipNoticeView.OnNoticeClickListener, VipLiveRecordView.LiveRecordListener
        , VipRoomView.RoomListener {

    private static final String teamKey = "team_key";

    private VipUserService userService;
    private ContainerLayout container;
    private ImagerView ivVip;
    private TextView tvTeamName;
    private ImagerView ivTeam;
    private VipUserView userView;
    private VipBannerView bannerView;
    private VipTeamView teamView;
    private VipReFundView reFundView;
    private VipNoticeView noticeView;
    private VipLiveRecordView liveRecordView;
    private VipSolveView solveView;
    private VipRoomView roomView;
    private TransformTeamPanel teamPanel;
    private VipTrackView trackView;
    private VipNestedScrollView sv;
    private LinearLayout llVipEmpty;
    private VipCondition conditionVip;
    private VipRouterService routerService;
    private ChatSocketService socketService;
    private ConstraintLayout vipTitle;
    private CustomerImagerView ivStockDiagnosis;
    private CustomerImagerView iv_kLine;

    @Override
    protected int layoutResource() {
        return R.layout.vipteam_fragment_vip;
    }

    /**
     * Copy of the last non-empty team list, kept in the same order as the panel, so a selected
     * position maps straight to a team.
     */
    private List<VipTeam> vipTeams = new ArrayList<>();
    /**
     * Filled by the team-info callback; while it is empty, toTeamPage does nothing.
     */
    private List<TeamTeacher> teamTeachers = new ArrayList<>();
    private boolean isTextDark = true; //顶部文字
    /**
     * Written by the home-data callback and read later by the track callback, so it must be
     * assigned before track stocks are requested.
     */
    private boolean isTrackHide = false;

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        container = view.findViewById(R.id.container);
        vipTitle = view.findViewById(R.id.cs_vip_title);

        sv = view.findViewById(R.id.sv);
        tvTeamName = view.findViewById(R.id.tv_teamName);
        llVipEmpty = view.findViewById(R.id.ll_vip_empty);
        ivTeam = view.findViewById(R.id.iv_team);
        // Sizes the banner to the full screen width at a 3:2 ratio: on a 1080-pixel-wide screen it
        // becomes 1080 by 720.
        DisplayMetrics d = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = ivTeam.getLayoutParams();
        layoutParams.width = d.widthPixels;
        layoutParams.height = d.widthPixels * 2 / 3;
        ivTeam.setLayoutParams(layoutParams);

        ivVip = view.findViewById(R.id.iv_vip);

        userView = view.findViewById(R.id.userView);
        bannerView = view.findViewById(R.id.bannerView);
        teamView = view.findViewById(R.id.vipTeam);
        reFundView = view.findViewById(R.id.refundView);
        noticeView = view.findViewById(R.id.noticeView);
        liveRecordView = view.findViewById(R.id.liveRecordView);
        solveView = view.findViewById(R.id.solveView);
        trackView = view.findViewById(R.id.trackView);
        roomView = view.findViewById(R.id.roomView);
        iv_kLine = view.findViewById(R.id.iv_kLine);
        ivStockDiagnosis = view.findViewById(R.id.iv_stockDiagnosis);

        routerService = Router.getService(VipRouterService.class, "service_vip_router");

        // The cast requires the host to be an AppCompatActivity, and the same cast repeats in
        // every routing call below.
        teamPanel = new TransformTeamPanel((AppCompatActivity) getActivity());

        sv.setOnScroll(this);
        userView.setUserViewCallback(this);
        liveRecordView.setListener(this);
        noticeView.setOnNoticeClickListener(this);
        bannerView.setBannerClick(this);
        roomView.setListener(this);

        ivVip.round(getResources().getDimensionPixelOffset(R.dimen.chat_room_corner16)).load(R.drawable.vipteam_vip_sign);
        socketService = Router.getService(ChatSocketService.class, "service_chat_socket");
        userService = Router.getService(VipUserService.class, "service_vip_user");
        conditionVip = Life.condition(this, VipCondition.class);
        // Field initialisers run before onCreate, so each callback field passed here is already
        // built when it is bound to its stream.
        conditionVip.plotTeams.add(this, characterTeams);
        conditionVip.plotVipTeam.add(this, characterVipTeam);
        conditionVip.plotTeamInfo.add(this, characterTeamInfo);
        conditionVip.plotHomeData.add(this, characterHomeData);
        conditionVip.plotLiveChat.add(this, characterLiveChat);
        conditionVip.plotTrackStocks.add(this, characterTrackStock);
        conditionVip.plotVipRefund.add(this, characterVipRefund);

        // The socket address and user id come from the chat service and are handed to the
        // condition here.
        conditionVip.setSocketUrl(socketService.socketUrl());
        conditionVip.setUserId(socketService.socketUserId());


        teamView.setTransform(new VipTeamView.Transform() {
            @Override
            public void change() {
                teamPanel.show();
            }

            @Override
            public void toTeamPage() {

                // The team page needs teachers loaded by the team-info callback; until then the
                // tap is ignored.
                if (ListUtils.isEmpty(teamTeachers)) {
                    return;
                }
                routerService.toTeam((AppCompatActivity) getActivity(), conditionVip.getRoomId());
            }
        });

        container.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Pull-to-refresh repeats the same two requests as onCurrent; the teams callback
                // ends the refresh indicator on both success and failure.
                getData();
            }
        });

    }

    /**
     * Any positive offset marks the title selected, while zero or negative resets isTextDark to
     * true. Background alpha is the absolute offset capped at the space100 dimension and scaled to
     * 0-255, then raised to at least 30, except that 0 becomes 255. With a 300-pixel cap, an
     * offset of 60 gives 51, 10 gives 8 raised to 30, 0 gives 255, and 300 or more gives 255 and
     * also switches the status bar to light text.
     */
    @Override
    public void scroll(int scroll) {
        int max = getResources().getDimensionPixelOffset(R.dimen.space100);
        if (scroll > 0) {
            vipTitle.setSelected(true);
        } else {
            // isTextDark is remembered so onCurrent can restore the same status bar mode when the
            // fragment is shown again.
            isTextDark = true;
            Statusbar.overlayMode(getActivity(), isTextDark);
            vipTitle.setSelected(false);
        }

        int alpha = 0;
        if (Math.abs(scroll) >= max) {
            alpha = max;
        } else {
            alpha = Math.abs(scroll);
        }

        int s = alpha * 255 / max;
        if (s == 255) {
            isTextDark = false;
            Statusbar.overlayMode(getActivity(), isTextDark);
        }
        if (s == 0) {
            s = 255;
        }
        if (s < 30) {
            s = 30;
        }
        vipTitle.getBackground().setAlpha(s);

    }


    @Override
    public void scrollState(boolean isScroll) {
    }


    /**
     * Only reports the click to analytics.
     */
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Requests just the team list and the refund status.
     */
    public void getData() {
        conditionVip.getVipTeams();
        conditionVip.getRefundStatus();
    }


    /**
     * An empty or failed team list shows the empty placeholder and ends the refresh. One team
     * hides the switch control; more than one shows it. The list is copied into vipTeams before
     * the panel is bound, so panel positions index into that copy.
     */
    private final Character<List<VipTeam>> characterTeams = new Character<List<VipTeam>>() {
        @Override
        public void onSuccess(List<VipTeam> obj) {
            if (ListUtils.isEmpty(obj)) {
                hideVipContent();
                container.finishRefresh();
                return;
            }
            llVipEmpty.setVisibility(View.GONE);
            if (obj.size() <= 1) {
                teamView.hideTransform();
            } else {
                teamView.showTransform();
            }
            vipTeams.clear();
            vipTeams.addAll(obj);
            teamPanel.bindData(obj, new TransformTeamPanel.OnTeamSelectedListener() {
                @Override
                public void select(int pos) {
                    chooseTeam(pos);
                }
            });
            container.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            hideVipContent();
            container.finishRefresh();
            super.onFail(e);
        }
    };


    /**
     * Ignores an out-of-range position or a null entry; a valid team is posted into the
     * condition's team stream, which delivers it to characterVipTeam.
     */
    private void chooseTeam(int pos) {

        if (pos < 0 || pos >= vipTeams.size()) {
            return;
        }
        VipTeam vipTeam = vipTeams.get(pos);
        if (vipTeam == null) {
            return;
        }
        conditionVip.plotVipTeam.postValue(vipTeam);
    }

    /**
     * Shows the team name, and scrolls to the top only when the team id differs from the
     * condition's current room id, so choosing the same team again keeps the scroll position.
     */
    private final Character<VipTeam> characterVipTeam = new Character<VipTeam>() {
        @Override
        public void onSuccess(VipTeam obj) {
            tvTeamName.setText(obj.teamName);
            if (!TextUtils.equals(conditionVip.getRoomId(), obj.teamId)) {
                sv.smoothScrollTo(0, 0);
            }
        }
    };


    /**
     * Only the placeholder and the team name change; the other views keep their last data.
     */
    private void hideVipContent() {
        llVipEmpty.setVisibility(View.VISIBLE);
        tvTeamName.setText("");
    }


    Character<TeamInfo> characterTeamInfo = new Character<TeamInfo>() {
        @Override
        public void onSuccess(TeamInfo obj) {
            teamTeachers.clear();
            teamTeachers.addAll(obj.teacher);
            teamView.bindData(obj.teacher);
        }
    };


    Character<HomeData> characterHomeData = new Character<HomeData>() {
        @Override
        public void onSuccess(HomeData homeData) {

            // A null payload leaves every view as it was.
            if (homeData == null) {
                return;
            }

            // The banner image changes only when room info is present.
            if (homeData.roomInfo != null) {
                ivTeam.load(homeData.roomInfo.banner);
            }

            userView.bindData(homeData.userInfo, userService.getRealName(), false);

            bannerView.update(homeData.adInfo);

            noticeView.bindData(homeData.newsInfo);
            liveRecordView.bindData(homeData.liveInfo, homeData.fileInfo);
            // The solve view gets the whole home data plus the room and group ids currently held
            // by the condition.
            solveView.bindData(homeData, conditionVip.getRoomId(), conditionVip.getGroupId());
            roomView.bindData(homeData.liveGold); //直播间广告

            // Tracking is hidden when either the stock info or the chat is null. This is set
            // before getTrackStocks so that characterTrackStock reads the new value.
            isTrackHide = homeData.stockInfo == null || homeData.getChat() == null;


            conditionVip.getTrackStocks();

            // Each click handler reads its jump URL from this homeData at click time.
            iv_kLine.goneWithUrl(homeData.getKTrainLineImageUrl())
                    .click(new CustomerImagerView.Jump() {
                        @Override
                        public void to() {
                            routerService.toWeb((AppCompatActivity) getActivity(), homeData.getKTrainLineJumpUrl());
                        }
                    });


            ivStockDiagnosis.goneWithUrl(homeData.getSmartDiagnosisImageUrl())
                    .click(new CustomerImagerView.Jump() {
                        @Override
                        public void to() {
                            routerService.to((AppCompatActivity) getActivity(), homeData.getSmartDiagnosisJumpUrl());
                        }
                    });

        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            // A failed load marks tracking hidden, so a later track result is bound hidden, and
            // both promo images are removed.
            isTrackHide = true;

            iv_kLine.setVisibility(View.GONE);
            ivStockDiagnosis.setVisibility(View.GONE);

        }
    };

    Character<TrackResult> characterTrackStock = new Character<TrackResult>() {
        @Override
        public void onSuccess(TrackResult trackResult) {
            // Visibility comes from isTrackHide as set by the latest home-data result; on failure
            // the view is bound hidden with no nodes.
            trackView.bindData(isTrackHide, trackResult.node, conditionVip.getRoomId());
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            trackView.bindData(true, null, conditionVip.getRoomId());
        }
    };

    Character<VipRefund> characterVipRefund = new Character<VipRefund>() {
        @Override
        public void onSuccess(VipRefund vipRefund) {
            reFundView.bindData(vipRefund);
        }

        // A refund failure hides the refund view entirely, while success hands the whole object to
        // it.
        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            reFundView.setVisibility(View.GONE);
        }
    };


    Character<LiveChat> characterLiveChat = new Character<LiveChat>() {
        @Override
        public void onSuccess(LiveChat liveChat) {
            if (liveChat == null) {
                return;
            }

            // A deletion message removes the listed items from the solve view; any other message
            // goes to updateInteractive.
            if (liveChat.isDel()) {
                solveView.delInteractive(liveChat.dels);
            } else {
                solveView.updateInteractive(liveChat);
            }
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };


    /**
     * Each time the fragment becomes current, it reapplies the status bar mode saved from
     * scrolling and reloads data.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();
        Statusbar.overlayMode(getActivity(), isTextDark);
        getData();
    }

    /**
     * Opens the watch page for the condition's current room; the overload at the end takes the
     * room id from the caller instead.
     */
    @Override
    public void toLive(String videoId) {
        DefaultUriRequest request = new DefaultUriRequest(getActivity(), "/watch");
        request.putExtra("rid", conditionVip.getRoomId());
        request.putExtra("vid", videoId);
        request.start();
    }

    @Override
    public void toRecord() {
        routerService.toRecords((AppCompatActivity) getActivity(), conditionVip.getRoomId());
    }


    /**
     * With no room id there is no notice page to open, so the tap does nothing.
     */
    @Override
    public void toNotice() {
        if (TextUtils.isEmpty(conditionVip.getRoomId())) {
            return;
        }

        DefaultUriRequest request = new DefaultUriRequest(getContext(), "/chatroom/notice");
        request.putExtra("id", conditionVip.getRoomId());
        request.start();

    }

    @Override
    public void onPause() {
        // conditionVip stays null until onCreate(View) assigns it, hence the check before clearing
        // the interval.
        if (conditionVip != null) {
            conditionVip.clearInterval();
        }
        super.onPause();
    }


    /*
    * 反馈
    * */
    @Override
    public void feedback() {
        routerService.toFeedBack((AppCompatActivity) getActivity());
    }

    /*
    * 投诉
    * */
    @Override
    public void complaints() {
        routerService.toComplaints((AppCompatActivity) getActivity());
    }

    @Override
    public void bannerClick(String url) {
        routerService.toWeb((AppCompatActivity) getActivity(), url);
    }

    /**
     * Same watch route as the single-argument toLive, but with a room id supplied by the caller.
     */
    @Override
    public void toLive(String roomId, String videoId) {
        DefaultUriRequest request = new DefaultUriRequest(getActivity(), "/watch");
        request.putExtra("rid", roomId);
        request.putExtra("vid", videoId);
        request.start();
    }
}
