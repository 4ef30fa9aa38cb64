/*
 * A RecyclerItem that renders one ChatRoomNoticeBean with item_chat_room_notice as a timeline
 * entry, with its time, content and dashed lines. onBind hides the top dash on the first row.
 * After the content text is set, it sizes the vertical dash to the text's measured height.
 */
package com.telrobex.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.model.ChatRoomNoticeBean;
import com.telrobex.library.widget.line.DashView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * 教室的通知
 */
public class ChatRoomNoticeItem extends RecyclerItem<ChatRoomNoticeBean> {

    public ChatRoomNoticeItem(ChatRoomNoticeBean t) {
        super(t);
    }

    @Override
    public int getLayout() {
        return R.layout.item_chat_room_notice;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<ChatRoomNoticeItem>{
      TextView tvTime,tvContent;
      DashView dashLine,dashTopLine;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_notice_content);
            dashLine = (DashView) itemView.findViewById(R.id.dash_line);
            dashTopLine = (DashView) itemView.findViewById(R.id.dash_top_line);


        }

        @Override
        public void onBind(int position, ChatRoomNoticeItem item) {
            super.onBind(position, item);
               // Row 0 has no dash above it, and every later row shows one.
               dashTopLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            tvTime.setText(StringUtil.formatNull(item.getData().ptime));
            tvContent.setText(StringUtil.formatNull(item.getData().content));
            // post runs the resize later on the UI thread, after the text set above has had a
            // chance to be measured, so getMeasuredHeight reflects the new content.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    // Fresh params each time: the height equals the content's measured height, the
                    // dash is aligned to the oval's left and right edges, placed below the oval
                    // and bottom-aligned with the content.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = tvContent.getMeasuredHeight();
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.view_notice_oval);
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.view_notice_oval);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tv_notice_content);
                    layoutParams.addRule(RelativeLayout.BELOW,R.id.view_notice_oval);
                    dashLine.setLayoutParams(layoutParams);
                }
            });

        }
    }
}
