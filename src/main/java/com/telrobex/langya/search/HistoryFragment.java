/*
 * Shows the saved search history as a list, with a clear action, both backed by a QueryCondition.
 * The list is refreshed by an observer on the condition's history. onCurrent asks the condition to
 * reload the history whenever this fragment becomes current. The adapter only ever reads
 * listSecurities.
 */
package com.telrobex.langya.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private QueryCondition conditionQuery;

    private TextView textClear;
    private RecyclerView viewRecycler;

    private HistoryAdapter adapterHistory = new HistoryAdapter();
    /**
     * Backing list for the adapter, replaced as a whole on each history update.
     */
    private final List<Securities> listSecurities = new ArrayList<>();

    /**
     * Clears the list first so that a null or empty result empties it, then notifies the adapter
     * of the whole change.
     */
    private Character<List<Securities>> characterHistory = new Character<List<Securities>>() {
        @Override
        public void onSuccess(List<Securities> securities) {
            listSecurities.clear();
            if (securities != null && !securities.isEmpty()) {
                listSecurities.addAll(securities);
            }
            adapterHistory.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(View root) {
        super.onCreate(root);

        conditionQuery = Life.condition(activity, QueryCondition.class);

        textClear = root.findViewById(R.id.textClear);
        textClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is not touched here; it changes only through characterHistory.
                conditionQuery.clearHistory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewRecycler = root.findViewById(R.id.viewRecycler);
        viewRecycler.setAdapter(adapterHistory);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));

        // Registered with this fragment as owner after the adapter is attached, so updates land in
        // a list that is already shown.
        conditionQuery.plotHistory.add(this, characterHistory);
    }

    @Override
    public void onCurrent() {
        // Requests a fresh history each time, and the result arrives through characterHistory.
        conditionQuery.queryHistory();
    }

    @Override
    protected int layoutResource() {
        return R.layout.search_fragment_history;
    }

    private class HistoryAdapter extends RecyclerView.Adapter<SecuritiesViewHolder> {

        @Override
        public SecuritiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SecuritiesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(SecuritiesViewHolder pViewHolder, int position) {
            pViewHolder.bindSecurities(listSecurities.get(position));
        }

        @Override
        public int getItemCount() {
            return listSecurities.size();
        }
    }
}
