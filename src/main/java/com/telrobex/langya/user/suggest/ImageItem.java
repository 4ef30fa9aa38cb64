/*
 * Thumbnail of one attached image, holding its URI string as the item data. The holder loads that
 * URI with rounded corners and forwards its remove button to the Callback, which in
 * ComplaintActivity uses the same string as the key to drop the file.
 */
package com.telrobex.langya.user.suggest;

import android.view.View;
import android.widget.ImageButton;

import com.telrobex.langya.R;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImageItem extends RecyclerItem<String> {

    private Callback callback;

    public ImageItem(String uri, Callback callback) {
        // The URI string is both the image source for loading and the key for removal.
        super(uri);
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected RecyclerHolder getViewHolder(View v) {
        return new ImageHolder(v);
    }

    @Override
    public int getLayout() {
        return R.layout.user_item_suggest_image;
    }

    @Override
    public int getType() {
        return 1;
    }

    private static class ImageHolder extends RecyclerHolder<ImageItem> {

        private ImagerView ivSelected;
        private ImageButton ibRemove;

        public ImageHolder(View itemView) {
            super(itemView);

            ivSelected = itemView.findViewById(R.id.iv_selected);
            ibRemove = itemView.findViewById(R.id.ib_remove);
        }

        @Override
        public void onBind(int position, ImageItem item) {
            String uri = item.getData();

            // The corner radius comes from the corner_medium dimension converted to pixels.
            ivSelected.round(getContext().getResources().getDimensionPixelOffset(R.dimen.corner_medium)).load(uri);

            // The listener is set on every bind because holders are reused, so the click must
            // refer to the item bound now.
            ibRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a callback a click is only tracked and nothing is removed.
                    if (item.callback == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    item.callback.removeImage(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface Callback {

        void removeImage(ImageItem item);
    }
}
