package com.telrobex.platform.common.widgets.viewpager.extension;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.R;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.widget.viewpager.extension.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortcut area of the market page as a paged banner with dots, like the home page's shortcuts:
 * each page is a 5-column grid of up to 10 shortcuts (icon, name, unread badge). The provider
 * gives the cells and handles taps; a handled tap clears that shortcut's badge.
 */
public class ShortcutsView extends DotBannerView {

    private static final int PAGE_SIZE = 10;
    private static final int COLUMNS = 5;

    private Provider provider;
    private final List<PageAdapter> listAdapter = new ArrayList<>();

    public ShortcutsView(Context context) {
        super(context);
    }

    public ShortcutsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Splits the provider's shortcuts into pages of 10: 23 shortcuts give 10, 10 and 3. */
    public void update(Provider provider) {
        this.provider = provider;
        listAdapter.clear();
        List<PageModel> pages = new ArrayList<>();
        int total = provider == null ? 0 : provider.getSize();
        for (int start = 0; start < total; start += PAGE_SIZE) {
            pages.add(new PageModel(start, Math.min(total, start + PAGE_SIZE)));
        }
        updateSource(pages);
    }

    /** Reads the badge of the shortcut at this position again. */
    public void update(int position) {
        for (PageAdapter adapter : listAdapter) {
            if (position >= adapter.start && position < adapter.end) {
                adapter.notifyItemChanged(position - adapter.start);
            }
        }
    }

    private class PageModel extends BannerView.Source {

        private final int start, end;

        PageModel(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int itemLayout() {
            return R.layout.platform_widget_shortcuts;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new PageHolder(view, this);
        }
    }

    private class PageHolder extends BannerView.ViewHolder<PageModel> {

        PageHolder(View view, PageModel source) {
            super(view, source);
            RecyclerView recycler = view.findViewById(R.id.view_recycler);
            recycler.setLayoutManager(new GridLayoutManager(view.getContext(), COLUMNS));
            PageAdapter adapter = new PageAdapter(source.start, source.end);
            listAdapter.add(adapter);
            recycler.setAdapter(adapter);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<CellHolder> {

        private final int start, end;

        PageAdapter(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int index) {
            final int position = start + index;
            holder.textName.setText(provider.getName(position));
            String icon = provider.getIcon(position);
            if (!TextUtils.isEmpty(icon)) {
                holder.imgIcon.load(icon);
            }
            // A badge shows only a count above zero.
            String badge = provider.getBadge(position);
            boolean show = !TextUtils.isEmpty(badge) && !"0".equals(badge);
            holder.textBadge.setText(show ? badge : "");
            holder.textBadge.setVisibility(show ? VISIBLE : GONE);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provider != null && provider.onClick(position)) {
                        provider.clearBadge(position);
                        update(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return provider == null ? 0 : end - start;
        }
    }

    private static class CellHolder extends RecyclerView.ViewHolder {

        private final ImagerView imgIcon;
        private final TextView textName;
        private final TextView textBadge;

        CellHolder(Context context) {
            super(new FrameLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout cell = (FrameLayout) itemView;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            imgIcon = new ImagerView(context);
            content.addView(imgIcon, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
            textName = new TextView(context);
            textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textName.setSingleLine();
            content.addView(textName);
            cell.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textBadge = new TextView(context);
            textBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            textBadge.setTextColor(Color.WHITE);
            textBadge.setGravity(Gravity.CENTER);
            textBadge.setMinWidth((int) (16 * density));
            GradientDrawable dot = new GradientDrawable();
            dot.setCornerRadius(8 * density);
            dot.setColor(Color.RED);
            textBadge.setBackground(dot);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.leftMargin = (int) (24 * density);
            cell.addView(textBadge, params);
        }
    }

    public interface Provider {

        int getSize();

        String getName(int position);

        String getUrl(int position);

        String getIcon(int position);

        String getBadge(int position);

        void clearBadge(int position);

        /** True when the tap was handled (the link opened), which clears the badge. */
        boolean onClick(int position);
    }
}
