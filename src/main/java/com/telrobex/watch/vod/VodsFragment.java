/*
 * Shows the playback list of a watch screen in a RecyclerView and keeps it in step with a
 * WatchCondition obtained through Life for the host activity. onCreate wires the list and
 * load-more, registers three listeners on the condition's plots against this fragment, then asks
 * for the first load with true. Loaded vods replace the local list, a change of playing vod
 * redraws the rows, and a set of cached ids clears the lock flag on matching vods. A row click
 * hands its vod to the condition for playing.
 */
package com.telrobex.watch.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.watch.R;
import com.telrobex.watch.WatchCondition;
import com.telrobex.watch.model.Vod;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VodsFragment extends BaseFragment {

    protected RecyclerView viewRecycler;
    protected ContainerLayout viewContainer;
    protected WatchCondition conditionWatch;

    /**
     * Backing list for the adapter: replaced wholesale by characterVods and changed in place by
     * characterCacheEncrys, so each change is followed by a notify call.
     */
    protected final List<Vod> vodLocals = new ArrayList<>();
    protected final VodsAdapter vodAdapter = new VodsAdapter();


    @Override
    protected int layoutResource() {
        return R.layout.watch_fragment_vods;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Fetched first because the load-more listener, the plot registrations and the first load
        // all go through conditionWatch.
        this.conditionWatch = Life.condition(activity, WatchCondition.class);

        // init view
        this.viewRecycler = (RecyclerView) view.findViewById(R.id.viewRecycler);
        this.viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        this.viewRecycler.setAdapter(vodAdapter);

        this.viewContainer = (ContainerLayout) view.findViewById(R.id.viewContainer);
        // Load-more asks for the next page with false; the result arrives through characterVods,
        // which also ends the loading state.
        this.viewContainer.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                conditionWatch.loadVods(false);
            }
        });

        // on vods changed
        this.conditionWatch.plotVods.add(this, characterVods);
        // on playing vod changed
        this.conditionWatch.plotVod.add(this, characterVod);
        // on cache encrys changed
        this.conditionWatch.plotCacheEncrys.add(this, characterCacheEncrys);
        // init data
        this.conditionWatch.loadVods(true);
    }

    //on vods changed
    private Character<List<Vod>> characterVods = new Character<List<Vod>>() {
        @Override
        public void onSuccess(List<Vod> vodList) {
            // No-more-data is set from the condition before load-more finishes, so the footer
            // shows the right state once loading ends.
            viewContainer.setNoMoreData(!conditionWatch.isVodHasMore());
            viewContainer.finishLoadMore();
            // The received list replaces the local copy instead of being appended, so each
            // emission must carry every row to display.
            vodLocals.clear();
            if (vodList == null || vodList.isEmpty()) {
                // A null or empty list leaves the local list empty and switches to the empty view;
                // the adapter is still notified so stale rows disappear.
                viewContainer.switchEmpty();
            } else {
                vodLocals.addAll(vodList);
            }
            vodAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable throwable) {
            // A failed load only stops the load-more spinner; rows already shown stay.
            viewContainer.finishLoadMore();
        }
    };

    //on vod changed
    private Character<Vod> characterVod = new Character<Vod>() {
        @Override
        public void onSuccess(Vod vod) {
            // Rebinds every row because both the old and the new playing row change their
            // indicator and selection.
            vodAdapter.notifyDataSetChanged();
        }
    };

    //on cache encrys changed
    private Character<Set<String>> characterCacheEncrys = new Character<Set<String>>() {
        @Override
        public void onSuccess(Set<String> vodIds) {
            // Unlocks each local vod whose id matches any cached id, ignoring case; for example, a
            // set holding AB1 clears lock on a vod whose id is ab1. Nothing happens while no vods
            // are loaded or the set is empty.
            if (ListUtils.isEmpty(vodLocals)) return;
            if (vodIds == null || vodIds.size() <= 0) return;
            for (Vod vod : vodLocals) {
                for (String vodId : vodIds) {
                    if (vodId.equalsIgnoreCase(vod.id)) {
                        vod.lock = false;
                    }
                }
            }
            vodAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Reads straight from vodLocals, so the count and the rows always follow that list.
     */
    private class VodsAdapter extends RecyclerView.Adapter<VodViewHolder> {

        @Override
        public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VodViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(VodViewHolder holder, int position) {
            holder.bindVod(vodLocals.get(position));
        }

        @Override
        public int getItemCount() {
            return vodLocals.size();
        }
    }

    private class VodViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout csPwd;
        protected ImageView imgIndicator, imgTop;
        protected TextView textTitle, textDesc;

        public VodViewHolder(ViewGroup parent) {
            // Inflates with attachToRoot false, since RecyclerView attaches the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_vod_item_vod, parent, false));
            this.imgIndicator = (ImageView) itemView.findViewById(R.id.imgIndicator);
            this.imgTop = (ImageView) itemView.findViewById(R.id.imgTop);
            this.textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            this.textDesc = (TextView) itemView.findViewById(R.id.textDesc);
            this.csPwd = (ConstraintLayout) itemView.findViewById(R.id.cs_pwd);
        }

        public void bindVod(final Vod vodMedia) {
            // Resets every view the non-null path sets, because recycled holders keep state from
            // their last row.
            if (vodMedia == null) {
                this.textTitle.setText(null);
                this.textDesc.setText(null);
                this.imgIndicator.setImageDrawable(null);
                this.imgTop.setVisibility(View.GONE);
                this.itemView.setSelected(false);
                this.itemView.setOnClickListener(null);
                this.csPwd.setVisibility(View.GONE);
                return;
            }
            imgTop.setVisibility(vodMedia.isTop() ? View.VISIBLE : View.GONE);
            textTitle.setText(vodMedia.title);
            textDesc.setText(vodMedia.desc);

            // selection state & click handling
            final boolean vodPlaying = conditionWatch.isSelectedVod(vodMedia);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lock is read when the click happens, so an unlock from characterCacheEncrys
                    // after binding is already seen.
                    conditionWatch.selectVodPlaying(vodMedia, vodMedia.lock);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // indicator
            if (vodMedia.lock) {
                // show password hint
                imgIndicator.setImageResource(vodPlaying ? R.drawable.watch_vod_playing : R.drawable.watch_vod_play);
                // A locked row shows the password area and is never drawn as selected, even while
                // playing.
                this.csPwd.setVisibility(View.VISIBLE);
                itemView.setSelected(false);
            } else {
                this.csPwd.setVisibility(View.GONE);
                // Indicator order: playing comes first, then isLock picks the pay icon, else the
                // play icon; e.g. a non-playing vod with isLock true gets watch_vod_pay.
                imgIndicator.setImageResource(vodPlaying ? R.drawable.watch_vod_playing : vodMedia.isLock ? R.drawable.watch_vod_pay : R.drawable.watch_vod_play);
                itemView.setSelected(vodPlaying);
            }
        }
    }
}
