/*
 * Lists a teacher's videos. VideoCondition supplies the pages and the base fragment holds them.
 * This subclass fills a row with a rounded cover, a play icon, a title, a source, a time and a
 * read count. Tapping a row navigates to the video link and records the click for analytics.
 */
package com.telrobex.langya.master.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.master.model.Video;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VideosFragment extends ExtraFragment<Video> {

    @Override
    protected Class<? extends ExtraCondition> getCondition() {
        // The base fragment passes this class to Life.condition in onCreate to get its paging
        // condition.
        return VideoCondition.class;
    }

    @Override
    protected RecyclerView.ViewHolder createInformationHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(parent);
    }

    @Override
    protected void bindInformationHolder(RecyclerView.ViewHolder holder, Video video, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder)holder;
        // Both views are made visible on every bind, so a recycled row shows them whatever state
        // it arrived in.
        videoHolder.imgCover.setVisibility(View.VISIBLE);
        videoHolder.imgPlay.setVisibility(View.VISIBLE);
        videoHolder.imgCover.round(getResources().getDimensionPixelOffset(R.dimen.corner_large)).load(video.cover);
        videoHolder.textTitle.setText(video.title);
        videoHolder.textFrom.setText(video.from);
        videoHolder.textTime.setText(video.time);
        // The read-count string is a format pattern filled with the video's number.
        videoHolder.textNumber.setText(String.format(getString(R.string.masterDetailRead), video.getNumber()));
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens from the row's context, and the click is then handed to the
                // analytics helper.
                AppNavigator.to(v.getContext(), video.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        protected ImagerView imgCover;
        protected ImageView imgPlay;
        protected TextView textTitle;
        protected TextView textFrom;
        protected TextView textTime;
        protected TextView textNumber;

        public VideoViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView attaches the row, while the
            // parent supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.master_item_video, parent, false));
            imgCover = itemView.findViewById(R.id.imgCover);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            textTitle = itemView.findViewById(R.id.textTitle);
            textFrom = itemView.findViewById(R.id.textFrom);
            textTime = itemView.findViewById(R.id.textTime);
            textNumber = itemView.findViewById(R.id.textNumber);
        }
    }

    /**
     * This is the same list page layout as the other extra fragments; it holds the viewRecycler
     * and viewContainer ids that onCreate reads.
     */
    @Override
    protected int layoutResource() {
        return R.layout.master_fragment_extra;
    }
}
