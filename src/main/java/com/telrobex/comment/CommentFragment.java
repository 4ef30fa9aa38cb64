/*
 * Shows a paged list of comments for one content id, lets the user post top-level comments or
 * replies and toggle likes, and reports progress to listeners set by the host. Requests go through
 * the CommentCondition created in onCreate, whose plots deliver list pages to
 * commentListCharacter, posted comments to commentCharacter and like results to likedCharacter.
 * Paging state (page, isEmpty, allItems) is shared by those callbacks, the load-more listener and
 * setCommentData. showEdit records which comment and row a reply targets before the editor opens,
 * and the send path reads that state later.
 */
package com.telrobex.comment;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.comment.common.widget.editor.CommentEditor;
import com.telrobex.comment.common.widget.editor.CommentEditorLayout;
import com.telrobex.comment.item.CommentEmptyItem;
import com.telrobex.comment.item.CommentItem;
import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentData;
import com.telrobex.comment.model.CommentInterface;
import com.telrobex.comment.repository.CommentCondition;
import com.telrobex.library.emoticons.OnEditorListener;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target of every CommentItem it builds, both for likes and reply lists and
 * for taps on the reply action.
 */
public class CommentFragment extends BaseFragment implements CommentInterface, CommentItem.ChatRoomItemCommentInterface, View.OnClickListener {
    private ContainerLayout container;
    private RecyclerView rvComment;
    private CommentCondition commentCondition;
    /**
     * 内容id
     */
    private int oid = -1;
    /**
     * 评论、回复类型（0，评论 1，回复）
     */
    private int commentType;

    /**
     * 策略类型
     */
    private int strategyType;

    /**
     * Pending like target: filled before a like request, read by likedCharacter on success, then
     * cleared by likedComment; CommentMorePop writes these fields directly, and a second like
     * before the first answers replaces the target.
     */
    public ImagerView ivlikedComment;
    public TextView tvlikeNum;
    public CommentBean likedCommentBean;

    private final RecyclerAdapter strategyCommentAdapter = new RecyclerAdapter();
    /**
     * Holds only the most recently received page (or the empty placeholder); it is what addItems
     * appends for later pages.
     */
    private final List<RecyclerItem> commentItems = new ArrayList<>();
    /**
     * Every comment item loaded since page 1 plus newly posted ones; setCommentData indexes it
     * with adapter positions, so it must stay in step with what the adapter shows.
     */
    private final List<RecyclerItem> allItems = new ArrayList<>();
    /**
     * 1-based page number, incremented before a load-more request and stepped back if that request
     * fails.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * True while the adapter shows only the placeholder row; a new comment then reloads the list
     * instead of inserting into it.
     */
    private boolean isEmpty;
    /**
     * Adapter row a reply targets, saved by showEdit and used when the posted comment comes back.
     */
    private int commentPosition = 0;


    private com.telrobex.platform.architecture.Character<CommentData> commentListCharacter = new com.telrobex.platform.architecture.Character<CommentData>() {
        @Override
        public void onSuccess(CommentData commentData) {
            // Cleared first so commentItems holds just this page.
            commentItems.clear();
            if (commentData.commentList == null || commentData.commentList.isEmpty()) {
                if (commentLoadListener != null) {
                    commentLoadListener.loadFinished();
                }
                // An empty later page only marks the end of the list, e.g. page 3 returning
                // nothing after two full pages; the placeholder is shown only when page 1 is
                // empty.
                if (page > 1) {
                    isEmpty = false;
                    container.setNoMoreData(true);
                } else {
                    setEmptyData();
                }
            } else {
                isEmpty = false;
                for (CommentBean bean : commentData.commentList) {
                    CommentItem commentItem = new CommentItem(bean);
                    commentItem.setCommentInterface(CommentFragment.this);
                    commentItem.setChatRoomItemCommentInterface(CommentFragment.this);
                    commentItems.add(commentItem);
                }
                // Page 1 replaces everything, so allItems is reset before this page is appended.
                if (page == 1) {
                    allItems.clear();
                }
                allItems.addAll(commentItems);
                if (page > 1) {
                    strategyCommentAdapter.addItems(commentItems);
                    container.finishLoadMore();
                } else {
                    strategyCommentAdapter.setItems(commentItems);
                    // Load more is switched back on here because setEmptyData turns it off.
                    container.setEnableLoadMore(true);
                    container.finishRefresh();
                    if (commentLoadListener != null) {
                        commentLoadListener.loadFinished();
                    }
                }
            }
        }

        @Override
        public void onFail(Throwable failure) {
            super.onFail(failure);
            // A failed first page shows the placeholder; a failed later page steps page back so
            // the next load-more asks for the same page again.
            if (page == 1) {
                if (commentLoadListener != null) {
                    commentLoadListener.loadFinished();
                }
                setEmptyData();
            } else {
                page--;
                container.finishLoadMore();
            }

        }
    };
    private boolean showMore;
    private CommentMorePop commentMorePop;
    private int infoOid = -1;
    private String commentId;
    private String articleId;
    private String userContent;
    /**
     * 更新评论
     */
    private com.telrobex.platform.architecture.Character<CommentBean> commentCharacter = new com.telrobex.platform.architecture.Character<CommentBean>() {
        @Override
        public void onSuccess(CommentBean data) {
            // commentPosition and commentType were saved before the request, so the result lands
            // at the row the user replied to.
            setCommentData(commentPosition, data, commentType);
            Collector.track("ArticleComment", Property.obtain().add("article_id", articleId).add("comment_time", String.valueOf(System.currentTimeMillis())).get());
        }

        @Override
        public void onFail(Throwable failure) {
            super.onFail(failure);
            Notifier.explain(getContext(), failure.getMessage());
        }
    };
    private int roomId = 128;
    /**
     * Switches to another content and reloads from page 1; before onCreate has created the
     * condition it only stores the values, and onCreate does the first load.
     */
    public void update(int infoOid, int strategyType) {
        this.infoOid = infoOid;
        this.strategyType = strategyType;
        this.page = 1;
        if (commentCondition != null) {
            getCommentList();
        }
    }

