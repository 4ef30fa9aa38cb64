/*
 * Starts comment network requests and publishes their results through Plot streams that observers
 * subscribe to. Each method asks CommentRepository for an already-unwrapped Observable and moves
 * its subscription to the RxJava io scheduler. It then hands that Observable to a Plot. The list,
 * like and comment-like requests feed the shared public plots, so repeated calls deliver into the
 * same stream. Posting a comment instead subscribes a new Plot that is returned to the caller.
 */
package com.telrobex.comment.repository;

import android.app.Application;

import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentData;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CommentCondition extends Condition {

    /**
     * Built with the default constructor, so requests go through the CommentApi that ApiManager
     * provides; being protected, a subclass can swap it.
     */
    protected CommentRepository repositoryComment = new CommentRepository();

    /**
     * 评论列表
     */
    public final Plot<CommentData> plotCommentList = new Plot<>();

    /**
     * 评论
     */
    public final Plot<CommentBean> plotComment = new Plot<>();

    /**
     * 点赞
     */
    public final Plot<String> plotLike = new Plot<>();

    /**
     * 评论点赞
     */
    public final Plot<String> plotCommentLike = new Plot<>();


    public CommentCondition(Application application) {
        super(application);
    }

    /**
     * 评论列表
     *
     * @param infoOid  评论的id
     * @param type     评论类型
     * @param page     分页
     * @param pageSize 分页大小
     */
    public void getCommentList(int infoOid, int type, int page, int pageSize) {
        // subscribeOn keeps the network call off the calling thread; the thread that receives
        // results is left to Plot.
        Observable<CommentData> observable = repositoryComment.getCommentList(infoOid, type, page, pageSize).subscribeOn(Schedulers.io());
        plotCommentList.subscribe(observable);
    }

    /**
     * 评论
     */
    public Plot<CommentBean> comment(int infoOid, String pid, String content, int type, String image) {
        // A fresh Plot per call ties each result to its own post, so two posts never share a
        // stream; the caller must observe the returned Plot to see the outcome.
        Plot<CommentBean> commentBeanPlot = new Plot<>();
        Observable<CommentBean> observable = repositoryComment.comment(infoOid, pid, content, type, image).subscribeOn(Schedulers.io());
        commentBeanPlot.subscribe(observable);
        return commentBeanPlot;
    }

    /**
     * 点赞
     *
     * @param oid  评论id
     * @param type 类型
     */
    public void like(int oid, int type) {
        Observable<String> observable = repositoryComment.like(oid, type).subscribeOn(Schedulers.io());
        plotLike.subscribe(observable);
    }

    /**
     * 评论点赞
     *
     * @param id 评论id
     */
    public void commentLike(String id) {
        Observable<String> data = repositoryComment.commentLike(id).subscribeOn(Schedulers.io());
        plotCommentLike.subscribe(data);
    }
}
