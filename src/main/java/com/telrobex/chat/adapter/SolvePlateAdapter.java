/*
 * Renders chat messages from a caller-owned list of SolveChat in a RecyclerView, using three row
 * layouts chosen in getItemViewType by comparing the sender's thirdId with the viewer's userId.
 * Rows whose message, show or userInfo is missing get the auto-reply layout. add() appends a
 * message or replaces one with the same messageId and sends the matching change notification.
 * Teacher rows bind the avatar, level, image, stock card, time and content, and rewrite web links
 * into spans whose clicks go to the ItemOpe callback. User rows bind only the avatar, time and
 * content, and both row kinds share one long-press listener that copies the text.
 */
package com.telrobex.chat.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.common.utils.TimeUtils;
import com.telrobex.chat.common.widget.ClickSpanTextView;
import com.telrobex.chat.common.widget.TagView;
import com.telrobex.chat.model.IconsBean;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.User;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述: 聊天室适配器
 */

public class SolvePlateAdapter extends RecyclerView.Adapter<SolvePlateAdapter.BaseViewHolder> {

    /**
     * 10 * 60 = 600; isChatTimeShow compares the value returned by TimeUtils.getTimeSpan(cur, pre,
     * 1) against this threshold.
     */
    private final int CHAT_TIME = 10 * 60;//10分钟时间悬殊
    private final static int USER_VIEW_TYPE = 0x2;//用户自己
    private final static int TEACHER_VIEW_TYPE = 0x1;//老师
    /**
     * Also used as the fallback when getItemViewType throws, so any row that cannot be read is
     * treated as an auto-reply row.
     */
    private final static int AUTO_REPLY_VIEW_TYPE = -0x1;//自动回复

    /**
     * The caller's list is stored as a reference, and add() changes it in place, so anyone else
     * who edits it must also notify the adapter.
     */
    private List<SolveChat> list;
    private Context context;

    private ItemOpe itemOpe;

    /**
     * Matched against User.thirdId to decide which messages belong to the viewer; the -1 default
     * is always overwritten by the constructor.
     */
    private int userId = -1;

    /**
     * May stay null; each click path checks it before calling, so clicks without a callback only
     * record tracking.
     */
    public void setItemOpe(ItemOpe itemOpe) {
        this.itemOpe = itemOpe;
    }

    public SolvePlateAdapter(Context context, List<SolveChat> list, int userId) {
        this.list = list;
        this.context = context;
        this.userId = userId;
    }

    /**
     * 添加对象,如果有重复的则替换
     *
     * @param chat
     */
    public synchronized void add(SolveChat chat) {
        // On an empty list there is nothing to match, so the message is appended and the whole
        // list is refreshed.
        if (ListUtils.isEmpty(list)) {
            list.add(chat);
            this.notifyDataSetChanged();
        } else {
            SolveChat oldChat = null;
            // Scans backwards from the newest row and stops at the first entry whose messageId
            // equals the incoming one.
            for (int i = list.size() - 1; i >= 0; i--) {
                SolveChat temp = list.get(i);
                if (temp != null && temp.getMessageId().equals(chat.getMessageId())) {
                    oldChat = temp;
                    break;
                }
            }
            if (oldChat == null) {
                list.add(chat);
                // A new message always lands at the end. For example, with 5 rows the new one sits
                // at index 5, and both the insert and the change are reported for that index.
                this.notifyItemInserted(list.size() - 1);
                this.notifyItemRangeChanged(list.size() - 1, 1);
            } else {
                // Replacing at the same index keeps the row in place, so only that one position
                // has to be rebound.
                int index = list.indexOf(oldChat);
                list.remove(index);
                list.add(index, chat);
                this.notifyItemChanged(index);
            }
        }
    }

    /**
     * item点击事件,主要是跳转事件
     */
    public interface ItemOpe {

        void showImg(String imgUrl);

