/*
 * Shows a titled, clickable news strip whose items rotate automatically in a ListFlipper. Every
 * constructor leads into onCreated, which inflates the layout, sets up the flipper and binds it to
 * the inner FlipAdapter, whose FlipHolder caches each item's text view. Callers set the room id,
 * title and name, then pass a list to update, which hides the whole strip when there is nothing to
 * show. A tap anywhere on the strip routes to the news page, carrying the room id held at that
 * moment.
 */
package com.telrobex.strategy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.library.widget.flipper.ListFlipper;
import com.telrobex.strategy.R;
import com.telrobex.strategy.model.News;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewsView extends ConstraintLayout {

    private TextView textName, textNews, textMore;
    private ListFlipper flipView;
    private FlipAdapter flipAdapter = new FlipAdapter();

    private String idRoom;

    public NewsView(Context context) {
        super(context);
        onCreated(context);
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreated(context);
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    protected void onCreated(Context context) {
        inflate(context, R.layout.strategy_news, this);

        textNews = findViewById(R.id.textNews);
        textMore = findViewById(R.id.textMore);
        textName = findViewById(R.id.textName);

        flipView = findViewById(R.id.viewFlip);
        // Each item stays on screen for 5 * 1000 = 5000 ms before the next one slides in; the
        // outgoing item leaves to the left and the incoming one enters from the right.
        flipView.setFlipInterval(5 * 1000);
        flipView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out));
        flipView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
        flipView.setAdapter(flipAdapter);

        // idRoom is read when the tap happens, not when the listener is made, so a later setRoom
        // still takes effect; before any setRoom call the extra is null.
        setOnClickListener(view -> {
            new DefaultUriRequest(view.getContext(), "/strategy/news")
                .putExtra("id", idRoom)
                .start();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setRoom(String idRoom) {
        this.idRoom = idRoom;
    }

    public void setTitle(String title) {
        textNews.setText(title);
    }

    public void setName(String name) {
        textName.setText(name);
    }

    public void update(List<News> list) {
        // Null and empty lists are handled the same way: the view collapses with GONE and the
        // adapter is left untouched.
        if(list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            flipAdapter.list(list);
            // Every non-empty update starts the flipper cycling through the items.
            flipView.startFlipping();
        }
    }

    private class FlipAdapter extends ListFlipper.Adapter<News> {

        @Override
        public ListFlipper.Holder createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.strategy_item_flip, null);
            return new FlipHolder(view);
        }

        @Override
        public void bindView(ListFlipper.Holder holder, News news, int position) {
            ((FlipHolder)holder).textContent.setText(news.content);
        }
    }

    private static class FlipHolder extends ListFlipper.Holder {

        private TextView textContent;

        public FlipHolder(View view) {
            super(view);

            textContent = view.findViewById(R.id.textContent);
        }
    }
}
