/*
 * Declares the Retrofit HTTP endpoints for the question-and-answer chat: paged history for a room
 * or a group, the group list, group replies, posting a message and liking one. Each method returns
 * an RxJava Observable of the server's HttpResult envelope, so the payload still has to be
 * unwrapped; SolvePlateRepository does that and also picks between the room and group variants.
 * The GET methods send their arguments as query parameters, while the two POST methods are
 * form-encoded and send them as form fields.
 */
package com.telrobex.chat.solve.repository;

import com.telrobex.chat.model.Group;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.SolveResult;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime and resolves each path against
 * its configured base URL, except msgLike, whose leading slash resolves it from the host root.
 * Some Java parameter names differ from the names sent: sendMsg sends chat as content and IP as
 * createdIp, and msgLike sends emoId as chat_message_id and groupId as userId.
 */
public interface SolvePlateApi {

    /**
     * 获取老师答疑历史记录
     * /v2/teacher-explain/chat-history
     */
    @GET("v2/teacher-explain/chat-history")
    Observable<HttpResult<SolveResult>> getTeacherHistory(@Query("roomId") String roomId,
                                                          @Query("lastId") String lastId,
                                                          @Query("justTeacher") int justTeacher,
                                                          @Query("pageSize") int pageSize);

    /**
     * 获取分组答疑历史记录
     * /v2/group-chat/list
     */
    @GET("v2/group-chat/list")
    Observable<HttpResult<SolveResult>> getGroupHistory(@Query("roomId") String roomId,
                                                        @Query("groupId") String groupId,
                                                        @Query("lastId") String lastId,
                                                        @Query("justTeacher") int justTeacher,
                                                        @Query("pageSize") int pageSize);

    /**
     * 获取分组列表
     * /v2/group-chat/group-list
     */
    @GET("v2/group-chat/group-list")
    Observable<HttpResult<List<Group>>> getGroups(@Query("roomId") String roomId);

    /**
     * 获取分组讨论的回复记录
     *  /v2/group-chat/reply-list
     */
    @GET("v2/group-chat/reply-list")
    Observable<HttpResult<List<SolveChat>>> getReplies(@Query("roomId") String roomId,
                                                       @Query("groupId") String groupId,
                                                       @Query("pageSize") int pageSize);

    /**
     * 发送聊天室答疑信息
     * v2/teacher-explain/post
     */
    @FormUrlEncoded
    @POST("v2/teacher-explain/post")
    Observable<HttpResult<SolveChat>> sendMsg(@Field("roomId") String roomId,
                                              @Field("groupId") String groupId,
                                              @Field("noticeType")int noticeType,
                                              @Field("content") String chat,
                                              @Field("imageUrl") String url,
                                              @Field("createdIp") String IP);

    /**
     * 点赞老师发送的消息
     * /v2/teacher-explain/thumb-up
     */
    @FormUrlEncoded
    @POST("/v2/teacher-explain/thumb-up")
    Observable<HttpResult<String>> msgLike(@Field("chat_message_id") String emoId,
                                           @Field("status") int status,
                                           @Field("userId") int groupId);

}
