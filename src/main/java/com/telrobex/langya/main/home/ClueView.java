/*
 * Shows a block of information items: the first item as a large highlighted entry, the rest in a
 * horizontal list. update() hides the whole view for a null or empty Clue and shows a "more"
 * button only when the Clue has a column. It copies the remaining items into infoLocals, which
 * backs ClueAdapter. Taps on the highlighted entry or any list item open the item's link through
 * startClue.
 */
package com.telrobex.langya.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.model.Information;
import com.telrobex.langya.R;
import com.telrobex.langya.main.model.Clue;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ClueView extends ConstraintLayout
{
    private ClueAdapter adapterRecycler = new ClueAdapter();

    private ImagerView imgHot;
    private TextView textHot;

    private TextView textTitle;
    private TextView btnMore;

    private RecyclerView viewRecycler;

    /**
     * The adapter's only data source; update() replaces it in full before notifying the adapter.
     */
    private final List<Information> infoLocals = new ArrayList<>();

    /**
     * These defaults are replaced in onCreated by the space_medium and space_small dimensions in
     * pixels.
     */
    private int sizeBound = 10;
    private int sizeSpace = 5;

    public ClueView(Context context)
    {
        super(context);
        onCreated(context);
    }

    public ClueView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        onCreated(context);
    }

    public ClueView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    protected void onCreated(Context context)
    {
        inflate(context, R.layout.main_home_clue, this);

        imgHot = findViewById(R.id.imgHot);
        textHot = findViewById(R.id.textHot);

        textTitle = findViewById(R.id.textTitle);
        btnMore = findViewById(R.id.btnMore);

        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewRecycler.setAdapter(adapterRecycler);

        sizeBound = getResources().getDimensionPixelSize(R.dimen.space_medium);
        sizeSpace = getResources().getDimensionPixelSize(R.dimen.space_small);
    }

    public void update(final Clue clue)
    {
        if (clue == null || clue.isEmpty())
        {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // The "more" button opens the tag list with the column's tags and name; without a column
        // it is hidden, so a stale listener from an earlier Clue cannot be reached.
        if (clue.column != null)
        {
            textTitle.setText(clue.column.name);
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    new DefaultUriRequest(getContext(), "/information/tags")
                            .putExtra("id", clue.column.tags)
                            .putExtra("title", clue.column.name)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        else {
            btnMore.setVisibility(View.GONE);
        }

        // The list must hold at least one item, because remove(0) throws on an empty list. The
        // removal works on a copy, so the caller's Clue stays as it was.
        final List<Information> list = new ArrayList<>(clue.list);

        // the first item is shown as the highlighted entry, the rest go to the horizontal list
        final Information hot = list.remove(0);
        textHot.setText(hot.title);
        imgHot.round(getResources().getDimensionPixelOffset(R.dimen.cardCorner)).load(hot.cover);
        imgHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startClue(hot);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A Clue with one item shows only the highlighted entry; infoLocals then keeps the earlier
        // items, but the list is hidden.
        if (list.isEmpty()) {
            viewRecycler.setVisibility(View.GONE);
            return;
        }

        viewRecycler.setVisibility(View.VISIBLE);
        infoLocals.clear();
        infoLocals.addAll(list);
        adapterRecycler.notifyDataSetChanged();
    }

    /**
     * Both the highlighted entry and every list item open through this method, so a subclass can
     * change the destination in one place.
     */
    protected void startClue(Information information) {
        AppNavigator.to(getContext(), information.link);
    }

    protected class ClueAdapter extends RecyclerView.Adapter<ClueHolder>
    {
        @Override
        public ClueHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View child = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_home_item_clue, viewGroup, false);
            return new ClueHolder(child);
        }

        @Override
        public void onBindViewHolder(ClueHolder holder, int i) {
            final Information information = infoLocals.get(i);
            holder.imgCover.round(getResources().getDimensionPixelOffset(R.dimen.cardCorner)).load(information.cover);
            holder.textTitle.setText(information.title);
            holder.textContent.setText(information.desc);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startClue(information);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The outer edges get the larger sizeBound and the gaps get sizeSpace. With 3 items,
            // item 0 gets bound left and space right, item 1 gets space on both sides, and item 2
            // gets space left and bound right; a single item gets bound on both sides.
            params.leftMargin = i > 0 ?  sizeSpace : sizeBound;
            params.rightMargin = i < getItemCount() - 1 ? sizeSpace : sizeBound;
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return infoLocals.size();
        }
    }

    /**
     * Holds the cover image and the two text views of one list item, looked up once when the row
     * is created.
     */
    protected static class ClueHolder extends RecyclerView.ViewHolder
    {
        private ImagerView imgCover;

        private TextView textTitle;
        private TextView textContent;

        public ClueHolder(View itemView) {
            super(itemView);

            imgCover = itemView.findViewById(R.id.imgCover);

            textTitle = itemView.findViewById(R.id.textTitle);
            textContent = itemView.findViewById(R.id.textContent);
        }
    }
}
