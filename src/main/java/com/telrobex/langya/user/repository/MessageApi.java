/*
 * Retrofit declarations for the message centre: unread count, conversation list, paged reply and
 * notification lists, posting a reply, and marking one message or all messages as read. The paged
 * lists take a user id and a nextCursor anchor. Paths with a leading slash resolve from the host
 * root and ignore any path in the base URL, while paths without one resolve relative to the base
 * URL.
 */
package com.telrobex.langya.user.repository;

import com.telrobex.langya.user.model.Conversation;
import com.telrobex.langya.user.model.Count;
import com.telrobex.langya.user.model.Messages;
import com.telrobex.langya.user.model.MessagesNew;
import com.telrobex.langya.user.model.Notification;
import com.telrobex.langya.user.model.Reply;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {

    @GET("/v2/notifition/getnewtotal")
    Observable<HttpResult<Count>> unreadCount();

    @GET("/v2/notifition/index")
    Observable<HttpResult<List<Conversation>>> listConversation();

    /**
     * listReply, listNotification and getMessages all hit the getmessages endpoint and differ only
     * in the type they parse and in the slash and id type.
     */
    @GET("v2/notifition/getmessages")
    Observable<HttpResult<Messages<Reply>>> listReply(@Query("systemUserid") int userID, @Query("nextCursor") String anchor);

    @FormUrlEncoded
    @POST("v2/comment/save")
    Observable<HttpResult> postReply(@Field("lm_id") String aid, @Field("parent_id") String parentID, @Field("content") String content);

    @GET("v2/notifition/getmessages")
    Observable<HttpResult<Messages<Notification>>> listNotification(@Query("systemUserid") int userID, @Query("nextCursor") String anchor);

    @GET("/v2/notifition/getmessages")
    Observable<HttpResult<MessagesNew<Notification>>> getMessages(@Query("systemUserid") String userID, @Query("nextCursor") String anchor);

    @FormUrlEncoded
    @POST("v2/notifition/readmessage")
    Observable<HttpResult> readMessage(@Field("messageId") String messageId);

    /**
     * Marking all messages read uses a v1 path, while the single-message read uses v2.
     */
    @FormUrlEncoded
    @POST("/v1/notifition/readall")
    Observable<HttpResult> readMessages(@Field("systemUserid") String userID);

}
