/*
 * Displays a theme entry in the article layout: title, description, time, an optional rounded
 * cover and an optional horizontal row of related stocks, with a tap opening the entry's link. The
 * holder finds its views and attaches its own StockAdapter with a horizontal LinearLayoutManager
 * once, at construction. After that, onBind only sets text, visibility, the listener and the
 * adapter's list. A null Information clears the texts, collapses the cover and stock row and drops
 * the listener, so a recycled holder shows nothing stale.
 */
package com.telrobex.information.find.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.model.Information;
import com.telrobex.information.tags.TagsFragment;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ThemeItem extends RecyclerItem<Information> {

    public ThemeItem(Information data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.information_item_article;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<ThemeItem> {

        private TextView textTitle;
        private TextView textContent;
        private TextView textTime;
        private ImagerView imgCover;
        private RecyclerView recyclerStock;

        /**
         * Created per holder; the adapter is never swapped, only refilled through update.
         */
        private TagsFragment.StockAdapter stockAdapter=new TagsFragment.StockAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
            textTime = itemView.findViewById(R.id.textTime);
            imgCover = itemView.findViewById(R.id.imgCover);
            recyclerStock = itemView.findViewById(R.id.recycler_stock);

            // HORIZONTAL makes the stocks scroll sideways inside the row instead of stacking
            // vertically.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerStock.setLayoutManager(linearLayoutManager);
            recyclerStock.setAdapter(stockAdapter);
        }

        @Override
        public void onBind(int position, ThemeItem item) {
            super.onBind(position, item);
            final Information information = item.getData();
            if (information == null) {
                textTitle.setText(null);
                textContent.setText(null);
                textTime.setText(null);
                imgCover.setVisibility(View.GONE);
                recyclerStock.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                return;
            }
            //判断数据
            if(information.stock == null || information.stock.size()==0){
                recyclerStock.setVisibility(View.GONE);
            }else{
                recyclerStock.setVisibility(View.VISIBLE);
                stockAdapter.update(information.stock);
            }
            textTitle.setText(information.title);
            textContent.setText(information.desc);
            textTime.setText(information.time);
            // A new listener per bind captures this bind's information, so its link is the one
            // opened.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //判断是否存在图片
            if(!TextUtils.isEmpty(information.cover)){
                imgCover.setVisibility(View.VISIBLE);
                imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium)).load(information.cover);
            }else{
                imgCover.setVisibility(View.GONE);
            }
        }
    }


}
