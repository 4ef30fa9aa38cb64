/*
 * Shows a timeline of news for a room id taken from the launching intent. A StrategyCondition
 * drives loading: pull-to-refresh calls newsUpdating, scrolling to the end calls newsPaging, and
 * each paging result arrives in characterPaging. That callback replaces newsLocal and redraws
 * NewsAdapter. Rows are date headers (viewType 1) or news entries, and the title comes from the
 * intent or, if absent, from a strategy fetch.
 */
package com.telrobex.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.recycler.StickyView;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.model.Strategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {

    /**
     * Backing list read by NewsAdapter; it is cleared and refilled on each paging result.
     */
    private List<News> newsLocal = new ArrayList<>();
    private NewsAdapter adapterNews = new NewsAdapter();

    private StrategyCondition conditionStrategy;

    private Toolbar viewTool;
    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;
    private StickyView viewSticky;
    private TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before the views are set up; the refresh and load-more listeners read this
        // field when they fire.
        conditionStrategy = Life.condition(this, StrategyCondition.class);
        setContentView(R.layout.strategy_activity_news);

        viewTool = findViewById(R.id.viewTool);
        setupActionBarWithTool(viewTool);

        textTitle = findViewById(R.id.textTitle);

        viewContainer = findViewById(R.id.viewContainer);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                conditionStrategy.newsUpdating();
            }
        });
        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                conditionStrategy.newsPaging();
            }
        });

        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterNews);

        viewSticky = findViewById(R.id.viewSticky);
        viewSticky.setRecyclerView(viewRecycler, 1);

        // Registered before initNewsRoom starts the first newsUpdating, so the observer exists
        // when loading begins.
        conditionStrategy.plotPaging.add(this, characterPaging);

        initNewsRoom(getIntent());
    }

    protected void initNewsRoom(Intent intent) {
        String room = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");

        // The room is set before newsUpdating so the first load uses it.
        conditionStrategy.setRoom(room);
        conditionStrategy.newsUpdating();

        // A title passed in the intent is used directly and skips the strategy lookup.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
            return;
        }

        // Without a title, the strategy is observed. Once it reports a non-null room, the generic
        // strategyNews string is shown, not a value from the strategy.
        conditionStrategy.plotStrategy.add(this, new Character<Strategy>() {
            @Override
            public void onSuccess(Strategy s) {
                if (s.room == null) {
                    return;
                }
                String title = getString(R.string.strategyNews);
                textTitle.setText(title);
            }
        });
        conditionStrategy.updateStrategy(false);
    }

    /**
     * Replaces all rows with paging.list, so each emission must carry every row to be shown, not
     * just the new page.
     */
    private Character<SPaging<News>> characterPaging = new Character<SPaging<News>>() {
        @Override
        public void onSuccess(SPaging<News> paging) {
            newsLocal.clear();
            if (!paging.isEmpty()) {
                newsLocal.addAll(paging.list);
            }
            adapterNews.notifyDataSetChanged();
            // tell ui to no more data if needs.
            viewContainer.setNoMoreData(paging.isAll());
            viewContainer.finishRefresh();
            viewContainer.finishLoadMore();
        }
    };

    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * 时间显示格式化
         */
        private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        private TextView textTime;
        private TextView textContent;
        private View viewTimelineTop;

        public NewsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_item_news, parent, false));
            textContent = itemView.findViewById(R.id.textContent);
            textTime = itemView.findViewById(R.id.textTime);
            viewTimelineTop = itemView.findViewById(R.id.viewTimelineTop);
        }

        public void bindNews(News news) {
            // A null item blanks both fields so a recycled holder shows no stale text.
            if (null == news) {
                textContent.setText(null);
                textTime.setText(null);
                return;
            }
            textContent.setText(news.content);
            textTime.setText(simpleDateFormat.format(news.getTimestamp()));
        }
    }

    private static class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView textDate;
        private TextView textMonth;
        private TextView textDay;

        public DateViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_item_date, parent, false));

            textDate = itemView.findViewById(R.id.textDate);
            textMonth = itemView.findViewById(R.id.textMonth);
            textDay = itemView.findViewById(R.id.textDay);
        }

        public void bindDate(News news) {
            // A null item blanks all three date fields for the same reason.
            if (news == null) {
                textDate.setText(null);
                textMonth.setText(null);
                textDay.setText(null);
                return;
            }
            textDate.setText(news.date);
            textMonth.setText(news.month);
            textDay.setText(news.day);
        }
    }

    /**
     * Raw-typed adapter over newsLocal; getItemViewType decides which holder each row gets.
     */
    private class NewsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Only viewType 1 becomes a date header; any other value gets a news row.
            if (viewType == 1) {
                holder = new DateViewHolder(parent);
            } else {
                holder = new NewsViewHolder(parent);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            News news = newsLocal.get(position);
            int viewType = getItemViewType(position);
            if (viewType == 1) {
                ((DateViewHolder) holder).bindDate(news);
            } else {
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                newsHolder.bindNews(news);
                /*
                在时间标签的下一条item，设置圆点上方没有纵轴线
                 */
                if (position > 0) {
                    // Row 0 has no previous row, so its line is hidden in the else branch.
                    News previous = newsLocal.get(position - 1);
                    // The top line shows only when the previous row has the same type. For rows
                    // [date, newsA, newsB], newsA hides its line and newsB shows it.
                    newsHolder.viewTimelineTop.setVisibility(news.viewType == previous.viewType ? View.VISIBLE : View.GONE);
                } else {
                    newsHolder.viewTimelineTop.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row type comes from the News item itself, so the data decides where date headers
            // fall.
            News news = newsLocal.get(position);
            return news.viewType;
        }

        @Override
        public int getItemCount() {
            return newsLocal.size();
        }
    }
}
