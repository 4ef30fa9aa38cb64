/*
 * Binds one top-level comment row and the first replies beneath it. onBind fills in the author,
 * time, text, like count and reply count from the CommentBean. It then builds CommentItemItem rows
 * for the nested list in an adapter owned by the holder, and each reply row reports its reply and
 * like taps back through the holder's ThreeCommentInterface methods. Reply taps, from the row or
 * its replies, go to whichever of CommentInterface and ChatRoomItemCommentInterface is set, and to
 * both if both are set. showMoreComment reads the holder fields that onBind sets (reply list,
 * count, expand flag and mode), so it depends on onBind running first.
 */
package com.telrobex.comment.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrobex.comment.R;
import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.comment.model.CommentBean;
import com.telrobex.comment.model.CommentInterface;
import com.telrobex.comment.model.IconsBean;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentItem extends RecyclerItem<CommentBean> {

    /**
     * Optional; when null, like taps and show-more taps in mode 1 do nothing beyond analytics
     * tracking, and reply taps reach only the chat-room callback.
     */
    private CommentInterface commentInterface;

    /**
     * Optional second receiver of reply taps; it is given the adapter position and the parent
     * bean, and it never receives like taps.
     */
    private ChatRoomItemCommentInterface chatRoomItemCommentInterface;

    /**
     * Returned by getType; it is 7 unless the two-argument constructor overrides it.
     */
    private int type = 7;

    public CommentItem(CommentBean data) {
        super(data);
    }

    public CommentItem(CommentBean data, int type) {
        super(data);
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getLayout() {
        return R.layout.comment_item;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setCommentInterface(CommentInterface commentInterface) {
        this.commentInterface = commentInterface;
    }

    public void setChatRoomItemCommentInterface(ChatRoomItemCommentInterface chatRoomItemCommentInterface) {
        this.chatRoomItemCommentInterface = chatRoomItemCommentInterface;
    }

    private class ViewHolder extends RecyclerHolder<CommentItem> implements CommentItemItem.ThreeCommentInterface {

        ImagerView ivCommentUserAvatar;
        TextView tvCommentUserNickname;
        TextView tvCommentUserTime;
        TextView tvCommentUserContent;
        TextView tvCommentUserLikeNum;
        TextView tvCommentNum;
        RecyclerView rvCommentItem;
        ImagerView ivCommentUserLike;
        ImagerView ivComment;
        View viewCommentItemLine;
        TextView tvCommentMore;
        ImagerView ivCommentPicture;
        ImagerView ivCommentAuth;
        ImagerView ivUserRank;
        //是否展开二级下评论
        int commentType = 0;

        /**
         * Rows currently handed to the adapter. The list is rebuilt on each bind that has replies
         * and refilled in place by showMoreComment. It is also passed to CommentInterface.comment,
         * together with the adapter and the nested list view.
         */
        List<RecyclerItem> items;

        /**
         * One adapter per holder, reused across binds; only its items change.
         */
        RecyclerAdapter adapter = new RecyclerAdapter();

        /**
         * Total number of replies in nextLevel, not the number currently shown.
         */
        int commentSize;

        List<CommentBean> commentBeanList;

        /**
         * True while all replies are shown; each tap on the more/shrink label flips it in mode 0.
         */
        boolean isShowMore;

        boolean skin;

        /**
         * Bean of the latest bind. The click lambdas and threeComment read this field rather than
         * a local, so they see the current bean after a rebind.
         */
        CommentBean commentBean;

        /**
         * Bind position saved for threeComment, which runs outside onBind; the lambdas in onBind
         * use the position parameter instead.
         */
        int mPosition = 0;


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
            ivComment = view.findViewById(R.id.iv_comment);
            tvCommentMore = view.findViewById(R.id.tv_comment_more);
            ivCommentPicture = view.findViewById(R.id.iv_comment_picture);
            viewCommentItemLine = view.findViewById(R.id.view_comment_item_line);
            ivCommentAuth = view.findViewById(R.id.iv_comment_auth);
            ivUserRank = view.findViewById(R.id.iv_user_rank);
        }

        @Override
        public void onBind(int position, CommentItem item) {
            super.onBind(position, item);
            commentBean = item.getData();
            mPosition = position;
            if (getContext() != null) {
                ivCommentUserAvatar.place(R.drawable.ic_chat_avatar_defult).circle().load(commentBean.userImageHead);
                if (!TextUtils.isEmpty(commentBean.image)) {
                }
            }

            tvCommentUserNickname.setText(StringUtil.formatNull(commentBean.userNickName));
            tvCommentUserTime.setText(StringUtil.formatNull(commentBean.createdAt));
            tvCommentUserContent.setText(StringUtil.formatNull(commentBean.content));
            // The concatenation passes a String, so setText does not treat the value as a string
            // resource id, as TextView.setText(int) would.
            tvCommentUserLikeNum.setText("" + commentBean.like);
            IconsBean userIcon = commentBean.userIcon;
            if (userIcon != null) {
                ivCommentAuth.setVisibility(View.VISIBLE);
                ivCommentAuth.load(userIcon.dayIcon);
            } else {
                ivCommentAuth.setVisibility(View.GONE);
            }
            tvCommentNum.setText(String.valueOf(commentBean.msgCount));

            // The adapter is attached even when there are no replies; in that case the list is
            // hidden further down.
            rvCommentItem.setAdapter(adapter);

            // commentType is read when the label is tapped, not when the listener is set, so the
            // mode from the latest bind applies.
            tvCommentMore.setOnClickListener(v -> {
                showMoreComment(commentType, item.getData());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            ivCommentUserAvatar.setOnClickListener(v -> {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // CommentInterface.comment receives the holder's reply list, adapter, list view and
            // divider along with the parent id, nickname and auth. The chat-room callback receives
            // the bind position and the bean instead.
            ivComment.setOnClickListener(v -> {
                if (commentInterface != null) {
                    commentInterface.comment(commentBean.id, items, adapter, rvCommentItem, viewCommentItemLine,
                            commentBean.userNickName, commentBean.auth);
                }
                if (chatRoomItemCommentInterface != null) {
                    chatRoomItemCommentInterface.chatRoomItemComment(commentBean.id, commentBean.userNickName,
                            position, commentBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Tapping the reply count does the same as tapping the reply icon.
            tvCommentNum.setOnClickListener(v -> {
                if (commentInterface != null) {
                    commentInterface.comment(commentBean.id, items, adapter, rvCommentItem, viewCommentItemLine,
                            commentBean.userNickName, commentBean.auth);
                }
                if (chatRoomItemCommentInterface != null) {
                    chatRoomItemCommentInterface.chatRoomItemComment(commentBean.id, commentBean.userNickName,
                            position, commentBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            ivCommentUserLike.setOnClickListener(v -> {
                if (commentInterface != null) {
                    commentInterface.liked(commentBean, tvCommentUserLikeNum, ivCommentUserLike);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The like count is a second tap target for the same like callback; both pass the
            // count text and icon views to the callback.
            tvCommentUserLikeNum.setOnClickListener(v -> {
                if (commentInterface != null) {
                    commentInterface.liked(commentBean, tvCommentUserLikeNum, ivCommentUserLike);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            if (getContext() != null) {
                // An islike value of 0 shows the empty like icon; any other value shows the liked
                // icon.
                if (commentBean.islike == 0) {
                    Glide.with(getContext())
                            .load(R.drawable.icon_like)
                            .into(ivCommentUserLike);
                } else {
                    Glide.with(getContext())
                            .load(R.drawable.icon_liked)
                            .into(ivCommentUserLike);
                }
            }


            // A null nextLevel and an empty one are handled alike: the nested list, divider and
            // more label are all hidden.
            if (commentBean.nextLevel != null && !commentBean.nextLevel.isEmpty()) {
                viewCommentItemLine.setVisibility(View.VISIBLE);
                rvCommentItem.setVisibility(View.VISIBLE);

                rvCommentItem.setLayoutManager(new LinearLayoutManager(getContext()));
                items = new ArrayList<>();
                commentType = 0;
                isShowMore = false;
                // There are three cases by reply count. Up to 3 replies are all shown with no
                // label. From 4 to 6, three are shown and the label expands them inline (mode 0).
                // Above 6, three are shown and the label tap is handed to
                // CommentInterface.showMore (mode 1). For example, 5 replies show 3, with a label
                // filled with 2.
                commentSize = commentBean.nextLevel.size();
                commentBeanList = commentBean.nextLevel;
                int size = 0;
                if (commentSize <= 3) {
                    tvCommentMore.setVisibility(View.GONE);
                    size = commentSize;
                } else if (commentSize > 3 && commentSize <= 6) {
                    tvCommentMore.setText(String.format(getContext().getString(R.string.comment_more_size), "" + (commentSize - 3)));
                    tvCommentMore.setVisibility(View.VISIBLE);
                    size = 3;
                } else if (commentSize > 6) {
                    commentType = 1;
                    tvCommentMore.setText(String.format(getContext().getString(R.string.comment_more_size), "" + (commentSize - 3)));
                    tvCommentMore.setVisibility(View.VISIBLE);
                    size = 3;

                }

                for (int i = 0; i < size; i++) {
                    CommentBean commentBean1 = commentBeanList.get(i);
                    // Each shown reply takes the parent's officialLive value.
                    commentBean1.officialLive = commentBean.officialLive;
                    // Marks the last shown reply so that CommentItemItem hides its divider.
                    if (i == size - 1) {
                        commentBean1.isLastPosition = true;
                    }
                    CommentItemItem commentItemItem = new CommentItemItem(commentBean1);
                    commentItemItem.setThreeCommentInterface(this);
                    items.add(commentItemItem);

                }
                adapter.setItems(items);
                rvCommentItem.setAdapter(adapter);
            } else {
                // These views are hidden explicitly so that views made visible by an earlier bind
                // of this holder do not stay visible.
                viewCommentItemLine.setVisibility(View.GONE);
                rvCommentItem.setVisibility(View.GONE);
                tvCommentMore.setVisibility(View.GONE);
            }
        }


        /**
         * Mode 0 toggles between the first three replies and all of them; mode 1 delegates. This
         * is reachable only from the more label, which is visible only with more than three
         * replies, so get(2) exists. With 5 replies, the first tap shows all 5 and marks index 4
         * as last. The second tap shows 3 and marks index 2 as last again.
         */
        private void showMoreComment(int type, CommentBean commentBean) {
            if (type == 0) {
                int size;
                if (isShowMore) {
                    size = 3;
                } else {
                    size = commentSize;
                    // Index 2 was marked last while collapsed; clearing the flag brings its
                    // divider back now that more replies follow it.
                    commentBeanList.get(2).isLastPosition = false;
                }
                isShowMore = !isShowMore;

                // The label shows the shrink text while expanded; both texts are given the hidden
                // count, commentSize - 3.
                tvCommentMore.setText(String.format(isShowMore ? getContext().getString(R.string.comment_shrink_size) :
                        getContext().getString(R.string.comment_more_size), "" + (commentSize - 3)));

                // items is cleared and refilled in place, then notifyDataSetChanged redraws the
                // nested list.
                items.clear();
                for (int i = 0; i < size; i++) {
                    CommentBean commentBean1 = commentBeanList.get(i);
                    if (i == size - 1) {
                        commentBean1.isLastPosition = true;
                    }
                    CommentItemItem commentItemItem = new CommentItemItem(commentBean1);
                    commentItemItem.setThreeCommentInterface(this);
                    items.add(commentItemItem);
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else if (type == 1) {
                // Mode 1 (more than six replies) never expands here. The parent bean goes to
                // CommentInterface.showMore, and nothing happens when that callback is unset.
                if (commentInterface != null) {
                    commentInterface.showMore(commentBean);
                }
            }
        }

        /**
         * Called by a reply row's reply icon. It forwards the reply's id, nickname and auth, plus
         * the holder's list views, to CommentInterface. It forwards the reply's id and name, plus
         * the parent's position and bean, to the chat-room callback.
         */
        @Override
        public void threeComment(String commentId, String commentName, int auth) {
            if (commentInterface != null) {
                commentInterface.comment(commentId, items, adapter, rvCommentItem, viewCommentItemLine,
                        commentName, auth);
            }
            if (chatRoomItemCommentInterface != null) {
                chatRoomItemCommentInterface.chatRoomItemComment(commentId, commentName,
                        mPosition, commentBean);
            }
        }

        /**
         * Likes on replies go only to CommentInterface, together with the reply row's own count
         * and icon views.
         */
        @Override
        public void threeLiked(CommentBean commentBean, TextView tvCommentUserLikeNum, ImagerView ivCommentUserLike) {
            if (commentInterface != null) {
                commentInterface.liked(commentBean, tvCommentUserLikeNum, ivCommentUserLike);
            }
        }
    }

    /**
     * Chat-room receiver of reply taps on the row or its replies; position is the parent row's
     * bind position.
     */
    public interface ChatRoomItemCommentInterface {
        void chatRoomItemComment(String commentId, String commentName, int position, CommentBean commentBean);
    }
}
