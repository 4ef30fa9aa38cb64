/*
 * One tracked-stock node. It holds the current and old position, the target and defense values,
 * price bounds, the open status and the button type. Prices are kept as strings. getImg reads the
 * URL from the nested origin of the image.
 */
package com.telrobex.vipteam.vip.model;

public class TrackStock {

    public String stockId;
    public String symbol;
    public String content;
    public String upPrice;
    public String downPrice;
    //持仓比例
    public int position;
    public int oldPosition;
    public String oldTarget;
    public String oldDefense;
    public String price;
    public String target;
    public String defense;
    public String createdAt;
    public Image img; //IM里多图消息类型
    public String stockName;
    public int timeStatus; //开盘状态 0:未开盘 1:开盘 2:未同步
    public int type; //按钮类型 1同时更新多项 2其他 0无图标语专用


    /**
     * This is its own nested image type, separate from the chat Image class.
     */
    public class Image {

        public ImageOrigin origin;
    }

    public class ImageOrigin {

        public String url;
    }

    /**
     * Returns "" when img or origin is missing, otherwise the url as it is, which may be null.
     */
    public String getImg() {
        if (img != null && img.origin != null) {
            return img.origin.url;
        }

        return "";
    }

}
