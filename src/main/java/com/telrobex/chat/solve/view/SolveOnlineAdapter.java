/*
 * Backs the answer chat RecyclerView with a caller-supplied list of SolveChat messages. For each
 * position, getItemViewType asks OnlineStyleManager for a type based on the message and userId;
 * RecyclerView then builds a holder for that type and binds the message to it. The list is held by
 * reference, so setList or outside edits show only after a notify call. Holders get the
 * OnlineEvent that is current when they are created, so holders made before setOnlineEvent keep a
 * null event.
 */
package com.telrobex.chat.solve.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.chat.common.utils.TimeUtils;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.item.OnlineBaseViewHolder;

import java.util.List;

/**
 * @Classname SolveOnlineAdapter
 * @Description 答疑消息列表适配器
 */
public class SolveOnlineAdapter extends RecyclerView.Adapter<OnlineBaseViewHolder> {

    /**
     * Compared with the span TimeUtils.getTimeSpan returns for its third argument 1; a gap of at
     * least 600 shows a time.
     */
    private final int CHAT_TIME = 10 * 60;

    private List<SolveChat> list;
    private Context context;
    private int userId = -1;
    private OnlineStyleManager manager;
    private OnlineEvent event;

    public SolveOnlineAdapter(Context context, List<SolveChat> list, int userId) {
        this.list = list;
        this.context = context;
        this.userId = userId;
        this.manager = new OnlineStyleManager();
    }

    public void setList(List<SolveChat> list) {
        this.list = list;
    }

    public List<SolveChat> getList() {
        return list;
    }

    public void setOnlineEvent(OnlineEvent event) {
        this.event = event;
    }

    public synchronized void add(SolveChat chat) {
        // The first message into an empty list gets a full refresh instead of an insert
        // notification.
        if (ListUtils.isEmpty(list)) {
            list.add(chat);
            notifyDataSetChanged();
            return;
        }

        SolveChat data = null;
        //按messageId从后往前查找已存在的同一条消息
        for (int i = list.size() - 1; i >= 0; i--) {
            SolveChat info = list.get(i);
            if (info != null && info.getMessageId().equals(chat.getMessageId())) {
                data = info;
                break;
            }
        }
        // A new message id is appended at the end, while a known id has its entry replaced at the
        // same index, so an updated message keeps its place instead of appearing twice.
        if (data == null) {
            list.add(chat);
            notifyItemInserted(list.size() - 1);
            notifyItemRangeChanged(list.size() - 1, 1);
        } else {
            int index = list.indexOf(data);
            list.remove(index);
            list.add(index, chat);
            notifyItemChanged(index);
        }
    }

    @Override
    public OnlineBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return manager.getHolderByViewType(parent, viewType, event);
    }

    @Override
    public void onBindViewHolder(OnlineBaseViewHolder holder, int position) {
        SolveChat chat = list.get(position);
        holder.bindData(context, chat, position);
    }

    /**
     * 是否显示时间
     */
    public boolean showChatTime(int position) {
        SolveChat.Show model = list.get(position).show;
        // The first item always shows its time. Each later item shows it only when the gap from
        // the previous item's updateTime reaches CHAT_TIME, and a previous entry with no show data
        // gives false.
        if (position == 0) {
            return true;
        } else if (position > 0
                && list.get(position - 1) != null
                && list.get(position - 1).show != null) {
            return isChatTimeShow(list.get(position - 1).show.updateTime, model.updateTime);
        }
        return false;
    }

    private boolean isChatTimeShow(long lastTime, long nowTime) {
        long time = TimeUtils.getTimeSpan(nowTime, lastTime, 1);
        if (time >= CHAT_TIME) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return manager.getViewType(list, userId, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
