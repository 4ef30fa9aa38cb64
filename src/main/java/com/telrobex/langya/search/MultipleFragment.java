/*
 * Shows a combined search page with three sections: securities, blocks and information (Essay
 * items), each capped at three rows. The fragment observes the plotPaging of the three search
 * conditions it obtains through Life.condition with its activity. Each result either hides its
 * section or fills that section's adapter and shows it. Three flags record which sections came
 * back empty, and empty() shows the empty view only when all three are set. Each section's "more"
 * link asks the host Callback to switch to the pager page for that result type.
 */
package com.telrobex.langya.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Block;
import com.telrobex.langya.search.model.Essay;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MultipleFragment extends BaseFragment {

    /**
     * Shown only when all three sections have reported an empty result; see empty().
     */
    private ConstraintLayout viewEmpty;
    private NestedScrollView viewScroll;
    private LinearLayout viewWrap;
    private RecyclerView recyclerBlock, recyclerSecurities, recyclerInformation;
    private View viewBlock, viewSecurities, viewInformation;
    private TextView textBlock, textSecurities, textInformation;

    /**
     * Per-section flags meaning "the last result was empty". They start false, so the empty view
     * stays hidden until each of the three conditions has delivered an empty result at least once.
     */
    private boolean block, securities, information;

    private SecuritiesCondition conditionSecurities;
    private BlockCondition conditionBlock;
    private InformationCondition conditionInformation;

    @Override
    protected int layoutResource() {
        return R.layout.search_fragment_multiple;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            mCallback = (Callback) context;
        }
    }

    @Override
    protected void onCreate(View root) {
        super.onCreate(root);

        String searchMore = getResources().getString(R.string.searchMore);

        viewScroll = root.findViewById(R.id.viewScroll);
        viewWrap = root.findViewById(R.id.viewWrap);
        viewEmpty = root.findViewById(R.id.viewEmpty);
        viewSecurities = root.findViewById(R.id.viewSecurities);
        recyclerSecurities = root.findViewById(R.id.recyclerSecurities);
        // Nested scrolling is off so the list does not scroll on its own inside the
        // NestedScrollView, and the outer view scrolls the whole page.
        recyclerSecurities.setNestedScrollingEnabled(false);
        recyclerSecurities.setLayoutManager(new LinearLayoutManager(activity));
        recyclerSecurities.setAdapter(adapterSecurities);
        textSecurities = root.findViewById(R.id.textSecurities);
        // The label is the "more" prefix joined directly to the section name, followed by " >";
        // with strings "A" and "B" it reads "AB >".
        textSecurities.setText(String.format("%s%s >", searchMore, getResources().getString(R.string.searchSecurities)));
        // The click is passed to SensorsDataAutoTrackHelper on both paths, so it is recorded even
        // when no callback is attached.
        textSecurities.setOnClickListener(v -> {
            if (mCallback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Index 1 is the securities page in SearchActivity's pager order: 0 combined, 1
            // securities, 2 block, 3 information.
            mCallback.onSwitch(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewBlock = root.findViewById(R.id.viewBlock);
        recyclerBlock = root.findViewById(R.id.recyclerBlock);
        recyclerBlock.setNestedScrollingEnabled(false);
        recyclerBlock.setLayoutManager(new LinearLayoutManager(activity));
        recyclerBlock.setAdapter(adapterBlock);
        textBlock = root.findViewById(R.id.textBlock);
        textBlock.setText(String.format("%s%s >", searchMore, getResources().getString(R.string.searchBlock)));
        textBlock.setOnClickListener(v -> {
            if (mCallback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Index 2 is the block page.
            mCallback.onSwitch(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewInformation = root.findViewById(R.id.viewInformation);
        recyclerInformation = root.findViewById(R.id.recyclerInformation);
        recyclerInformation.setNestedScrollingEnabled(false);
        recyclerInformation.setLayoutManager(new LinearLayoutManager(activity));
        recyclerInformation.setAdapter(adapterInformation);
        textInformation = root.findViewById(R.id.textInformation);
        textInformation.setText(String.format("%s%s >", searchMore, getResources().getString(R.string.searchInformation)));
        textInformation.setOnClickListener(v -> {
            if (mCallback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Index 3 is the information page.
            mCallback.onSwitch(3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each observer is tied to this fragment's lifecycle. The adapters used in the callbacks
        // are field initializers, so they already exist by this point.
        conditionSecurities = Life.condition(activity, SecuritiesCondition.class);
        conditionSecurities.plotPaging.observe(this, characterSecurities);

        conditionBlock = Life.condition(activity, BlockCondition.class);
        conditionBlock.plotPaging.observe(this, characterBlock);

        conditionInformation = Life.condition(activity, InformationCondition.class);
        conditionInformation.plotPaging.observe(this, characterInformation);

    }

    /**
     * Null when the host does not implement Callback; every click handler checks it before use.
     */
    protected Callback mCallback;

    public interface Callback {
        /**
         * which is the pager index to show.
         */
        void onSwitch(int which);
    }

    private Character<SPaging<Securities>> characterSecurities = new Character<SPaging<Securities>>() {

        @Override
        public void onSuccess(SPaging<Securities> response) {
            // On an empty result the section is hidden and its flag is set before empty() is
            // evaluated again.
            if (response.isEmpty()) {
                viewSecurities.setVisibility(View.GONE);
                securities = true;
                empty();
            } else {
                // Clearing the flag before empty() hides the empty view as soon as any section has
                // data, for example securities non-empty while block and information are empty.
                securities = false;
                empty();
                viewSecurities.setVisibility(View.VISIBLE);
                // Only the first three securities are kept, so a page of 20 shows 3.
                adapterSecurities.update(response, 3);
                // The list changed height without scrolling itself, so the outer scroll view is
                // asked to lay out again.
                viewScroll.requestLayout();
            }
        }
    };

    private SearchAdapter<Securities, SecuritiesViewHolder> adapterSecurities = new SearchAdapter<Securities, SecuritiesViewHolder>() {

        @Override
        public SecuritiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SecuritiesViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(SecuritiesViewHolder securitiesViewHolder, int i) {
            // Binds from the adapter's own capped copy, not from the paging response.
            securitiesViewHolder.bindSecurities(searchResultLocal.get(i));
        }
    };

    private Character<SPaging<Block>> characterBlock = new Character<SPaging<Block>>() {

        @Override
        public void onSuccess(SPaging<Block> response) {
            if (response.isEmpty()) {
                viewBlock.setVisibility(View.GONE);
                block = true;
                empty();
            } else {
                block = false;
                empty();
                viewBlock.setVisibility(View.VISIBLE);
                adapterBlock.update(response, 3);
                viewScroll.requestLayout();
            }
        }
    };

    private SearchAdapter<Block, BlockViewHolder> adapterBlock = new SearchAdapter<Block, BlockViewHolder>() {

        @Override
        public BlockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BlockViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(BlockViewHolder blockViewHolder, int i) {
            blockViewHolder.bindBlock(searchResultLocal.get(i));
        }
    };

    private Character<SPaging<Essay>> characterInformation = new Character<SPaging<Essay>>() {

        @Override
        public void onSuccess(SPaging<Essay> response) {
            if (response.isEmpty()) {
                viewInformation.setVisibility(View.GONE);
                information = true;
                empty();
            } else {
                information = false;
                empty();
                viewInformation.setVisibility(View.VISIBLE);
                adapterInformation.update(response, 3);
                viewScroll.requestLayout();
            }

        }
    };

    private SearchAdapter<Essay, InformationViewHolder> adapterInformation = new SearchAdapter<Essay, InformationViewHolder>() {

        @Override
        public InformationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new InformationViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(InformationViewHolder informationViewHolder, int i) {
            informationViewHolder.bindInformation(searchResultLocal.get(i));
        }
    };

    /**
     * A single non-empty section keeps the empty view hidden.
     */
    private void empty() {
        if (block && securities && information) {
            viewEmpty.setVisibility(View.VISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

}
