/*
 * Supplies the cells of one emoticon grid page to a GridView. getCount takes the number of cells
 * from the page's DelBtnStatus, and isDelBtn marks the last position as the delete cell whenever
 * the button is shown. getItem returns an emoticon only for positions inside the list, so filler
 * and delete cells get null. getView reuses cells through ViewHolder and resets them, then either
 * hands binding to the display listener or wires taps straight to the click listener.
 */
package com.telrobex.library.emoticons.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.library.emoticons.data.EmoticonPageEntity;
import com.telrobex.library.emoticons.interfaces.EmoticonClickListener;
import com.telrobex.library.emoticons.interfaces.EmoticonDisplayListener;

import java.util.List;

/**
 * The cells of one emoticon page: its emoticons, empty fillers, and the delete button in the cell
 * its page's DelBtnStatus names. The display listener fills each cell.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final EmoticonPageEntity pageEntity;
    protected final EmoticonClickListener clickListener;
    protected EmoticonDisplayListener displayListener;

    public EmoticonsAdapter(Context context, EmoticonPageEntity pageEntity, EmoticonClickListener clickListener) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.clickListener = clickListener;
    }

    public void setOnDisPlayListener(EmoticonDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * A page with no list counts as zero emoticons, so it shows only fillers or the delete cell.
     */
    private int emoticonCount() {
        List list = pageEntity.getEmoticonList();
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // Example on a 3 by 7 page with 5 emoticons: LAST gives 21 cells (0–4 emoticons, 5–19
        // empty, 20 delete); FOLLOW gives 6 cells with the delete at 5; GONE gives 5.
        switch (pageEntity.getDelBtnStatus()) {
            case LAST:
                // LAST ignores the list length. The builder's page size of line*row-1 keeps
                // emoticons out of this final cell.
                return pageEntity.getLine() * pageEntity.getRow();
            case FOLLOW:
                return emoticonCount() + 1;
            default:
                return emoticonCount();
        }
    }

    public boolean isDelBtn(int position) {
        // Relies on getCount: under both FOLLOW and LAST the delete cell is the final position.
        return pageEntity.getDelBtnStatus().isShow() && position == getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the list size are fillers or the delete cell, and return null.
        return position < emoticonCount() ? pageEntity.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context);
            convertView = holder.rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final boolean isDelBtn = isDelBtn(position);
        final Object emoticon = getItem(position);
        // A recycled convertView still carries the text, background and click listener of the
        // position it showed before. Without this reset, a filler cell could look like an emoticon
        // and react to taps like one.
        holder.textEmoticon.setText(null);
        holder.textEmoticon.setBackground(null);
        holder.rootView.setOnClickListener(null);
        if (displayListener != null) {
            // When a display listener is set, it alone decides what the cell shows and whether
            // taps do anything. The click listener is not wired here in that case.
            displayListener.onBindView(position, parent, holder, emoticon, isDelBtn);
        } else if (clickListener != null && (emoticon != null || isDelBtn)) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps wired here always report actionType 0.
                    clickListener.onEmoticonClick(emoticon, 0, isDelBtn);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        public final View rootView;
        public final TextView textEmoticon;

        public ViewHolder(Context context) {
            // Each cell is 48dp tall with a centred 32dp text box. Density converts dp to pixels,
            // so at density 2 that is 96 and 64 pixels. The 24 passed to setTextSize is in sp.
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            textEmoticon = new TextView(context);
            textEmoticon.setTextSize(24);
            textEmoticon.setGravity(Gravity.CENTER);
            root.addView(textEmoticon, new FrameLayout.LayoutParams((int) (32 * density), (int) (32 * density), Gravity.CENTER));
            rootView = root;
        }
    }
}
