/*
 * Trailing tile in the image strip that starts image selection. It asks its Callback whether the
 * strip is full to hide its add button, and shows a hint only when it is the first item, which
 * happens when no images precede it. It reports type 0, distinct from ImageItem's 1.
 */
package com.telrobex.langya.user.suggest;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImageAddItem extends RecyclerItem {

    private Callback callback;

    public ImageAddItem(Callback callback) {
        // The tile carries no data, so null is passed up.
        super(null);
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected RecyclerHolder getViewHolder(View v) {
        return new AddHolder(v);
    }

    @Override
    public int getLayout() {
        return R.layout.user_item_suggest_add;
    }

    @Override
    public int getType() {
        return 0;
    }

    private static class AddHolder extends RecyclerHolder<ImageAddItem> {

        private TextView tvHint;
        private ImageButton ibAdd;

        public AddHolder(View itemView) {
            super(itemView);

            tvHint = itemView.findViewById(R.id.tv_hint);
            ibAdd = itemView.findViewById(R.id.ib_add);
        }

        @Override
        public void onBind(int position, ImageAddItem item) {
            // Position 0 means no image items precede the tile, so the hint is shown only while
            // nothing is attached.
            tvHint.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The add button is hidden when there is no callback or the callback reports the strip
            // full.
            ibAdd.setVisibility((item.callback == null || item.callback.isAddAll()) ? View.GONE : View.VISIBLE);
            ibAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a callback a click is only tracked and nothing is requested.
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    item.callback.requestImage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface Callback {

        void requestImage();

        boolean isAddAll();
    }
}