    /**
     * Only stores the ids; the first request is sent from onCreate.
     */
    public static CommentFragment getInstance(int infoOid, int strategyType) {
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.infoOid = infoOid;
        commentFragment.strategyType = strategyType;
        return commentFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_chat_room_comment;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Must run before getCommentList below, which calls into the condition.
        commentCondition = Life.condition(this, CommentCondition.class);
        container = view.findViewById(R.id.container);
        rvComment = view.findViewById(R.id.rv_chat_room_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        rvComment.setAdapter(strategyCommentAdapter);
        page = 1;
        getCommentList();
        container.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                page++;
                getCommentList();
            }
        });
        // Routes list, post and like responses from the condition to this fragment's three
        // callbacks.
        commentCondition.plotCommentList.add(this, commentListCharacter);
        commentCondition.plotComment.add(this, commentCharacter);
        commentCondition.plotCommentLike.setExceptions(activity, ApiManager.getExceptions(activity));
        commentCondition.plotCommentLike.add(this, likedCharacter);
    }

    /**
     * The like toggle is applied to the views only after the server call succeeds and only while a
     * target is still pending.
     */
    private com.telrobex.platform.architecture.Character<String> likedCharacter = new com.telrobex.platform.architecture.Character<String>() {
        @Override
        public void onSuccess(String result) {
            if (likedCommentBean != null && tvlikeNum != null && ivlikedComment != null) {
                likedComment(likedCommentBean, tvlikeNum, ivlikedComment);
            }
        }
    };

    private void getCommentList() {
        // -1 means no content id is set yet, so no request is made.
        if (infoOid == -1) {
            return;
        }
        commentCondition.getCommentList(infoOid, strategyType, page, pageSize);
    }

    /**
     * Appends a placeholder row to commentItems, shows that list and turns load more off until a
     * page with data arrives.
     */
    private void setEmptyData() {
        commentItems.add(new CommentEmptyItem(getString(R.string.comment_empty)));
        strategyCommentAdapter.setItems(commentItems);
        isEmpty = true;
        container.setEnableLoadMore(false);
    }

    /**
     * 显示评论列表
     */
    public void setCommentData(int position, CommentBean commentBean, int commentType) {
        // The draft is cleared because it was sent, and the host is told the keyboard closed with
        // no pending text.
        userContent = "";
        if (keyboardHideListener != null) {
            keyboardHideListener.commentKeyboardHide("");
        }
        // With only the placeholder showing there is no comment row to work with, so the current
        // page is fetched again instead.
        if (isEmpty) {
            commentItems.clear();
            getCommentList();
            return;
        }
        // A top-level comment goes to the head of allItems with its replies dropped, and the whole
        // list is reset into the adapter.
        if (commentType == 0) {
            commentBean.nextLevel = null;
            CommentItem newItem = new CommentItem(commentBean);
            newItem.setCommentInterface(this);
            newItem.setChatRoomItemCommentInterface(this);
            allItems.add(0, newItem);
            strategyCommentAdapter.setItems(allItems);
            rvComment.scrollToPosition(position);
        } else {
            // For a reply, the item at the saved row is cast to CommentItem and the reply is
            // appended to its nextLevel, which is created when null or empty.
            CommentItem commentItem = (CommentItem) strategyCommentAdapter.getItem(position);
            CommentBean bean = commentItem.getData();
            if (bean.nextLevel == null || bean.nextLevel.isEmpty()) {
                List<CommentBean> commentBeans = new ArrayList<>();
                commentBeans.add(commentBean);
                bean.nextLevel = commentBeans;
            } else {
                List<CommentBean> beans = bean.nextLevel;
                beans.add(commentBean);
            }
            commentItem.setData(bean);
            allItems.set(position, commentItem);
            strategyCommentAdapter.setItems(allItems);
            rvComment.scrollToPosition(position);
            // showMore is set only when the reply was started from the popup, which then also
            // lists the new reply.
            if (showMore) {
                commentMorePop.addComment(commentBean);
            }
        }
    }

    @Override
    public void comment(String content, List<RecyclerItem> items, RecyclerAdapter adapter, RecyclerView rv, View edit, String userId, int commentPosition) {

    }


    /**
     * Type 0 posts at top level with parent id "0"; any other type replies to the commentId saved
     * by showEdit. The type is stored so commentCharacter knows how to place the result.
     */
    public void comment(int oid, String content, int commentType) {
        Plot<CommentBean> plot;
        this.commentType = commentType;
        if (commentType == 0) {
            plot = commentCondition.comment(oid, "0", content, strategyType, "");
        } else {
            plot = commentCondition.comment(oid, commentId, content, strategyType, "");
        }
        plot.setExceptions(activity, ApiManager.getExceptions(activity));
        plot.add(activity, commentCharacter);
    }

    @Override
    public void liked(CommentBean commentBean, TextView tvlikeNum, ImagerView ivlikedComment) {
        likedCommentBean = commentBean;
        this.tvlikeNum = tvlikeNum;
        this.ivlikedComment = ivlikedComment;
        commentLiked(commentBean.id);
    }

    public void commentLiked(String commentId) {
        commentCondition.commentLike(String.valueOf(commentId));
    }

    public void likedComment(CommentBean commentBean, TextView tvlikeNum, ImagerView ivlikedComment) {
        // Flips islike between 0 and 1 and moves the count by one in the same direction, e.g.
        // islike 0 with like 4 becomes islike 1 with like 5.
        commentBean.islike = commentBean.islike == 0 ? 1 : 0;
        if (commentBean.islike == 0) {
            commentBean.like = commentBean.like - 1;
        } else {
            commentBean.like = commentBean.like + 1;
        }
        ivlikedComment.load(commentBean.islike == 0 ? R.drawable.icon_like : R.drawable.icon_liked);
        tvlikeNum.setText(commentBean.like + "");
        // Clearing the target stops a later response from applying to these views again.
        likedCommentBean = null;
        this.tvlikeNum = null;
        this.ivlikedComment = null;
    }





    @Override
    public void showMore(CommentBean commentBean) {
        // The popup is kept in a field so setCommentData can pass later replies to it.
        commentMorePop = new CommentMorePop((BaseActivity) getActivity(), commentBean, this);
        commentMorePop.showAtLocation(rvComment, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void chatRoomItemComment(String commentId, String hit, int position, CommentBean commentBean) {
        // Replies started from the main list use showMore false and type 1 (reply).
        showEdit(commentId, hit, position, commentBean, false, 1);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Saves the reply target (comment id, row, type, whether it came from the popup) before
     * opening the editor, because onEditComplete and commentCharacter read these fields later; the
     * editor starts with the unsent draft and a hint formatted with hit.
     */
    public void showEdit(String commentId, String hit, int commentPosition, CommentBean commentBean, boolean showMore, int resultType) {
        this.showMore = showMore;
        this.commentId = commentId;
        this.commentPosition = commentPosition;
        this.commentType = resultType;
        if (commentInterface != null) {
            commentInterface.chatRoomComment(commentPosition, commentBean, hit);
        }

        CommentEditor.edit(getContext(), onEditorListener, container, userContent, String.format(CommentFragment.this.getString(R.string.comment_user_tip), hit));
    }

    private OnEditorListener onEditorListener = new OnEditorListener() {
        @Override
        public void onEditStart() {

        }

        @Override
        public void onEditComplete(String content, int type) {
            // The text is kept as a draft whether or not it was sent; setCommentData clears it
            // once a post succeeds.
            userContent = content;
            if (type == CommentEditorLayout.TYPE_SEND) {
                // Posts against infoOid using the type saved by showEdit.
                comment(infoOid, content, commentType);
            } else {
                // Any other close hands the unsent text to the host.
                if (keyboardHideListener != null) {
                    keyboardHideListener.commentKeyboardHide(content);
                }
            }
        }
    };


    private KeyboardHideListener keyboardHideListener;

    /**
     * Lets the host learn the editor's text when it closes without sending.
     */
    public interface KeyboardHideListener {
        void commentKeyboardHide(String content);
    }

    /**
     * Lets the host react when a reply to a comment is started.
     */
    public interface ChatRoomCommentInterface {
        void chatRoomComment(int position, CommentBean bean, String hit);
    }

    private ChatRoomCommentInterface commentInterface;

    public void setCommentInterface(ChatRoomCommentInterface commentInterface) {
        this.commentInterface = commentInterface;
    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private CommentLoadListener commentLoadListener;

    public void setCommentLoadListener(CommentLoadListener commentLoadListener) {
        this.commentLoadListener = commentLoadListener;
    }

    /**
     * Told when the first page has loaded or failed, or when any page comes back empty.
     */
    public interface CommentLoadListener {
        void loadFinished();
    }

    public void setKeyboardHideListener(KeyboardHideListener keyboardHideListener) {
        this.keyboardHideListener = keyboardHideListener;
    }

}
