/*
 * Search screen for financial reports. It opens collapsed with a horizontal list of hot stocks and
 * switches into an edit mode on the first touch of the search box. That touch clears the list,
 * makes it vertical, restyles the toolbar and status bar, and animates the constraint layout to a
 * second layout. When the animation ends, the box gets focus, an input filter, a delayed text
 * watcher and the custom keyboard. Text is searched through FinancialCondition 200 ms after the
 * last change, and results from plotSearch and plotHots fill the one shared adapter.
 */
package com.telrobex.datayes.financial;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.telrobex.datayes.R;
import com.telrobex.datayes.TransitionListener;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.edit.TextChangedWatcher;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.platform.utils.WindowsCompat;
import com.telrobex.stock.quote.widgets.SearchKeyboardView;

import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity implements View.OnTouchListener {

    private AppBarLayout viewAppbar;

    private Toolbar viewTool;

    private ConstraintLayout viewConstraint;

    private EditText editSearch;

    private SearchKeyboardView viewKeyboard;

    private RecyclerView recyclerStocks;

    private RecyclerAdapter adapterStocks = new RecyclerAdapter();

    private View imgTop;

    private FinancialCondition conditionFinancial;

    /**
     * Posted by the text watcher; decides whether the current text is worth a search.
     */
    private final Runnable runnableSearch = new Runnable() {

        private Pattern pattern = Pattern.compile("[0-9]*");

        @Override
        public void run() {
            String keyword = "";
            if (!TextUtils.isEmpty(editSearch.getText())) {
                keyword = editSearch.getText().toString();
            }
            // Searches when the text has any non-digit, or is all digits and at least 3 long.
            // Example: 60 empties the list, 600 searches, and a searches at any length. Otherwise
            // the list empties and the last keyword is forgotten, so typing it again searches.
            if (!TextUtils.isEmpty(keyword) && (!pattern.matcher(keyword).matches() || keyword.length() >= 3)) {
                conditionFinancial.searchStocks(keyword);
            } else {
                adapterStocks.setItems(null);
                conditionFinancial.clearSearch();

            }
        }
    };

    /**
     * Search results render into the shared adapter, so the latest search result fills the list.
     */
    private Character<List<RecyclerItem>> characterStocks = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> data) {
            adapterStocks.setItems(data);
        }

        @Override
        public void onFail(Throwable e) {}
    };

    /**
     * Hot stocks fill the shared adapter only while the list is still the horizontal hot list.
     */
    private Character<List<RecyclerItem>> characterHots = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> data) {
            // Orientation marks the mode: once onTouch sets a vertical manager, hot results that
            // arrive late are dropped instead of covering search results.
            if (((LinearLayoutManager) recyclerStocks.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
                adapterStocks.setItems(data);
            }
        }

        @Override
        public void onFail(Throwable e) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowsCompat.setStatusBarOverlay(getWindow());
        // Starts from the collapsed layout; the edit-mode constraints come from
        // datayes_activity_search_true in onTouch.
        setContentView(R.layout.datayes_activity_search_false);

        imgTop = findViewById(R.id.img_top);
        viewAppbar = findViewById(R.id.view_appbar);
        viewTool = findViewById(R.id.view_tool);
        setupActionBarWithTool(viewTool);

        viewConstraint = findViewById(R.id.view_constraint);
        editSearch = findViewById(R.id.edit_search);
        // This activity handles touches on the box until transformSearchEditMode removes it.
        editSearch.setOnTouchListener(this);
        viewKeyboard = findViewById(R.id.view_keyboard);

        recyclerStocks = findViewById(R.id.recycler_stocks);
        recyclerStocks.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerStocks.setAdapter(adapterStocks);
        // A touch on the list hides the custom keyboard; returning false lets the list still
        // scroll and take clicks.
        recyclerStocks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewKeyboard.hide(true);
                }
                return false;
            }
        });

        // Both observers are added before updateHots runs, so the first hot result has a receiver.
        conditionFinancial = Life.condition(this, FinancialCondition.class);
        conditionFinancial.plotSearch.add(this, characterStocks);
        conditionFinancial.plotHots.add(this, characterHots);

        conditionFinancial.updateHots();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // isSelected is set only in transformSearchEditMode and marks that edit mode is ready.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !editSearch.isSelected()) {
            adapterStocks.setItems(null);
            recyclerStocks.setLayoutManager(new LinearLayoutManager(getActivity()));
            viewTool.setNavigationIcon(R.drawable.datayes_back_black);
            WindowsCompat.setStatusBarTextDarkMode(
                    this,
                    SDKCompat.getColor(getActivity(), R.color.statusbar_background_light_compat)
            );
            // The constraints are cloned from the second layout; applying them inside
            // beginDelayedTransition animates the views to them over 200 ms.
            ConstraintSet transform = new ConstraintSet();
            transform.clone(getActivity(), R.layout.datayes_activity_search_true);
            Transition transition = new AutoTransition();
            transition.setDuration(200);
            transition.addListener(new TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    transformSearchEditMode();
                }
            });
            TransitionManager.beginDelayedTransition(viewConstraint, transition);
            transform.applyTo(viewConstraint);
        }
        // Returning true consumes every touch on the box while this listener is attached, so the
        // EditText's own touch handling does not run.
        return true;
    }

    private void transformSearchEditMode() {

        editSearch.setSelected(true);
        // Removing the listener lets later touches reach the EditText normally and keeps the mode
        // switch from running again.
        editSearch.setOnTouchListener(null);
        editSearch.setSelection(0);
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();

        // Drops a whole inserted chunk when any character is outside ASCII letters, digits, U+4E00
        // to U+9FA5, whitespace or plus. Example: typing a, b, - keeps ab and drops the -, while a
        // pasted a-b is dropped whole.
        editSearch.setFilters(new InputFilter[]{new InputFilter() {

            private Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s+]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (pattern.matcher(source).find()){
                    return "";
                }
                return source;
            }
        }});
        editSearch.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Removing and then posting again restarts the 200 ms delay, so a burst of typing
                // leads to one search after the last change.
                editSearch.removeCallbacks(runnableSearch);
                editSearch.postDelayed(runnableSearch, 200);
            }
        });

        viewAppbar.setBackgroundColor(SDKCompat.getColor(this, R.color.datayes_actionbar_background));

        viewKeyboard.setEditText(editSearch);
        viewKeyboard.show();
    }
}
