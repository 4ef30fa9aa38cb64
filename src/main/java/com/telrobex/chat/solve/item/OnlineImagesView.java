/*
 * Shows a vertical, non-scrolling stack of online images inside a chat item, each row drawn by the
 * platform ImagerView. The caller hands in a list through load, which shows or hides the whole
 * view and refreshes the adapter; the adapter reads that same list field on every count and bind.
 * A custom LinearLayoutManager sizes the list to exactly one fixed row height per item, so the
 * list grows with its contents instead of scrolling. Taps on a row pass its URL to the listener
 * set with setOnItemClickListener.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.utils.ListUtils;
import com.telrobex.chat.model.ImageOrigin;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class OnlineImagesView extends LinearLayout {
    private RecyclerView imageRecycler;
    /**
     * Shared with ImageAdapter, which reads it on every count and bind, so it must hold the list
     * that was last passed to load.
     */
    private List<ImageOrigin> imageOrigins;

    private final ImageAdapter imageAdapter = new ImageAdapter();
    private OnClickListener mOnClickListener;

    /**
     * Height of one row in pixels: the image height plus the small spacing, both read once in
     * init.
     */
    private int itemHeight = 0;

    public OnlineImagesView(Context context, AttributeSet attrs,
                            int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public OnlineImagesView(Context context) {
        this(context, null);
    }

    public OnlineImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        Resources resources = getContext().getResources();
        // For example, an image height of 180px plus a spacing of 12px gives 192px per row.
        itemHeight = resources.getDimensionPixelOffset(R.dimen.chatroom_item_online_image_height) + resources.getDimensionPixelOffset(R.dimen.space_small);

        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_online_images_view, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
                // Forces the list to exactly itemHeight times the item count, so 3 images at 192px
                // measure 576px. The incoming height spec is ignored, so the list never scrolls.
                super.onMeasure(recycler, state, widthSpec, View.MeasureSpec.makeMeasureSpec(itemHeight * state.getItemCount(), View.MeasureSpec.EXACTLY));
            }
            @Override
            public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
                // Every child is rewritten to the manager's current width and the fixed row height
                // before it is measured, whatever its inflated layout asked for.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                params.width = getWidth();
                params.height = itemHeight;
                child.setLayoutParams(params);
                super.measureChildWithMargins(child, params.width, params.height);
            }
            // 关闭自动测量，使用自定义的布局宽高
            @Override
            public boolean isAutoMeasureEnabled() {
                // Turning auto-measure off makes RecyclerView call the onMeasure above instead of
                // measuring children itself.
                return false;
            }
        };

        imageRecycler = findViewById(R.id.imageRecycler);
        // No item animator, so notifyDataSetChanged redraws rows without change animations.
        imageRecycler.setItemAnimator(null);
        // The list size changes with its contents, so it must not be treated as fixed.
        imageRecycler.setHasFixedSize(false);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(imageAdapter);
    }


    public void load(List<ImageOrigin> imageOrigins) {
        this.imageOrigins = imageOrigins;

        // On an empty or null list the view is hidden and the adapter is not notified. Rows from
        // an earlier load stay bound but are not visible.
        if (ListUtils.isEmpty(imageOrigins)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            imageAdapter.notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(OnClickListener listener){
        this.mOnClickListener = listener;
    }

    protected static class ImageHolder extends RecyclerView.ViewHolder {

        private ImagerView viewImage;

        public ImageHolder(View itemView) {
            super(itemView);
            viewImage = itemView.findViewById(R.id.viewImage);
        }
    }

    protected class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_online_image_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // The URL is captured per bind, so a recycled holder always reports the image it
            // currently shows.
            final String imageUrl = imageOrigins.get(position).getUrl();
            holder.viewImage.load(imageUrl);
            holder.viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks.
                    if(mOnClickListener != null) {
                        mOnClickListener.click(imageUrl);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter is safe before the first load.
            return imageOrigins != null ? imageOrigins.size() : 0;
        }
    }

    public interface OnClickListener {
        void click(String imgUrl);
    }

}
