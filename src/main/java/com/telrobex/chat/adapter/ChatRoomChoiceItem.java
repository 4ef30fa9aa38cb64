/*
 * A RecyclerItem that wraps one LiveFeed and renders it with item_choice, showing the avatar,
 * time, nickname, chat text and an optional image. The inner ViewHolder finds its views once and
 * binds them in onBind. A tap on the avatar opens the "/master" route for users with auth 1, and a
 * tap on the image opens an XPopup image viewer.
 */
package com.telrobex.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.ImagerLoader;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.lxj.xpopup.XPopup;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChatRoomChoiceItem extends RecyclerItem<LiveFeed> {

    public ChatRoomChoiceItem(LiveFeed t) {
        super(t);
    }

    @Override
    public int getLayout() {
        return R.layout.item_choice;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once in the constructor and reused on every onBind.
     */
    class ViewHolder extends RecyclerHolder<ChatRoomChoiceItem>{

        ImagerView ivAvatar;

        TextView tvTime;

        TextView tvName;

        TextView tvContent;

        ImagerView ivContent;

        public ViewHolder(View itemView) {
            super(itemView);

            ivAvatar = (ImagerView) itemView.findViewById(R.id.iv_choice_avatar);
            tvTime = (TextView) itemView.findViewById(R.id.tv_choice_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_choice_teacher_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_choice_content);
            ivContent = (ImagerView) itemView.findViewById(R.id.iv_choice_content);
        }

        @Override
        public void onBind(int position, ChatRoomChoiceItem item) {
            super.onBind(position, item);

            // Avatar, time, name and text are read from the feed's show and its user with no null
            // checks. Only the image branch below checks that show exists.
            final LiveFeed choiceBean = item.getData();
            ivAvatar.circle().place(R.drawable.chat_ic_avatar_defult).load(choiceBean.getShow().getUser().avatar);
            tvTime.setText(StringUtil.formatNull(choiceBean.getShowTime()));
            tvName.setText(StringUtil.formatNull(choiceBean.getShow().getUser().nickname));
            tvContent.setText(StringUtil.formatNull(choiceBean.getShow().getChatContent()));
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only users with auth 1 open the "/master" route, which gets their userId as
                    // the string extra "id". The tracking call runs on every tap.
                    if(choiceBean.getShow().getUser().auth == 1){
                        new DefaultUriRequest(getContext(), "/master")
                                .putExtra("id", String.valueOf(choiceBean.getShow().getUser().userId))
                                .start();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //如果是图片draw类型
            if (choiceBean.getShow()  != null && choiceBean.getShow().getImage() != null && choiceBean.getShow().getImage().getOrigin() != null) {
                final String url = choiceBean.getShow().getImage().getOrigin().getUrl();
                ivContent.setVisibility(TextUtils.isEmpty(url)? View.GONE:View.VISIBLE);
                if(!TextUtils.isEmpty(url)){
                    ivContent.load(url);
                    // The listener is attached only for a non-empty URL. The viewer is given no
                    // source view, unlike ChatAdapter, which anchors its viewer on ivDraw.
                    ivContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new XPopup.Builder(getContext())
                                    .asImageViewer(
                                            null,
                                            url,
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
                }

            } else {
                ivContent.setVisibility(View.GONE);
            }
        }
    }
}
