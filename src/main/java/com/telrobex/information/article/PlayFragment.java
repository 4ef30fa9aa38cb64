/*
 * Plays a video article: it shows title, author, time and up to two recommendations, and hosts a
 * player in the activity's collapsing toolbar. On creation, a host implementing PinCallback gets a
 * pinned player container with a WatchFragment in it, and the fragment subscribes to the
 * activity-scoped article condition. Each article result fills the text, rebuilds the
 * recommendations and hands the player a VOD source. Tapping a recommendation asks the same
 * condition for another article, which comes back through the same callback and replaces the
 * screen. onDestroyView takes the container back out of the toolbar.
 */
package com.telrobex.information.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telrobex.information.R;
import com.telrobex.information.model.InformationArticle;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.watch.WatchFragment;
import com.telrobex.watch.model.WatchMediaSource;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends BaseFragment {

    protected InfomationArticleCondition conditionArticle;
    protected FrameLayout viewPlaying;
    protected WatchFragment fragmentWatch;
    protected TextView textCourseTitle;
    protected TextView textTeacher;
    protected TextView textTime;
    protected TextView textRecommend;
    protected ImageView imgAuth;
    protected RecyclerView recyclerRecommend;
    /**
     * Backing list for adapterRecommend; it is final and refilled in place, so the adapter always
     * reads the current contents.
     */
    protected final List<InformationArticle.RecommendBean> recommendsLocal=new ArrayList<>();
    protected final RecommendAdapter adapterRecommend=new RecommendAdapter();
    protected CollapsingToolbarLayout viewCollapsing;
    /**
     * Set in onAttach only when the host implements PinCallback; when it is null, no player
     * container or WatchFragment is created.
     */
    protected PinCallback pinCallback;

    public PlayFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof PinCallback){
            this.pinCallback=(PinCallback)context;
        }
    }

    @Override
    protected int layoutResource() {
        return R.layout.information_fragment_watch;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        // Scoped to the activity rather than this fragment, so article requests made elsewhere in
        // the activity reach characterArticle too.
        conditionArticle= Life.condition(activity,InfomationArticleCondition.class);
        textRecommend=view.findViewById(R.id.textRecommend);
        textTime=view.findViewById(R.id.textTime);
        textCourseTitle=view.findViewById(R.id.textTitle);
        textTeacher=view.findViewById(R.id.textTeacher);
        imgAuth=view.findViewById(R.id.imgAuth);
        recyclerRecommend=view.findViewById(R.id.recyclerRecommend);
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(activity));
        recyclerRecommend.setAdapter(adapterRecommend);
        viewCollapsing=pinCallback!=null?pinCallback.getCollapsingToolbarLayout():null;
        // The container is added only when the toolbar exists and does not already hold it; the
        // container itself is created once and reused after onDestroyView removes it.
        if(viewCollapsing!=null&&viewCollapsing.indexOfChild(viewPlaying)<0) {
            if(viewPlaying==null){
                viewPlaying=new FrameLayout(activity);
                viewPlaying.setId(R.id.informationPlayingView);
            }
            // The minimum height equals the pinned container's height, so with
            // EXIT_UNTIL_COLLAPSED the toolbar collapses down to the player and no further.
            int height=getResources().getDimensionPixelOffset(R.dimen.watchPlayHeight);
            CollapsingToolbarLayout.LayoutParams params =new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            viewCollapsing.addView(viewPlaying,params);
            viewCollapsing.setMinimumHeight(height);
            AppBarLayout.LayoutParams layout=(AppBarLayout.LayoutParams)viewCollapsing.getLayoutParams();
            layout.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            viewCollapsing.setLayoutParams(layout);

            FragmentManager manager=activity.getSupportFragmentManager();
            // Looks up the player by tag first so that an existing one in the activity's manager
            // is reused instead of adding a second.
            fragmentWatch=(WatchFragment)manager.findFragmentByTag("watch");
            if(fragmentWatch==null){
                fragmentWatch=new WatchFragment();
                manager.beginTransaction().add(viewPlaying.getId(),fragmentWatch,"watch").commit();
            }
        }
        // Registered with this fragment passed as owner, after the player setup, so a result can
        // reach fragmentWatch.
        conditionArticle.plotGeneralArticle.add(this,characterArticle);
    }

    @Override
    public void onDestroyView() {
        // The container goes back out of the toolbar before the view is torn down; the next
        // onCreate adds it again.
        if(viewPlaying!=null&&viewCollapsing!=null){
            viewCollapsing.removeView(viewPlaying);
        }
        super.onDestroyView();
    }

    private com.telrobex.platform.architecture.Character<InformationArticle> characterArticle=new com.telrobex.platform.architecture.Character<InformationArticle>() {
        @Override
        public void onSuccess(InformationArticle result) {
            // Without a user, the author text and badge keep their earlier values.
            if(result.user!=null){
                textTeacher.setText(result.user.nickname);
                imgAuth.setVisibility(result.user.isAuth()?View.VISIBLE:View.GONE);
            }

            textTime.setText(result.createdAt);
            textCourseTitle.setText(result.title);
            recommendsLocal.clear();
            if(result.recommend!=null&&!result.recommend.isEmpty()){
                recommendsLocal.addAll(result.recommend);
            }
            adapterRecommend.notifyDataSetChanged();
            // The header and list are hidden together when there are no recommendations.
            final int exist=recommendsLocal.isEmpty()?View.GONE:View.VISIBLE;
            recyclerRecommend.setVisibility(exist);
            textRecommend.setVisibility(exist);
            // fragmentWatch is null when there is no collapsing toolbar, so only the text parts
            // are updated.
            if(fragmentWatch==null){
                return;
            }
            // The article's vhallId becomes the media uri, and isPay decides the lock.
            WatchMediaSource source=new WatchMediaSource();
            source.type=WatchMediaSource.VOD;
            source.title=result.title;
            source.uri=result.vhallId;
            source.setLock(result.isPay());
            fragmentWatch.setMedia(source);
        }
    };

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder>{

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            holder.bindRecommend(recommendsLocal.get(position));
        }

        @Override
        public int getItemCount() {
            // Caps the list at two rows, e.g. 5 recommendations give 2 and 1 gives 1.
            return recommendsLocal.size()<=2?recommendsLocal.size():2;
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        protected ImagerView imgCover;
        protected ImagerView imgIndicator;
        protected TextView textTitle;
        protected TextView textTime;

        public RecommendViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.information_item_recommend,parent,false));
            imgCover=itemView.findViewById(R.id.imgCover);
            imgIndicator=itemView.findViewById(R.id.imgIndicator);
            textTitle=itemView.findViewById(R.id.textTitle);
            textTime=itemView.findViewById(R.id.textTime);
        }

        /**
         * A null entry clears the title, time, indicator and click handler so a reused row shows
         * nothing stale. Otherwise the indicator is the lock icon when needPaid is 1 and the play
         * icon in any other case.
         */
        protected void bindRecommend(final InformationArticle.RecommendBean rec){
            if(rec==null){
                imgIndicator.setSelected(false);
                textTitle.setText(null);
                textTime.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            textTitle.setText(rec.title);
            textTime.setText(rec.createdAt);
            imgIndicator.load(rec.needPaid==1? R.drawable.ic_article_lock: R.drawable.information_watch_play);
            imgCover.round(getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                    .place(R.color.gray_light)
                    .load(rec.coverLink);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result arrives through characterArticle, which replaces the current
                    // article on screen.
                    conditionArticle.generalArticle(rec.articleId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Implemented by the host activity to provide the toolbar that the player is pinned into.
     */
    public interface PinCallback{
        CollapsingToolbarLayout getCollapsingToolbarLayout();
    }

}
