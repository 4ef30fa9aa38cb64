/*
 * Binds a list of LiveFeed chat entries to a BaseAdapter and draws each row with one of three
 * layouts: an image-and-text post, a message from another user, or the viewer's own message.
 * getItemViewType maps each feed's otype and sender id to a view type. getView then inflates a row
 * or reuses one through a view holder kept in its tag, and hands it to showImageText or showChat
 * to fill in the text, avatar, tags, quoted reply, timestamp and image. The synchronized add, adda
 * and del methods edit the list in place, dropping entries already present and those whose feed
 * ids are listed for removal. Content, quote and reply clicks go to an optional ViewOnClick
 * callback, and long presses on text copy that text to the clipboard.
 */
package com.telrobex.chat.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.utils.Util;

import com.telrobex.chat.DoubleClicker;
import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.DateUtil;
import com.telrobex.chat.common.utils.ImagerLoader;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.common.utils.TimeUtils;
import com.telrobex.chat.model.FeedShow;
import com.telrobex.chat.model.IconsBean;
import com.telrobex.chat.model.ImageOrigin;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.User;
import com.telrobex.platform.architecture.image.ImagerView;
import com.lxj.xpopup.XPopup;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
    /**
     * Returned by getViewTypeCount. BaseAdapter needs it to be larger than every value
     * getItemViewType returns, and those values here are only 0, 1 and 2.
     */
    private static final int TYPE = 10;
    /**
     * Row layout ids that getItemViewType returns and getView switches on. They must stay between
     * 0 and TYPE minus one.
     */
    private static final int LIVE_IMAGE_TEXT_VIEW_TYPE = 0;
    private static final int LIVE_LEFT_VIEW_TYPE = 1;
    private static final int LIVE_RIGHT_VIEW_TYPE = 2;
    /**
     * The otype values getItemViewType compares.
     */
    private static final int LIVE_IMAGE_TEXT_TYPE = 10;
    /**
     * Feed otype values for chat messages. Both go left or right by comparing the sender's id with
     * userId.
     */
    private static final int LIVE_VIEW_INTERACT_TYPE = 20;
    private static final int LIVE_VIEW_INTERACT_SERVICE_TYPE = 30;
    /**
     * Gap between consecutive messages at or above which setChatTime asks for a timestamp row. It
     * is compared with the value TimeUtils.getTimeSpan returns.
     */
    private final int CHAT_TIME = 5 * 60; // 5分钟
    private final int CHAT_BETTER_TIME = 10 * 60; // 10分钟
    /**
     * Holds the list passed to the constructor itself, not a copy, so add, adda and del change the
     * caller's list. A null list makes getCount report zero rows.
     */
    private List<LiveFeed> list;  // 数据列表
    private Context context;
    /**
     * Id of the viewing user. A feed whose sender has this id uses the right-hand layout and gets
     * no reply button.
     */
    private int userId = -1;
    /**
     * Zero lets the reply button show on other users' messages unless the feed's op is 1. Any
     * other value hides the button.
     */
    private int onlyTeacher;  // 只看讲师

    public int getOnlyTeacher() {return onlyTeacher;}

    public void setOnlyTeacher(int onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    public List<LiveFeed> getList() {return list;}

    /**
     * The 153 dp image limit is converted to pixels once here, because Util.dp2px needs the
     * Context.
     */
    public ChatRoomAdapter(List<LiveFeed> list, Context context, int userId) {
        this.list = list;
        this.context = context;
        maxImageHeight = Util.dp2px(context, 153);
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell feeds apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The type decides both which layout is inflated and which holder class the tag is cast
        // to. The ListView only hands back a recycled view of the same type, so the cast below
        // matches.
        int itemType = getItemViewType(position);
        BaseViewHolder viewHolder = null;
        // A null view means there is nothing to recycle, so the layout for this type is inflated
        // and its children are looked up once into a new holder.
        if (view == null) {
            switch (itemType) {
                case LIVE_IMAGE_TEXT_VIEW_TYPE:  // 纯图文
                {
                    final ImageTextViewViewHolder viewHolder1 = new ImageTextViewViewHolder();
                    viewHolder = viewHolder1;
                    // Inflated with a null parent, so the layout params on the XML root are not
                    // resolved against the list.
                    view = LayoutInflater.from(context).inflate(R.layout.item_image_text_layout, null);
                    viewHolder1.head_iv = view.findViewById(R.id.head_iv);
                    viewHolder1.nickname_tv = view.findViewById(R.id.nickname_tv);
                    viewHolder1.draweeImage = view.findViewById(R.id.draweeImage);
                    viewHolder1.live_teacher_mark_iv = view.findViewById(R.id.live_teacher_mark_iv);
                    viewHolder1.time_tv = view.findViewById(R.id.time_tv);
                    viewHolder1.live_content_tv = view.findViewById(R.id.live_content_tv);
                    break;
                }
                case LIVE_LEFT_VIEW_TYPE: // 左边
                {
                    final ChatViewHolder viewHolder1 = new ChatViewHolder();
                    viewHolder = viewHolder1;
                    // Left and right rows share ChatViewHolder and the same child ids. Only the
                    // layout file differs.
                    view = LayoutInflater.from(context).inflate(R.layout.item_new_chat_left, null);
                    viewHolder1.head_iv = view.findViewById(R.id.head_iv);
                    viewHolder1.nickname_tv = view.findViewById(R.id.nickname_tv);
                    viewHolder1.nickname_layout = view.findViewById(R.id.nickname_layout);
                    viewHolder1.teacher_mark_iv = view.findViewById(R.id.teacher_mark_iv);
                    viewHolder1.content_tv = view.findViewById(R.id.content_tv);
                    viewHolder1.lead_tv = view.findViewById(R.id.lead_tv);
                    viewHolder1.reply_iv = view.findViewById(R.id.reply_iv);
                    viewHolder1.time_tv = view.findViewById(R.id.tv_time);
                    viewHolder1.draweeImage = view.findViewById(R.id.draweeImage);
                    viewHolder1.teacher_time_tv = view.findViewById(R.id.teacher_time_tv);
                    viewHolder1.lead_user_tv = view.findViewById(R.id.lead_user_tv);
                    viewHolder1.iv_studio_live_level = view.findViewById(R.id.iv_studio_live_level);

                    viewHolder1.dsLine = view.findViewById(R.id.ds_line);
                    viewHolder1.rlChatContent = view.findViewById(R.id.rl_chat_content);
                    break;
                }
                case LIVE_RIGHT_VIEW_TYPE:  //右边（自己发送的消息）
                {
                    final ChatViewHolder viewHolder1 = new ChatViewHolder();
                    viewHolder = viewHolder1;
                    view = LayoutInflater.from(context).inflate(R.layout.item_new_chat_right, null);
                    viewHolder1.head_iv = view.findViewById(R.id.head_iv);
                    viewHolder1.nickname_tv = view.findViewById(R.id.nickname_tv);
                    viewHolder1.nickname_layout = view.findViewById(R.id.nickname_layout);
                    viewHolder1.teacher_mark_iv = view.findViewById(R.id.teacher_mark_iv);
                    viewHolder1.content_tv = view.findViewById(R.id.content_tv);
                    viewHolder1.lead_tv = view.findViewById(R.id.lead_tv);
                    viewHolder1.reply_iv = view.findViewById(R.id.reply_iv);
                    viewHolder1.time_tv = view.findViewById(R.id.tv_time);
                    viewHolder1.draweeImage = view.findViewById(R.id.draweeImage);
                    viewHolder1.teacher_time_tv = view.findViewById(R.id.teacher_time_tv);
                    viewHolder1.lead_user_tv = view.findViewById(R.id.lead_user_tv);
                    viewHolder1.iv_studio_live_level = view.findViewById(R.id.iv_studio_live_level);
                    viewHolder1.dsLine = view.findViewById(R.id.ds_line);
                    viewHolder1.rlChatContent = view.findViewById(R.id.rl_chat_content);
                    break;
                }
            }
            // Keeping the holder in the view's tag lets later recycles skip findViewById.
            view.setTag(viewHolder);
        } else {
            // Recycled view: its tag already holds the holder built for this same view type.
            viewHolder = (BaseViewHolder) view.getTag();
        }
        // Any exception while binding is swallowed. A malformed feed can leave the row partly
        // bound, mixing new values with those of the feed it showed before.
        try {
            LiveFeed feedInfo = list.get(position);
            switch (itemType) {
                case LIVE_IMAGE_TEXT_VIEW_TYPE:  //纯图文
                    showImageText(position, (ImageTextViewViewHolder) viewHolder, feedInfo);
                    break;
                case LIVE_LEFT_VIEW_TYPE:
                case LIVE_RIGHT_VIEW_TYPE:
                    showChat(position, itemType, (ChatViewHolder) viewHolder, feedInfo);
                    break;
            }
        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A bad position, a null show or a null user throws into the catch. That case, like
            // any unknown otype, falls back to the left layout.
            LiveFeed feedInfo = list.get(position);
            int type = feedInfo.getOtype();
            if (type == LIVE_IMAGE_TEXT_TYPE)     // 图文
            {
                return LIVE_IMAGE_TEXT_VIEW_TYPE;
            }
            // Example: with userId 42, a type-20 feed from user 42 returns 2 (right), and one from
            // user 7 returns 1 (left).
            if (type == LIVE_VIEW_INTERACT_TYPE || type == LIVE_VIEW_INTERACT_SERVICE_TYPE) {
                User user = feedInfo.getShow().getUser();
                if (userId == user.getUserId()) return LIVE_RIGHT_VIEW_TYPE;
                else return LIVE_LEFT_VIEW_TYPE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LIVE_LEFT_VIEW_TYPE;
    }

    /**
     * Merges a batch of feeds. Entries already in the list are first dropped from res. Then res is
     * put in front when up is true, or at the end otherwise. Next, every entry whose feedId is in
     * ids is removed, and the list is redrawn. Being synchronized on the adapter, it cannot
     * interleave with add, adda or del.
     */
    public synchronized void add(boolean up, List<LiveFeed> res, List<Integer> ids) {
        if (res != null) {
            deteleRepeatData(res);
            if (up) {
                // Inserting at index 0 keeps res in its own order ahead of the existing rows.
                list.addAll(0, res);
            } else {
                list.addAll(res);
            }
            // Removal runs after the insert, so ids can also strike entries that arrived in this
            // same res.
            deteleData(ids);
            notifyDataSetChanged();
        }
    }

    // 不刷新列表
    public synchronized void adda(boolean up, List<LiveFeed> res, List<Integer> ids) {
        if (res != null) {
            deteleRepeatData(res);
            if (up) {
                list.addAll(0, res);
            } else {
                list.addAll(res);
            }
            deteleData(ids);
        }
    }

    //添加单条聊天数据，null不做处理
    public synchronized void add(LiveFeed feedInfo) {
        if (feedInfo != null) {
            List<LiveFeed> listFeedInfo = new ArrayList<LiveFeed>();
            listFeedInfo.add(feedInfo);
            deteleRepeatData(listFeedInfo);
            list.addAll(listFeedInfo);
            notifyDataSetChanged();
        }
    }

    //删除列表数据
    public synchronized void del(List<Integer> ids) {
        // A null or empty ids list removes nothing but still redraws.
        deteleData(ids);
        notifyDataSetChanged();
    }

    //删除对应id的数据
    private void deteleData(List<Integer> ids) {
        // Matches are gathered first and removed afterwards, because removing from the list inside
        // the for-each loop would break the iteration.
        if (getList() != null && getList().size() > 0) {
            List<LiveFeed> del = new ArrayList<>();
            if (ids != null && ids.size() > 0) {
                for (LiveFeed str : getList()) {
                    // Every entry whose feedId appears in ids is removed, including several
                    // entries that share the same feed id.
                    if (ids.contains(str.getFeedId())) {
                        del.add(str);
                    }
                }
            }
            getList().removeAll(del);
        }
    }

    /**
     * Removes from listData, in place, each entry the adapter's list already contains.
     * List.contains relies on LiveFeed's equals. Duplicates inside listData itself are kept.
     * listData must not be null, because removeAll is called on it outside the check.
     */
    public void deteleRepeatData(List<LiveFeed> listData) {
        // This local shadows the list field and only collects the entries to drop.
        List<LiveFeed> list = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (LiveFeed str : listData) {
                if (getList().contains(str)) {
                    list.add(str);
                }
            }
        }
        listData.removeAll(list);
    }

    //设置聊天头像旁边的标签
    private void setUserTag(LiveFeed feedInfo, ImagerView teacher_mark_iv) {
        // Returns without touching the mark view when the feed, show or user is missing, so a
        // recycled row keeps its earlier tag state.
        if (feedInfo == null || feedInfo.getShow() == null || feedInfo.getShow().getUser() == null)
            return;
        IconsBean icons = feedInfo.getShow().getUser().icons;
        // A non-null icons object shows the mark and loads its day icon. A null one hides the mark
        // and frees its space.
        if (icons != null) {
            teacher_mark_iv.setVisibility(View.VISIBLE);
            teacher_mark_iv.load(icons.dayIcon);
        } else {
            teacher_mark_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds new RelativeLayout params for the avatar, the nickname group and optionally the
     * content. They are right-aligned for the viewer's own feed and left-aligned for others, and
     * then the profile links are wired. The params are created fresh on each call so rules from a
     * recycled row's earlier side never carry over.
     */
    private void setChatLeftOrRight(LiveFeed feedInfo, View head_iv, View nickname_layout, View content_tv, boolean applyContentParams) {
        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams nicknameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The avatar is a fixed 35 dp square on both sides.
        headLayoutParams.width = Util.dp2px(context, 35);
        headLayoutParams.height = Util.dp2px(context, 35);
        // Content always sits below the nickname group. The side only changes its margins: 20 dp
        // left and 38 dp right for own messages, 35 dp and 38 dp for others.
        contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.nickname_layout);
        if (userId == feedInfo.getShow().getUser().userId) {  //居右布局
            headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Own messages place the avatar below the timestamp view tv_time. The left branch adds
            // no such rule.
            headLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_time);
            headLayoutParams.setMargins(Util.dp2px(context, 8), Util.dp2px(context, 2), 0, 0);
            nicknameLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.head_iv);
            contentLayoutParams.setMargins(Util.dp2px(context, 20), 0, Util.dp2px(context, 38), 0);
        } else {  //居左布局
            headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            headLayoutParams.setMargins(0, Util.dp2px(context, 2), Util.dp2px(context, 8), 0);
            nicknameLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.head_iv);
            contentLayoutParams.setMargins(Util.dp2px(context, 35), 0, Util.dp2px(context, 38), 0);
        }
        head_iv.setLayoutParams(headLayoutParams);
        nickname_layout.setLayoutParams(nicknameLayoutParams);
        // showChat passes false, so there the content view keeps the params from its layout file.
        if (applyContentParams)
            content_tv.setLayoutParams(contentLayoutParams);
        goAuthDetail(nickname_layout, head_iv, feedInfo.getShow().getUser());
    }

    //    跳转详情
    private void goAuthDetail(View nickname_layout, View head, User user) {
        // Listeners are set only for users whose detail flag is 1 and who are not the viewer.
        // Otherwise any earlier listeners on a recycled view stay in place.
        if (user.detail == 1) {//详情开放
            if (userId != user.userId) {
                nickname_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    //1.纯图文样式
    private void showImageText(int position, final ImageTextViewViewHolder viewHolder, final LiveFeed feedInfo) {
        // If getShowTime throws, the stack trace is printed and binding goes on with the old time
        // text.
        try {
            String time = feedInfo.getShowTime();
            viewHolder.time_tv.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Roles 2, 3 and 7 get their avatar loaded and the teacher mark shown. Other roles keep
        // the mark's space through INVISIBLE, and their avatar is reset to the default placeholder.
        if (feedInfo.getShow().getUser().getRole() == 2
                || feedInfo.getShow().getUser().getRole() == 3
                || feedInfo.getShow().getUser().getRole() == 7) {
            viewHolder.head_iv.circle().place(R.drawable.chat_ic_avatar_defult).load(feedInfo.getShow().getUser().getAvatar());
            viewHolder.live_teacher_mark_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.head_iv.circle().place(R.drawable.chat_ic_avatar_defult).load("");
            viewHolder.live_teacher_mark_iv.setVisibility(View.INVISIBLE);
        }
        viewHolder.nickname_tv.setText(feedInfo.getShow().getUser().getNickname());
        // Uses text_content and falls back to content only when text_content is null, so an empty
        // text_content is still used. The chosen string is rendered as HTML.
        String html = feedInfo.getShow().getText_content() == null ? feedInfo.getShow().getContent() : feedInfo.getShow().getText_content();
        viewHolder.live_content_tv.setText(Html.fromHtml(html));
        // Without a link, the paint flags are reset to 0 so a recycled TextView does not keep the
        // underline of an earlier linked post. Setting 0 clears every other paint flag as well.
        if (TextUtils.isEmpty(feedInfo.getShow().link)) {
            viewHolder.live_content_tv.getPaint().setFlags(0);
        } else {
            viewHolder.live_content_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.live_content_tv.getPaint().setAntiAlias(true);//抗锯齿
        }
        // The image shows only when both the image and its origin exist. Each branch sets
        // visibility, so a recycled row never keeps an earlier post's picture.
        if (feedInfo.getShow().getImage() != null && feedInfo.getShow().getImage().getOrigin() != null) {
            final ImageOrigin image = feedInfo.getShow().getImage().getOrigin();
            viewHolder.draweeImage.load(image.getUrl());
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            // Tapping opens an XPopup image viewer that starts from this ImagerView and loads the
            // same origin URL through ImagerLoader.
            viewHolder.draweeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(context)
                            .asImageViewer(viewHolder.draweeImage, image.getUrl(), true, -1, -1, 50, false, new ImagerLoader())
                            .show();
                }
            });
        } else {
            viewHolder.draweeImage.setVisibility(View.GONE);
            viewHolder.draweeImage.setVisibility(View.GONE);
        }
        viewHolder.head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHolder.nickname_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // DoubleClicker tells single taps from double taps. Only a double tap reaches viewOnClick,
        // which gets the content view's id.
        viewHolder.live_content_tv.setOnClickListener(new DoubleClicker(context) {
            @Override
            public void singleClick(View view) {
                if (context == null) return;
            }

            @Override
            public void doubleClick(View view) {
                if (viewOnClick != null) {//防止外面没有赋值null
                    viewOnClick.viewCLickListerer(feedInfo, view.getId());//内容
                }
            }
        });
        // Long-pressing the time, nickname or content copies its text. A new listener object is
        // attached on every bind.
        setOnLongClickListener(viewHolder.time_tv);
        setOnLongClickListener(viewHolder.nickname_tv);
        setOnLongClickListener(viewHolder.live_content_tv);
    }

    //显示时间
    private void showChatTime(TextView time_tv, int position, LiveFeed feedInfo) {
        // The first row has no earlier row to compare with, so its time stays hidden unless the
        // feed sets isShowTime.
        if (position > 0) {
            boolean showTime;
            LiveFeed beforeFeedInfo = list.get(position - 1);
            // Shows the time when setChatTime finds the span from the previous row's updateTime to
            // this one at or above CHAT_TIME. A span of 300 shows it and 299 hides it.
            showTime = setChatTime(beforeFeedInfo.updateTime, feedInfo.updateTime);
            time_tv.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time_tv.setText(StringUtil.formatNull(feedInfo.getShowTime()));
        } else {
            time_tv.setVisibility(View.GONE);
        }
        // isShowTime overrides the gap rule and forces the time to show, even on the first row.
        if (feedInfo.isShowTime) {
            time_tv.setVisibility(View.VISIBLE);
            time_tv.setText(StringUtil.formatNull(feedInfo.getShowTime()));
        }
    }

    //2.只显示文字聊天图文
    private void showChat(int position, int itemType, final ChatViewHolder viewHolder, final LiveFeed feedInfo) {
        // A feed without a show returns before touching the row, so a recycled view keeps the
        // previous message's content.
        final FeedShow show = feedInfo.getShow();
        if (show == null) return;
        FeedShow tmpShow;
        // Timestamp visibility depends on the entry before this one, so it can change when entries
        // are inserted above.
        showChatTime(viewHolder.time_tv, position, feedInfo);
        // 聊天的图标
        setUserTag(feedInfo, viewHolder.teacher_mark_iv);

        final User feedUserInfo = show.getUser();
        tmpShow = show.getChatTo();
        viewHolder.nickname_tv.setText(StringUtil.formatNull(feedUserInfo.getNickname()));
        viewHolder.content_tv.setText(StringUtil.formatNull(show.getChatContent()));

        // The level badge shows only for a membershipLevel above 1. The quoted-reply code further
        // down may hide it again.
        int level = feedUserInfo.membershipLevel;
        // Default content color. Both branches below set it again.
        viewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.chat_room_chat_color));
        viewHolder.iv_studio_live_level.setVisibility(level > 1 ? View.VISIBLE : View.GONE);//非普通用户显示等级
        // Sets the quote divider's width only once layout has run, because the measured width is
        // not ready before then.
        setDsLineWidth(viewHolder.rlChatContent, viewHolder.dsLine);
        // Own messages keep the positions from their layout file. Only other users' rows get their
        // params rebuilt by setChatLeftOrRight.
        if (userId == feedUserInfo.getUserId())  // 自己的聊天的
        {
            viewHolder.rlChatContent.setBackground(context.getResources().getDrawable(R.drawable.chat_live_right_bg));//聊天背景
            viewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.chat_room_content_user_color));
            viewHolder.lead_user_tv.setTextColor(context.getResources().getColor(R.color.chat_room_reply_user_color));
            viewHolder.lead_tv.setTextColor(context.getResources().getColor(R.color.chat_room_reply_user_color));
        } else   // 别人的聊天
        {
            setChatLeftOrRight(feedInfo, viewHolder.head_iv, viewHolder.nickname_layout, viewHolder.content_tv, false);
            // Both auth branches apply the same background and colors, so auth does not change the
            // look here.
            if (feedInfo.getShow().getUser().auth == 1)
            {
                viewHolder.rlChatContent.setBackground(context.getResources().getDrawable(R.drawable.chat_live_left_bg));//聊天背景
                viewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.chat_room_chat_color));
                viewHolder.lead_user_tv.setTextColor(context.getResources().getColor(R.color.chat_room_teacher_user_color));
                viewHolder.lead_tv.setTextColor(context.getResources().getColor(R.color.chat_room_teacher_user_color));
            } else {
                viewHolder.rlChatContent.setBackground(context.getResources().getDrawable(R.drawable.chat_live_left_bg));//聊天背景
                viewHolder.content_tv.setTextColor(context.getResources().getColor(R.color.chat_room_chat_color));
                viewHolder.lead_user_tv.setTextColor(context.getResources().getColor(R.color.chat_room_teacher_user_color));
                viewHolder.lead_tv.setTextColor(context.getResources().getColor(R.color.chat_room_teacher_user_color));
            }
        }
        // Own messages never show the reply button. For left rows, the block further down decides
        // again from onlyTeacher and op.
        viewHolder.reply_iv.setVisibility(userId == feedInfo.getShow().getUser().userId ? View.GONE : View.VISIBLE);
        // With no quoted message, the divider, quoted user and quoted text are hidden, and the
        // text is cleared so a recycled row shows no old quote.
        if (tmpShow == null) {
            viewHolder.dsLine.setVisibility(View.GONE);
            viewHolder.lead_user_tv.setVisibility(View.GONE);
            viewHolder.lead_tv.setVisibility(View.GONE);
            viewHolder.lead_tv.setText("");
        } else {
            viewHolder.dsLine.setVisibility(View.VISIBLE);
            viewHolder.lead_user_tv.setVisibility(View.VISIBLE);
            viewHolder.lead_tv.setVisibility(View.VISIBLE);
            // Name of the quoted user followed by a colon. A null name is passed through
            // StringUtil.formatNull.
            String chatToName = StringUtil.formatNull(tmpShow.getUser().getNickname());
            viewHolder.lead_user_tv.setText(chatToName + ":");

            // Quoting an auth-1 user hides the sender's level badge that was set above. Its quoted
            // text is set raw whether or not a link exists. Other quotes go through formatNull and
            // have their paint flags cleared.
            if (tmpShow.getUser().auth == 1)
            {
                Log.e("userAuth:", tmpShow.getUser().auth + "");
                viewHolder.iv_studio_live_level.setVisibility(View.GONE);
                if (TextUtils.isEmpty(tmpShow.link)) {
                    viewHolder.lead_tv.setText(tmpShow.getChatContent());
                } else {
                    viewHolder.lead_tv.setText(tmpShow.getChatContent());
                }
            } else {
                viewHolder.lead_tv.setText(StringUtil.formatNull(tmpShow.getChatContent()));
                viewHolder.lead_tv.getPaint().setFlags(0);
            }
        }
        // DateUtil converts the show time from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm:ss, dropping the
        // year.
        viewHolder.teacher_time_tv.setText(DateUtil.getDate(StringUtil.formatNull(show.getShowTime()),
                "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss"));//回复时间

        // Only left rows get a reply listener. For right rows, reply_iv is already GONE.
        if (itemType == LIVE_LEFT_VIEW_TYPE) {
            // The reply button shows when onlyTeacher is 0 and op is not 1. Otherwise INVISIBLE
            // hides it but keeps its space.
            if (onlyTeacher == 0)  // 只看讲师的不能回复
            {
                if (feedInfo.op == 1)  // 其他人不能回复
                {
                    viewHolder.reply_iv.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.reply_iv.setVisibility(View.VISIBLE);
                }
            } else viewHolder.reply_iv.setVisibility(View.INVISIBLE);
            viewHolder.reply_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewOnClick != null) {
                        viewOnClick.viewCLickListerer(feedInfo, view.getId());//回复
                    }
                }
            });
        }
        // The avatar opens the /master route with the sender's id as a string extra, but only
        // while the sender's detail flag is 1. This replaces the listener goAuthDetail may have
        // set earlier in this method.
        viewHolder.head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedUserInfo.detail == 1) {//详情开放
                    new DefaultUriRequest(context, "/master").putExtra("id",
                            String.valueOf(feedUserInfo.userId)).start();
                }
            }
        });
        viewHolder.lead_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewOnClick != null) {//防止外面没有赋值null
                    viewOnClick.viewCLickListerer(feedInfo, view.getId());//内容
                }
            }
        });
        // Single taps do nothing more here. Double taps pass the feed and the content view's id to
        // viewOnClick.
        viewHolder.content_tv.setOnClickListener(new DoubleClicker(context) {
            @Override
            public void singleClick(View view) {
                if (context == null) return;
                if (TextUtils.isEmpty(feedInfo.getShow().link)) {
                }
            }

            @Override
            public void doubleClick(View view) {
                if (viewOnClick != null) {//防止外面没有赋值null
                    viewOnClick.viewCLickListerer(feedInfo, view.getId());//内容
                }
            }
        });
        // A View keeps a single click listener, so this replaces the one set on lead_tv above.
        // Quote clicks are passed to viewOnClick here as well.
        viewHolder.lead_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewOnClick != null) {//防止外面没有赋值null
                    viewOnClick.viewCLickListerer(feedInfo, view.getId());//内容
                }
                if (context == null) return;
                // Reads the quoted show from the feed when the click happens. viewOnClick above
                // has already been called even when there is no quote.
                FeedShow chatFeedShow = feedInfo.getShow().getChatTo();
                if (chatFeedShow == null) return;
                if (TextUtils.isEmpty(chatFeedShow.link)) {
                }
            }
        });
        // The avatar is loaded for every chat row, own or not, with the default avatar drawable
        // passed to place.
        viewHolder.head_iv.circle().place(R.drawable.chat_ic_avatar_defult).load(feedUserInfo.getAvatar());

        // 显示图片
        if (feedInfo.getShow().getImage() != null && feedInfo.getShow().getImage().getOrigin() != null) {
            final ImageOrigin image = feedInfo.getShow().getImage().getOrigin();
            viewHolder.draweeImage.load(image.getUrl());
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            viewHolder.draweeImage.setVisibility(View.VISIBLE);
            viewHolder.draweeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(context)
                            .asImageViewer(viewHolder.draweeImage, image.getUrl(), true, -1, -1, 50, false,
                                    new ImagerLoader())
                            .show();
                }
            });
        } else {
            viewHolder.draweeImage.setVisibility(View.GONE);
            viewHolder.draweeImage.setVisibility(View.GONE);
        }
        // Here long-press copying is attached only to the content and quote text, not to the
        // nickname or time.
        setOnLongClickListener(viewHolder.content_tv);
        setOnLongClickListener(viewHolder.lead_tv);
    }
    // TYPE image最大高度
    int maxImageHeight;

    /**
     * Optional receiver for content, quote and reply clicks. Every call site checks it for null,
     * so leaving it unset just drops those clicks.
     */
    private ViewOnClick viewOnClick;//点击回复、内容接口

    //接口
    public interface ViewOnClick {
        /**
         * viewId tells which view was hit, such as reply_iv for the reply button or content_tv for
         * a double tap on the content.
         */
        void viewCLickListerer(LiveFeed feedInfo, int viewId);
    }

    public ViewOnClick getViewOnClick() {
        return viewOnClick;
    }

    public void setViewOnClick(ViewOnClick viewOnClick) {
        this.viewOnClick = viewOnClick;
    }


    /**
     * Fields shared by both holder kinds, so getView can keep either holder in one variable and
     * cast it by view type.
     */
    public static class BaseViewHolder {
        public ImagerView head_iv;
        TextView nickname_tv;
        TextView time_tv;
    }


    /**
     * Holder for left and right chat rows. Both layouts must provide every id looked up for it in
     * getView.
     */
    public static class ChatViewHolder extends BaseViewHolder {
        LinearLayout nickname_layout;//分组容器
        ImagerView teacher_mark_iv;  // 老师标签
        TextView content_tv;    // 内容
        TextView lead_tv;  // 回复
        ImageView reply_iv;    // 回复
        TextView teacher_time_tv;  // 回复的时间
        TextView lead_user_tv;  // 回复的用户名
        public ImagerView draweeImage;//图片
        ImageView iv_studio_live_level;//等级
        RelativeLayout rlChatContent;//整个item的父窗口
        TextView dsLine;
    }

    public static class ImageTextViewViewHolder extends BaseViewHolder {
        ImageView live_teacher_mark_iv;  // 直播老师标签
        TextView live_content_tv;  // 直播的内容
        public ImagerView draweeImage;//图片
    }

    /**
     * Static, so it holds no reference to the adapter. It gets the clipboard service through the
     * pressed view's context.
     */
    static class MyOnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // Views that are not TextViews are ignored and nothing is copied.
            boolean isTextView = view instanceof TextView;
            if (isTextView) {
                ClipboardManager cm = (android.content.ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String temp = "";
                if (isTextView) {
                    temp = ((TextView) view).getText().toString();
                }
                cm.setText(temp);
            }
            // Returns false so the long press is not consumed and the view's own long-press
            // handling can still run after the copy.
            return false;
        }
    }

    /**
     * The runnable is posted to rlChatContent, so it runs after the pending layout pass, when
     * getMeasuredWidth holds the bubble's width. The divider then gets that width and is placed
     * below content_tv.
     */
    private void setDsLineWidth(View rlChatContent, View dsLine) {
        rlChatContent.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = rlChatContent.getMeasuredWidth();
                lp.addRule(RelativeLayout.BELOW, R.id.content_tv);
                dsLine.setLayoutParams(lp);
            }
        });
    }

    /**
     * Returns true when the span between chatTime and beforeChatTime, from TimeUtils.getTimeSpan
     * with unit 1000, is at least CHAT_TIME, which is 300.
     */
    private boolean setChatTime(long beforeChatTime, long chatTime) {
        long time = TimeUtils.getTimeSpan(chatTime, beforeChatTime, 1000);
        return time >= CHAT_TIME;
    }

    /**
     * Creates a new MyOnLongClickListener on each call, replacing any earlier long-click listener
     * on the view.
     */
    void setOnLongClickListener(TextView textView) {
        textView.setOnLongClickListener(new MyOnLongClickListener());
    }
}
