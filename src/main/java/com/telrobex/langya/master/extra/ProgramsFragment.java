/*
 * Lists a teacher's programs with a type icon, an action label and a decoration line for types 0,
 * 1 and 2. It refreshes the list every fifteen seconds while the fragment is current: a timer is
 * started in onCurrent and disposed in onBackward, and each tick calls extraUpdating to refetch
 * the first page. A tap opens the program link, but a program that needs buying sends a user
 * without a token to login first.
 */
package com.telrobex.langya.master.extra;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.master.model.Program;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ProgramsFragment extends ExtraFragment<Program> {

    @Override
    protected Class<? extends ExtraCondition> getCondition() {
        return ProgramCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // The null check stops a repeated onCurrent from starting a second timer; onBackward nulls
        // the field so the next onCurrent starts one again.
        if (subscribe == null) {
            // interval emits first after 15,000 ms and then every 15,000 ms, and its ticks are
            // observed on the main thread, where the consumer runs.
            subscribe = Observable.interval(15 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // On an error the timer is disposed but the field is kept, so no new
                            // timer starts until onBackward clears it.
                            if (subscribe != null) {
                                subscribe.dispose();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackward() {
        super.onBackward();
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    /**
     * This field is non-null from the moment onCurrent starts a timer until onBackward releases
     * it.
     */
    Disposable subscribe;

    private final Consumer<Long> consumer = new Consumer<Long>() {

        @Override
        public void accept(Long aLong) throws Exception {
            // Runs a full refresh: the reply replaces the held page, so rows added by load-more
            // give way to the first page alone.
            conditionExtra.extraUpdating();
        }
    };

    @Override
    protected void bindInformationHolder(RecyclerView.ViewHolder holder, Program live, int position) {
        LiveViewHolder liveHolder = (LiveViewHolder)holder;
        // Type 0 shows the time in the decoration with no action label; type 1 shows an action
        // label and the play count; type 2 shows an action label and clears the decoration.
        switch (live.type) {
            case 0:
                liveHolder.imgType.setImageResource(R.drawable.watch_preview);
                liveHolder.textAction.setVisibility(View.GONE);
                liveHolder.textDecor.setText(String.format(getResources().getString(R.string.watchDecorPreview), live.time));
                break;
            case 1:
                liveHolder.imgType.setImageResource(R.drawable.watch_living);
                liveHolder.textAction.setVisibility(View.VISIBLE);
                liveHolder.textAction.setText(R.string.watchActionLiving);
                liveHolder.textDecor.setText(String.format(getResources().getString(R.string.watchDecorLiving), live.getPlayNumber()));
                break;
            case 2:
                liveHolder.imgType.setImageResource(R.drawable.watch_vod);
                liveHolder.textAction.setVisibility(View.VISIBLE);
                liveHolder.textAction.setText(R.string.watchActionVod);
                liveHolder.textDecor.setText(null);
                break;
        }
        // The radius comes from the card-corner dimension in pixels, applied before the cover URL
        // loads.
        liveHolder.imgCover.round(getResources().getDimensionPixelOffset(R.dimen.cardCorner)).load(live.cover);
        liveHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is demanded only when both conditions hold, an empty token and a program
                // that needs buying; programs that need no buying open without a token.
                if (TextUtils.isEmpty(UserProfile.get().getToken()) && live.isNeedBuy()) {
                    new DefaultUriRequest(getContext(), "/login").start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                AppNavigator.to(v.getContext(), live.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private static class LiveViewHolder extends RecyclerView.ViewHolder {

        private TextView textAction;
        private TextView textDecor;
        private ImageView imgType;
        private ImagerView imgCover;

        public LiveViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_item_live, parent, false));

            textAction = itemView.findViewById(R.id.textAction);
            textDecor = itemView.findViewById(R.id.textDecor);
            imgType = itemView.findViewById(R.id.imgType);
            imgCover = itemView.findViewById(R.id.imgCover);
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.master_fragment_extra;
    }
}
