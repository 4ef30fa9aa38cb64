/*
 * Forwards each call to the matching CommentApi method and composes a transformer that turns the
 * HttpResult envelope into a plain Observable of its payload. Object payloads (CommentData,
 * CommentBean) go through HttpResultTransformer. The two like calls carry a String payload and use
 * StringTransformer instead.
 */
package com.telrobex.comment.repository;

import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentData;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;

import io.reactivex.Observable;

public class CommentRepository {

    private CommentApi apiComment;

    /**
     * Takes the API explicitly, so a caller can supply its own CommentApi implementation.
     */
    public CommentRepository(CommentApi api) {
        apiComment = api;
    }

    /**
     * Default path: obtains the Retrofit-backed CommentApi from ApiManager.
     */
    public CommentRepository() {
        this(ApiManager.getApi(CommentApi.class));
    }


    /**
     * 评论列表
     *
     * @param infoOid  评论的id
     * @param type     评论类型
     * @param page     分页
     * @param pageSize 分页大小
     */
    public Observable<CommentData> getCommentList(int infoOid, int type, int page, int pageSize) {
        return apiComment.getCommentList(infoOid, type, page, pageSize).compose(new HttpResultTransformer<CommentData>());
    }

    /**
     * 评论
     */
    public Observable<CommentBean> comment(int infoOid, String pid, String content, int type, String image) {
        return apiComment.comment(infoOid, pid, content, type, image).compose(new HttpResultTransformer<CommentBean>());
    }

    /**
     * 点赞
     *
     * @param oid  评论id
     * @param type 类型
     */
    public Observable<String> like(int oid, int type) {
        // Like results are plain strings, hence StringTransformer rather than
        // HttpResultTransformer.
        return apiComment.like(oid, type).compose(new StringTransformer());
    }

    /**
     * 评论点赞
     *
     * @param id 评论id
     */
    public Observable<String> commentLike(String id) {
        return apiComment.commentLike(id).compose(new StringTransformer());
    }


}
