/*
 * Shows one topic: a collapsing header with cover, name and description, and below it a paged list
 * of the topic's articles laid out as one rounded card. The topic id from the launching intent is
 * given to a TopicCondition, which loads the detail into plotTopic and article pages into
 * plotPaging; characterTopic and characterInformation turn those results into views. As the app
 * bar collapses, onOffsetChanged fades in the action bar background and shows the toolbar title
 * only when fully opaque. A new intent reloads the page for the new id.
 */
package com.telrobex.information.topic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.telrobex.information.R;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.model.Topic;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.utils.Statusbar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    protected View viewActionbar;
    protected AppBarLayout viewAppbar;
    protected ContainerLayout viewContainer;
    protected RecyclerView viewRecycler;

    protected TextView textTitle;
    protected TextView textName;
    protected TextView textContent;
    protected ImagerView imgCover;

    /**
     * These defaults are replaced with dimension resources in onCreate before any layout uses
     * them.
     */
    protected int sizeMargin = 5;
    protected int disOffsetMax = 100;
    protected int cardPadding = 7;

    protected final List<Information> informationLocals = new ArrayList<>();
    protected final ArticleAdapter adapterArticle = new ArticleAdapter();

    protected TopicCondition conditionTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Statusbar.overlayMode(this, false);

        // The scroll distance over which the action bar fades: cover height minus the action bar
        // with status bar and one medium space, so the bar is fully opaque just before the cover
        // scrolls away.
        disOffsetMax = getResources().getDimensionPixelSize(R.dimen.informationTopicDetailCoverHeight)
                - getResources().getDimensionPixelSize(R.dimen.actionbar_status_height)
                - getResources().getDimensionPixelSize(R.dimen.space_medium);

        sizeMargin = getResources().getDimensionPixelSize(R.dimen.space_medium);
        cardPadding = getResources().getDimensionPixelOffset(R.dimen.cardPadding);

        // Created before setContentView so the condition exists when the listeners registered
        // below are attached.
        conditionTopic = Life.condition(this, TopicCondition.class);

        setContentView(R.layout.information_activity_topic);
        setupActionBarWithTool((androidx.appcompat.widget.Toolbar) findViewById(R.id.viewTool));

        viewActionbar = findViewById(R.id.viewActionbar);
        viewAppbar = findViewById(R.id.viewAppbar);
        viewAppbar.addOnOffsetChangedListener(this);

        textTitle = findViewById(R.id.textTitle);
        textName = findViewById(R.id.textName);
        textContent = findViewById(R.id.textContent);
        imgCover = findViewById(R.id.imgCover);

        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterArticle);

        viewContainer = findViewById(R.id.viewContainer);
        viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                conditionTopic.informationPaging();
            }
        });
        viewContainer.setLoadingAuto(true);
        viewContainer.subscribe(this, conditionTopic.plotPaging);

        // Both observers must be registered before initTopic starts the requests, so the first
        // results are not missed.
        conditionTopic.plotTopic.add(this, characterTopic);
        conditionTopic.plotPaging.add(this, characterInformation);

        initTopic(getIntent());
    }

    /**
     * The id extra is used as the only key; infoDetail and informationUpdating both read it, so
     * setKey must come first.
     */
    protected void initTopic(Intent intent) {
        final String idValue = intent.getStringExtra("id");

        conditionTopic.setKey(idValue);
        conditionTopic.infoDetail();
        conditionTopic.informationUpdating();
    }

    /**
     * Lets a reused activity instance switch to the topic named in the new intent, reloading
     * detail and articles.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initTopic(intent);
    }

    private com.telrobex.platform.architecture.Character<Topic> characterTopic = new com.telrobex.platform.architecture.Character<Topic>() {

        @Override
        public void onSuccess(@NonNull Topic data) {
            // The same title feeds the collapsed toolbar title and the expanded header name.
            textTitle.setText(data.title);
            textName.setText(data.title);
            textContent.setText(data.desc);
            imgCover.load(data.cover);
        }
    };

    private com.telrobex.platform.architecture.Character<IPaging<Information>> characterInformation = new com.telrobex.platform.architecture.Character<IPaging<Information>>() {

        @Override
        public void onSuccess(@NonNull IPaging<Information> data) {
            // Only load-more is ended here, since this screen sets no refresh listener; the list
            // is then replaced with data.list, or the empty state shown.
            viewContainer.setNoMoreData(data.isAll());
            viewContainer.finishLoadMore();

            informationLocals.clear();

            if (!data.isEmpty()) {
                informationLocals.addAll(data.list);
            } else {
                viewContainer.switchEmpty();
            }

            adapterArticle.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            viewContainer.finishLoadMore();
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // mutate keeps the alpha change from leaking to other views that share this background
        // drawable.
        Drawable background = viewActionbar.getBackground().mutate();

        if (background == null) {
            return;
        }

        // verticalOffset is 0 when fully expanded and grows negative while collapsing; disOffset
        // is the distance still left before full fade, clamped at 0.
        int disOffset = Math.max(0, disOffsetMax + verticalOffset);
        // With disOffsetMax 400: offset 0 gives alpha 0, offset -200 gives 255 - 200*255/400 =
        // 128, offset -400 or lower gives 255.
        int alpha = 255 - disOffset * 255 / disOffsetMax;

        // Skips redundant work because this callback fires on every scroll pixel.
        if (alpha == background.getAlpha()) {
            return;
        }

        background.setAlpha(alpha);
        // The toolbar title appears only when the bar is fully opaque, so it never overlaps the
        // header name still visible under a translucent bar.
        textTitle.setVisibility(alpha != 255 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Draws the articles as one visual card split across rows: the first row gets the top card
     * shape and top margin, the last the bottom shape and a doubled bottom margin, the rest the
     * centre shape.
     */
    private class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

        public ArticleAdapter() {

        }

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, int position) {
            final Information information = informationLocals.get(position);
            holder.textTitle.setText(information.title);
            holder.textTime.setText(information.time);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), information.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Margins are edited on the existing params and applied at the end, since rows are
            // reused and must not keep an old position's margins.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // A single article gets the full rounded card with padding on all sides and no
            // divider; with more items, row 0 is only the top cap.
            if (position == 0) {
                if (informationLocals.size() > 1) {
                    holder.viewDiv.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundResource(R.drawable.information_card_top);
                    holder.itemView.setPadding(cardPadding, cardPadding, cardPadding, 0);
                } else {
                    holder.viewDiv.setVisibility(View.GONE);
                    holder.itemView.setBackgroundResource(R.drawable.information_card);
                    holder.itemView.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                }
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = sizeMargin;
            } else if (position == informationLocals.size() - 1) {
                holder.viewDiv.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.information_card_bottom);
                layoutParams.bottomMargin = sizeMargin * 2;
                layoutParams.topMargin = 0;
                holder.itemView.setPadding(cardPadding, 0, cardPadding, cardPadding);
            } else {
                holder.viewDiv.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.information_card_center);
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                holder.itemView.setPadding(cardPadding, 0, cardPadding, 0);
            }

            holder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return informationLocals.size();
        }
    }

    private static class ArticleViewHolder extends RecyclerView.ViewHolder {

        private View viewDiv;
        private TextView textTitle;
        private TextView textTime;

        public ArticleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.information_item_topic_article, parent, false)
            );
            viewDiv = itemView.findViewById(R.id.viewDiv);
            textTitle = itemView.findViewById(R.id.textTitle);
            textTime = itemView.findViewById(R.id.textTime);
        }
    }
}
