/*
 * Stock search screen. Text entered in editSearch, by the soft keyboard or the SearchKeyboardView,
 * is filtered and debounced through handlerPost, then passed to SearchCondition.stockSearch.
 * Results come back through plotSearch to characterSearch, which replaces the adapter rows, and
 * empty text takes the showSearchHistory branch instead of a search. Each SearchItem calls back
 * here: marking a stock optional goes through OptionalCondition and refreshes that row, and
 * selecting a stock opens its quote screen. onCreate attaches the watcher, the filter and the plot
 * observer before the final setText(null), which triggers the first run.
 */
package com.telrobex.stock.quote.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.edit.ClearEditText;
import com.telrobex.platform.common.widgets.edit.TextChangedWatcher;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.SearchHistoriesItem;
import com.telrobex.stock.quote.items.SearchItem;
import com.telrobex.stock.quote.optional.OptionalCondition;
import com.telrobex.stock.quote.widgets.SearchKeyboardView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe：搜索股票
 */
public class SearchActivity extends BaseActivity implements SearchHistoriesItem.Callback,
        SearchItem.Callback{

    private ClearEditText editSearch;
    private RecyclerView viewRecycler;
    private ConstraintLayout viewConstraint;
    private Toolbar viewTool;
    private OptionalCondition conditionOptional;
    private SearchCondition conditionSearch;

    /**
     * Reused across searches: characterSearch clears and refills this same list each time results
     * arrive, then hands it to the adapter.
     */
    private final List<RecyclerItem> itemsStock = new ArrayList<>();
    private RecyclerAdapter adapterSearch = new RecyclerAdapter();

    private SearchKeyboardView viewKeyboard;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.stock_quote_activity_search);
        viewTool = findViewById(R.id.view_tool);
        setupActionBarWithTool(viewTool);
        viewConstraint = findViewById(R.id.view_constraint);
        editSearch = findViewById(R.id.edit_search);
        viewKeyboard = findViewById(R.id.view_keyboard);
        viewRecycler = findViewById(R.id.view_recycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterSearch);
        // Any touch on the list hides the custom keyboard; returning false leaves the event
        // unconsumed, so scrolling and item taps still work.
        viewRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewKeyboard.setVisibility(View.GONE);
                return false;
            }
        });
        viewKeyboard.setEditText(editSearch);
        editSearch.addTextChangedListener(textChangedWatcher);
        editSearch.setFilters(new InputFilter[]{filterInput});

        conditionOptional = Life.condition(this,OptionalCondition.class);
        conditionSearch = Life.condition(this,SearchCondition.class);
        // Search results arrive asynchronously through plotSearch, with characterSearch registered
        // against this activity.
        conditionSearch.plotSearch.add(this,characterSearch);

        // Setting the text fires textChangedWatcher, which schedules runnableSearch; because the
        // text is empty, that run takes the history branch.
        editSearch.setText(null);
    }

    @Override
    protected void onReset(Bundle extras, boolean restore) {
        handlerPost.removeCallbacks(runnableSearch);
        // Restarts the pending search with a 500 ms delay and drops any run already queued, so
        // only one run fires.
        handlerPost.postDelayed(runnableSearch,500);
    }

    /**
     * Matches any character that is not an ASCII letter, a digit, a CJK ideograph in
     * U+4E00–U+9FA5, whitespace or '+'; inside the brackets '+' is literal.
     */
    private Pattern patternInput = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s+]");

    private InputFilter filterInput = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = patternInput.matcher(source);
            // Rejects the whole inserted chunk if it holds any such character, so pasting "ab#1"
            // inserts nothing rather than "ab1"; returning null accepts the input as typed.
            if (matcher.find()) return "";
            return null;
        }
    };

    private final Handler handlerPost = new Handler();
    /**
     * Matches digit-only strings, including the empty string.
     */
    private Pattern patternNumber = Pattern.compile("[0-9]*");

    private Character<List<Stock>> characterSearch = new Character<List<Stock>>() {
        @Override
        public void onSuccess(List<Stock> stocks) {
            itemsStock.clear();
            // An empty result still reaches setItems, so the list is emptied rather than keeping
            // the old rows.
            if (!stocks.isEmpty()){
                for (Stock stock:stocks){
                    SearchItem item = new SearchItem(stock);
                    item.setCallback(SearchActivity.this);
                    itemsStock.add(item);
                }
            }
            adapterSearch.setItems(itemsStock);
        }
    };

    private void showSearchHistory(){
        new Character<List<Stock>>() {
            @Override
            public void onSuccess(List<Stock> stocks) {
                List<RecyclerItem> items = new ArrayList<>();
                if (!stocks.isEmpty()){
                    for (Stock stock:stocks){
                        SearchItem item = new SearchItem(stock);
                        item.setCallback(SearchActivity.this);
                        items.add(item);
                    }
                }

                adapterSearch.setItems(items);
                // The history header is added after setItems, at index 0, so it sits above the
                // stock rows.
                adapterSearch.addItem(0,new SearchHistoriesItem(SearchActivity.this));
            }
        };
    }

    private TextChangedWatcher textChangedWatcher = new TextChangedWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each edit cancels the queued search and queues it again, so the search
            // runs only once typing pauses for 300 ms.
            handlerPost.removeCallbacks(runnableSearch);
            handlerPost.postDelayed(runnableSearch,300);
        }
    };

    private Runnable runnableSearch = new Runnable() {
        @Override
        public void run() {
            String key = editSearch.getText().toString();
            if (TextUtils.isEmpty(key)){
                showSearchHistory();
            }else {
                // Digit-only keys shorter than three characters are skipped: "60" does nothing
                // while "600" searches, and in the skipped case the list keeps its previous rows.
                if (patternNumber.matcher(key).matches() && key.length() < 3) return;
                // Results do not return here; they come back through plotSearch to
                // characterSearch.
                conditionSearch.stockSearch(key);
            }
        }
    };

    @Override
    public void onStockOptional(SearchItem item) {
        Stock stock = item.getData();
        conditionOptional.updateOptionals(stock,true).add(this, new Character<OptionalResult>() {
            @Override
            public void onSuccess(OptionalResult value) {
                //更新自选状态：已自选
                stock.isOptional = true;
                // The row's position is looked up when the update finishes, not when the row was
                // tapped, since a newer search may have replaced the adapter's items in between.
                adapterSearch.notifyItemChanged(adapterSearch.getPosition(item));
                Notifier.explain(getActivity(), value.message);
            }
        });
    }

    @Override
    public void onStockSelected(SearchItem item) {
        // Opens the quote screen using the stock's ngwId.
        Quotes.navigateQuote(getActivity(),item.getData().ngwId);
    }

    @Override
    public void onHistoryClear() {

    }
}
