/*
 * Base for chart pages that takes the chart's gesture and refresh events through LineHandler and
 * relays double taps and cancelled highlights to the host Activity when it implements Callback.
 * The other handlers are empty so subclasses override only what they use, and isUpdateAble lets
 * them thin out pushed updates.
 */
package com.telrobex.stock.quote.charts;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.telrobex.platform.common.base.BaseFragment;
import com.obrerix.ikvstockchart.LineHandler;
import com.obrerix.ikvstockchart.entry.Entry;

public abstract class ChartFragment extends BaseFragment implements LineHandler {

    protected Callback callback;
    /**
     * isUpdateAble returns true on every updateRes-th call; zero would make its modulus throw.
     */
    protected int updateRes = 1;
    protected int countUpdateTime = 0;
    protected String idStock;

    /**
     * The counter is tested before it increments: with updateRes 3, calls one, four and seven
     * (counter 0, 3, 6) return true.
     */
    public boolean isUpdateAble() {
        return countUpdateTime++ % updateRes == 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without Callback leaves callback unchanged, which is null on a first attach,
        // hence the null checks in the relaying handlers.
        if (!(context instanceof Callback)) {
            return;
        }
        callback = (Callback)context;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
    }

    public void setStock(String idStock) {
        this.idStock = idStock;
    }

    public void updateOrientation(boolean isPortrait) {
    }

    @Override
    public void onLeftRefresh() {
    }

    @Override
    public void onRightRefresh() {
    }

    @Override
    public void onHighlight(Entry e, int position, float x, float y) {
    }

    @Override
    public void onCancelHighlight() {
        if (callback == null) {
            return;
        }
        callback.onCancelHighlight();
    }

    @Override
    public void onSingleTap(MotionEvent event, float x, float y) {
    }

    @Override
    public void onDoubleTap(MotionEvent event, float x, float y) {
        if (callback == null) {
            return;
        }
        callback.onDoubleClick();
    }

    public interface Callback {

        boolean isPortrait();

        void onDoubleClick();

        void onCancelHighlight();

        void onTimeHighlight(float close, float average, float volume);

        void onTimeHighlight5(float close, float value, float timeTrent, float sellRate);

        void onKHighlight(float close, float volume, float value, float high, float low, float open, float preClose);
    }

    public void L(String log, Object... args) {}
}
