/*
 * Binds an article-style entry: title, description, time, an optional rounded cover and an
 * optional horizontal strip of related stocks, with a tap opening the entry's link. Each holder
 * owns its own StockAdapter, wired to a horizontal LinearLayoutManager once in the constructor,
 * and onBind only feeds it new stock lists. Because holders are recycled, every bind sets each
 * view's text, visibility and listener again. A null Information clears them all and collapses the
 * cover and the stock strip.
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

public class OptionalItem extends RecyclerItem<Information> {

    public OptionalItem(Information data) {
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

    class ViewHolder extends RecyclerHolder<OptionalItem> {

        private TextView textTitle;
        private TextView textContent;
        private RecyclerView recyclerStock;
        private TextView textTime;
        private ImagerView imgCover;

        /**
         * One adapter per holder, so the stock strips of different rows never share a list.
         */
        private TagsFragment.StockAdapter stockAdapter=new TagsFragment.StockAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
            recyclerStock = itemView.findViewById(R.id.recycler_stock);
            textTime = itemView.findViewById(R.id.textTime);
            imgCover = itemView.findViewById(R.id.imgCover);

            // Set up once here rather than in onBind, since the layout manager and adapter stay
            // attached for the holder's lifetime.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerStock.setLayoutManager(linearLayoutManager);
            recyclerStock.setAdapter(stockAdapter);
        }

        @Override
        public void onBind(int position, OptionalItem item) {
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
            // The listener reads the final information captured in this bind; the next bind
            // replaces it.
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
