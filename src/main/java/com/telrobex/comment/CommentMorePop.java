/*
 * Popup listing the replies of one comment and forwarding reply and like actions to the
 * CommentFragment that opened it. It dims the host activity window while open and restores full
 * opacity in dismiss. Items are built from the comment's nextLevel in the constructor, and replies
 * posted later arrive through addComment from the fragment. Likes are sent by filling the
 * fragment's pending-like fields and calling commentLiked, so the fragment's callback updates the
 * views inside this popup.
 */
package com.telrobex.comment;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.utils.Util;

import com.telrobex.comment.item.CommentItem;
import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentInterface;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentMorePop extends PopupWindow implements CommentItem.ChatRoomItemCommentInterface, CommentInterface {

    private ImageView ivBack;
    private RecyclerView rvCommentMore;
    private RecyclerAdapter commentMoreAdapter = new RecyclerAdapter();
    private List<RecyclerItem> items = new ArrayList<>();
    private CommentFragment commentFragment;
    private BaseActivity activity;

    public CommentMorePop(BaseActivity activity, CommentBean commentBean, CommentFragment commentFragment) {
        // Fixed height of 625 dp converted to pixels, full screen width.
        this.setHeight(Util.dp2px(activity, 625));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches enabled, so a tap outside closes the popup; the
        // transparent background set below works with this.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.commentFragment = commentFragment;
        this.activity = activity;
        // Dims the whole activity window to 0.7 alpha while the popup is open.
        backgroundAlpha(0.7f);//透明度
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_comment_more, null, false);
        setContentView(view);
        ivBack = view.findViewById(R.id.iv_back);
        rvCommentMore = view.findViewById(R.id.rv_comment_more);
        rvCommentMore.setLayoutManager(new LinearLayoutManager(activity));
        rvCommentMore.setAdapter(commentMoreAdapter);

        // nextLevel must be non-null here; each reply becomes an item that reports back to this
        // popup.
        for (CommentBean commentBean1 : commentBean.nextLevel) {
            CommentItem commentItem = new CommentItem(commentBean1);
            commentItem.setCommentInterface(this);
            commentItem.setChatRoomItemCommentInterface(this);
            items.add(commentItem);
        }
        commentMoreAdapter.setItems(items);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void dismiss() {
        // Restoring alpha to 1 here undoes the dim for the back icon as well as other dismissals.
        super.dismiss();
        backgroundAlpha(1f);
    }

    /**
     * 设置窗口透明度
     */
    public void backgroundAlpha(float alpha) {
        // Changes the alpha of the entire activity window, not just the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void comment(String content, List<RecyclerItem> items, RecyclerAdapter adapter, RecyclerView rv, View edit, String userId, int commentPosition) {

    }

    @Override
    public void chatRoomItemComment(String commentId, String hit, int position, CommentBean commentBean) {
        // Passing showMore true makes the fragment also hand the posted reply back to this popup
        // through addComment.
        commentFragment.showEdit(commentId, hit, position, commentBean, true, 1);
    }

    public void addComment(CommentBean commentBean) {
        // A null comment adds nothing.
        if (commentBean == null) {
            return;
        }
        // The new reply is appended at the end and the whole list is reset into the adapter.
        CommentItem commentItem = new CommentItem(commentBean);
        commentItem.setCommentInterface(this);
        commentItem.setChatRoomItemCommentInterface(this);
        items.add(commentItem);
        commentMoreAdapter.setItems(items);
    }

    @Override
    public void liked(CommentBean commentBean, TextView tvlikeNum, ImagerView ivlikedComment) {
        // Points the fragment's pending-like target at this popup's views, so its like callback
        // updates them.
        commentFragment.likedCommentBean = commentBean;
        commentFragment.tvlikeNum = tvlikeNum;
        commentFragment.ivlikedComment = ivlikedComment;
        commentFragment.commentLiked(commentBean.id);
    }

    @Override
    public void showMore(CommentBean commentBean) {

    }
}
