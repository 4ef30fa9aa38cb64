/*
 * Hosts a chat room's editor bar and message list. onCreate only looks up the two views and the
 * shared ChatRoomCondition. historyCharacter, when shown a message, attaches the adapter and jumps
 * to the last entry. updateOffsetVertical shifts the editor bar vertically by a caller-given
 * offset.
 */
package com.telrobex.chat;

import android.view.View;
import android.widget.ListView;

import com.telrobex.chat.adapter.ChatRoomAdapter;
import com.telrobex.chat.common.widget.ChatRoomEditorLayout;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.repository.ChatRoomCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;

public class ChatRoomInteractionFragment extends BaseFragment {

    ContainerLayout containerInteraction;

    private ChatRoomEditorLayout chatRoomEditorLayout;
    private ListView lvChatRoom;
    private ChatRoomAdapter adapter;

    private ChatRoomCondition chatRoomCondition;

    @Override
    protected int layoutResource() {
        return R.layout.fragment_chatroom_interaction;
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);

        chatRoomEditorLayout = root.findViewById(R.id.edit_layout);
        lvChatRoom = root.findViewById(R.id.lv_chat_room);
        chatRoomCondition = Life.condition(this, ChatRoomCondition.class);

    }

    private hello.base.architecture.Character<LiveFeedVo> historyCharacter = new hello.base.architecture.Character<LiveFeedVo>() {

        @Override
        public void onShow(LiveFeedVo message) {

            if (adapter != null) {

                lvChatRoom.setAdapter(adapter);
                // Selecting index size - 1 jumps to the newest entry; with 10 entries it selects
                // index 9.
                lvChatRoom.setSelection(adapter.getList().size() - 1);
            }
        }
    };

    /**
     * 设置editLayout 移动
     */
    public void updateOffsetVertical(int y, int asPddingHeight) {
        // chatRoomEditorLayout is only assigned in onCreate, so the call is skipped unless
        // isPrepared() reports true.
        if (!isPrepared()) {
            return;
        }

        // The negated sum moves the bar upward; y of 100 with padding of 20 sets a translation of
        // -120 pixels.
        chatRoomEditorLayout.setTranslationY(- (y + asPddingHeight));
    }
}
