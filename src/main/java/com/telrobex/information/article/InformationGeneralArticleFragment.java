/*
 * Shows an article page in a WebView at a chosen text size, with a share bar, recommendations and
 * a list of stocks linked to the article below it. When the page finishes loading, GeneralWebs
 * reveals those parts and calls checkUserLogin. For a logged-in user, checkBatch runs first and
 * its result in ticketsCharater is kept as per-stock flags before stock values are requested;
 * otherwise values are requested at once. relevantStocksCharacter stores the values, and
 * showRelevantStocks turns them into adapter items. Pausing sends an audio-pause message to the
 * page, and destroying the fragment destroys the WebView.
 */
package com.telrobex.information.article;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.article.view.DrawLineChart;
import com.telrobex.information.article.view.OptionalView;
import com.telrobex.information.article.view.RecommendView;
import com.telrobex.information.model.InformationArticle;
import com.telrobex.information.model.MonthStockValue;
import com.telrobex.information.model.RelevantStock;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.optional.OptionalCondition;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class InformationGeneralArticleFragment extends BaseFragment {

    private RecyclerAdapter adapter=new RecyclerAdapter();
    private WebView webView;
    private ImageView ivChat, ivZone;
    private InformationArticle article;
    /**
     * Starts at 100 and is replaced by the size given to getInstance; onCreate passes it to the
     * page before loading.
     */
    private int fontSize = 100;
    private ConstraintLayout viewChat;
    /**
     * Both lists start empty, so showRelevantStocks can run before any result has arrived;
     * relevantStocks is only replaced by a non-empty batch result.
     */
    private List<MonthStockValue> monthStockValues = new ArrayList<>();
    private List<RelevantStock> relevantStocks = new ArrayList<>();
    private RecyclerView rvStock;
    private ArticleLoadListener articleLoadListener;
    private InfomationArticleCondition infomationArticleCondition;
    /**
     * False limits the list to its first three rows; tvStockMore flips it.
     */
    private boolean showMoreStock;
    private TextView tvStockMore;
    private SharingService sharingService;
    private OptionalCondition optionalCondition;
    private RecommendView recommendView;
    private GeneralWebs articleWebs;

    /**
     * Fields are set directly on the new instance, and onCreate reads article.articleLink at once,
     * so the article passed here must be non-null.
     */
    public static InformationGeneralArticleFragment getInstance(InformationArticle infoArticle, int size) {
        InformationGeneralArticleFragment informationGeneralArticleFragment = new InformationGeneralArticleFragment();
        informationGeneralArticleFragment.article = infoArticle;
        informationGeneralArticleFragment.fontSize = size;
        return informationGeneralArticleFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.information_fragment_general_article;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Both conditions are obtained with this fragment as owner; their callbacks are registered
        // further down in onCreate.
        optionalCondition=Life.condition(this,OptionalCondition.class);
        infomationArticleCondition = Life.condition(this, InfomationArticleCondition.class);
        webView = view.findViewById(R.id.web_articles);
        articleWebs = new GeneralWebs(webView);
        articleWebs.textSize(fontSize);
        articleWebs.load(article.articleLink);

        tvStockMore = view.findViewById(R.id.tvStockMore);
        tvStockMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rebuilds the rows from data already held; no new request is made.
                showMoreStock = !showMoreStock;
                showRelevantStocks();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rvStock = view.findViewById(R.id.rv_stocks);
        rvStock.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStock.setAdapter(adapter);
        // Stock values arrive through relevantStocksCharacter and batch-check results through
        // ticketsCharater; both are registered before any request is sent by checkUserLogin.
        infomationArticleCondition.plotRelevantStock.add(relevantStocksCharacter);
        infomationArticleCondition.plotTickets.add(ticketsCharater);
        // Looked up again below with the same class and key; this field serves the login checks,
        // the local one serves the share buttons.
        sharingService = Router.getService(SharingService.class, "service_article_sharing");
        recommendView = view.findViewById(R.id.view_recommend);
        SharingService sharing = Router.getService(SharingService.class, "service_article_sharing");
        viewChat = view.findViewById(R.id.view_wechat);
        ivChat = view.findViewById(R.id.iv_share_chat);
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call differs from the one on the zone button only in its second argument (2
                // here, 5 there); every other value comes from the article.
                sharing.startSharing(activity,  2,
                        "ArticleShare",
                        article.id,
                        article.shareInfo.title,
                        article.shareInfo.desc,
                        article.shareInfo.imgUrl,
                        article.articleLink,
                        null,
                        null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivZone = view.findViewById(R.id.iv_share_zone);
        ivZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharing.startSharing(activity,  5,
                        "ArticleShare",
                        article.id,
                        article.shareInfo.title,
                        article.shareInfo.desc,
                        article.shareInfo.imgUrl,
                        article.articleLink,
                        null,
                        null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Joins the stock codes with commas and no trailing comma, e.g. codes A, B, C give "A,B,C" and
     * a single code A gives "A". checkUserLogin returns before this runs if the list is empty.
     */
    private void checkBatch() {
        String ticket = "";
        for (int i = 0; i < article.stock.size(); i++) {
            Stock stock = article.stock.get(i);
            if (i == article.stock.size() - 1) {
                ticket = ticket + stock.code;
            } else {
                ticket = ticket + stock.code + ",";
            }
        }
        infomationArticleCondition.checkBatch(ticket);
    }

    /**
     * A null or empty result returns early, so no stock values are requested on that path and the
     * previous flags stay in place.
     */
    private com.telrobex.platform.architecture.Character<List<RelevantStock>> ticketsCharater = new com.telrobex.platform.architecture.Character<List<RelevantStock>>() {
        @Override
        public void onSuccess(List<RelevantStock> relevantStocks) {
            if (relevantStocks == null || relevantStocks.isEmpty()) {
                return;
            }
            InformationGeneralArticleFragment.this.relevantStocks = relevantStocks;
            infomationArticleCondition.getStockList(article.stock);

        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            // On error code 201 the values are still requested, using whatever flags were kept
            // before; these are empty if no batch result has arrived yet.
            if (error instanceof CodeException && ((CodeException) error).getCode() == 201) {
                infomationArticleCondition.getStockList(article.stock);
            }
        }
    };

    /**
     * Failure only prints the stack trace, so rows already shown stay as they were.
     */
    private com.telrobex.platform.architecture.Character<List<MonthStockValue>> relevantStocksCharacter = new com.telrobex.platform.architecture.Character<List<MonthStockValue>>() {
        @Override
        public void onSuccess(List<MonthStockValue> monthStockValues) {
            InformationGeneralArticleFragment.this.monthStockValues = monthStockValues;
            showRelevantStocks();
        }

        @Override
        public void onFail(Throwable error) {
            error.printStackTrace();
        }
    };

    /**
     * Rebuilds every row on each call. With 5 values and showMoreStock false, rows 0 to 2 are
     * built and the more-text shows the count 5; with it true, all 5 rows are built. Nothing in
     * this method hides the more-text again once it is shown.
     */
    private void showRelevantStocks() {
        if (monthStockValues.size() > 3) {
            tvStockMore.setVisibility(View.VISIBLE);
            tvStockMore.setText(activity.getResources().getString(R.string.informationStockMore, String.valueOf(monthStockValues.size())));
        }
        List<RecyclerItem> items = new ArrayList<>();
        for (int i = 0; i < monthStockValues.size(); i++) {
            if (i > 2 && !showMoreStock) {
                break;
            }
            MonthStockValue value = monthStockValues.get(i);
            // A flag is copied only when the batch entry at the same index has the same code, so
            // both lists must be in article.stock order; r == 1 sets the flag true, and any other
            // r sets it false. On a mismatch, value.optional is left unchanged.
            if (i < relevantStocks.size() && relevantStocks.get(i).ticket.equals(value.stock.code)) {
                value.optional = relevantStocks.get(i).r == 1;
            }
            items.add(new RelevantStockItem(value));
        }
        adapter.setItems(items);
    }

    class RelevantStockItem extends RecyclerItem<MonthStockValue> {

        public RelevantStockItem(MonthStockValue value) {
            super(value);
        }

        @Override
        public int getLayout() {
            return R.layout.information_item_month_stock;
        }

        @Override
        protected RecyclerHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        class ViewHolder extends RecyclerHolder<RelevantStockItem> {

            TextView tvName, tvCode, tvPrice, tvVary;
            OptionalView viewOptional;
            DrawLineChart drawLineChat;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvCode = itemView.findViewById(R.id.tvCode);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvVary = itemView.findViewById(R.id.tvVary);
                viewOptional = itemView.findViewById(R.id.viewOptional);
                drawLineChat = itemView.findViewById(R.id.drawLineChat);
            }

            @Override
            public void onBind(int position, RelevantStockItem item) {
                super.onBind(position, item);
                MonthStockValue value = item.getData();
                Stock stock = value.stock;
                tvName.setText(stock.name);
                tvCode.setText(stock.code);
                viewOptional.setOptionalStyle(value.optional);
                tvPrice.setText(stock.priceCurrent());
                tvVary.setText(stock.percentVary());
                // The colour follows the sign of value_vary: zero gets the main text colour,
                // positive one price colour and negative the down colour. The next line applies
                // the same rule to the change text.
                tvPrice.setTextColor(getResources().getColor(stock.value_vary == 0 ? R.color.text_main : stock.value_vary > 0 ? R.color.informationStockPriceColor : R.color.informationStockDownPriceColor));
                tvVary.setTextColor(getResources().getColor(stock.value_vary == 0 ? R.color.text_main : stock.value_vary > 0 ? R.color.informationStockPriceColor : R.color.informationStockDownPriceColor));
                // A maxValue of 0 means no chart is drawn; INVISIBLE keeps the row height. The
                // else branch sets VISIBLE again because rows are reused.
                if (value.maxValue == 0) {
                    drawLineChat.setVisibility(View.INVISIBLE);
                } else {
                    drawLineChat.setMaxVlaue(value.maxValue);
                    drawLineChat.setMinValue(value.minValue);
                    drawLineChat.setValue(value.value);
                    drawLineChat.postInvalidate();
                    drawLineChat.setVisibility(View.VISIBLE);
                }
                // A logged-in tap sends the inverted flag; on success checkUserLogin reruns the
                // whole batch-then-values sequence so the row shows the stored state. A logged-out
                // tap opens the login route instead.
                viewOptional.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(sharingService.isLogin()) {
                            optionalCondition.updateOptionals(stock,! value.optional)
                                    .add(new com.telrobex.platform.architecture.Character<OptionalResult>() {
                                        @Override
                                        public void onSuccess(OptionalResult optionalResult) {
                                            checkUserLogin();
                                        }
                                    });
                        }else {
                            new DefaultUriRequest(ViewHolder.this.getContext(), "/login").start();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The symbol is type and code joined by a dot, e.g. type "X" and code
                        // "123" give "X.123".
                        AppNavigator.to(getContext(), String.format("lyitp://langya/stock?symbol=%s", String.format("%s.%s", stock.type, stock.code)));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The message is only posted when the helper still holds a WebView.
        if (articleWebs != null) {
            if (articleWebs.getView() != null) {
                articleWebs.postMessageToWebView("javascript:lyJsBridge.dispacthMsg('{\"action\":\"audioPause\"}')");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (articleWebs != null) {
            articleWebs.getView();
        }
    }

    /**
     * Receives the page-load events forwarded by GeneralWebs.
     */
    public interface ArticleLoadListener {
        void onPageError();

        void onPageStarted();

        void onPageFinished();
    }


    /**
     * Returns when the article has no stocks; otherwise it shows the stock section and starts the
     * value request, going through the batch check only for a logged-in user.
     */
    void checkUserLogin() {
        if (null == article || null == article.stock || article.stock.isEmpty()) {
            return;
        }
        view.findViewById(R.id.relevantView).setVisibility(View.VISIBLE);
        if (sharingService.isLogin()) {
            checkBatch();
        } else {
            infomationArticleCondition.getStockList(article.stock);
        }
    }


    public void setArticleLoadListener(ArticleLoadListener articleLoadListener) {
        this.articleLoadListener = articleLoadListener;
    }

    /**
     * articleWebs is created in onCreate, so this only works after that has run.
     */
    public void setSize(int size) {
        articleWebs.textSize(size);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and only if the helper still holds one.
        if (articleWebs != null) {
            if (articleWebs.getView() != null) {
                articleWebs.getView().destroy();
            }
        }
    }

    /**
     * Forwards page events to articleLoadListener and, on finish, reveals the parts that depend on
     * the loaded page.
     */
    class GeneralWebs extends ArticleWebs {

        public GeneralWebs(WebView webView) {
            super(webView);
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != articleLoadListener) {
                articleLoadListener.onPageStarted();
            }
        }

        @Override
        protected void onPageFinished(WebView view, String url) {
            // Everything here depends on a listener being set; without one, the share bar, stocks
            // and recommendations stay unrevealed.
            if (null != articleLoadListener) {
                articleLoadListener.onPageFinished();
                viewChat.setVisibility(View.VISIBLE);
                checkUserLogin();
                // Only a null recommend list hides the view; an empty non-null list is passed to
                // setData.
                if (article.recommend == null && (article.recommend == null || article.recommend.isEmpty())) {
                    recommendView.setVisibility(View.GONE);
                } else {
                    recommendView.setData(article.recommend);
                }
            }
        }

        @Override
        protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (null != articleLoadListener) {
                articleLoadListener.onPageError();
            }
        }
    }
}
