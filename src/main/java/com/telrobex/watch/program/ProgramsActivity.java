/*
 * Displays the program list that ProgramCondition loads and keeps it current in two ways: it
 * reloads on pull-to-refresh and, after the first successful load, every 15 seconds. onCreate
 * observes plotProgram with characterProgram and starts the first load. Each success replaces
 * programLocals and redraws, and the first success also starts the polling timer, whose ticks call
 * allPrograms again. The timer is held in subscribe and is disposed in onDestroy or when it
 * errors. How a row looks depends on the program type and its isTop flag, and tapping a row
 * navigates to the program's link.
 */
package com.telrobex.watch.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.watch.R;
import com.telrobex.watch.model.Program;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProgramsActivity extends BaseActivity {
    private ProgramCondition conditionProgram;

    private ContainerLayout viewContainer;
    private RecyclerView viewRecycler;

    /**
     * Backing list for adapterPrograms, replaced whole on each successful load.
     */
    private final List<Program> programLocals = new ArrayList<>();
    private final ProgramsAdapter adapterPrograms = new ProgramsAdapter();

    private com.telrobex.platform.architecture.Character<List<Program>> characterProgram = new com.telrobex.platform.architecture.Character<List<Program>>() {
        @Override
        public void onSuccess(List<Program> value) {
            // The list is cleared before the null or empty check, so a null or empty result
            // empties the screen.
            programLocals.clear();
            if (value != null && !value.isEmpty()) {
                programLocals.addAll(value);
            }

            // Only the first success starts the timer; later loads, including the ones it
            // triggers, find subscribe set and skip this. consumer is read here only after
            // construction, so declaring it further down is fine.
            if (subscribe == null) {
                // The first tick fires 15000 ms after the timer starts, then one fires every 15000
                // ms; each tick reaches consumer on the main thread.
                subscribe = Observable.interval(15000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(consumer, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends polling. subscribe is left non-null, so later
                                // successes do not restart the timer.
                                if (subscribe != null) {
                                    subscribe.dispose();
                                }
                            }
                        });
            }

            adapterPrograms.notifyDataSetChanged();
            // The refresh indicator is ended on both success and failure.
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            viewContainer.finishRefresh();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_activity_list);
        conditionProgram = Life.condition(this, ProgramCondition.class);

        setupActionBarWithTool((Toolbar) findViewById(R.id.viewTool));

        viewContainer = findViewById(R.id.viewContainer);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A manual refresh reloads the list without touching the polling timer.
                conditionProgram.allPrograms();
            }
        });

        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterPrograms);


        conditionProgram.plotProgram.observe(this, characterProgram);
        conditionProgram.allPrograms();
    }

    private Disposable subscribe;
    /**
     * Each timer tick starts a fresh load through conditionProgram.
     */
    private final Consumer<Long> consumer = new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
            conditionProgram.allPrograms();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling together with the screen. Nulling the field lets a later success start a
        // new timer.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    private static class ProgramViewHolder extends RecyclerView.ViewHolder {
        private TextView textTag;
        private TextView textAction;
        private TextView textDecor;

        private ImageView imgType;
        private ImagerView imgCover;

        public ProgramViewHolder(View item) {
            super(item);
            textTag = item.findViewById(R.id.textTag);
            textAction = item.findViewById(R.id.textAction);
            textDecor = item.findViewById(R.id.textDecor);
            imgType = item.findViewById(R.id.imgType);
            imgCover = item.findViewById(R.id.imgCover);
        }
    }


    private class ProgramsAdapter extends RecyclerView.Adapter<ProgramViewHolder> {
        @NonNull
        @Override
        public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_item_program, parent, false);
            return new ProgramViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
            final Program program = programLocals.get(position);
            // 0: preview, 1: living, 2: vod
            switch (program.type) {
                // Preview rows hide the action text and put the program time into the decor line.
                case 0:
                    holder.imgType.setImageResource(R.drawable.watch_preview);
                    holder.textTag.setText(R.string.watchTypePreview);
                    holder.textAction.setVisibility(View.GONE);
                    holder.textDecor.setText(String.format(getResources().getString(R.string.watchDecorPreview), program.time));
                    break;
                case 1:
                    holder.imgType.setImageResource(R.drawable.watch_living);
                    holder.textTag.setText(R.string.watchTypeLiving);
                    holder.textAction.setVisibility(View.VISIBLE);
                    holder.textAction.setText(R.string.watchActionLiving);
                    // Living rows format the play count into the decor string.
                    holder.textDecor.setText(String.format(getResources().getString(R.string.watchDecorLiving), program.getPlayNumber()));
                    break;
                case 2:
                    holder.imgType.setImageResource(R.drawable.watch_vod);
                    holder.textTag.setText(R.string.watchTypeVod);
                    holder.textAction.setVisibility(View.VISIBLE);
                    holder.textAction.setText(R.string.watchActionVod);
                    // VOD rows have no decor text. A type outside 0 to 2 matches no case, so none
                    // of these views are updated.
                    holder.textDecor.setText(null);
                    break;
            }

            holder.imgCover
                    .round(getResources().getDimensionPixelOffset(R.dimen.cardCorner))
                    .load(program.cover);

            // Only the first program of each group shows the tag as a header. The very first row
            // gets medium top spacing and later headers get small spacing.
            if (program.isTop) {
                holder.textTag.setVisibility(View.VISIBLE);
                holder.textTag.setPadding(holder.textTag.getPaddingLeft(), getResources().getDimensionPixelOffset(position == 0 ? R.dimen.space_medium : R.dimen.space_small), holder.textTag.getPaddingRight(), holder.textTag.getPaddingBottom());
            } else {
                holder.textTag.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes wherever program.link points, resolved by AppNavigator.
                    AppNavigator.to(v.getContext(), program.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return programLocals.size();
        }
    }
}
