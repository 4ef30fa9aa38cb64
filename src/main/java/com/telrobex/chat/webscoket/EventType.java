package com.telrobex.chat.webscoket;

/**
 * 消息类型
 */
public interface EventType {
       // 新增轮动历史直播数据
       String msg_live_add = "0101";
       // 删除轮动历史直播数据
       String msg_live_del = "0102";
       // 新增互动
       String msg_interact_add = "0201";
       // 删除互动
       String msg_interact_del = "0202";
    
       // 置顶互动
       String msg_interact_top = "0803";
       // 取消置顶互动
       String del_interact_top = "0804";
       // 题材关注
       String interesting_question = "0800";
       // 开启公众号视频预览
       String public_video_switch = "0808";
       // 首次下单成功
       String fisrt_closed_order = "0809";
       // vip策略成功生成
       String vip_strategy_create = "0810";
       // vip趋势提醒
       String vip_trend_tip = "0812";
       // vip策略关闭
       String getVip_strategy_closed = "0811";
    
    
    // 开市推送
       String msg_open = "1001";
       // 收市推送
       String msg_close = "1002";
       // 周末断市推送
       String msg_live_notice = "1003";
       // 开始轮动消息
       String msg_live = "1004";
       // 轮动结束消息
       String msg_live_off = "1005";
       // 轮动策略通给--新策略
       String new_stategy_post = "1006";
       // 轮动策略通给--常态策略
       String new_general_post = "1007";
       // 直播视频
       String msg_live_video = "1008";
       // 同步本地帖子
       String msg_live_sync_post = "1009";
       // 趋势同步本地帖子
       String msg_live_share_post = "1010";
       // 开启趋势
       String msg_live_strategy_open = "1011";
       // 关闭趋势
       String msg_live_strategy_close = "1012";
       // 置顶消息
       String msg_live_post_top = "1013";
       // ai 消息
       String msg_ai = "1014";
       // 日线出新高
       String msg_new_horizon = "1015";
    
}
