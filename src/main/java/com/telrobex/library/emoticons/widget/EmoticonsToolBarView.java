package com.telrobex.library.emoticons.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrobex.library.emoticons.data.PageSetEntity;
import com.telrobex.library.emoticons.utils.imageloader.ImageBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One icon per emoticon set; a tap selects the set, the shown set's icon is highlighted.
 */
public class EmoticonsToolBarView extends LinearLayout {

    /**
     * Holds the icons in the order they were added. setToolBtnSelect walks this list rather than
     * the view's children.
     */
    private final List<View> items = new ArrayList<>();
    private OnToolBarItemClickListener listener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        ImageView item = new ImageView(getContext());
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        // Example: at density 3, size is 132 pixels and padding is 26 after integer division,
        // leaving an 80-pixel image area.
        int padding = size / 5;
        item.setPadding(padding, padding, padding, padding);
        int drawable = ImageBase.Scheme.drawableId(getContext(), pageSetEntity.getIconUri());
        // drawableId gives 0 for a non-drawable scheme or an unknown name, and the item then stays
        // blank.
        if (drawable != 0) item.setImageResource(drawable);
        // setToolBtnSelect reads this tag back and casts it to PageSetEntity.
        item.setTag(pageSetEntity);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after the items are added.
                if (listener != null) listener.onToolBarItemClick(pageSetEntity);
            }
        });
        items.add(item);
        addView(item, new LayoutParams(size, size));
    }

    public void setToolBtnSelect(String uuid) {
        for (View item : items) {
            // Each set's uuid is random per instance, so at most one icon lights up unless the
            // same set was added twice. A null uuid selects none.
            boolean selected = ((PageSetEntity) item.getTag()).getUuid().equals(uuid);
            item.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }
}
