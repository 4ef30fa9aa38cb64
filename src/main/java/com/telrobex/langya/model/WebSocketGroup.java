/*
 * Socket message group whose data carries zan_num, schedule, liveStatus and a FeedsChat of new and
 * deleted entries, while sinceKeyOld and sinceKeyNew hold the cursors for older and newer data.
 */
package com.telrobex.langya.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.langya.base.BaseModel;
import com.telrobex.langya.model.v2.Interaction;

import java.io.Serializable;
import java.util.List;

public class WebSocketGroup extends BaseModel {

    public WebSocketGroupData data;

    public String sinceKeyOld; //老数据参数
    public String sinceKeyNew; //新数据参数

    public static class WebSocketGroupData implements Serializable {
        public int zan_num;
        public int schedule;
        public int liveStatus;
        public FeedsChat feedsChat;
    }

    public static class FeedsChat implements Serializable {

        /**
         * The server key is "new", a Java keyword, so SerializedName maps it onto news.
         */
        @SerializedName(value = "new" )
        public List<Interaction> news;
        public List<Integer> dels;
        public String totalOnline;

    }
}
