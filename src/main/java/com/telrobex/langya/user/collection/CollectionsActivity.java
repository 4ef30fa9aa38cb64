/*
 * Screen that lists saved items in tabbed pages, with an edit mode for selecting and deleting
 * them. All state lives in CollectCondition's plots: clicks write edit mode, select-all and counts
 * into them, and the observers here redraw the bottom bar, edit label and check-all icon. onResume
 * clears the counts and rebuilds the tab list each time the screen returns, which also resets the
 * pager. Delete gathers selections from each CollectionsFragment in the adapter and sends their
 * ids through the condition. A true result subtracts the deleted count and leaves edit mode.
 */
package com.telrobex.langya.user.collection;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.user.collection.model.Collect;
import com.telrobex.langya.user.collection.model.CollectStatus;
import com.telrobex.langya.user.collection.model.CollectionTag;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.widget.tab.ExtensionsTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionsActivity extends BaseActivity {

    /**
     * Key of the only tab. It serves both as the adapter key and as the argument to
     * CollectionsFragment.getInstance.
     */
    private static final String TAG_NEWS = "NEWS";

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tabNews)
    ExtensionsTabLayout tabNews;
    @BindView(R.id.pagerNews)
    ViewPager pagerNews;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.llBottom)
    ConstraintLayout llBottom;
    @BindView(R.id.tvCheckAll)
    TextView tvCheckAll;

    private CacheFragmentAdapter adapterNews;

    private CollectCondition condition;

    /**
     * Mirrors the check-all toggle. Clicks and observerStatus both write it, and it decides
     * whether delete sends "all" or individual ids.
     */
    private boolean selectAll;

    /**
     * Leaving edit mode clears any selection through chooseAll. Entering it stores false in
     * plotDelResult, so a true left from an earlier delete is replaced by a value characterDelete
     * returns early on.
     */
    private Observer<Boolean> observerEdit = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            llBottom.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            tvEdit.setText(aBoolean ? R.string.collection_edit_complete : R.string.collection_edit);
            if (!aBoolean) {
                selectAll = false;
                chooseAll();
            } else {
                condition.plotDelResult.setValue(false);
            }
        }
    };
    private Observer<CollectStatus> observerStatus = new Observer<CollectStatus>() {
        @Override
        public void onChanged(CollectStatus collectStatus) {
            // The edit label is enabled only when CollectStatus reports data; the delete label is
            // enabled only when something is selected.
            tvEdit.setEnabled(collectStatus.hasData());
            tvEdit.setTextColor(collectStatus.hasData() ? getResources().getColor(R.color.text_main) : getResources().getColor(R.color.hint));

            tvDelete.setEnabled(collectStatus.hasSelect());
            tvDelete.setTextColor(collectStatus.hasSelect() ? getResources().getColor(R.color.collection_delete_text) : getResources().getColor(R.color.collection_delete_text));
            // Syncing from the status keeps the toggle in step with whatever last wrote
            // plotStatus, not only with clicks on tvCheckAll.
            selectAll = collectStatus.selectAll();
            Drawable drawable = getDrawable(selectAll ? R.drawable.collection_check_checked : R.drawable.collection_check_unchecked);
            int size = getResources().getDimensionPixelSize(R.dimen.collection_checkSign_height);
            // setCompoundDrawables draws a drawable with its current bounds and does not size it,
            // so without this square the check icon would not appear at the intended size.
            drawable.setBounds(0, 0, size, size);
            tvCheckAll.setCompoundDrawables(drawable, null, null, null);

        }
    };
    /**
     * On a successful delete the deleted items leave the count. For example, total 5 with 2
     * selected becomes total 3 with 0 selected. Turning edit mode off then runs observerEdit,
     * which clears select-all.
     */
    private com.telrobex.platform.architecture.Character<Boolean> characterDelete = new com.telrobex.platform.architecture.Character<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            if (!aBoolean) return;
            CollectStatus status = condition.getStatus();
            status.total -= status.select;
            status.select = 0;
            condition.plotStatus.setValue(status);
            condition.plotEditStatus.setValue(false);
        }

        @Override
        public void onFail(Throwable exception) {
            super.onFail(exception);
        }
    };

    private Observer<List<CollectionTag>> observerTag = new Observer<List<CollectionTag>>() {
        @Override
        public void onChanged(List<CollectionTag> newsTab) {
            // Each new tag list refreshes the adapter, re-sets it on the pager and returns to the
            // first page.
            adapterNews.update(newsTab);
            pagerNews.setAdapter(adapterNews);
            pagerNews.setCurrentItem(0);
            // The off-screen limit equals the tab count, so every tab's page stays alive instead
            // of being destroyed while off screen.
            pagerNews.setOffscreenPageLimit(newsTab.size());
            // Runs after the adapter is set so the tab layout binds to the current pages.
            tabNews.setupWithViewPager(pagerNews);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        condition = Life.condition(this, CollectCondition.class);
        adapterNews = new CacheFragmentAdapter<>(getSupportFragmentManager());
        // The callback must be in place before the first tag list arrives, because the adapter
        // uses it to build each tab's fragment and title.
        adapterNews.setCallback(callbackFragmentCache);

        condition.plotTag.observe(this, observerTag);
        condition.plotEditStatus.observe(this, observerEdit);
        condition.plotStatus.observe(this, observerStatus);
        // The delete result is consumed through a Character with success and failure callbacks
        // rather than a plain Observer like the other plots.
        condition.plotDelResult.add(this, characterDelete);
    }

    /**
     * Builds a one-entry tab list for the news collection and publishes it, which triggers
     * observerTag.
     */
    private void setTag() {
        List<CollectionTag> tags = new ArrayList<>();
        CollectionTag tagNews = new CollectionTag();
        tagNews.key = TAG_NEWS;
        tagNews.tagName = getString(R.string.searchInformation);
        tags.add(tagNews);
        condition.plotTag.setValue(tags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the counts before rebuilding the tabs means every return to this screen starts
        // with nothing selected.
        condition.plotStatus.setValue(new CollectStatus());
        setTag();
    }

    @OnClick({R.id.imgBack, R.id.tvEdit, R.id.tvDelete, R.id.tvCheckAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvEdit:
                Boolean aBoolean = condition.plotEditStatus.getValue();
                // An unset edit state counts as off, so the first tap turns edit mode on.
                aBoolean = aBoolean == null ? false : aBoolean;
                condition.plotEditStatus.setValue(!aBoolean);
                break;
            case R.id.tvDelete:
                delete();
                break;
            case R.id.tvCheckAll:
                selectAll = !selectAll;
                chooseAll();
                break;
        }
    }

    private void chooseAll() {
        CollectStatus status = condition.getStatus();
        // With select-all on, the selection count equals the total (total 4 gives select 4);
        // otherwise it is 0. plotSelectAll publishes the flag to the plot's other observers.
        status.select = selectAll ? status.total : 0;
        condition.plotStatus.setValue(status);
        condition.plotSelectAll.setValue(selectAll);
    }


    public void delete() {
        List<BaseFragment> fragments = adapterNews.getFragments();
        // Nothing is sent when there are no pages or no selected items.
        if (fragments == null || fragments.isEmpty()) return;
        List<Collect.Collection> collections = new ArrayList<>();
        for (BaseFragment fragment : fragments) {
            if (!(fragment instanceof CollectionsFragment)) continue;
            collections.addAll(((CollectionsFragment) fragment).getSelectItems());
        }
        if (collections.isEmpty()) return;
        StringBuilder ids = new StringBuilder("");
        // With select-all on, the request asks to delete "all"; the gathered selections then only
        // serve the non-empty check above.
        if (selectAll) {
            ids.append("all");
        } else {
            for (int i = 0; i < collections.size(); i++) {
                Collect.Collection collection = collections.get(i);
                // Each item becomes "postType,oid", and a "|" separates items but does not follow
                // the last one, so items (p1, o1) and (p2, o2) give "p1,o1|p2,o2".
                ids.append(String.format("%s,%s", collection.postType, collection.oid));
                if (i != collections.size() - 1) ids.append("|");
            }
        }
        condition.deleteCollections(ids.toString());
    }

    /**
     * Maps a tag to the adapter key, the tab title and a new CollectionsFragment for that key.
     */
    private CacheFragmentAdapter.Callback<BaseFragment, CollectionTag> callbackFragmentCache = new CacheFragmentAdapter.Callback<BaseFragment, CollectionTag>() {
        @Override
        public String getKey(CollectionTag data) {
            return data.key;
        }

        @Override
        public String getTitle(CollectionTag data) {
            return data.tagName;
        }

        @Override
        public BaseFragment getFragment(CollectionTag data) {
            return CollectionsFragment.getInstance(data.key);
        }
    };
}
