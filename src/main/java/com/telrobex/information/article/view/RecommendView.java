/*
 * Lists recommended articles under a title in a vertical RecyclerView. setData wraps each
 * RecommendBean in a RecommendItem and hands the whole list to the adapter, which replaces the
 * previous rows. Each row shows the bean's title and creation date, hides its top spacer on the
 * first row and its divider on the last, and opens the bean's deep link when tapped.
 */
package com.telrobex.information.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.model.InformationArticle;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendView extends FrameLayout {

    private RecyclerView rvRecommend;
    private RecyclerAdapter adapter = new RecyclerAdapter();
    private TextView tvTitle;

    public RecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.information_layout_recommend, this);
        rvRecommend = findViewById(R.id.rv_recommend);
        tvTitle = findViewById(R.id.tv_title);
        rvRecommend.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecommend.setAdapter(adapter);
    }

    public void setData(List<InformationArticle.RecommendBean> list) {
        List<RecyclerItem> items = new ArrayList<>();

        // The list must not be null; an empty list yields no rows.
        for (InformationArticle.RecommendBean bean : list) {
            items.add(new RecommendItem(bean));
        }

        // The title is only ever made visible here; an empty list leaves its visibility unchanged
        // rather than hiding it.
        if (items.size() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        adapter.setItems(items);
    }

    class RecommendItem extends RecyclerItem<InformationArticle.RecommendBean> {

        @Override
        public int getLayout() {
            return R.layout.information_item_article_recommend;
        }

        @Override
        protected RecyclerHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        public RecommendItem(InformationArticle.RecommendBean recommendBean) {
            super(recommendBean);
        }

        class ViewHolder extends RecyclerHolder<RecommendItem> {

            /**
             * Belongs to the row and shadows the outer view's title field of the same name.
             */
            TextView tvTitle;
            TextView tvDate;
            View viewDivider;
            View viewTop;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvDate = itemView.findViewById(R.id.tv_date);
                viewDivider = itemView.findViewById(R.id.view_divider);
                viewTop = itemView.findViewById(R.id.view_top);
            }

            @Override
            public void onBind(int position, RecommendItem data) {
                super.onBind(position, data);

                // With three rows, position 0 hides the top spacer and positions 1 and 2 show it.
                viewTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                InformationArticle.RecommendBean recommendBean = data.getData();
                tvTitle.setText(recommendBean.title);
                tvDate.setText(recommendBean.createdAt);
                // Compares against the outer adapter's count. With three rows the divider shows at
                // positions 0 and 1 and is hidden at 2, so no line sits below the last row.
                viewDivider.setVisibility(position != adapter.getItemCount() - 1 ? View.VISIBLE : View.GONE);
                // The listener is set on each bind, so a recycled row always opens the deep link
                // of the bean it shows now.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppNavigator.to(getContext(), recommendBean.deepLink);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
        }
    }
}
