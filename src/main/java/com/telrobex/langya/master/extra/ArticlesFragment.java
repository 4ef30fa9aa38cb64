/*
 * Shows a teacher's articles as a list. ArticleCondition supplies the pages, and the base fragment
 * keeps them in its local list and adapter. This subclass only creates an article row and fills it
 * with title, description and time. Tapping a row opens the article's link and reports the click
 * to the analytics tracker.
 */
package com.telrobex.langya.master.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.master.model.Article;
import com.telrobex.platform.common.AppNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ArticlesFragment extends ExtraFragment<Article> {

    /**
     * The base fragment passes this class to Life.condition in onCreate to get its paging
     * condition.
     */
    @Override
    protected Class<? extends ExtraCondition> getCondition() {
        return ArticleCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(parent);
    }

    @Override
    protected void bindInformationHolder(RecyclerView.ViewHolder holder, Article article, int position) {
        // The cast holds because this fragment's createInformationHolder only ever returns
        // ArticleViewHolder.
        ArticleViewHolder articleHolder = (ArticleViewHolder)holder;
        articleHolder.textTitle.setText(article.title);
        articleHolder.textContent.setText(article.desc);
        articleHolder.textTime.setText(article.time);
        articleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens from the row's own context, and the click is then handed to the
                // analytics helper.
                AppNavigator.to(v.getContext(), article.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up its three text views once, when the row is inflated, so binding does no view
     * lookups.
     */
    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTitle;
        protected TextView textContent;
        protected TextView textTime;

        public ArticleViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView adds the row itself, while the
            // parent still supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_item_article, parent, false));
            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
            textTime = itemView.findViewById(R.id.textTime);
        }
    }

    /**
     * This is the list page layout shared by the other extra fragments; it holds the viewRecycler
     * and viewContainer ids that onCreate reads.
     */
    @Override
    protected int layoutResource() {
        return R.layout.master_fragment_extra;
    }
}
