/*
 * Renders a list of LiveFeed entries as chat rows in a RecyclerView. getItemViewType maps each
 * feed's otype to one of three layouts: otype 10 gives the image-text row, otypes 20 and 30 give a
 * right bubble when the sender's id equals the adapter's userId and a left bubble otherwise, and
 * any other value falls back to left. onBindViewHolder hands image-text holders to imageText and
 * every other holder to chat, which fills the bubble, an optional image, a quoted message and a
 * time label that depends on the previous item. Taps on reply, quote and double-taps on content go
 * to the ViewOnClick set by the owner, and long-presses copy text to the clipboard.
 */
package com.telrobex.chat.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.DoubleClicker;
import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.ImagerLoader;
import com.telrobex.chat.common.utils.ListUtils;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.BaseViewHolder> {
    /**
     * Threshold for showChatTime: a row's time label appears only when isChatTimeShow finds the
     * span from the previous row's updateTime is at least this value, in whatever units
     * TimeUtils.getTimeSpan returns for the unit argument 1000.
     */
    private final int CHAT_TIME = 300;
    private final int CHAT_BETTER_TIME = 600;
    /**
     * otype value that getItemViewType turns into the image-text layout.
     */
    private static final int TYPE = 10;
    private static final int LIVE_IMAGE_TEXT_TYPE = 10;
    private Context context;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they are
     * separate from the otype values in the feeds.
     */
    private static final int LIVE_IMAGE_TEXT_VIEW_TYPE = 0;

    private static final int LIVE_LEFT_VIEW_TYPE = 1;
    private static final int LIVE_RIGHT_VIEW_TYPE = 2;

    /**
     * otype values for chat messages; both go to the left or right layout depending on who sent
     * them.
     */
    private static final int LIVE_VIEW_INTERACT_TYPE = 20;
    private static final int LIVE_VIEW_INTERACT_SERVICE_TYPE = 30;
    private List<LiveFeed> list;
    /**
     * Id of the local user. Feeds whose sender has this id use the right layout, set the selected
     * state and never show the reply icon.
     */
    private int userId = -1;
    /**
     * Non-zero hides the reply icon on every chat row. The setter does not notify the adapter, so
     * rows already on screen change only when they are bound again.
     */
    private int onlyTeacher;

    public ChatAdapter(Context context, List<LiveFeed> list, int userId) {
        this.list = list;
        this.context = context;
        this.userId = userId;
    }

    public int getOnlyTeacher() {
        return onlyTeacher;
    }

    public void setOnlyTeacher(int onlyTeacher) {
        this.onlyTeacher = onlyTeacher;
    }

    public List<LiveFeed> getList() {
        return list;
    }

    /**
     * Inserts a feed or replaces the one with the same feedId. An empty list gets an append and a
     * full refresh. Otherwise, with ids [5, 7, 9], adding id 7 swaps the entry at index 1 and
     * refreshes only that row, while adding id 12 appends at index 3 and notifies that single
     * position.
     */
    public synchronized void add(LiveFeed liveFeed) {
        if (ListUtils.isEmpty(list)) {
            list.add(liveFeed);
            notifyDataSetChanged();
            return;
        }
        LiveFeed tempFeed = null;
        // Scans from the end, so the entry matched is the last one carrying that feedId.
        for (int i = list.size() - 1; i >= 0; i--) {
            LiveFeed feed = list.get(i);
            if (feed != null && feed.getFeedId() == liveFeed.getFeedId()) {
                    tempFeed = feed;
                break;
            }
        }

        if (tempFeed == null) {
            list.add(liveFeed);
            notifyItemInserted(list.size() - 1);
            notifyItemRangeChanged(list.size() - 1, 1);
        } else {
            // Remove then add at the same index keeps the replaced row at its position instead of
            // moving it to the end.
            int index = list.indexOf(tempFeed);
            list.remove(index);
            list.add(index,liveFeed);
            notifyItemChanged(index);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout. Type 1 and any unknown type share the left-chat
        // layout.
        switch (viewType) {
            case LIVE_IMAGE_TEXT_VIEW_TYPE:
                return new ImageTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text_layout, parent, false));

            case LIVE_RIGHT_VIEW_TYPE:
                return new RightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graph_chat_right, parent, false));

            case LIVE_LEFT_VIEW_TYPE:
            default:
                return new LeftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graph_chat_left, parent, false));
        }
    }

    @Override
    public void onBindViewHolder (BaseViewHolder holder,final int position){

        // A null entry is skipped without binding any view.
        final LiveFeed feed = list.get(position);
        if(feed == null){
            return;
        }
        // Left and right holders both go through chat, because both fill the same BaseViewHolder
        // fields from their own layouts.
        if (holder instanceof ImageTextHolder) {
            ImageTextHolder imageTextHolder = (ImageTextHolder) holder;
            imageText(imageTextHolder, feed);
        } else {
            chat(holder, position, feed);

        }
    }

    /**
     * Binds a left or right bubble, returning early when the feed has no show. The order is bubble
     * width and image first, then sender fields and the time label, then the quoted message, and
     * last the selected state and the reply icon that both depend on isClientSend.
     */
    private void chat(final BaseViewHolder holder, final int position,  LiveFeed feed){
        final FeedShow feedShow = feed.getShow();
        if (feedShow == null)
            return;

        final User user = feedShow.getUser();
        // isClientSend is true only when the feed has a sender whose id equals userId. Feeds
        // without a user stay false.
        boolean isClientSend = false;
        if (user != null) {
            if (userId == user.getUserId()) {
                isClientSend = true;
            }
        }
        final LiveFeed liveFeed = feed;
        ConstraintSet constraintSet = new ConstraintSet();
        //如果是图片draw类型/ 其他
        if (feed.getShow().getImage() != null && feed.getShow().getImage().getOrigin() != null) {
            // A match-constraint width in spread mode makes the bubble fill the space its
            // constraints allow, giving the image that width.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.csContent.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD;
            holder.csContent.setLayoutParams(layoutParams);

            // The origin is captured as final so the click listener below can read its URL later.
            final ImageOrigin url = feed.getShow().getImage().getOrigin();
            //加载图片
            holder.ivDraw.load(url.getUrl());
            holder.ivDraw.setVisibility(View.VISIBLE);
            holder.ivDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens an XPopup image viewer anchored on ivDraw for the same URL, with
                    // images loaded through ImagerLoader.
                    new XPopup.Builder(context)
                            .asImageViewer(
                                    holder.ivDraw,
                                    url.getUrl(),
                                    true,
                                    -1,
                                    -1,
                                    50,
                                    false,
                                    new ImagerLoader())
                            .show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            // Text-only bubbles wrap their content. Both fields are reset because a recycled holder
            // may still carry the image layout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.csContent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP;
            holder.csContent.setLayoutParams(layoutParams);
            holder.ivDraw.setVisibility(View.GONE);
        }
        // Nickname, user tag, level icon, content text, avatar and the head and content listeners
        // are all set only inside this branch.
        if (user != null) {
            holder.tvNickname.setText(StringUtil.formatNull(user.getNickname()));
            setUserTag(user, holder.ivTeacherMark);
            // The level icon shows for membershipLevel above 1: level 2 shows it, levels 0 and 1
            // hide it.
            holder.ivContentLevel.setVisibility(user.membershipLevel > 1 ? View.VISIBLE : View.GONE);
            holder.tvContent.setText(StringUtil.formatNull(feedShow.getChatContent()));

            isClientSend = userId == user.getUserId();//判断它是不是客户发言
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users with detail equal to 1 open the "/master" route, which gets their
                    // userId as the string extra "id". The tracking call runs on every tap.
                    if (user.detail == 1) {
                        new DefaultUriRequest(context, "/master")
                                .putExtra("id", String.valueOf(user.userId))
                                .start();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Only the double-tap callback forwards to viewOnClick. The view id passed along tells
            // the owner that the content text fired.
            holder.tvContent.setOnClickListener(new DoubleClicker(context) {
                @Override
                public void doubleClick(View v) {
                    if (viewOnClick != null) {
                        viewOnClick.click(liveFeed, v.getId());
                    }
                }
            });
            // Avatar is drawn as a circle, with the default avatar drawable shown as the
            // placeholder.
            holder.ivHead.circle().place(R.drawable.chat_ic_avatar_defult).load(user.getAvatar());
        }
            // The time label is bound whether or not the feed has a user.
            showChatTime(holder.tvTime, position, feed);

        // chatTo is the message being quoted. When it exists, the divider, the quoted sender and
        // the quoted text are shown, and the reverse applies when it is absent.
        final FeedShow chatTo = feedShow.getChatTo();
        if (chatTo == null) {
            holder.dsLine.setVisibility(View.GONE);
            holder.tvUserLead.setVisibility(View.GONE);
            holder.tvLead.setVisibility(View.GONE);

        } else {
            holder.dsLine.setVisibility(View.VISIBLE);
            holder.tvUserLead.setVisibility(View.VISIBLE);
            holder.tvLead.setVisibility(View.VISIBLE);
            // The quoted sender is shown as the nickname followed by a colon.
            holder.tvUserLead.setText(String.format("%s:", StringUtil.formatNull(chatTo.getUser().getNickname())));
            holder.tvLead.setText(StringUtil.formatNull(chatTo.getChatContent()));
            // A quoted user with auth 1 hides the level icon even if membershipLevel turned it on
            // above. Otherwise tvLead's paint flags are all cleared, which drops any underline
            // left from earlier.
            if(chatTo.getUser().auth == 1){
                holder.ivContentLevel.setVisibility(View.GONE);
            }else{
                holder.tvLead.getPaint().setFlags(0);
            }
            // Tapping the quote sends the feed with tvLead's id to viewOnClick.
            holder.tvLead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewOnClick != null) {
                        viewOnClick.click(liveFeed, v.getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The selected state marks rows sent by the local user. Backgrounds or text colours that
        // use state_selected switch for these views.
        holder.csContent.setSelected(isClientSend);
        holder.tvContent.setSelected(isClientSend);
        holder.tvUserLead.setSelected(isClientSend);
        holder.tvLead.setSelected(isClientSend);
        //只看老师
        holder.ivReply.setVisibility(onlyTeacher == 0 && !isClientSend && liveFeed.op != 1 ? View.VISIBLE : View.INVISIBLE);
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewOnClick != null) {
                    viewOnClick.click(liveFeed, v.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Long-pressing the content or the quoted text copies it through mLongListener.
        holder.tvContent.setOnLongClickListener(mLongListener);
        holder.tvLead.setOnLongClickListener(mLongListener);


    }

    /**
     * Binds the image-text row. It reads show and its user with no null checks, sets the time from
     * getShowTime, and leaves the bubble width alone, unlike chat.
     */
    private void imageText(ImageTextHolder holder, final LiveFeed feed) {
        holder.tvTime.setText(feed.getShowTime());
        // Roles 2, 3 and 7 get the avatar and the teacher mark. Other roles hide the mark but keep
        // its space, and their avatar is reset to the default placeholder.
        if (feed.getShow().getUser().getRole() == 2 || feed.getShow().getUser().getRole() == 3 || feed.getShow().getUser().getRole() == 7) {
            holder.ivHead.circle().place(R.drawable.chat_ic_avatar_defult).load(feed.getShow().getUser().getAvatar());
            holder.ivTeacherMark.setVisibility(View.VISIBLE);

        } else {
            holder.ivHead.circle().place(R.drawable.chat_ic_avatar_defult).load("");
            holder.ivTeacherMark.setVisibility(View.INVISIBLE);
        }

        // The nickname is set as is, without formatNull.
        holder.tvNickname.setText(feed.getShow().getUser().getNickname());
        // text_content is used whenever it is non-null, otherwise content. The string is parsed as
        // HTML, so content "<b>Hi</b>" with no text_content shows a bold "Hi".
        holder.tvContent.setText(Html.fromHtml(feed.getShow().getText_content() == null ? feed.getShow().getContent() : feed.getShow().getText_content()));
        // setFlags replaces the whole flag set. With no link every flag is cleared, and with a
        // link the flags become underline only, so anti-aliasing is switched back on afterwards.
        if(TextUtils.isEmpty(feed.getShow().link)){
            holder.tvContent.getPaint().setFlags(0);
        }else{
            holder.tvContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.tvContent.getPaint().setAntiAlias(true);
        }

        //如果是图片draw类型
        if (feed.getShow().getImage() != null && feed.getShow().getImage().getOrigin() != null) {
            // Same image handling as chat: load the origin URL and open it in an XPopup viewer on
            // tap.
            final ImageOrigin url = feed.getShow().getImage().getOrigin();
            //加载图片
            holder.ivDraw.load(url.getUrl());
            holder.ivDraw.setVisibility(View.VISIBLE);
            holder.ivDraw.setVisibility(View.VISIBLE);
            holder.ivDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(context)
                            .asImageViewer(
                                    holder.ivDraw,
                                    url.getUrl(),
                                    true,
                                    -1,
                                    -1,
                                    50,
                                    false,
                                    new ImagerLoader())
                            .show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            holder.ivDraw.setVisibility(View.GONE);
        }
        // A double-tap on the content sends the feed and the content view's id to viewOnClick.
        holder.tvContent.setOnClickListener(new DoubleClicker(context) {
            @Override
            public void doubleClick(View v) {
                if (viewOnClick != null) {
                    viewOnClick.click(feed, v.getId());
                }
            }
        });

        // Time, nickname and content can each be copied with a long-press.
        holder.tvTime.setOnLongClickListener(mLongListener);
        holder.tvNickname.setOnLongClickListener(mLongListener);
        holder.tvContent.setOnLongClickListener(mLongListener);
    }

    //计算聊天的时间
    private void showChatTime(TextView textView , int position, LiveFeed feed){
        if(position == 0){
                textView.setVisibility(View.VISIBLE);
                textView.setText(StringUtil.formatNull(feed.getShowTime()));

        }else if(position > 0){
            LiveFeed oldLiveFeed = list.get(position - 1);
            if(isChatTimeShow(oldLiveFeed.updateTime,feed.updateTime)){
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
            }
            textView.setText(StringUtil.formatNull(feed.getShowTime()));

        }else {
            // Negative positions hide the label.
            textView.setVisibility(View.GONE);
        }
    }
    private boolean isChatTimeShow(long oldTime,long nowTime){
        long span = TimeUtils.getTimeSpan(nowTime,oldTime, 1000);
        return span >= CHAT_TIME;
    }

    /**
     * Copies the text of any non-empty TextView to the system clipboard. Returning false leaves
     * the long-click unconsumed, so other long-press handling on the view can still run.
     */
    private View.OnLongClickListener mLongListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (TextUtils.isEmpty(tv.getText().toString())) {
                } else {
                    ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(tv.getText().toString());
                }
            }
            return false;
        }
    };


    /**
     * 设置用户tag
     * @param user
     * @param ivTeacherMark
     */
    private void setUserTag(User user,ImagerView ivTeacherMark){

        if(user == null || ivTeacherMark == null){
            return;
        }
        // A user with icons shows the mark loaded from dayIcon. A user without icons has the mark
        // removed from layout with GONE.
        IconsBean icons = user.icons;
        if (icons != null) {
            ivTeacherMark.setVisibility(View.VISIBLE);
            ivTeacherMark.load(icons.dayIcon);
        } else {
            ivTeacherMark.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Any exception while reading the feed, its show or its user is printed, and the row falls
        // back to the left layout.
        try {
            LiveFeed liveFeed = list.get(position);
            int type = liveFeed.getOtype();

            if (type == TYPE) {
                return LIVE_IMAGE_TEXT_VIEW_TYPE;
            } else if(type == LIVE_VIEW_INTERACT_TYPE || type == LIVE_VIEW_INTERACT_SERVICE_TYPE){
                User user = liveFeed.getShow().getUser();
                // The sender's id decides the side: the local user's messages go right, everyone
                // else's go left.
                if(userId == user.getUserId()){
                    return LIVE_RIGHT_VIEW_TYPE;
                }else{
                    return LIVE_LEFT_VIEW_TYPE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LIVE_LEFT_VIEW_TYPE;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * May be null. Every forwarding listener checks it before calling.
     */
    private ViewOnClick viewOnClick;

    public ViewOnClick getViewOnClick() {
        return viewOnClick;
    }

    public void setViewOnClick(ViewOnClick viewOnClick) {
        this.viewOnClick = viewOnClick;
    }

    /**
     * Receives the feed and the id of the view that fired, so one handler can tell reply, quote
     * and content apart.
     */
    public interface ViewOnClick {
        void click(LiveFeed liveFeed, int id);
    }

    /**
     * Holds every view reference the binders use. Subclasses fill the fields, and ImageTextHolder
     * leaves ivContentLevel, ivReply, dsLine, tvUserLead, tvLead, csContent and csItem null, which
     * is why only chat touches them.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        /** 时间*/
        TextView tvTime;
        /** 用户头像*/
        ImagerView ivHead;
        /** 用户名称*/
        TextView tvNickname;
        /**是否是老师标识 TAG*/
        ImagerView ivTeacherMark;

        /** 等级或者权限*/
        ImageView ivContentLevel;
        /**回复是否显示*/
        ImageView ivReply;
        /** 发言内容*/
        TextView tvContent;
        /**线*/
        TextView dsLine;
        /**回复头像名称*/
        TextView tvUserLead;
        /**回复内容*/
        TextView tvLead;
        /** 图片*/
        ImagerView ivDraw;
        /**背景*/
        ConstraintLayout csContent;
        /**整个的layout*/
        ConstraintLayout csItem;
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Looks up the same ids as RightHolder, but from the left-chat layout.
     */
    class LeftHolder extends BaseViewHolder{

        public LeftHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time_chat);
            ivHead = (ImagerView) view.findViewById(R.id.iv_head);

            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            ivTeacherMark = (ImagerView) view.findViewById(R.id.iv_teacher_mark);
            ivContentLevel = (ImageView) view.findViewById(R.id.iv_content_level);
            ivReply = (ImageView) view.findViewById(R.id.iv_reply);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            dsLine = (TextView) view.findViewById(R.id.ds_line);
            tvUserLead = (TextView) view.findViewById(R.id.tv_user_lead);
            tvLead = (TextView) view.findViewById(R.id.tv_lead);
            ivDraw = (ImagerView) view.findViewById(R.id.iv_draw);
            csContent = (ConstraintLayout) view.findViewById(R.id.cs_content);
            csItem = (ConstraintLayout) view.findViewById(R.id.cs_item);

        }
    }
    class RightHolder extends BaseViewHolder{

        public RightHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time_chat);
            ivHead = (ImagerView) view.findViewById(R.id.iv_head);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            ivTeacherMark = (ImagerView) view.findViewById(R.id.iv_teacher_mark);
            ivContentLevel = (ImageView) view.findViewById(R.id.iv_content_level);
            ivReply = (ImageView) view.findViewById(R.id.iv_reply);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            dsLine = (TextView) view.findViewById(R.id.ds_line);
            tvUserLead = (TextView) view.findViewById(R.id.tv_user_lead);
            tvLead = (TextView) view.findViewById(R.id.tv_lead);
            ivDraw = (ImagerView) view.findViewById(R.id.iv_draw);
            csContent = (ConstraintLayout) view.findViewById(R.id.cs_content);
            csItem = (ConstraintLayout) view.findViewById(R.id.cs_item);
        }
    }
    /**
     * Its layout uses different ids for the time, content and image views, and only the fields
     * imageText reads are filled.
     */
    public class ImageTextHolder extends BaseViewHolder{

        public ImageTextHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivHead = (ImagerView) view.findViewById(R.id.iv_head);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            ivTeacherMark = (ImagerView) view.findViewById(R.id.iv_teacher_mark);
            tvContent = (TextView) view.findViewById(R.id.live_content_tv);
            ivDraw = (ImagerView) view.findViewById(R.id.draweeImage);
        }
    }
}
