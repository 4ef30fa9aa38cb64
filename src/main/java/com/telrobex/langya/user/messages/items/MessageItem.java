/*
 * Binds one Conversation to a row of the conversation list. The holder looks up its views once, in
 * the constructor. On each bind it fills the avatar, name, time, last-message text and unread
 * badge from the Conversation getters. A click opens NotificationsActivity for that conversation's
 * system user.
 */
package com.telrobex.langya.user.messages.items;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.user.messages.NotificationsActivity;
import com.telrobex.langya.user.model.Conversation;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MessageItem extends RecyclerItem<Conversation> {

    public MessageItem(Conversation data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new MessageHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.app_user_item_conversation;
    }

    /**
     * Keeps the view references found at creation, so binding a recycled row only replaces text
     * and images.
     */
    private static class MessageHolder extends RecyclerHolder<MessageItem> {

        private ImagerView imgAvatar;

        private TextView textName;

        private TextView textNumber;

        private TextView textTime;

        private TextView textContent;

        public MessageHolder(View view) {
            super(view);

            imgAvatar = view.findViewById(R.id.img_avatar);
            textName = view.findViewById(R.id.text_name);
            textNumber = view.findViewById(R.id.text_number);
            textTime = view.findViewById(R.id.text_time);
            textContent = view.findViewById(R.id.text_content);
        }

        @Override
        public void onData(int position, MessageItem item) {
            super.onData(position, item);

            final Conversation conversation = item.getData();

            // Shows a circular avatar with the default picture as placeholder. A null URL comes
            // back from getAvatar when the conversation has no system user.
            imgAvatar.circle().place(R.mipmap.lanyi_avatar_default).load(conversation.getAvatar());

            textName.setText(conversation.getName());

            //time
            textTime.setText(conversation.getTime());

            textContent.setText(conversation.getContent());

            // getNum returns null for no unread messages and caps large counts at "99+". The badge
            // is hidden when the value is null or empty, so a count of 0 leaves no empty bubble.
            String number = conversation.getNum();
            textNumber.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
            textNumber.setText(number);

            // The listener is replaced on every bind, so a recycled row always opens the
            // conversation it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), NotificationsActivity.class);
                    // Passes the system user's id under the key "id". getUser gives 0 when the
                    // conversation has no system user.
                    intent.putExtra("id", conversation.getUser());
                    getContext().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
        }
    }
}
