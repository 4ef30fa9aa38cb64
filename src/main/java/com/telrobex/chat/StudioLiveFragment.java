package com.telrobex.chat;

import android.os.Bundle;
import android.view.View;

import com.telrobex.platform.common.widgets.ContainerLayout;

/**
 * The live chat tab of a room (a room's "chat" tab, and the chat beside a live video): the room's
 * picture-and-text feed with its editor, whose regulatory tip is the room's tip.
 */
public class StudioLiveFragment extends GraphChatFragment {

    public StudioLiveFragment() {
    }

    public StudioLiveFragment(int roomId) {
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        setArguments(args);
    }

    public static StudioLiveFragment newInstance(int roomId, String roomTip) {
        StudioLiveFragment fragment = new StudioLiveFragment(roomId);
        fragment.getArguments().putString("exemption", roomTip);
        return fragment;
    }

    /**
     * Under a collapsing app bar the tab's bottom lies (scrollRange + offset) below the screen:
     * the editor is lifted by that much so it stays in sight. Pulling down to load history is off
     * while the bar is not fully expanded, so the pull first opens the bar.
     */
    public void updateOffsetVertical(int scrollRange, int offset, boolean collapsing) {
        if (view == null) {
            return;
        }
        view.findViewById(R.id.edit_layout).setTranslationY(-(scrollRange + offset));
        ((ContainerLayout) view.findViewById(R.id.container)).setEnableRefresh(!collapsing);
    }
}
