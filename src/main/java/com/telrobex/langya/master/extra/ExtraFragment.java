/*
 * Base screen for one paged list on the teacher page. onCreate wires a RecyclerView, a container
 * layout with load-more, and the ExtraCondition named by the subclass. Each page the condition
 * publishes replaces extraLocals and refreshes the adapter, and load-more calls extraPaging. The
 * teacher observer is attached in onCurrent and removed in onBackward, so reloads follow teacher
 * changes only while the fragment is current. Subclasses provide the condition class, row creation
 * and binding.
 */
package com.telrobex.langya.master.extra;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.master.MasterCondition;
import com.telrobex.langya.master.model.MPaging;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtraFragment<T> extends BaseFragment {

    /**
     * Reads straight from extraLocals, so that list must change only together with a notify call
     * on this adapter.
     */
    protected class ExtraAdapter extends RecyclerView.Adapter {
        public T getItem(int position) {
            return ExtraFragment.this.extraLocals.get(position);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createInformationHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindInformationHolder(holder, getItem(position), position);
        }
        @Override
        public int getItemCount() {
            return extraLocals.size();
        }
    }

    protected MasterCondition conditionMaster;
    protected ExtraCondition<T> conditionExtra;

    protected ExtraAdapter adapterExtra = new ExtraAdapter();
    protected final List<T> extraLocals = new ArrayList<>();

    protected RecyclerView viewRecycler;
    protected ContainerLayout viewContainer;

    /**
     * Because extraPaging merges into the held page, each success carries the full list, so it is
     * copied over rather than appended.
     */
    protected Character<MPaging<T>> characterPaging = new Character<MPaging<T>>() {
        @Override
        public void onSuccess(MPaging<T> value) {
            // No-more-data follows the page's own isAll flag, and load-more is finished on both
            // success and failure so the footer stops in both cases.
            viewContainer.setNoMoreData(value.isAll());
            viewContainer.finishLoadMore();
            extraLocals.clear();
            if (!value.isEmpty()) {
                extraLocals.addAll(value.list);
            } else {
                // An empty page still clears the old rows before the empty state is shown.
                viewContainer.switchEmpty();
            }
            adapterExtra.notifyDataSetChanged();
        }
        @Override
        public void onFail(Throwable e) {
            // The base handler runs first, and then the load-more footer is stopped.
            super.onFail(e);
            viewContainer.finishLoadMore();
        }
    };

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // The master condition is taken from the activity, so it is shared across the teacher
        // page, while the extra condition is scoped to this fragment.
        conditionMaster = Life.condition(activity, MasterCondition.class);
        conditionExtra = Life.condition(this, getCondition());
        // This must come before any fetch, because getPaging reads the repository.
        conditionExtra.setRepository(conditionMaster.getRepository());
        viewRecycler = view.findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterExtra);
        viewContainer = view.findViewById(R.id.viewContainer);
        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                conditionExtra.extraPaging();
            }
        });
        viewContainer.setLoadingAuto(true);
        // The container is bound to the same plot that the list observer below watches.
        viewContainer.subscribe(this, conditionExtra.plotPaging);
        conditionExtra.plotPaging.observe(this, characterPaging);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // Loads are driven from here: each teacher id change seen while the fragment is current
        // calls extraUpdating.
        conditionMaster.plotMaster.observe(this, conditionExtra.observerMaster);
    }

    @Override
    public void onBackward() {
        super.onBackward();
        // On detach, idMaster is kept, so returning with the same teacher does not refetch.
        conditionMaster.plotMaster.removeObserver(conditionExtra.observerMaster);
    }

    /**
     * The default returns no holder; each subclass shown overrides both this and
     * bindInformationHolder.
     */
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void bindInformationHolder(RecyclerView.ViewHolder holder, T account, int position) {

    }

    /**
     * This is the class handed to Life.condition in onCreate, and it must page the same item type
     * as this fragment.
     */
    protected abstract Class<? extends ExtraCondition> getCondition();

    /**
     * 打印日志
     * @param format 格式字符串
     * @param args 格式参数
     */
    public void Ld(String format, Object...args) {

    }
}
