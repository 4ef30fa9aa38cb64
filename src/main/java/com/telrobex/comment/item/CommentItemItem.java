/*
 * Binds one nested reply row inside CommentItem's list. onBind fills in the author and optional
 * target nickname, their auth icons, the time, text, like count and an optional picture. It hides
 * the bottom divider when the bean is flagged as the last shown reply. Reply and like taps go to
 * the ThreeCommentInterface set by the parent row, which CommentItem's holder implements; with
 * none set, the taps are only tracked.
 */
package com.telrobex.comment.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrobex.comment.R;
import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.IconsBean;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommentItemItem extends RecyclerItem<CommentBean> {

    /**
     * CommentItem sets this for each reply row; when it is null, reply and like taps reach only
     * the analytics tracker.
     */
    private ThreeCommentInterface threeCommentInterface;

    public CommentItemItem(CommentBean data) {
        super(data);
    }

    public void setThreeCommentInterface(ThreeCommentInterface threeCommentInterface) {
        this.threeCommentInterface = threeCommentInterface;
    }

    @Override
    public int getLayout() {
        return R.layout.comment_item_item;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getType() {
        // Every reply row has type 0; CommentEmptyItem uses 20 and CommentItem defaults to 7.
        return 0;
    }


    private class ViewHolder extends RecyclerHolder<CommentItemItem> {

        ImagerView ivCommentUserAvatar;
        TextView tvCommentUserNickname;
        TextView tvCommentToUserNickname;
        TextView tvCommentUserTime;
        TextView tvCommentUserContent;
        TextView tvCommentUserLikeNum;
        ImagerView ivCommentUserLike;
        TextView tvCommentNum;
        RecyclerView rvCommentItem;
        View viewItemLine;
        ImagerView ivCommentPicture;
        ImagerView ivCommentAuth;
        ImagerView ivCommentTouserAuth;
        ImagerView ivComment;

        ImagerView ivToUser;
        ImagerView ivUserRank;
        ImagerView ivToUserRank;

        boolean skin;

        public ViewHolder(View view) {
            super(view);
            /**
             * 评论
             */
            ivCommentUserAvatar = view.findViewById(R.id.iv_comment_user_avatar);
            tvCommentUserNickname = view.findViewById(R.id.tv_comment_user_nickname);
            tvCommentUserTime = view.findViewById(R.id.tv_comment_user_time);
            tvCommentUserContent = view.findViewById(R.id.tv_comment_user_content);
            tvCommentUserLikeNum = view.findViewById(R.id.tv_comment_like_num);
            ivCommentUserLike = view.findViewById(R.id.iv_comment_like);
            tvCommentNum = view.findViewById(R.id.tv_comment_num);
            rvCommentItem = view.findViewById(R.id.rv_comment_item);
            viewItemLine = view.findViewById(R.id.view_item_line);
            ivCommentAuth = view.findViewById(R.id.iv_comment_auth);
            ivCommentTouserAuth = view.findViewById(R.id.iv_comment_touser_auth);
            tvCommentToUserNickname = view.findViewById(R.id.tv_comment_to_user_nickname);
            ivComment = view.findViewById(R.id.iv_comment);
            ivToUser = view.findViewById(R.id.iv_to_user);
            ivCommentPicture = view.findViewById(R.id.iv_comment_picture);
            ivToUserRank = view.findViewById(R.id.iv_to_user_rank);
            ivUserRank = view.findViewById(R.id.iv_user_rank);
        }

        @Override
        public void onBind(int position, CommentItemItem item) {
            CommentBean commentBean = item.getData();
            if (getContext() != null) {
                // The picture is shown and loaded only when image is non-empty, and is hidden
                // otherwise; both steps happen only when a context is present.
                ivCommentUserAvatar.circle().place(R.drawable.ic_chat_avatar_defult).load(commentBean.userImageHead);
                if (!TextUtils.isEmpty(commentBean.image)) {
                    ivCommentPicture.setVisibility(View.VISIBLE);
                    ivCommentPicture.load(commentBean.image);
                    ivCommentPicture.setOnClickListener(v -> {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    ivCommentPicture.setVisibility(View.GONE);
                }
            }

            tvCommentUserNickname.setText(StringUtil.formatNull(commentBean.userNickName));
            // commentToUser names the user being replied to; an empty value also hides ivToUser
            // below.
            tvCommentToUserNickname.setText(StringUtil.formatNull(commentBean.commentToUser));
            tvCommentUserTime.setText(StringUtil.formatNull(commentBean.createdAt));
            tvCommentUserContent.setText(StringUtil.formatNull(commentBean.content));
            tvCommentUserLikeNum.setText("" + commentBean.like);
            IconsBean userIcon = commentBean.userIcon;
            if (userIcon != null) {
                ivCommentAuth.setVisibility(View.VISIBLE);
                ivCommentAuth.load(userIcon.dayIcon);
            } else {
                ivCommentAuth.setVisibility(View.GONE);
            }
            // The target user's auth icon is shown, from its dayIcon, only when that user has an
            // IconsBean.
            IconsBean commentToUserIcon = commentBean.commentToUserIcon;
            if (commentToUserIcon != null) {
                ivCommentTouserAuth.setVisibility(View.VISIBLE);
                ivCommentTouserAuth.load(commentToUserIcon.dayIcon);
            } else {
                ivCommentTouserAuth.setVisibility(View.GONE);
            }

            // An islike value of 0 loads the empty like icon; any other value loads the liked one.
            Glide.with(getContext())
                    .load(commentBean.islike == 0 ? R.drawable.icon_like : R.drawable.icon_liked)
                    .into(ivCommentUserLike);

            ivToUser.setVisibility(TextUtils.isEmpty(commentBean.commentToUser) ? View.GONE : View.VISIBLE);
            // CommentItem sets isLastPosition on the last reply it shows, so the divider is
            // dropped only under that row.
            viewItemLine.setVisibility(commentBean.isLastPosition ? View.GONE : View.VISIBLE);

            // Passes this reply's id, nickname and auth up to the parent holder, which forwards
            // them to its own callbacks.
            ivComment.setOnClickListener(v -> {
                if (threeCommentInterface != null) {
                    threeCommentInterface.threeComment(commentBean.id, commentBean.userNickName, commentBean.auth);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ivCommentUserAvatar.setOnClickListener(v -> {
                int detail = commentBean.detail;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            tvCommentToUserNickname.setOnClickListener(v->{
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Gives the callback this row's bean and its count and icon views.
            ivCommentUserLike.setOnClickListener(v -> {
                if (threeCommentInterface != null) {
                    threeCommentInterface.threeLiked(commentBean, tvCommentUserLikeNum, ivCommentUserLike);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Implemented by CommentItem's holder, which forwards threeComment to both of its callbacks
     * and threeLiked only to CommentInterface.
     */
    public interface ThreeCommentInterface {
        void threeComment(String commentId, String commentName, int auth);

        void threeLiked(CommentBean commentBean, TextView tvCommentUserLikeNum, ImagerView ivCommentUserLike);
    }
}
