/*
 * Shows a paged flash news list that loads more as it scrolls, grouped under pinned date headers.
 * onCreate registers flashNewsCharacter on the TagsCondition's plotFlashNews and asks for page 0,
 * and each load more asks for the next page number. Results arrive in flashNewsCharacter. It first
 * tries to refresh stock quotes through getStock, appends the page to flashNewsList whether or not
 * that works, and then notifies flashNewsAdapter. The adapter tells header rows from news rows by
 * itemType and hands creation and binding to one view holder class per row type.
 */
package com.telrobex.information.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.find.item.OptionStocksItem;
import com.telrobex.information.model.FlashNews;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.stock.model.Stock;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsFragment extends BaseFragment {
    private TagsCondition tagsCondition;
    private RecyclerView rvFlashNews;
    //flashnews分页数据初始化
    protected final List<FlashNews> flashNewsList = new ArrayList<>();
    //加载更多
    private ContainerLayout container;
    /**
     * Zero-based number of the page most recently requested, sent to the condition as a string.
     */
    private int pageFrom = 0;
    private View viewDivider;

    @Override
    protected int layoutResource() {
        return R.layout.information_fragment_flash_news;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Registers flashNewsCharacter, together with this fragment, on plotFlashNews, the Plot
        // that flashNewsList publishes its pages through.
        tagsCondition = Life.condition(this, TagsCondition.class);
        tagsCondition.plotFlashNews.add(this,flashNewsCharacter);
        rvFlashNews = view.findViewById(R.id.rv_flashnews);
        viewDivider = view.findViewById(R.id.view_divider);
        rvFlashNews.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Rows of type TYPE_HEADER are the pinned headers, staying on top while the news rows of
        // their day scroll beneath them.
        mHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(FlashNews.TYPE_HEADER).enableDivider(false).disableHeaderClick(false).create();
        rvFlashNews.addItemDecoration(mHeaderItemDecoration);
        rvFlashNews.setAdapter(flashNewsAdapter);
        rvFlashNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only when the list sits at its very top, so the
                // divider shows once any content has scrolled up out of view.
                boolean isVerticalTop = !rvFlashNews.canScrollVertically(-1);
                viewDivider.setVisibility(isVerticalTop ? View.GONE : View.VISIBLE);
            }
        });
        //创建加载更多
        container = view.findViewById(R.id.container);
        container.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment: with pageFrom still 0 after the first load, the first load more
                // requests page "1".
                tagsCondition.flashNewsList(String.valueOf(++pageFrom));
            }
        });
        // First page request; later pages come only from load more.
        tagsCondition.flashNewsList(String.valueOf(pageFrom));
    }

    //数据状态回调
    private Character<List<FlashNews>> flashNewsCharacter =  new Character<List<FlashNews>>() {

        @Override
        public void onSuccess(List<FlashNews> data) {
            // Load more is finished first, on both the empty and the non-empty path.
            container.finishLoadMore();
            // An empty page marks the end of the data. If it is the first page, nothing was ever
            // shown, so the empty state is displayed instead.
            if (data == null || data.isEmpty()) {
                container.setNoMoreData(true);
                if (pageFrom == 0) {
                    container.switchEmpty();
                }
            } else {
                // getStock refreshes each item's symbols off the main thread. The result is
                // observed on the main thread because it changes flashNewsList and the adapter.
                tagsCondition.getStock(data).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FlashNews>>() {
                    @Override
                    public void accept(List<FlashNews> flashNews) throws Exception {
                        flashNewsList.addAll(flashNews);
                        flashNewsAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Without live quotes the page is appended as received.
                        flashNewsList.addAll(data);
                        flashNewsAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onFail(Throwable failure) {
            super.onFail(failure);
            container.finishLoadMore();
            // A failed later page is requested again by the next load more.
            if (pageFrom > 0) pageFrom--;
        }

    };
    //flashnews分页adapter
    private RecyclerView.Adapter flashNewsAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFlashNewsHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFlashNewsHolder(holder, getFlashNew(position), position);
        }

        // Bounds-checked lookup: any position outside 0..size-1 yields null instead of throwing.
        protected FlashNews getFlashNew(int position) {
            return 0 <= position && position < flashNewsList.size() ? flashNewsList.get(position) : null;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The header type is passed so that header rows span the full width.
            FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, FlashNews.TYPE_HEADER);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            FullSpanUtil.onViewAttachedToWindow(holder, this, FlashNews.TYPE_HEADER);
        }

        @Override
        public int getItemViewType(int position) {
            FlashNews flashNew = getFlashNew(position);
            // Only header items are headers. Everything else, including null, is a news row.
            return flashNew != null && flashNew.itemType == FlashNews.TYPE_HEADER ? FlashNews.TYPE_HEADER : FlashNews.TYPE_DATA;
        }

        @Override
        public int getItemCount() {
            // Header items live in flashNewsList next to news items, so the count includes them.
            return flashNewsList.size();
        }
    };
    //分页头部吸顶装饰
    private PinnedHeaderItemDecoration mHeaderItemDecoration;
    protected RecyclerView.ViewHolder createFlashNewsHolder(ViewGroup parent, int viewType) {
        if (viewType != FlashNews.TYPE_HEADER) {
            return new FlashNewsViewHolder(parent);
        }
        return new FlashNewsHeaderViewHolder(parent);
    }

    protected void bindFlashNewsHolder(RecyclerView.ViewHolder holder, FlashNews item, int position) {
        if (flashNewsAdapter.getItemViewType(position) != 1) {
            ((FlashNewsViewHolder) holder).bindFlashNews(item, position);
        } else {
            ((FlashNewsHeaderViewHolder) holder).bindFlashNewsHeader(item);
        }
    }

    class FlashNewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each news row holder owns its own stock adapter and horizontal list, created once and
         * refilled on every bind.
         */
        RecyclerAdapter adapter = new RecyclerAdapter();
        public TextView tvTime = itemView.findViewById(R.id.tv_time);
        public TextView tvContent = itemView.findViewById(R.id.tv_content);
        public RecyclerView rvStocks = itemView.findViewById(R.id.rv_stock);
        public View view_top = itemView.findViewById(R.id.view_top);
        public FlashNewsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.information_item_flashnews, parent, false));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Hidden until bindFlashNews knows whether the row has any stocks.
            rvStocks.setVisibility(View.GONE);
            rvStocks.setLayoutManager(linearLayoutManager);
            rvStocks.setAdapter(adapter);
        }

        public void bindFlashNews(FlashNews flashNews,int position) {
            tvTime.setText(flashNews.date);
            tvContent.setText(flashNews.content);
            // view_top is hidden at position 1, which is where the first news row sits when the
            // list starts with a date header at position 0.
            view_top.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            // The listener is replaced on every bind, so a recycled holder opens the item it
            // currently shows rather than one it showed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlashNewsDetailActivity.start(getContext(),flashNews);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Items are set even when there are no symbols (as null), because a recycled holder
            // would otherwise keep the previous row's stocks. The list is then shown only if the
            // adapter ended up with items.
            if (flashNews.symbols != null && flashNews.symbols.size() > 0) {
                List<com.telrobex.platform.common.widgets.recycler.RecyclerItem> list = new ArrayList<>();
                for (Stock symbol : flashNews.symbols) {
                    list.add(new OptionStocksItem(symbol));
                }
                adapter.setItems(list);
            }else {
                adapter.setItems(null);
            }
            rvStocks.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    class FlashNewsHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDay = itemView.findViewById(R.id.tv_day);
        public TextView tvMonth = itemView.findViewById(R.id.tv_month);

        public FlashNewsHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.information_item_flashnews_header, parent, false));
        }

        /**
         * Header dates come from TagsCondition as yyyy-MM-dd, so characters 8–9 are the day and
         * 5–6 the month. tvDay gets "dd", and the month string is formatted with "MM" and
         * substring(8), which is again "dd". The date must have at least ten characters, or
         * substring throws.
         */
        public void bindFlashNewsHeader(FlashNews flashNews) {
            String date = flashNews.date;
            tvDay.setText(date.substring(8, 10));
            tvMonth.setText(String.format(FlashNewsFragment.this.getString(R.string.informationFlashMonth),date.substring(5, 7),date.substring(8)));
        }
    }

}
