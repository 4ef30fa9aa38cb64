/*
 * Decides how each chat message is drawn: getViewType sorts a message into one of the OnlineStyle
 * view types, and getHolderByViewType inflates the matching layout and builds its holder with the
 * shared OnlineEvent. The adapter calls the first from getItemViewType and the second from
 * onCreateViewHolder, so both must use the same type values. Unknown types and failed
 * classifications both end in the empty holder.
 */
package com.telrobex.chat.solve.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrobex.chat.R;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.item.OnlineAutoReplyViewHolder;
import com.telrobex.chat.solve.item.OnlineBaseViewHolder;
import com.telrobex.chat.solve.item.OnlineEmptyViewHolder;
import com.telrobex.chat.solve.item.OnlineStockViewHolder;
import com.telrobex.chat.solve.item.OnlineTeacherCommonViewHolder;
import com.telrobex.chat.solve.item.OnlineUserViewHolder;

import java.util.List;

/**
 * @Classname OnlineStyleManager
 * @Description 答疑消息样式管理器
 */
public class OnlineStyleManager {

    public OnlineBaseViewHolder getHolderByViewType(ViewGroup parent, int viewType, final OnlineEvent event) {
        OnlineBaseViewHolder holder;
        switch (viewType) {
            case OnlineStyle.TEACHER_VIEW_TYPE: {
                holder = new OnlineTeacherCommonViewHolder(getView(parent, R.layout.chatroom_item_online_teacher), event);
                break;
            }
            case OnlineStyle.USER_VIEW_TYPE: {
                holder = new OnlineUserViewHolder(getView(parent, R.layout.chatroom_item_online_user), event);
                break;
            }
            case OnlineStyle.TEACHER_STOCK_VIEW_TYPE: {
                holder = new OnlineStockViewHolder(getView(parent, R.layout.chatroom_item_online_stock), event);
                break;
            }

            case OnlineStyle.AUTO_REPLY_VIEW_TYPE: {
                holder = new OnlineAutoReplyViewHolder(getView(parent, R.layout.chatroom_item_solve_reply_auto), event);
                break;
            }

            case OnlineStyle.EMPTY_VIEW_TYPE:
            // Any value not listed above, such as 5, also lands here, so holder is always
            // assigned.
            default: {
                View view = getView(parent, R.layout.chatroom_item_online_empty);
                holder = new OnlineEmptyViewHolder(view, event);
            }
        }

        return holder;
    }

    private View getView(ViewGroup parent, int resId) {
        // Passing parent gives the inflated root the parent's layout params, and attachToRoot
        // false leaves adding the view to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    public int getViewType(List<SolveChat> list, int userId, int position) {
        try {
            SolveChat model = list.get(position);
            if (model.autoReply) {
                return OnlineStyle.AUTO_REPLY_VIEW_TYPE;
            }

            // Auto replies are matched first, even without show data. After that, the order is
            // missing show or userInfo, then the sender match, then stock info. With userId 42,
            // thirdId 42 gives USER even when stockInfo is set, and thirdId 7 with stockInfo gives
            // TEACHER_STOCK.
            if (model == null || model.show == null || model.show.userInfo == null) {
                return OnlineStyle.EMPTY_VIEW_TYPE;
            } else if (userId == model.show.userInfo.thirdId) {
                //消息由当前用户发送
                return OnlineStyle.USER_VIEW_TYPE;
            } else if (model.show.stockInfo != null) {
                return OnlineStyle.TEACHER_STOCK_VIEW_TYPE;
            } else {
                return OnlineStyle.TEACHER_VIEW_TYPE;
            }
        } catch (Exception e) {
            // An out-of-range position or a null list entry throws inside the try and ends here as
            // the empty type.
            e.printStackTrace();
            return OnlineStyle.EMPTY_VIEW_TYPE;
        }
    }

}