        void showLink(String link, boolean isAllow);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type that is not auto-reply or user falls to the teacher (left-hand) layout.
        View view = null;
        switch (viewType) {
            case AUTO_REPLY_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_item_solve_reply_auto, parent, false);
                return new AutoReplyHolder(view);
            case USER_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_item_solve_plate_right, parent, false);
                return new UserHolder(view);
            case TEACHER_VIEW_TYPE:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_item_solve_plate_left, parent, false);
                return new TeacherHolder(view);

        }


    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Null entries are skipped, so their recycled views keep whatever the previous bind put
        // there.
        final SolveChat chat = list.get(position);
        if (null == chat) {
            return;
        }
        if (holder instanceof AutoReplyHolder) {
            if (null == chat.show) {
                //自动回复
            } else {
                //默认的
            }
        } else if (holder instanceof UserHolder) {
            userChat(holder, position, chat);
        } else {
            teacherChat(holder, position, chat);
        }
    }

    /**
     * 处理老师消息
     *
     * @param holder
     * @param position
     * @param chat
     */
    private void teacherChat(BaseViewHolder holder, final int position, final SolveChat chat) {
        // Without show there is nothing to draw, and the holder keeps its earlier content.
        final SolveChat.Show show = chat.show;
        if (null == show) {
            return;
        }
        //设置用户是否订阅
        holder.csContent.setSelected(show.noticeType != 0);
        //设置用户信息
        if (null != show.userInfo) {
            // Nickname, tag, avatar and level are set only when userInfo exists.
            holder.tvNickname.setText(StringUtil.formatNull(show.userInfo.getNickname()));
            setUserTag(show.userInfo, holder.ivTeacherMark);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only senders with detail == 1 open the "/master" route with their userId;
                    // the click is tracked either way.
                    if (show.userInfo.detail == 1) {
                        //跳转大师主页
                        DefaultUriRequest request = new DefaultUriRequest(context, "/master");
                        request.putExtra("id", String.valueOf(show.userInfo.userId));
                        request.start();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Loads the avatar as a circle, with the default avatar drawable as the placeholder.
            holder.ivHead.circle().place(R.drawable.chat_ic_avatar_defult).load(show.userInfo.getAvatar());
            //老师等级
            if (TextUtils.isEmpty(show.userInfo.getAceDesc())) {
                holder.tvTeacherNum.setVisibility(View.GONE);
            } else {
                holder.tvTeacherNum.setVisibility(View.VISIBLE);
                holder.tvTeacherNum.setText(String.format(context.getResources().getString(R.string.chatroom_teacher_ace), show.userInfo.getAceDesc()));
            }
        }
        //设置图文
        if (TextUtils.isEmpty(show.getImage()) && !(show.noticeType == 2 && null != show.stockInfo)) {
            // With no image and no stock card the bubble wraps its text. Otherwise it takes the
            // full width between its constraints so the image or card can stretch.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.csContent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The match-constraint modes must stay paired with the widths set next to them.
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP;
            holder.csContent.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.csContent.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD;
            holder.csContent.setLayoutParams(layoutParams);
        }
        // Listeners are set again on every bind because holders are recycled; each closure
        // captures this row's show.
        if (TextUtils.isEmpty(show.getImage())) {
            holder.ivDraw.setVisibility(View.GONE);
        } else {
            holder.ivDraw.load(show.getImage());
            holder.ivDraw.setVisibility(View.VISIBLE);
            holder.ivDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemOpe) {
                        itemOpe.showImg(show.getImage());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        //设置股票
        if (show.noticeType == 2 && null != show.stockInfo) {
            // This uses the same test as the width branch above, so the stock card only appears
            // when the bubble is full width; timeStatus is passed to the tag view as a string.
            holder.groupStock.setVisibility(View.VISIBLE);
            holder.tvStockName.setText(show.stockInfo.stockName);
            holder.tvStockCode.setText(show.stockInfo.symbol);
            holder.tagView.showLabel(String.valueOf(show.stockInfo.timeStatus));
            holder.tvStockDate.setText(show.stockInfo.createdAt);
        } else {
            holder.groupStock.setVisibility(View.GONE);
        }
        //设置时间
        showChatTime(holder.tvTime, position, show);
        //设置内容
        holder.tvContent.setText(StringUtil.formatNull(show.chatContent));
        // Long-press copies the plain text of the bubble through the shared mLongListener.
        holder.tvContent.setOnLongClickListener(this.mLongListener);
        Linkify.addLinks(holder.tvContent, Patterns.WEB_URL, "");
        CharSequence charSequence = holder.tvContent.getText();
        // Text that Linkify left without any span is not Spannable, and it is shown as plain text
        // without the custom spans.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) charSequence;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
            // Removes the copied spans, including Linkify's URLSpans, so only the replacement
            // spans below stay and a tap cannot open the link directly.
            ssb.clearSpans();
            for (URLSpan urlspan : urlSpans) {
                // Links starting with http (which covers https) become clickable and underlined.
                // All others get only a span with no underline and no click handler, so they look
                // and act like plain text.
                if (urlspan.getURL().startsWith("http")) {
                    // isAllow == 1 from the message is passed through to showLink, which decides
                    // whether the link may open.
                    MyURLSpan myURLSpan = new MyURLSpan(urlspan.getURL(), show.isAllow == 1);
                    NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(true);
                    // Both replacement spans cover exactly the range of the original URLSpan.
                    ssb.setSpan(myURLSpan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.setSpan(noUnderlineSpan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                } else {
                    NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(false);
                    ssb.setSpan(noUnderlineSpan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            holder.tvContent.setText(ssb);
            // ClickableSpan.onClick only fires when the TextView routes touches through
            // LinkMovementMethod, so without this call MyURLSpan would never be clicked.
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());//这句一定要有

        }
    }

    /**
     * 处理用户消息
     *
     * @param holder
     * @param position
     * @param chat
     */
    private void userChat(BaseViewHolder holder, int position, final SolveChat chat) {
        // User rows bind no nickname, tag, image, stock card or link spans, and their content
        // stays plain text.
        final SolveChat.Show show = chat.show;
        if (null == show) {
            return;
        }
        //设置用户信息
        if (null != show.userInfo) {
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (show.userInfo.detail == 1) {
                        //跳转大师主页
                        DefaultUriRequest request = new DefaultUriRequest(context, "/master");
                        request.putExtra("id", String.valueOf(show.userInfo.userId));
                        request.start();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.ivHead.circle().place(R.drawable.chat_ic_avatar_defult).load(show.userInfo.getAvatar());
        }
        showChatTime(holder.tvTime, position, show);
        holder.tvContent.setText(StringUtil.formatNull(show.chatContent));
        holder.tvContent.setOnLongClickListener(this.mLongListener);
    }


    /**
     * 显示聊天时间
     */
    private void showChatTime(TextView tvTime, int position, SolveChat.Show show) {
        // The first row always shows its time. Later rows show it only when the gap from the
        // previous row reaches CHAT_TIME, and any other position hides it.
        if (position == 0) {//第一个
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(StringUtil.formatNull(show.showTime));
        } else if (position > 0) {//其他
            // If the previous row cannot be read there is no time to compare against, so the label
            // is hidden.
            if (null == list.get(position - 1) || null == list.get(position - 1).show) {
                tvTime.setVisibility(View.GONE);
                return;
            }
            boolean showTime = isChatTimeShow(list.get(position - 1).show.updateTime, show.updateTime);
            tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
            // The text is set even when the label is hidden, so a later rebind only needs to
            // change visibility.
            tvTime.setText(StringUtil.formatNull(show.showTime));
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示聊天时间,当两个消息相差超过10分钟
     *
     * @param pre 上一个的时间搓
     * @param cur 当前的时间搓
     * @return 是否显示
     */
    private boolean isChatTimeShow(long pre, long cur) {
        // Arguments go in the order (cur, pre, 1); the result is shown when it is at or above 600.
        long time = TimeUtils.getTimeSpan(cur, pre, 1);
        return time >= CHAT_TIME;
    }

    /**
     * Called only from teacherChat, because only TeacherHolder finds ivTeacherMark; the tag is
     * shown with dayIcon when icons exist and hidden otherwise.
     */
    private void setUserTag(User user, ImagerView ivVip) {
        if (user == null || ivVip == null)
            return;
        IconsBean iconsBean = user.icons;
        if (iconsBean != null) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.load(iconsBean.dayIcon);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception, such as an index out of range, is logged and treated as an auto-reply row
        // instead of crashing the layout pass.
        try {
            SolveChat chat = list.get(position);
            if (chat == null || chat.show == null || chat.show.userInfo == null)
                return AUTO_REPLY_VIEW_TYPE;
            User user = chat.show.userInfo;
            // For example, with userId 42 and a sender thirdId of 42 the row uses USER_VIEW_TYPE
            // (2); any other thirdId gives TEACHER_VIEW_TYPE (1).
            return userId == user.thirdId ? USER_VIEW_TYPE : TEACHER_VIEW_TYPE;
        } catch (Exception e) {
            e.printStackTrace();
            return AUTO_REPLY_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the time, head and content views are found, so every other field stays null, and user
     * binding must not touch them.
     */
    class UserHolder extends BaseViewHolder {

        public UserHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time_chat);
            ivHead = view.findViewById(R.id.iv_head);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    class TeacherHolder extends BaseViewHolder {

        public TeacherHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time_chat);
            ivHead = view.findViewById(R.id.iv_head);
            tvNickname = view.findViewById(R.id.tv_nickname);
            ivTeacherMark = view.findViewById(R.id.iv_teacher_mark);
            ivContentLevel = view.findViewById(R.id.iv_content_level);
            tvContent = view.findViewById(R.id.tv_content);
            ivDraw = view.findViewById(R.id.iv_draw);
            csContent = view.findViewById(R.id.cs_content);
            csItem = view.findViewById(R.id.cs_item);
            groupStock = view.findViewById(R.id.group_stock);
            tvStockName = view.findViewById(R.id.tv_stock_name);
            tagView = view.findViewById(R.id.tagView);
            tvStockDate = view.findViewById(R.id.tv_stock_date);
            tvStockCode = view.findViewById(R.id.tv_stock_code);
            tvTeacherNum = view.findViewById(R.id.tv_teacher_num);
        }
    }

    /**
     * Only the time view is found, and onBindViewHolder writes nothing to it.
     */
    class AutoReplyHolder extends BaseViewHolder {

        public AutoReplyHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time_chat);
        }
    }

    /**
     * Holds the views for every row kind. Each subclass fills only its own subset, and binding is
     * routed by holder type so it reads only fields that were set.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;//聊天时间显示
        ImagerView ivHead;//老师头像
        TextView tvNickname;//老师昵称
        ImagerView ivTeacherMark;          //老师标识
        ImageView ivContentLevel;       //订阅
        ClickSpanTextView tvContent;    //聊天内容
        ImagerView ivDraw;                 //讲图文
        ConstraintLayout csContent;    //图文部分
        ConstraintLayout csItem;       //整个布局部分

        /**
         * Shows the chatroom_teacher_ace string filled in with getAceDesc, and is hidden when that
         * value is empty.
         */
        TextView tvTeacherNum;       //老师名称

        Group groupStock;
        TextView tvStockName;
        TagView tagView;
        TextView tvStockCode;
        TextView tvStockDate;


        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 长按复制事件
     */
    private View.OnLongClickListener mLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //判断
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                // Empty text is not copied and shows no toast; the text is copied as a plain
                // string, without its spans.
                if (!TextUtils.isEmpty(textView.getText().toString())) {
                    ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(textView.getText().toString());
                    Notifier.explain(v.getContext(), v.getContext().getString(R.string.chatroom_copy_success));
                }
            }
            // Always returns true, so the long press is consumed even when nothing was copied.
            return true;
        }
    };

    /**
     * Extends UnderlineSpan but sets the underline flag explicitly, so it can also turn
     * underlining off for text that is not a link.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        boolean isUrl = false;

        private NoUnderlineSpan(boolean isUrl) {
            this.isUrl = isUrl;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underlines when isUrl is true and removes the underline when it is false.
            ds.setUnderlineText(isUrl);
        }
    }

    /**
     * Replaces the default URLSpan so that a tap goes to the ItemOpe callback instead of opening
     * the URL itself.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;
        private boolean isAllow = false;//表示是否可以进入连接

        public MyURLSpan(String url, boolean isAllow) {
            this.url = url;
            this.isAllow = isAllow;
        }

        @Override
        public void onClick(View widget) {
            // Nothing is sent when there is no callback or the URL is empty, but the click is
            // still tracked.
            if (null != itemOpe && !TextUtils.isEmpty(url)) {
                itemOpe.showLink(url, isAllow);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    }


}
