/*
 * Shows a chat room's name and cycles its selected messages in a ListFlipper, one line every five
 * seconds. update() stores the room, fills the text and adapter and starts flipping. A tap
 * anywhere on the view opens the stored room's link. FlipAdapter inflates each line and formats it
 * as the sender's name and the message.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.langya.R;
import com.telrobex.langya.main.model.ChatRoom;
import com.telrobex.library.widget.flipper.ListFlipper;
import com.telrobex.platform.common.AppNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChatRoomView extends ConstraintLayout
{
    protected FlipAdapter adapterChatRoom = new FlipAdapter();

    protected TextView textChatRoom;
    protected ListFlipper flipChatRoom;

    protected ChatRoom mChatRoom;

    public ChatRoomView(Context context)
    {
        super(context);
        onInitialization(context);
    }

    public ChatRoomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        onInitialization(context);
    }

    public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        onInitialization(context);
    }

    private void onInitialization(Context context)
    {
        inflate(context, R.layout.main_home_chat_room, this);

        textChatRoom = findViewById(R.id.textChatRoom);

        flipChatRoom = findViewById(R.id.flipChatRoom);
        // The interval is in milliseconds, so a new message slides in every five seconds.
        flipChatRoom.setFlipInterval(5000);
        flipChatRoom.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_top));
        flipChatRoom.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_bottom));
        flipChatRoom.setAdapter(adapterChatRoom);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no room stored, a tap is only tracked and does not navigate.
                if (mChatRoom == null)
                {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                AppNavigator.to(view.getContext(), mChatRoom.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void update(ChatRoom chatRoom)
    {
        // The room is stored before the null check, so update(null) turns off navigation but
        // leaves the old text and messages on screen.
        this.mChatRoom = chatRoom;

        if (chatRoom == null) return;

        textChatRoom.setText(chatRoom.name);
        textChatRoom.setVisibility(View.VISIBLE);

        // The adapter reads the list held by the stored room, and flipping starts again on each
        // update.
        adapterChatRoom.list(mChatRoom.selects);
        flipChatRoom.startFlipping();
    }

    private class FlipAdapter extends ListFlipper.Adapter<ChatRoom.Conversation>
    {
        @Override
        public ListFlipper.Holder createView(Context context)
        {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.main_home_item_chat_room, null);
            return new FlipHolder(view);
        }

        @Override
        public void bindView(ListFlipper.Holder holder, ChatRoom.Conversation conversation, int position)
        {
            FlipHolder flipHolder = (FlipHolder) holder;
            // For example, a sender named Amy writing "hi" gives "@Amy: hi".
            flipHolder.textConversation.setText(String.format("@%s: %s", conversation.getName(), conversation.getContent()));
        }
    }

    private static class FlipHolder extends ListFlipper.Holder
    {
        private TextView textConversation;

        public FlipHolder(View itemView)
        {
            super(itemView);
            textConversation = itemView.findViewById(R.id.textConversation);
        }
    }
}
