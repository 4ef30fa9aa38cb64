/*
 * Shows the same strategy room as a single scrolling page without column tabs: header title,
 * description and cover, a news strip, current stocks or an empty placeholder, and a stock history
 * block. onCreate finds the views, hooks the scroll view to onScrollChange and calls upAlpha(0) so
 * the action bar starts transparent; setData, upStocks and upStocksHistory fill the views
 * afterwards. Scrolling fades the action bar background in over disOffsetMax pixels.
 */
package com.telrobex.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStocks;
import com.telrobex.strategy.widget.NewsView;
import com.telrobex.strategy.widget.StocksHistoryView;
import com.telrobex.strategy.widget.StocksView;

import java.util.List;

public class StrategyNotPagerFragment extends BaseFragment
        implements NestedScrollView.OnScrollChangeListener {
    public static StrategyNotPagerFragment getInstance (String strategyId) {
        StrategyNotPagerFragment strategyFragment = new StrategyNotPagerFragment();
        Bundle args = new Bundle();
        // The "strategyId" key must match the one read back in onCreate, which restores the id
        // when the fragment is recreated from its arguments.
        args.putString("strategyId", strategyId);
        strategyFragment.setArguments(args);
        strategyFragment.strategyId = strategyId;
        return strategyFragment;
    }

    /**
     * Fade distance in pixels; replaced in onCreate by the strategyDescHeight dimension.
     */
    protected int disOffsetMax = 100;
    private Toolbar viewTool;
    private View viewActionbar;
    private NestedScrollView nestedScrollView;
    private NewsView viewNews;
    private StocksView viewStocks;
    private StocksHistoryView stocksHistoryView;
    private LinearLayout linearEmpty;
    private TextView textTitle,textDesc;
    private ImagerView imgCover;

    private String strategyId;

    @Override
    protected int layoutResource() {
        return R.layout.strategy_fragment_not_pager_room;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        if (getArguments() != null) this.strategyId = getArguments().getString("strategyId");

        this.disOffsetMax = getResources().getDimensionPixelSize(R.dimen.strategyDescHeight);

        // The host must be a StrategyActivity, or the cast below throws ClassCastException.
        this.viewTool = view.findViewById(R.id.viewTool);
        ((StrategyActivity)activity).setupActionBarWithTool(viewTool);

        this.viewActionbar = view.findViewById(R.id.viewActionbar);
        this.nestedScrollView = view.findViewById(R.id.scrollView);

        nestedScrollView.setOnScrollChangeListener(this);
        this.viewNews = view.findViewById(R.id.viewNews);
        this.viewStocks = view.findViewById(R.id.viewStocks);
        this.linearEmpty = view.findViewById(R.id.linear_empty);
        this.stocksHistoryView = view.findViewById(R.id.viewHistory);
        this.textTitle = view.findViewById(R.id.textTitle);
        this.textDesc = view.findViewById(R.id.textDesc);
        this.imgCover = view.findViewById(R.id.imgCover);

        // Scroll position 0 gives alpha 0, so the bar is transparent before any scroll.
        upAlpha(0);
    }

    public void setData(Strategy strategy, String strategyId) {
        // Only the room fields and news are set here; this fragment has no columns to fill.
        if (strategy.room != null) {
            this.textTitle.setText(strategy.room.name);
            this.textDesc.setText(strategy.room.desc);
            viewNews.setRoom(strategyId);
            if(!TextUtils.isEmpty(strategy.room.cover)) {
                imgCover.load(strategy.room.cover);
            }
        }
        viewNews.update(strategy.flashnews);
    }

    public void upStocks(StrategyStocks strategyStocks) {
        // isHaveStock true with a non-empty list shows the list; true with a null or empty list
        // shows the empty placeholder; false hides both.
        if (strategyStocks.isHaveStock) {
            if (null != strategyStocks.list && strategyStocks.list.size() != 0) {
                viewStocks.setVisibility(View.VISIBLE);
                linearEmpty.setVisibility(View.GONE);
                viewStocks.update(strategyStocks.list, strategyStocks.recordStatus, strategyStocks.roomId);
            } else {
                linearEmpty.setVisibility(View.VISIBLE);
                viewStocks.setVisibility(View.GONE);
            }
        } else {
            linearEmpty.setVisibility(View.GONE);
            viewStocks.setVisibility(View.GONE);
        }

    }


    public void upStocksHistory(List<Strategy.Selected> list) {
        // A null or empty list hides the block; otherwise the list goes to it with the id from
        // getInstance or the arguments.
        if(null != list && list.size() != 0) {
            stocksHistoryView.setVisibility(View.VISIBLE);
            stocksHistoryView.upStocksHistory(list, strategyId);
        } else {
            stocksHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        upAlpha(scrollY);
    }

    private void upAlpha(int scrollY) {
        Drawable drawable = viewActionbar.getBackground().mutate();
        if (null == drawable) return;
        // scrollY is negated to read like an app bar offset. With disOffsetMax 100: scrollY 0
        // gives alpha 0; scrollY 30 gives disOffset 70, 255*70/100 = 178, alpha 77; scrollY 100 or
        // more clamps to 0 and gives 255.
        int disOffset = disOffsetMax + -1 * scrollY;
        int alpha = 255 - (255 * Math.max(0, disOffset) / disOffsetMax);
        // An unchanged alpha returns early; the title is selected once alpha passes 10.
        if (alpha == drawable.getAlpha()) return;
        drawable.setAlpha(alpha);
        textTitle.setSelected(alpha > 10);
    }
}
