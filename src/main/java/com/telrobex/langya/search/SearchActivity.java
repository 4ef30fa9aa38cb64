/*
 * Hosts the search screen: a search box with a custom keyboard, a history panel and a four-page
 * pager of combined, securities, block and information results. onCreate obtains the four
 * conditions and registers the three search conditions with QueryCondition before building views,
 * so every key posted later reaches all three. Typing is debounced by 500 ms before the key is
 * sent, while the keyboard's search action sends it at once; both paths go through
 * QueryCondition.updateQueryKey. The history panel follows plotHistory and shows only when history
 * exists and the box is empty.
 */
package com.telrobex.langya.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.langya.util.Utils;
import com.telrobex.library.widget.ClearEditText;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.edit.TextChangedWatcher;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.stock.quote.StockBaseActivity;
import com.telrobex.stock.quote.widgets.SearchKeyboardView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends StockBaseActivity implements MultipleFragment.Callback {

    private Toolbar viewTool;
    private SearchKeyboardView viewKeyboard;
    private AppBarLayout viewAppbar;

    private ClearEditText editSearch;
    private TabLayout tabSearch;
    private ViewPager pagerSearch;
    private View viewHistory;

    /**
     * Fallback value, replaced in onCreate by the status_height dimension in pixels.
     */
    private int statusHeight = 25;

    private List<BaseFragment> listFragment = new ArrayList<>();

    private SecuritiesCondition conditionSecurities;
    private BlockCondition conditionBlock;
    private InformationCondition conditionInformation;
    private QueryCondition conditionQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conditionSecurities = Life.condition(this, SecuritiesCondition.class);
        conditionBlock = Life.condition(this, BlockCondition.class);
        conditionInformation = Life.condition(this, InformationCondition.class);
        conditionQuery = Life.condition(this, QueryCondition.class);
        conditionQuery.addSearchObserver(this, conditionSecurities);
        conditionQuery.addSearchObserver(this, conditionBlock);
        conditionQuery.addSearchObserver(this, conditionInformation);

        statusHeight = getResources().getDimensionPixelOffset(R.dimen.status_height);
        setContentView(R.layout.search_activity_search);

        viewTool = findViewById(R.id.viewTool);
        setupActionBarWithTool(viewTool);

        viewKeyboard = findViewById(R.id.view_keyboard);
        viewAppbar = findViewById(R.id.viewAppbar);
        editSearch = findViewById(R.id.editSearch);
        tabSearch = findViewById(R.id.tabSearch);
        pagerSearch = findViewById(R.id.pagerSearch);
        viewHistory = findViewById(R.id.viewHistory);

        FragmentManager manager = getSupportFragmentManager();
        // Looks the history fragment up by tag first, so a recreated activity whose fragments the
        // manager restores does not add a second copy.
        HistoryFragment fragmentHistory = (HistoryFragment) manager.findFragmentByTag("history");
        if (fragmentHistory == null) {
            manager.beginTransaction().add(R.id.viewHistory, new HistoryFragment(), "history").commit();
        }

        MultipleFragment fragmentMultiple = new MultipleFragment();
        fragmentMultiple.setTitle(getResources().getString(R.string.searchMultiple));
        // The order of listFragment sets the pager indexes used by onSwitch: 0 combined, 1
        // securities, 2 block, 3 information.
        listFragment.add(fragmentMultiple);

        SecuritiesFragment fragmentSecurities = new SecuritiesFragment();
        fragmentSecurities.setTitle(getResources().getString(R.string.searchSecurities));
        listFragment.add(fragmentSecurities);

        BlockFragment fragmentBlock = new BlockFragment();
        fragmentBlock.setTitle(getResources().getString(R.string.searchBlock));
        listFragment.add(fragmentBlock);

        InformationFragment fragmentInformation = new InformationFragment();
        fragmentInformation.setTitle(getResources().getString(R.string.searchInformation));
        listFragment.add(fragmentInformation);

        FragmentAdapter adapterFragment = new FragmentAdapter(getSupportFragmentManager());
        adapterFragment.setFragments(listFragment);

        pagerSearch.setAdapter(adapterFragment);
        tabSearch.setupWithViewPager(pagerSearch);

        editSearch.setFilters(new InputFilter[]{filter});
        editSearch.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Cancelling the pending runnable before reposting means only the last change
                // within 500 ms triggers a query; typing "a", "b", "c" quickly sends "abc" once.
                editSearch.removeCallbacks(runnableKey);
                editSearch.postDelayed(runnableKey, 500);
            }
        });
        viewKeyboard.setEditText(editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard is hidden for any editor action, but only the search action is
                // consumed and submits the current text.
                hideKeyboard();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    conditionQuery.updateQueryKey(editSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();

        // Registered before initSearch so the history produced by the first query key is received
        // here.
        conditionQuery.plotHistory.add(this, characterHistory);
        initSearch(getIntent());
    }

    protected void initSearch(Intent intent) {
        // A missing extra yields null, which updateQueryKey treats as empty and answers with
        // history.
        String key = intent.getStringExtra("key");
        conditionQuery.updateQueryKey(key);
    }

    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole inserted source, so one disallowed character rejects the
            // entire insertion: pasting "ab-c" inserts nothing rather than "abc". Returning null
            // keeps the input unchanged.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            } else return null;
        }

    };

    /**
     * Matches any character outside ASCII letters, digits, the CJK range U+4E00 to U+9FA5,
     * whitespace and the plus sign; inside the brackets, \s+ means whitespace or '+'.
     */
    private Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s+]");


    private Character<List<Securities>> characterHistory = new Character<List<Securities>>() {

        @Override
        public void onSuccess(List<Securities> response) {
            // With history and an empty box the panel shows; text in the box or an empty list
            // hides it.
            int visible = !response.isEmpty() && TextUtils.isEmpty(editSearch.getText()) ? View.VISIBLE : View.GONE;
            viewHistory.setVisibility(visible);
        }

        @Override
        public void onFail(Throwable it) {
            super.onFail(it);
            viewHistory.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch counts. A press below the toolbar bottom plus the status bar
        // height hides the keyboard, and the event is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ev.getY() > viewTool.getBottom() + statusHeight) {

                hideKeyboard();

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSwitch(int which) {
        // Ignores calls made before onCreate has set the pager.
        if (pagerSearch == null) return;
        // Switches without animation.
        pagerSearch.setCurrentItem(which, false);
    }

    private Runnable runnableKey = new Runnable() {
        @Override
        public void run() {
            conditionQuery.updateQueryKey(editSearch.getText().toString());
        }
    };

    public void hideKeyboard() {
        Utils.hideKeyboard(this);
    }

}
