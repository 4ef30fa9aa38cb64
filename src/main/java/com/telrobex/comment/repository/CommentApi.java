/*
 * Retrofit description of four comment endpoints. A GET fetches a paged comment list keyed by info
 * id and type. A form-encoded POST adds a comment with a parent id `pid` and an image string. Two
 * form-encoded POSTs record likes: one by integer oid and type, one by string comment id. Every
 * call returns an RxJava Observable of the HttpResult envelope, which the repository unwraps.
 */
package com.telrobex.comment.repository;

import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentData;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {


    /**
     * 评论列表
     */
    @GET("v1/article/comment-list")
    Observable<HttpResult<CommentData>> getCommentList(@Query("infoOid") int infoOid, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("v1/article/add-comment")
    Observable<HttpResult<CommentBean>> comment(@Field("infoOid") int infoOid, @Field("pid") String pid, @Field("content") String content, @Field("type") int type, @Field("image") String image);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("v1/article/like")
    Observable<HttpResult<String>> like(@Field("oid") int oid, @Field("type") int type);

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("v1/post-comment/like")
    Observable<HttpResult<String>> commentLike(@Field("id") String id);

}
