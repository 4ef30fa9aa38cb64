/*
 * Shows a single text message row in the comment list: the item carries a String, inflates the
 * empty-state layout and, on bind, puts that String into the tv_empty TextView after passing it
 * through StringUtil.formatNull.
 */
package com.telrobex.comment.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.comment.R;
import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

public class CommentEmptyItem extends RecyclerItem<String> {

    public CommentEmptyItem(String data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_comment_empty_item;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getType() {
        // View type 20 keeps this row apart from CommentItem, whose default type is 7, and from
        // CommentItemItem, whose type is 0.
        return 20;
    }

    private class ViewHolder extends RecyclerHolder<CommentEmptyItem> {

        TextView tvEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
        }

        @Override
        public void onBind(int position, CommentEmptyItem item) {
            super.onBind(position, item);
            String data = item.getData();
            tvEmpty.setText(StringUtil.formatNull(data));
        }
    }
}
