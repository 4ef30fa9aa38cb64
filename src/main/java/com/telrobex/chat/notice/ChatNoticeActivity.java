/*
 * Shows a room's notice list: it sets up a back button that closes the screen and adds
 * ChatRoomNoticeFragment, built for the room id from the launching intent, into the frame.
 */
package com.telrobex.chat.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrobex.chat.ChatRoomNoticeFragment;
import com.telrobex.chat.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 解盘消息
 */
public class ChatNoticeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_activity_chat_notice);

        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);

        // The intent must carry a string extra "id" holding an integer, e.g. "12" gives room 12; a
        // missing or non-numeric value makes parseInt throw and the screen fails to open.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayout, ChatRoomNoticeFragment.getInstance(Integer.parseInt(getIntent().getStringExtra("id"))))
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
