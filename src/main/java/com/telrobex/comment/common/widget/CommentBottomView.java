package com.telrobex.comment.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.comment.R;
import com.telrobex.platform.common.widgets.notify.Notifier;

/**
 * Bottom bar of the article page: the comment box (shows the unsent draft), the comment count,
 * like, collect and share. Each tap is handed to the listener, which sends the request; the host
 * sets the counts and states back once the server answered.
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {

    private final TextView tvTalk;
    private final TextView tvCommentNum;
    private final ImageView ivLike;
    private final TextView tvLikeNum;
    private final ImageView ivCollect;
    private final View ivShare;
    private CommentBottomViewListener listener;

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.comment_layout_bottom_view, this);
        tvTalk = findViewById(R.id.tv_comment_talk);
        tvCommentNum = findViewById(R.id.tv_comment_total);
        ivLike = findViewById(R.id.iv_bottom_like);
        tvLikeNum = findViewById(R.id.tv_bottom_like_num);
        ivCollect = findViewById(R.id.iv_bottom_collect);
        ivShare = findViewById(R.id.iv_bottom_share);
        for (View view : new View[]{tvTalk, ivLike, tvLikeNum, ivCollect, ivShare}) {
            view.setOnClickListener(this);
        }
    }

    public interface CommentBottomViewListener {
        void showEdit();

        void bottomLiked();

        void articleShare();

        void collected();
    }

    public void setCommentBottomViewListener(CommentBottomViewListener listener) {
        this.listener = listener;
    }

    public void setCommentTotalNum(int num) {
        tvCommentNum.setText(String.valueOf(num));
    }

    public void setLikedTotalNum(int num) {
        tvLikeNum.setText(String.valueOf(num));
    }

    /**
     * The article page passes isLike == 0: true shows the plain (not liked) icon.
     */
    public void setLiked(boolean unliked) {
        ivLike.setImageResource(unliked ? R.drawable.icon_like : R.drawable.icon_liked);
    }

    public void setCollection(boolean collected) {
        ivCollect.setImageResource(collected ? R.drawable.comment_collected : R.drawable.comment_collect);
    }

    public void showCollectionSuccess(boolean collected) {
        Notifier.explain(getContext(), collected ? R.string.comment_collect_success : R.string.comment_collect_cancel);
    }

    /** Shows the unsent draft in the comment box, or the hint when there is none. */
    public void setCommentTalkText(String content) {
        tvTalk.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == tvTalk) {
            listener.showEdit();
        } else if (v == ivLike || v == tvLikeNum) {
            listener.bottomLiked();
        } else if (v == ivCollect) {
            listener.collected();
        } else if (v == ivShare) {
            listener.articleShare();
        }
    }
}
