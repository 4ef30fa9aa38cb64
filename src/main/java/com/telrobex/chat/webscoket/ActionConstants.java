package com.telrobex.chat.webscoket;

/**
 * socket 常量
 */
public class ActionConstants {
    
    // 接收 socket 数据
    public static final String action_websocket_msg = "com.lanyi.langya.websocket_msg";
}
