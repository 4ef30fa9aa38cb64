/*
 * Constants shared by the chat list: the view types that OnlineStyleManager chooses, plus function
 * names and keys that an implementation maps through getFunctions. As interface fields they are
 * implicitly public, static and final.
 */
package com.telrobex.chat.solve.view;

import java.util.HashMap;

/**
 * @Classname OnlineStyle
 * @Description 答疑互动样式定制化
 */
public interface OnlineStyle {

    //自动回复样式
    int AUTO_REPLY_VIEW_TYPE = -1;
    //用户样式
    int USER_VIEW_TYPE = 0;
    //老师样式
    int TEACHER_VIEW_TYPE = 1;
    //老师样式(个股)
    int TEACHER_STOCK_VIEW_TYPE = 2;
    //空白样式
    int EMPTY_VIEW_TYPE = -2;

    //定义样式
    String FUNCTION_TIME = "TIME";
    String FUNCTION_USER = "USER";
    String FUNCTION_TEXT = "TEXT";
    String FUNCTION_IMAGE = "IMAGE";
    String FUNCTION_COURSE = "COURSE";
    String FUNCTION_REPLY = "REPLY";
    String FUNCTION_LIKE = "LIKE";

    /**
     * The keys run from 16 to 22, in the same order as the names above.
     */
    int KEY_TIME = 16;//时间
    int KEY_USER = 17;//用户名称
    int KEY_TEXT = 18;//文本内容->包括老师斧头图标
    int KEY_IMAGE = 19;//图片或文本混合内容
    int KEY_COURSE = 20;//联系TA样式
    int KEY_REPLY = 21;//问老师回复文本内容
    int KEY_LIKE = 22;//答疑点赞大拇指样式

    HashMap<Integer, String> getFunctions();

    boolean isWidthMatch();
}
