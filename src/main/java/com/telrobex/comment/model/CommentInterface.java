/*
 * Declares three callbacks for comment views: posting a comment with the list, adapter,
 * RecyclerView and item view it concerns, handling a like on a CommentBean's text and image views,
 * and showing more of a CommentBean.
 */
package com.telrobex.comment.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.List;

public interface CommentInterface {

    void comment(String source, List<RecyclerItem> datas, RecyclerAdapter adapter, RecyclerView recyclerView, View itemView, String toUserId, int id);

    void liked(CommentBean item, TextView textView, ImagerView imagerView);

    void showMore(CommentBean item);
}
