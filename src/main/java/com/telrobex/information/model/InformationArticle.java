/*
 * Gson-mapped article detail, the data type of the article-detail request in InfomationArticleApi,
 * holding counters, author, share data, disclaimer, recommendations and linked stocks. Integer
 * flags such as needPaid, collected and auth are read through helpers that treat only the value 1
 * as true.
 */
package com.telrobex.information.model;

import com.google.gson.annotations.SerializedName;
import com.telrobex.stock.model.Stock;

import java.io.Serializable;
import java.util.List;

public class InformationArticle implements Serializable {

    public String id;
    public String title;
    public String createdAt;
    public int commentNum;
    public int liked;
    public int type;
    public String articleLink;
    public String coverLink;
    public int commentAble;
    /**
     * Kept as an int here, matching the int oid parameter of the like request, while Information
     * stores oid as a string.
     */
    public int oid;
    public String vhallId;
    public int needPaid;
    public int collected;
    public ShareInfo shareInfo;
    public UserBean user;
    public DisclaimerBean disclaimer;
    public int isLike;

    public List<RecommendBean> recommend;
    public List<Stock> stock;

    /**
     * needPaid of 1 means paid; any other value, including 0, means free.
     */
    public boolean isPay() {
        return needPaid == 1;
    }

    /**
     * collected of 1 means collected; 0 or any other value means not.
     */
    public boolean isCollected() {
        return collected == 1;
    }

    public class ShareInfo implements Serializable {

        public String desc;
        public String title;
        public String link;
        public String imgUrl;
        public int oType;
    }
    public class UserBean implements Serializable {

        public int auth;
        public String certificateNo;
        public int userId;
        public String title;
        public String nickname;
        public String avatar;

        /**
         * Only auth equal to 1 counts as authenticated.
         */
        public boolean isAuth() {
            return auth == 1;
        }


    }
    public class DisclaimerBean implements Serializable{

        public String content;
    }
    public class RecommendBean implements Serializable{

        public String createdAt;
        /**
         * Named abstractX because abstract is a Java keyword; the annotation maps it to the JSON
         * key abstract.
         */
        @SerializedName("abstract")
        public String abstractX;
        public int postType;
        public int createTimeStamp;
        public String articleId;
        public int oid;
        public String title;
        public String coverLink;
        public ExtraBean extra;
        public int needPaid;
        public String articleType;
        public String articleLink;
        public String deepLink;

        /**
         * Element type is left open, so Gson fills it with generic values, such as maps for JSON
         * objects, rather than Stock instances.
         */
        public List<?> stock;

        public class ExtraBean implements Serializable {

            public String attachment;
            public String title;
        }

    }
}
