/*
 * Row of topics laid out horizontally, with a button that opens the full topic list. update copies
 * the given topics into infoLocals, which the inner TopicAdapter reads directly, and hides the
 * whole view when that list is empty. Tapping a topic starts a router request for the topic route,
 * with the topic's id as an extra. Item margins come from dimension resources read in onCreated.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.model.Topic;
import com.telrobex.langya.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicView extends ConstraintLayout {

    private TextView btnMore;
    private TextView textTitle;
    private RecyclerView viewRecycler;

    private TopicAdapter adapterRecycler;

    /**
     * This view owns the list and shares it with TopicAdapter, which indexes into it on every
     * bind. Any change to it must be followed by a notify call.
     */
    private final List<Topic> infoLocals;
    /**
     * Outer margin at both ends of the row, in pixels. onCreated overwrites the constructor value
     * with the space_medium dimension.
     */
    private int sizeBound;
    /**
     * Margin between neighbouring items, in pixels. onCreated sets it from the space_small
     * dimension.
     */
    private int sizeSpace;

    /**
     * The fields must be set before onCreated, because onCreated attaches adapterRecycler to the
     * RecyclerView.
     */
    public TopicView(Context context) {
        super(context);
        adapterRecycler = new TopicAdapter();
        infoLocals = new ArrayList<>();
        sizeBound = 10;
        sizeSpace = 5;
        onCreated(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapterRecycler = new TopicAdapter();
        infoLocals = new ArrayList<>();
        sizeBound = 10;
        sizeSpace = 5;
        onCreated(context);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapterRecycler = new TopicAdapter();
        infoLocals = new ArrayList<>();
        sizeBound = 10;
        sizeSpace = 5;
        onCreated(context);
    }

    /**
     * Inflates the layout into this view, wires the more button and the horizontal list, then
     * reads the margin sizes from resources.
     */
    protected void onCreated(Context context) {

        inflate(context, R.layout.main_home_topic, this);

        textTitle = findViewById(R.id.textTitle);

        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new DefaultUriRequest(getContext(), "/information/topics").start();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        viewRecycler.setAdapter(adapterRecycler);

        sizeBound = getResources().getDimensionPixelSize(R.dimen.space_medium);
        sizeSpace = getResources().getDimensionPixelSize(R.dimen.space_small);
    }

    /**
     * Null or empty input clears the row and sets the view to GONE; otherwise the view is made
     * VISIBLE. The adapter is told the whole data set changed, so every item is rebound.
     */
    public void update(List<Topic> topics) {

        infoLocals.clear();

        if (null != topics && !topics.isEmpty()) {
            infoLocals.addAll(topics);
        }

        adapterRecycler.notifyDataSetChanged();

        setVisibility(infoLocals.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected static class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView textTitle;
        private TextView textContent;

        public TopicViewHolder(@NonNull View view) {
            super(view);
            textTitle = view.findViewById(R.id.textTitle);
            textContent = view.findViewById(R.id.textContent);
        }
    }

    /**
     * Inner class, not static, so it can read infoLocals, sizeBound and sizeSpace from the
     * enclosing view.
     */
    protected class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.main_home_item_topic, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {

            final Topic information = infoLocals.get(position);

            holder.textTitle.setText(information.title);
            holder.textContent.setText(information.desc);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DefaultUriRequest(view.getContext(), "/information/topic").putExtra("id", information.id).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // outer items get the wider bound margin, inner gaps the smaller space
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Example with three items: position 0 gets sizeBound on the left and sizeSpace on the
            // right, position 1 gets sizeSpace on both sides, and position 2 gets sizeSpace on the
            // left and sizeBound on the right. A single item gets sizeBound on both sides.
            params.leftMargin = position > 0 ? sizeSpace : sizeBound;
            params.rightMargin = position < getItemCount() - 1 ? sizeSpace : sizeBound;

            // Margins are set on every bind, not when the view is created, because a recycled view
            // can move between an end position and a middle one.
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return infoLocals.size();
        }
    }
}
