/*
 * Shows an investment chat room: the room id comes from the launching intent, or from a stored
 * team key if that is empty, and ChatRoomCondition is asked for that room's data. When the data
 * arrives, the success handler fills the header, builds one pager tab per room config entry and
 * shows up to two teachers in the team row. cacheCallback turns each config entry into a
 * live-chat, selected or notice fragment built from roomId. initViews must run before initData,
 * because it resolves roomId and finds the views the handler writes to. Back presses are offered
 * to the live-chat fragment first.
 */
package com.telrobex.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.model.InvestmentChatData;
import com.telrobex.chat.model.InvestmentRoomConfigBean;
import com.telrobex.chat.model.InvestmentTeacherBean;
import com.telrobex.chat.repository.ChatRoomCondition;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.widget.tab.ExtensionsTabLayout;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class InvestmentChatActivity extends BaseActivity implements View.OnClickListener {

    private ChatRoomCondition chatRoomCondition;
    private ImageView ivBack;
    private ImagerView ivAvatar, ivTeamTeacher1, ivTeamTeacher2;
    private ImageView ivTeacherRouter;
    private String roomId;
    private RelativeLayout rlTeacher1, rlTeam;
    private ConstraintLayout rlTeacher2;
    private TextView tvChatRoomTitle, tvTime, tvNumber, tvName;
    private ExtensionsTabLayout tabChat;
    private ViewPager vpChat;
    /**
     * True only when the "chooseNotice" extra is exactly the string "true". setTab then opens the
     * first tab whose type is neither "chat" nor "selected".
     */
    private boolean chooseNotice;
    private List<String> mTabTitleList = new ArrayList<>();
    private CacheFragmentAdapter fragmentAdapter;
    private StudioLiveFragment studioLiveFragment;
    private String roomTip;
    private ChatRoomInteractionFragment chatRoomInteractionFragment;

    /**
     * Tab index taken from the "page" extra. It stays 0 when the extra is missing or not a number,
     * because the parse exception is caught in initViews.
     */
    int page = 0;

    /**
     * Success handler registered in initData. A null result leaves the screen as it is. roomTip is
     * stored before setTab runs, so a "chat" fragment that cacheCallback builds during setTab can
     * receive it.
     */
    private com.telrobex.platform.architecture.Character<InvestmentChatData> InvestmentChatRoomConfigCharacter = new com.telrobex.platform.architecture.Character<InvestmentChatData>() {
        @Override
        public void onSuccess(InvestmentChatData roomConfigBean) {
            if (roomConfigBean == null) {
                return;
            }
            roomTip = roomConfigBean.roomTip;
            tvChatRoomTitle.setText(StringUtil.formatNull(roomConfigBean.roomName));
            // An empty duty time keeps whatever text the time view already has.
            if (!TextUtils.isEmpty(roomConfigBean.roomDutyTime)) {
                tvTime.setText(roomConfigBean.roomDutyTime);
            }
            setTab(roomConfigBean.roomConfig);
            setTeacherInfo(roomConfigBean.teacher);
        }
    };
    private TeamServiceRouter teamRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        initViews();
        // roomId can still be empty after the fallback to the stored team key. In that case the
        // screen closes before any request is made.
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        initData();
    }

    private void initViews() {
        Statusbar.overlayMode(getActivity(), true);
        chatRoomCondition = Life.condition(this, ChatRoomCondition.class);
        roomId = getIntent().getStringExtra("id");
        chooseNotice = TextUtils.equals("true", getIntent().getStringExtra("chooseNotice"));
        try {
            // A missing extra passes null to parseInt, which throws. The catch below keeps the
            // default page of 0.
            page = Integer.parseInt(getIntent().getStringExtra("page"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String teamKey = preferences.getString("team_key", "");
        // The intent's "id" takes precedence. The "team_key" value from the "app_info" preferences
        // is used only when that id is missing or empty.
        if (TextUtils.isEmpty(roomId)) {
            roomId = teamKey;
        }

        ivBack = findViewById(R.id.iv_back);
        ivAvatar = findViewById(R.id.iv_teacher_avatar);
        ivTeacherRouter = findViewById(R.id.iv_teacher_router);
        rlTeam = findViewById(R.id.rl_team);
        rlTeacher1 = findViewById(R.id.rl_teacher1);
        rlTeacher2 = findViewById(R.id.rl_teacher2);
        ivTeamTeacher1 = findViewById(R.id.iv_team_teacher1);
        ivTeamTeacher2 = findViewById(R.id.iv_team_teacher2);
        tvChatRoomTitle = findViewById(R.id.tv_chat_room_title);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_teacher_name);
        tvNumber = findViewById(R.id.tv_chat_teacher_number);
        tabChat = findViewById(R.id.tab_chat);
        vpChat = findViewById(R.id.vp_chat);
        fragmentAdapter = new CacheFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setCallback(cacheCallback);
        fragmentAdapter.setFragmentDestroyWhenHide(false);
        ivBack.setOnClickListener(this);
        rlTeam.setOnClickListener(this);
        teamRouter = Router.getService(TeamServiceRouter.class, "service_team_service_router");
    }

    private void initData() {
        chatRoomCondition.plotInvestmentChat.add(this, InvestmentChatRoomConfigCharacter);
        // The room id is sent as an int. The reply is delivered to
        // InvestmentChatRoomConfigCharacter, which was registered on the line above.
        chatRoomCondition.getInvestmentChat(Integer.parseInt(roomId));
    }

    private void setTab(List<InvestmentRoomConfigBean> list) {
        // With no config entries, the pager gets no adapter and no tabs appear.
        if (list == null || list.isEmpty()) {
            return;
        }
        fragmentAdapter.update(list);
        vpChat.setAdapter(fragmentAdapter);
        tabChat.setupWithViewPager(vpChat);
        // chooseNotice takes priority over page. For tabs [chat, selected, notice], index 2 is
        // opened and the method returns, so page is never applied.
        if (chooseNotice) {
            for (int i = 0; i < list.size(); i++) {
                InvestmentRoomConfigBean teamRoomConfigData = list.get(i);
                if (teamRoomConfigData == null) {
                    continue;
                }
                if (!TextUtils.equals(teamRoomConfigData.configType, "chat")
                        && !TextUtils.equals(teamRoomConfigData.configType, "selected")) {
                    vpChat.setCurrentItem(i);
                    return;
                }
            }
        }
        // page is applied only when 0 < page < size. With three tabs, page 3 is ignored. Page 0
        // needs no call because it is the pager's default item.
        if (page != 0 && page < list.size()) {
            vpChat.setCurrentItem(page);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere on the screen closes the soft keyboard, and the event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setTeacherInfo(List<InvestmentTeacherBean> teacher) {
        // No teachers hides the whole team row.
        if (teacher == null || teacher.isEmpty()) {
            rlTeam.setVisibility(View.GONE);
        } else {
            // The header shows only the first teacher. The team row shows the first teacher and,
            // if present, the second.
            InvestmentTeacherBean teacherBean = teacher.get(0);
            ivAvatar.circle().load(teacherBean.avatar);
            // The certificate text is set even when it is hidden. The view is only shown when
            // certificateNo is non-empty.
            tvNumber.setVisibility(TextUtils.isEmpty(teacherBean.certificateNo) ? View.GONE : View.VISIBLE);
            tvNumber.setText(String.format(getString(R.string.chat_room_teacher_number), teacherBean.certificateNo));
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar and the router icon both open "/master" with the first teacher's
                    // userId.
                    new DefaultUriRequest(view.getContext(), "/master").putExtra("id", teacherBean.userId).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ivTeacherRouter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DefaultUriRequest(view.getContext(), "/master").putExtra("id", teacherBean.userId).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            tvName.setText(teacherBean.nickname);
            rlTeam.setVisibility(View.VISIBLE);
            ivTeamTeacher1.circle().load(teacherBean.avatar);

            if (teacher.size() > 1) {
                rlTeacher2.setVisibility(View.VISIBLE);
                ivTeamTeacher2.circle().load(teacher.get(1).avatar);
            } else {
                rlTeacher2.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is matched by reference and the team row by view id. Every click is then
        // reported to the analytics helper.
        if (v == ivBack) {
            finish();
        } else if (v.getId() == R.id.rl_team) {
            // Opens the team service for the same roomId that was used to load the room.
            teamRouter.toTeamService(getActivity(), roomId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps config entries to tabs. The key is configType and the title is name. The chosen
     * fragment is built from roomId, which is parsed to an int for the chat and notice types and
     * passed as a string for "selected".
     */
    private CacheFragmentAdapter.Callback<BaseFragment, InvestmentRoomConfigBean> cacheCallback = new CacheFragmentAdapter.Callback<BaseFragment, InvestmentRoomConfigBean>() {

        @Override
        public String getKey(InvestmentRoomConfigBean t) {
            return t.configType;
        }

        @Override
        public String getTitle(InvestmentRoomConfigBean t) {
            return t.name;
        }

        @Override
        public BaseFragment getFragment(InvestmentRoomConfigBean t) {
            if (TextUtils.equals(getKey(t), "chat")) {
                // Keeps a reference to the live-chat fragment so that onBackPressed can consult
                // it.
                studioLiveFragment = StudioLiveFragment.newInstance(Integer.parseInt(roomId), roomTip);
                return studioLiveFragment;
            } else if (TextUtils.equals(getKey(t), "selected")) {
                return ChatRoomChoiceFragment.getInstance(String.valueOf(roomId));
            } else {
                // Any configType other than "chat" or "selected" gets a notice fragment. This
                // matches the tabs that chooseNotice looks for in setTab.
                return ChatRoomNoticeFragment.getInstance(Integer.parseInt(roomId));
            }
        }
    };

    @Override
    public void onBackPressed() {
        // If no chat tab was created, back works as normal. Otherwise the press is swallowed while
        // canBack() returns false.
        if (studioLiveFragment != null) {
            if (!studioLiveFragment.canBack()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
