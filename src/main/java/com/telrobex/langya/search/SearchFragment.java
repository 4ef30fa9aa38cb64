/*
 * Hosts a result list that follows the search condition's plotPaging. onCreate looks up the
 * condition class chosen by the subclass, wires the recycler to an adapter whose holders the
 * subclass creates and binds, and routes load-more to searchPaging(). Each published page goes to
 * characterSearch, which refreshes the adapter and the container's load-more and empty states.
 */
package com.telrobex.langya.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class SearchFragment<T> extends BaseFragment
{
    protected SearchCondition<T> conditionSearch;
    protected ContainerLayout viewContainer;
    protected RecyclerView viewRecycler;

    protected SearchAdapter adapterSearch = new SearchingAdapter();

    @Override
    protected int layoutResource() {
        return R.layout.search_fragment_search;
    }


    protected int sizeMargin = 5;

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        // Replaces the default 5 with a dimension resource; this becomes the top margin of the
        // first item.
        sizeMargin = getResources().getDimensionPixelSize(R.dimen.space_small);

        // Must precede the subscribe and observe calls below, which read its plotPaging.
        conditionSearch = Life.condition(activity, getConditionClass());

        viewRecycler = view.findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterSearch);

        viewContainer = view.findViewById(R.id.viewContainer);
        viewContainer.setNight(true);
        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page; the condition ignores the call while a request is
                // pending.
                conditionSearch.searchPaging();
            }
        });
        viewContainer.setLoadingAuto(true);
        viewContainer.subscribe(this, conditionSearch.plotPaging);
        conditionSearch.plotPaging.observe(this, characterSearch);
    }

    protected abstract Class<? extends SearchCondition> getConditionClass();

    protected abstract RecyclerView.ViewHolder createSearchViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindSearchViewHolder(RecyclerView.ViewHolder holder, T securities, int position);

    private class SearchingAdapter extends SearchAdapter<T, RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createSearchViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            bindSearchViewHolder(holder, searchResultLocal.get(position), position);

            // only the first item gets a top margin
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // Holders are recycled, so other positions must reset the margin to 0, or a holder
            // that once showed item 0 would keep the gap.
            params.topMargin = position == 0 ? sizeMargin : 0;
            holder.itemView.setLayoutParams(params);
        }
    }

    private Character<SPaging<T>> characterSearch = new Character<SPaging<T>>() {
        @Override
        public void onSuccess(SPaging<T> result) {
            adapterSearch.update(result);
            // setNoMoreData follows result.isAll(), and finishLoadMore closes the pending
            // load-more on every success.
            viewContainer.setNoMoreData(result.isAll());
            viewContainer.finishLoadMore();
            if (result.isEmpty()) {
                // An empty page, including the one posted for a blank key, switches to the
                // no-results view.
                viewContainer.switchEmpty("搜索无结果", R.mipmap.ic_search_empty, true);
            }
        }

        @Override
        public void onFail(Throwable thr) {
            super.onFail(thr);
            // Also closed on failure, otherwise the load-more would stay open after an error.
            viewContainer.finishLoadMore();
        }
    };
}
