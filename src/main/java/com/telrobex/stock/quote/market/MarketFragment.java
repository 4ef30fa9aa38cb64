/*
 * Builds the market screen: a two-page index banner, three-column grids of industries and
 * concepts, a shortcut strip with badges, an ad banner and a tabbed pager of five ranking lists.
 * onCreate binds the views and wires the clicks and tab styling. It then obtains a MarketCondition
 * tied to this fragment and registers one callback per data stream on its plots. The condition
 * delivers results to those callbacks, which push them into adapters and views. onCurrent and
 * onReset resume the condition and request fresh data, onBackward hands back to it, and an
 * optional Call is notified after each concepts update.
 */
package com.telrobex.stock.quote.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.platform.common.widgets.viewpager.extension.ShortcutsView;
import com.telrobex.stock.model.AdResult;
import com.telrobex.stock.model.ShortLink;
import com.telrobex.stock.quote.QuoteDiagnosisService;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.module.ConceptsActivity;
import com.telrobex.stock.quote.module.IndustriesActivity;
import com.telrobex.stock.quote.ranks.RankAmplitudeFragment;
import com.telrobex.stock.quote.ranks.RankFragment;
import com.telrobex.stock.quote.ranks.RankSpeedFragment;
import com.telrobex.stock.quote.ranks.RankTurnoverFragment;
import com.telrobex.stock.quote.ranks.RankVaryFragment;
import com.telrobex.stock.quote.ranks.RankVolumeFragment;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment {

    private static final int MODULE = 3;
    /**
     * Passed as both arguments of setLimit to every ranking page in the pager.
     */
    private static final int RANK = 100;

    private LinearLayout llBanner;

    private TextView textIndustry;
    private RecyclerView recyclerIndustry;
    private final RecyclerAdapter adapterIndustry = new RecyclerAdapter();

    private TextView textConcept;
    private RecyclerView recyclerConcept;
    private final RecyclerAdapter adapterConcept = new RecyclerAdapter();

    private TabLayout tabRanks;
    private ViewPager pagerRanks;
    private DotConstantBannerView bannerView;
    private ShortcutsView viewShortcuts;
    private MarketBannerView marketBannerView;

    /**
     * Looked up from the router by name in onCreate and used only by the ad banner click.
     */
    private QuoteDiagnosisService quoteDiagnosisService;

    private MarketCondition conditionMarket;
    /**
     * Optional listener, notified by characterConcepts after each successful concepts update;
     * while null, nobody is told.
     */
    private Call call;

    /**
     * Creates the fragment with only its title set; views and the condition are prepared later in
     * onCreate.
     */
    public static MarketFragment getInstance(String title) {
        MarketFragment fragment = new MarketFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_fragment_market;
    }

    @Override
    public void onCreate(View ownView) {
        super.onCreate(ownView);
        textIndustry = ownView.findViewById(R.id.text_industry);
        recyclerIndustry = ownView.findViewById(R.id.recycler_industry);
        textConcept = ownView.findViewById(R.id.text_concept);
        recyclerConcept = ownView.findViewById(R.id.recycler_concept);
        tabRanks = ownView.findViewById(R.id.tab_ranks);
        pagerRanks = ownView.findViewById(R.id.pager_ranks);

        //DotBanner
        int selectorColor = getResources().getColor(R.color.stock_quote_market_indicator_selected_color);
        // The index banner and the shortcut strip share the same selected and unselected indicator
        // colours.
        int defaultColor = getResources().getColor(R.color.stock_quote_market_indicator_unselected_color);
        bannerView = ownView.findViewById(R.id.view_pager);
        bannerView.setIndicatorColor(selectorColor, defaultColor);

        viewShortcuts = ownView.findViewById(R.id.viewShortcuts);
        viewShortcuts.setIndicatorColor(selectorColor, defaultColor);

        llBanner = ownView.findViewById(R.id.ll_banner);
        marketBannerView = ownView.findViewById(R.id.marketBannerView);

        // Tapping a section header opens the full list screen for that section, then reports the
        // click to analytics.
        textIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = MarketFragment.this.activity;
                Intent intent = new Intent(context, IndustriesActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textConcept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = MarketFragment.this.activity;
                Intent intent = new Intent(context, ConceptsActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both grids show three items per row; the adapters are fields, so later results only
        // replace items instead of rebuilding the grids.
        recyclerIndustry.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerIndustry.setAdapter(adapterIndustry);
        recyclerConcept.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerConcept.setAdapter(adapterConcept);

        // The five ranking pages are added in a fixed order, which becomes the tab order once
        // setupWithViewPager runs below; each page gets the same limit and polling value.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        RankFragment fragment;
        fragment = RankVaryFragment.obtain(getResources().getString(R.string.stock_rank_vary_rise))
                .setLimit(RANK, RANK).setPolling(3000);
        adapter.addFragment(fragment);

        fragment = RankTurnoverFragment.obtain(getResources().getString(R.string.stock_rank_percent_turnover))
                .setLimit(RANK, RANK).setPolling(3000);
        adapter.addFragment(fragment);

        fragment = RankVolumeFragment.obtain(getResources().getString(R.string.stock_rank_volume))
                .setLimit(RANK, RANK).setPolling(3000);
        adapter.addFragment(fragment);

        fragment = RankAmplitudeFragment.obtain(getResources().getString(R.string.stock_rank_percent_amplitude))
                .setLimit(RANK, RANK).setPolling(3000);
        adapter.addFragment(fragment);

        fragment = RankSpeedFragment.obtain(getResources().getString(R.string.stock_rank_speed)).
                setLimit(RANK, RANK).setPolling(3000);
        adapter.addFragment(fragment);

        pagerRanks.setAdapter(adapter);
        // Styles tab labels directly: the selected tab's text becomes 18 and bold, and an
        // unselected tab's text is reset to 16.
        tabRanks.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Assumes the TabLayout's first child holds one LinearLayout per tab and that
                    // each tab's second child is its label; if a lookup or cast fails, the
                    // exception is printed and styling is skipped, but the analytics call below
                    // still runs.
                    LinearLayout linearLayout = (LinearLayout) tabRanks.getChildAt(0);

                    LinearLayout tab1 = (LinearLayout) linearLayout.getChildAt(tab.getPosition());

                    TextView textView = (TextView) tab1.getChildAt(1);
                    textView.setTextSize(18f);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    LinearLayout linearLayout = (LinearLayout) tabRanks.getChildAt(0);
                    LinearLayout tab1 = (LinearLayout) linearLayout.getChildAt(tab.getPosition());

                    TextView textView = (TextView) tab1.getChildAt(1);
                    textView.setTextSize(16f);
                    textView.setTextAppearance(getActivity(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Creates the tabs from the pager adapter's pages and keeps tab and page selection in
        // step.
        tabRanks.setupWithViewPager(pagerRanks);

        //Condition
        conditionMarket = Life.condition(this, MarketCondition.class);

        // Industries and concepts are re-fetched with the 3000 polling value; no polling task is
        // added here for indices, shortcuts, badges or ads.
        conditionMarket.setDelayOnCurrent(3000);
        conditionMarket.addPollingTask(conditionMarket.plotIndustries, this, 3000);
        conditionMarket.addPollingTask(conditionMarket.plotConcepts, this, 3000);

        // Each plot hands its results to the matching callback field declared below, registered
        // against this fragment.
        conditionMarket.plotIndices.add(this, characterIndices);
        conditionMarket.plotIndustries.add(this, characterIndustries);
        conditionMarket.plotConcepts.add(this, characterConcepts);
        conditionMarket.plotShort.add(this, characterShort);
        conditionMarket.plotShortBadge.add(this, characterBadge);
        conditionMarket.plotAd.add(this, characterAd);

        // Looked up once; a banner click passes the tapped banner's title and position to it,
        // along with the host activity cast to BaseActivity.
        quoteDiagnosisService = Router.getService(QuoteDiagnosisService.class, "service_diagnosis_quote");

        marketBannerView.setBannerClick(new MarketBannerView.BannerClick() {
            @Override
            public void bannerClick(String title, int position) {
                quoteDiagnosisService.to((BaseActivity) getActivity(), title, position);
            }
        });
    }

    @Override
    public void onReset(Bundle savedState, boolean delayed) {
        onCurrent();
    }

    @Override
    public void onCurrent() {
        conditionMarket.onCurrent();
        upData();
    }

    @Override
    public void onBackward() {
        conditionMarket.onBackward();
    }

    /**
     * Starts a fresh load through the condition with 0 and separately requests the market banner
     * data.
     */
    public void upData() {
        conditionMarket.onCreate(0);
        conditionMarket.getMarketBanner();
    }

    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * Implemented by a host and set through setCall; refresh carries no data.
     */
    public interface Call {
        void refresh();
    }

    private final com.telrobex.platform.architecture.Character<List<IndexItem>> characterIndices = new com.telrobex.platform.architecture.Character<List<IndexItem>>() {
        @Override
        public void onSuccess(List<IndexItem> source) {
            // Splits the index list into two banner pages of three, items 0 to 2 and 3 to 5, each
            // copied into a new list. The source must hold at least six items, because subList
            // throws when given a range past the end, and any items past the sixth are not shown.
            List<IndexItem> first = new ArrayList<>(source.subList(0, 3));
            List<IndexItem> second = new ArrayList<>(source.subList(3, 6));
            List<ConstantBannerView.Source> model = new ArrayList<>();
            model.add(new Model(first));
            model.add(new Model(second));
            bannerView.updateSource(model, false);
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
        }
    };

    private com.telrobex.platform.architecture.Character<List<IndustryItem>> characterIndustries =
            new com.telrobex.platform.architecture.Character<List<IndustryItem>>() {

                @Override
                public void onSuccess(List<IndustryItem> source) {
                    // Each polled result replaces the whole industry grid.
                    adapterIndustry.setItems(source);
                }

                @Override
                public void onFail(Throwable e) {
                    e.printStackTrace();
                }
            };

    private com.telrobex.platform.architecture.Character<List<ConceptItem>> characterConcepts =
            new com.telrobex.platform.architecture.Character<List<ConceptItem>>() {
        @Override
        public void onSuccess(List<ConceptItem> source) {
            adapterConcept.setItems(source);

            // The field is read at delivery time, so a Call set after onCreate is still notified.
            if (call != null) {
                call.refresh();
            }
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
        }
    };

    //快捷的角标
    private final com.telrobex.platform.architecture.Character<Integer> characterBadge =
            new com.telrobex.platform.architecture.Character<Integer>() {

                @Override
                public void onSuccess(Integer source) {
                    // Forwards the badge count straight to the shortcut strip.
                    viewShortcuts.update(source);
                }
            };

    //快捷键
    private com.telrobex.platform.architecture.Character<List<ShortLink.ShortLinkBean>> characterShort =
            new com.telrobex.platform.architecture.Character<List<ShortLink.ShortLinkBean>>() {
        @Override
        public void onSuccess(List<ShortLink.ShortLinkBean> source) {
            // Captured in a final local so the provider below keeps reading this exact list even
            // after later results arrive.
            final List<ShortLink.ShortLinkBean> listShortcut = source;

            // A null or empty list hides the whole strip rather than showing an empty row.
            if (listShortcut == null || listShortcut.isEmpty()) {
                viewShortcuts.setVisibility(View.GONE);
                return;
            }

            viewShortcuts.setVisibility(View.VISIBLE);
            // The provider reads each item's name, link, icon and badge from the captured list by
            // position.
            viewShortcuts.update(new ShortcutsView.Provider() {
                @Override
                public int getSize() {
                    return listShortcut.size();
                }

                @Override
                public String getName(int position) {
                    return listShortcut.get(position).name;
                }

                @Override
                public String getUrl(int position) {
                    return listShortcut.get(position).link;
                }

                @Override
                public String getIcon(int position) {
                    return listShortcut.get(position).picUrl;
                }

                @Override
                public String getBadge(int position) {
                    return listShortcut.get(position).getBadge();
                }

                @Override
                public void clearBadge(int position) {

                }

                @Override
                public boolean onClick(int position) {
                    // Opens the item's link through AppNavigator, using the fragment's activity as
                    // the context.
                    AppNavigator.to(activity, listShortcut.get(position).link);
                    return true;
                }
            });
        }

        @Override
        public void onFail(Throwable e) {
            // A failed load hides the strip before the base failure handling runs.
            viewShortcuts.setVisibility(View.GONE);
            super.onFail(e);
        }
    };

    //广告
    private com.telrobex.platform.architecture.Character<AdResult> characterAd = new com.telrobex.platform.architecture.Character<AdResult>() {
        @Override
        public void onSuccess(AdResult source) {
            // A missing or empty ad list returns early and leaves the ad area's visibility
            // unchanged, so an ad area shown by an earlier result stays on screen.
            if (source == null || source.ad == null || source.ad.isEmpty()) {
                return;
            }

            llBanner.setVisibility(View.VISIBLE);
            marketBannerView.update(source.ad);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            // On failure the whole ad area is hidden, after the base handling runs.
            llBanner.setVisibility(View.GONE);
        }
    };

    /**
     * One banner page: it holds the indices the page shows, names the layout to inflate and
     * supplies the holder that binds them.
     */
    private static class Model extends ConstantBannerView.Source {

        List<IndexItem> list;

        public Model(List<IndexItem> list) {
            this.list = list;
        }

        @Override
        public int itemLayout() {
            return R.layout.stock_quote_market_item_banner;
        }

        @Override
        public ConstantBannerView.ViewHolder getViewHolder(View view) {
            return new Holder(view, this);
        }
    }

    private static class Holder extends ConstantBannerView.ViewHolder<Model> {

        /**
         * Binds the page once, when the holder is created: a three-column grid with its own
         * adapter, filled from the page's list, so the page's items stay fixed for the holder's
         * life.
         */
        public Holder(View view, Model source) {
            super(view, source);

            RecyclerView recyclerView = view.findViewById(R.id.recycler_index);
            int columns = 3;
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), columns));

            RecyclerAdapter adapter = new RecyclerAdapter();
            recyclerView.setAdapter(adapter);

            adapter.setItems(source.list);
        }

    }

}
