/*
 * Shows one combination room. On create it takes the room id from the "rid" extra, or from shared
 * preferences when that is empty, passes it to a CombinationCondition, registers three callbacks
 * and starts the team, combination and attention-list requests. Team results fill the title and
 * teacher view. Combination results fill the introduction and show or remove the notice banner.
 * List results replace the shared stocks list that the RecyclerView adapter reads, while the sort
 * toggle re-requests the list and the app bar offset drives header colours and elevation.
 */
package com.telrobex.vipteam.combination;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.strategy.StrategyHistoryActivity;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.VipRouterService;
import com.telrobex.vipteam.combination.model.CombinationInfo;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.combination.model.StockWarning;
import com.telrobex.vipteam.common.floating.CombinationIntroducePanel;
import com.telrobex.vipteam.common.view.EllipsisTextView;
import com.telrobex.vipteam.common.view.TagView;
import com.telrobex.vipteam.common.view.VipTeamView;
import com.telrobex.vipteam.vip.model.TeamInfo;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.telrobex.widget.viewpager.extension.IndicatorView;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TuYeReCombinationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitleCombination;
    private EllipsisTextView tvIntroduce;
    private LinearLayout llTitle;
    private ImageView ivBack;
    private VipTeamView teamView;
    private AppBarLayout appbar;
    private DotBannerView bannerView;
    private RelativeLayout rlAttentionTitle;
    private RelativeLayout rlBanner;
    private TextView tvTimeSort;
    private TextView tvHistoryAttention;
    private RecyclerView rv;

    private Adapter adapter;

    private VipRouterService routerService;

    private String roomId;

    private CombinationCondition conditionCombination;

    /**
     * Filled by the team and combination callbacks and read by showPanel; both stay null until the
     * matching response arrives.
     */
    private String introduceTitle, introduceText;

    /**
     * Order codes sent as the order argument of the attention-list request; the sort toggle
     * switches between orderTime and orderEdit.
     */
    private final String orderTime = "1";
    private final String orderProfit = "2";
    private final String orderEdit = "3";
    /**
     * Backing list for Adapter. characterList mutates it in place so the adapter always reads this
     * same instance.
     */
    private List<StockMarket> stocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipteam_activity_combination);
        // Lets the layout draw under the status bar, which is why the title bar starts transparent
        // in initAppBar.
        Statusbar.overlayMode(this, true);

        tvTitleCombination = findViewById(R.id.tv_title_combination);
        llTitle = findViewById(R.id.ll_combination_title);
        ivBack = findViewById(R.id.iv_back);

        teamView = findViewById(R.id.teamView);

        appbar = findViewById(R.id.appbar);
        tvIntroduce = findViewById(R.id.tv_introduce);
        bannerView = findViewById(R.id.bannerView);
        rlBanner = findViewById(R.id.rl_banner);

        rlAttentionTitle = findViewById(R.id.rl_attention_title);
        tvTimeSort = findViewById(R.id.tv_time_sort);
        tvHistoryAttention = findViewById(R.id.tv_history_attention);

        rv = findViewById(R.id.rv);
        // The adapter is attached before any data arrives; stocks is empty then, so the list shows
        // no rows until the first response.
        adapter = new Adapter();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Looked up by its registered key and used only when the team view asks to open the team
        // page.
        routerService = Router.getService(VipRouterService.class, "service_vip_router");

        ivBack.setOnClickListener(this);
        tvHistoryAttention.setOnClickListener(this);
        tvIntroduce.setOnClickListener(this);
        tvTimeSort.setOnClickListener(this);

        // Sets up the banner indicator and the scroll listener once, before any data can add or
        // remove the banner.
        initAppBar();
        //缓存设置

        roomId = getIntent().getStringExtra("rid");
        // Falls back to the "team_key" value in "app_info" preferences; if both are empty, the
        // empty id is still sent to the requests.
        if (TextUtils.isEmpty(roomId)) {
            roomId = getActivity().getSharedPreferences("app_info", MODE_PRIVATE).getString("team_key", "");
        }
        // roomId is set before getData, because each condition request reads it at call time.
        conditionCombination = Life.condition(this, CombinationCondition.class);
        conditionCombination.setRoomId(roomId);
        // Each plot gets its own callback, tied to this activity through add(this, ...).
        conditionCombination.plotTeamInfo.add(this, characterTeamInfo);
        conditionCombination.plotCombinationInfo.add(this, characterCombinationInfo);
        conditionCombination.plotList.add(this, characterList);

        getData();
    }

    /**
     * Fires three independent requests; the attention list always starts in time order here.
     */
    public void getData() {
        conditionCombination.getTeamInfo();
        conditionCombination.getCombinationInfo();
        conditionCombination.getAttentionList(orderTime);
    }

    /**
     * Ignores a null result. Otherwise it sets the title, keeps roomName as the panel title, binds
     * the teachers and wires the team view so its team-page action routes with the current roomId.
     */
    com.telrobex.platform.architecture.Character<TeamInfo> characterTeamInfo = new com.telrobex.platform.architecture.Character<TeamInfo>() {
        @Override
        public void onSuccess(TeamInfo data) {
            if (data == null) {
                return;
            }
            tvTitleCombination.setText(data.roomName);
            introduceTitle = data.roomName;
            teamView.bindData(data.teacher);
            teamView.setTransform(new VipTeamView.Transform() {

                @Override
                public void change() {

                }

                @Override
                public void toTeamPage() {
                    routerService.toTeam(getActivity(), roomId);
                }
            });
        }
    };

    /**
     * Stores the introduction for the panel and rebuilds the notice banner, showing it only when
     * there is at least one notice.
     */
    com.telrobex.platform.architecture.Character<CombinationInfo> characterCombinationInfo = new com.telrobex.platform.architecture.Character<CombinationInfo>() {
        @Override
        public void onSuccess(CombinationInfo data) {
            if (data == null) {
                return;
            }
            introduceText = data.roomInfo;
            tvIntroduce.setEllipsisText(introduceText);
            if (data.noticeList != null && !data.noticeList.isEmpty()) {
                // appbar.findViewById searches its whole subtree, so rlBanner is re-added only
                // after an earlier removal; adding a view that already has a parent would throw
                // IllegalStateException.
                if (appbar.findViewById(R.id.rl_banner) == null) {
                    // Index 1 puts the banner second among the app bar's children.
                    appbar.addView(rlBanner, 1);
                }
                // Each StockWarning is wrapped in an AdModel so the banner can inflate and bind
                // it.
                List<BannerView.Source> models = new ArrayList<>();
                for (StockWarning warning : data.noticeList) {
                    models.add(new AdModel(warning));
                }
                bannerView.updateSource(models);
                bannerView.setAutoPlay(true);
            } else {
                // A null or empty notice list takes the banner out of the app bar entirely.
                appbar.removeView(rlBanner);
            }

        }

        @Override
        public void onFail(Throwable throwable) {
            // After the base failure handling, the banner is removed so no empty or stale banner
            // stays on screen.
            super.onFail(throwable);
            //请求错误 收掉
            appbar.removeView(rlBanner);
        }
    };

    com.telrobex.platform.architecture.Character<List<StockMarket>> characterList = new com.telrobex.platform.architecture.Character<List<StockMarket>>() {
        @Override
        public void onSuccess(List<StockMarket> data) {
            // Replaces the contents rather than the list, so the adapter's reference stays valid,
            // then redraws every row.
            stocks.clear();
            stocks.addAll(data);
            adapter.notifyDataSetChanged();
        }

        // Only the base handling runs; the rows from the previous successful load stay visible.
        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
        }
    };

    /**
     * Moves the banner indicator up by space15 and sets its selected and normal colours. The cast
     * assumes the indicator sits in a FrameLayout. The offset listener restyles the header while
     * the app bar scrolls.
     */
    private void initAppBar() {
        IndicatorView indicator = bannerView.getIndicator();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.space15);
        indicator.setLayoutParams(layoutParams);
        bannerView.setIndicatorColor(getResources().getColor(R.color.vipteam_combination_banner_selected), getResources().getColor(R.color.vipteam_combination_banner_normal));
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when fully expanded and grows more negative as the bar
            // collapses. For example, with a scroll range of 600, an offset of -300 gives a white
            // title and a flat app bar, while -600 also whitens the attention header and adds
            // space1 elevation.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //滑动到顶部
                if (verticalOffset >= 0) {
                    // Transparent only at the fully expanded position; any scroll shows a white
                    // title bar.
                    llTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    llTitle.setBackgroundColor(getResources().getColor(R.color.white));
                }
                //滑动到需要吸顶
                if (Math.abs(verticalOffset) >= appbar.getTotalScrollRange()) {
                    // Reached once the bar has collapsed by its full range, so the attention
                    // header sits pinned at the top.
                    rlAttentionTitle.setBackgroundColor(getResources().getColor(R.color.white));
                    appbar.setElevation(getResources().getDimensionPixelOffset(R.dimen.space1));
                } else {
                    rlAttentionTitle.setBackgroundColor(getResources().getColor(R.color.vipteam_combination_bg));
                    appbar.setElevation(0);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every branch, including back, then reports the click to
        // SensorsData.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_introduce) {
            showPanel();
        } else if (v.getId() == R.id.tv_time_sort) {
            // The toggle's current label records the current order. If it reads the time label, it
            // switches to the newest-change label and requests orderEdit; otherwise it switches
            // back and requests orderTime.
            if (tvTimeSort.getText().toString().equals(getString(R.string.vipteam_combination_attention_time))) {
                tvTimeSort.setText(R.string.vipteam_combination_attention_newest_change);
                conditionCombination.getAttentionList(orderEdit);
            } else {
                tvTimeSort.setText(R.string.vipteam_combination_attention_time);
                conditionCombination.getAttentionList(orderTime);
            }
        } else if (v.getId() == R.id.tv_history_attention) {
            // The history screen receives the room id under the "id" extra.
            startActivity(new Intent(getActivity(), StrategyHistoryActivity.class).putExtra("id", roomId));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private CombinationIntroducePanel panel;

    /**
     * The panel is created once and reused. Its data is rebound on every call so it shows the
     * latest title and text, with a string resource as the title while introduceTitle is empty.
     * show is skipped when the panel is already open.
     */
    private void showPanel() {
        if (panel == null) {
            panel = new CombinationIntroducePanel(this);
        }
        panel.bindData(TextUtils.isEmpty(introduceTitle) ? getResources().getString(R.string.vipteam_combination_introduce_text) : introduceTitle, introduceText);
        if (panel.isShowing()) {
            return;
        }
        panel.show();
    }

    /**
     * Renders stocks as attention rows, choosing one of three layouts from each item's status.
     */
    class Adapter extends RecyclerView.Adapter<StockHolder> {

        @NonNull
        @Override
        public StockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vipteam_item_attention, parent, false);
            return new StockHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull StockHolder holder, int position) {

            // A null entry returns before any binding takes place.
            final StockMarket item = stocks.get(position);

            if (item == null) return;

            // Highlights the row when the item was updated within the last 30 minutes, per isOpe.
            boolean selected = isOpe(item.updatedAt);
            holder.csItem.setSelected(selected);
            holder.tvStockName.setText(item.getStockName());
            holder.tvStockCode.setText(item.getStockCode());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stock case route with this item's id.
                    new DefaultUriRequest(getActivity(), "/vipteam/stockcase").putExtra("id", item.id).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Only "1" and "2" get their own layouts; any other status value falls through to
            // cancelAttention.
            if (item.status.equals("1")) {//关注中
                attention(holder, item);
            } else if (item.status.equals("2")) {//小幅挂起
                hang(holder, item);
            } else {//退市、大幅挂起
                cancelAttention(holder, item);
            }
        }


        /**
         * Each branch sets both groups' visibility because holders are recycled, so a row that
         * once showed the hang layout must hide it again here.
         */
        private void attention(@NonNull StockHolder holder, StockMarket item) {
            holder.groupAttention.setVisibility(View.VISIBLE);
            holder.groupHang.setVisibility(View.GONE);
            holder.tag1.setVisibility(View.GONE);
            holder.tag2.showLabel(item.timeStatus);
            holder.tvAttentionTime.setText(String.format(getResources().getString(R.string.vipteam_combination_attention_time_value), item.joinDate));
            holder.tvAttentionPrice.setText(item.joinPrice);
            holder.tvLastedPrice.setText(item.lastPrice);
            holder.tvTarget.setText(item.target);
        }

        /**
         * Shows the suggested range as downPrice then upPrice, and formats the release time from
         * createdAt through timeCreate.
         */
        private void hang(@NonNull StockHolder holder, StockMarket item) {
            holder.groupHang.setVisibility(View.VISIBLE);
            holder.groupAttention.setVisibility(View.GONE);
            holder.tag1.showState("2");
            holder.tag2.showLabel(item.timeStatus);
            holder.tvSuggestPrice.setText(String.format(getResources().getString(R.string.vipteam_price_range), item.downPrice, item.upPrice));
            holder.tvAttentionCase.setText(String.format(getResources().getString(R.string.vipteam_combination_attention_case_release_value), timeCreate(item.createdAt)));
        }

        /**
         * Hides both detail groups, leaving only the name, code and tags.
         */
        private void cancelAttention(@NonNull StockHolder holder, StockMarket item) {
            holder.groupAttention.setVisibility(View.GONE);
            holder.groupHang.setVisibility(View.GONE);
            holder.tag1.showState("0");
            holder.tag2.showLabel(false, item.timeStatus);
        }

        /**
         * updatedAt is in epoch seconds, so it is scaled by 1000 before subtracting. For example,
         * an update 15 minutes ago gives 900000 ms, within the 1800000 ms limit, so it returns
         * true; one 40 minutes ago gives 2400000 ms and returns false. A future time gives a
         * negative gap and returns true, and empty or non-numeric input returns false.
         */
        private boolean isOpe(String updatedAt) {
            if (TextUtils.isEmpty(updatedAt)) return false;
            try {
                long time = Long.parseLong(updatedAt);
                long date = System.currentTimeMillis() - time * 1000;
                if (date > (30 * 60 * 1000)) {
                    return false;
                }
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Treats the value as epoch seconds and formats it as month-day hour:minute in the
         * device's default time zone. Empty or non-numeric input yields "".
         */
        private String timeCreate(String updatedAt) {
            if (TextUtils.isEmpty(updatedAt)) return "";
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(updatedAt) * 1000);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                return simpleDateFormat.format(calendar.getTime());
            } catch (NumberFormatException e) {
                return "";
            }
        }

        /**
         * Colours tv by the sign of price minus targetPrice. For example, "10.5" against "10"
         * gives 0.5 and the positive colour, while equal values give the common colour. Empty
         * input leaves the colour unchanged, and unparsable input resets it to common.
         */
        private void statusColor(TextView tv, String price, String targetPrice) {
            if (tv == null) return;
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(targetPrice)) return;
            try {
                double dPrice = Double.parseDouble(price);
                double dTargetPrice = Double.parseDouble(targetPrice);
                double diff = dPrice - dTargetPrice;
                if (diff > 0) {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_profit_positive));
                } else if (diff == 0) {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_profit_negative));
                }
            } catch (NumberFormatException e) {
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
            }
        }

        /**
         * Same colouring as above, but by the sign of one parsed number: "-1.2" gets the negative
         * colour, and unparsable text gets the common colour.
         */
        private void statusColor(TextView tv, String status) {
            if (tv == null) return;
            if (TextUtils.isEmpty(status)) return;
            try {
                double diff = Double.parseDouble(status);
                if (diff > 0) {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_profit_positive));
                } else if (diff == 0) {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.vipteam_profit_negative));
                }
            } catch (NumberFormatException e) {
                tv.setTextColor(getResources().getColor(R.color.vipteam_text_common));
            }
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }
    }

    /**
     * Looks up every row view once per inflated item, so binding does no further searches.
     */
    class StockHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout csItem;
        private final TextView tvStockName;
        private final TextView tvStockCode;
        private final TagView tag1, tag2;
        private final Group groupAttention;
        private final TextView tvAttentionTime;
        private final TextView tvAttentionPrice;
        private final TextView tvLastedPrice;
        private final TextView tvTarget;
        private final Group groupHang;
        private final TextView tvSuggestPrice, tvAttentionCase;

        public StockHolder(@NonNull View itemView) {
            super(itemView);
            csItem = itemView.findViewById(R.id.cs_attention);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tag1 = itemView.findViewById(R.id.tag1);
            tag2 = itemView.findViewById(R.id.tag2);

            groupAttention = itemView.findViewById(R.id.group_attention);
            tvAttentionTime = itemView.findViewById(R.id.tv_attention_time);
            tvAttentionPrice = itemView.findViewById(R.id.tv_attention_price);
            tvLastedPrice = itemView.findViewById(R.id.tv_lasted_price);
            tvTarget = itemView.findViewById(R.id.tv_target);

            groupHang = itemView.findViewById(R.id.group_hang);
            tvSuggestPrice = itemView.findViewById(R.id.tv_attention_suggestPrice);
            tvAttentionCase = itemView.findViewById(R.id.tv_attention_case);
        }
    }


    //头部轮播数据
    private class AdModel extends BannerView.Source {

        /**
         * The notice this banner page shows; the activity fills it from each noticeList entry.
         */
        StockWarning warning;

        public AdModel(StockWarning warning) {
            this.warning = warning;
        }

        @Override
        public int itemLayout() {
            // Layout inflated for each banner page; getViewHolder then binds it through Holder.
            return R.layout.vipteam_item_combination_source;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new Holder(view, this);
        }
    }

    private class Holder extends BannerView.ViewHolder<AdModel> {

        private RelativeLayout rlBanner;
        private TextView tvSourceTitle, tvSourceTime;

        /**
         * Binds in the constructor. A null model or warning leaves the texts unset and attaches no
         * click listener.
         */
        public Holder(View itemView, AdModel data) {
            super(itemView, data);

            rlBanner = itemView.findViewById(R.id.rl_banner);
            tvSourceTitle = itemView.findViewById(R.id.tv_source_title);
            tvSourceTime = itemView.findViewById(R.id.tv_source_time);

            if (data == null || data.warning == null)
                return;

            // Shows the warning's content and ptime as given, with no formatting.
            tvSourceTitle.setText(data.warning.content);
            tvSourceTime.setText(data.warning.ptime);

            rlBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The news route receives the activity's roomId, read at click time, not any
                    // field of the warning.
                    String referenceId = roomId;
                    new DefaultUriRequest(v.getContext(), "/strategy/news").putExtra("id", referenceId).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
