/*
 * Receives the explicit broadcast that WebSocketManager sends after parsing a text frame and
 * republishes its LiveFeed events on the default EventBus. sendBroadcast addresses this receiver
 * class by component, and onReceive unpacks the "events" list, checks each entry's pushType and
 * posts the feed for the seven interaction, video, post and trend types, while 1013 top messages
 * and every other type are dropped.
 */
package com.telrobex.chat.webscoket;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.MessageEvent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播接收者  接收到新消息后 发出消息通知
 */

public class GlobalBroadcastReceiver extends BroadcastReceiver {
   
   public GlobalBroadcastReceiver() {
   }
   
   
   @Override
   public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      // The analytics hook runs first, and a null context then ends handling before anything is
      // read from the intent.
      if (context == null) return;
   
      if (ActionConstants.action_websocket_msg.equals(intent.getAction())) {
         // WebSocketManager puts this list in as a Serializable extra; a missing extra or another
         // action leaves nothing to do, and entries that are not LiveFeed are skipped.
         ArrayList<MessageEvent> events = (ArrayList<MessageEvent>) intent.getSerializableExtra("events");
         if (events == null) return;
         
         for (MessageEvent event : events) {
            if (event instanceof LiveFeed) {
               LiveFeed feed = (LiveFeed) event;
               String pushType = feed.getPushType();

               // Every listed type posts the same feed object, so subscribers tell types apart by
               // getPushType; 1013 does arrive here from MessageParser but is not posted.
               if (EventType.msg_interact_add.equals(pushType)) {
                  // 新增互动 收到发通知
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_interact_del.equals(pushType)) {
                  // 删除互动 收到发通知
                   EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_video.equals(pushType)) {
                  // 直播视频
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_sync_post.equals(pushType)) {
                  // 同步帖子
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_share_post.equals(pushType)) {
                  // 分享帖子
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_strategy_open.equals(pushType)) {
                  // 开启趋势
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_strategy_close.equals(pushType)) {
                  // 关闭趋势
                  EventBus.getDefault().post(feed);
               } else if (EventType.msg_live_post_top.equals(pushType)) {
                  // 置顶消息不转发
               }
           
            }
         }
      }

   }

   public static void sendBroadcast(Context context, Intent intent) {
      // DeviceUtil.getAppName(context) is used as the package of an explicit ComponentName, so the
      // intent goes only to this receiver class.
      intent.setComponent(new ComponentName(DeviceUtil.getAppName(context), "com.telrobex.chat.webscoket.GlobalBroadcastReceiver"));
      context.sendBroadcast(intent);
   }
}
