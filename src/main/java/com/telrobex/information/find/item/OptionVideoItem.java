/*
 * Shows a video entry with a title and a rounded cover image, and opens the entry's link on tap.
 * For a null Information, the holder blanks the title, hides the cover and removes the click
 * listener, so a recycled row keeps no stale content or action.
 */
package com.telrobex.information.find.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.information.R;
import com.telrobex.information.model.Information;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionVideoItem extends RecyclerItem<Information> {

    public OptionVideoItem(Information data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.information_item_video;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<OptionVideoItem> {

        /**
         * Field initializers run after super(itemView) returns, so these lookups read the itemView
         * that the superclass constructor has set.
         */
        TextView textTitle = itemView.findViewById(R.id.textTitle);
        ImagerView imgCover = itemView.findViewById(R.id.imgCover);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position, OptionVideoItem item) {
            super.onBind(position, item);
            final Information information = item.getData();
            if (information == null) {
                textTitle.setText(null);
                // INVISIBLE rather than GONE keeps the cover's space in the layout while the image
                // is hidden.
                imgCover.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                return;
            }

            textTitle.setText(information.title);
            imgCover.setVisibility(View.VISIBLE);
            // A new listener per bind captures this bind's information, so the link opened is
            // always the one currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The corner radius is the corner_medium dimension converted to whole pixels;
            // visibility was restored above before the load starts.
            imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium)).load(information.cover);

        }
    }
}
