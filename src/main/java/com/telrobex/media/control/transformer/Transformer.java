/*
 * Base class for moving playback from an origin mask to a variety mask and back. Both masks must
 * be set, or startup and shutdown do nothing. The extra is copied to the variety after onStartup,
 * and back to the origin before onShutdown runs.
 */
package com.telrobex.media.control.transformer;

import com.telrobex.media.control.ControlView;

/**
 * 播放窗口转换
 */
public abstract class Transformer {

    protected ControlView.Mask originMask;
    protected ControlView.Mask varietyMask;

    protected boolean isAvailable() {
        return originMask != null
                && varietyMask != null;
    }

    public void setOrigin(ControlView.Mask varitey) {
        this.originMask = varitey;
    }

    public ControlView.Mask getOrigin() {
        return originMask;
    }

    public void setVariety(ControlView.Mask varitey) {
        this.varietyMask = varitey;
    }

    public ControlView.Mask getVariety() {
        return varietyMask;
    }

    /**
     * 往目标窗口转换
     */
    public void startup() {
        if (!isAvailable()) {
            return;
        }
        onStartup();
        varietyMask.setExtra(originMask.getExtra());
    }

    /**
     * 从目标窗口返回原始窗口
     */
    public void shutdown() {
        if (!isAvailable()) {
            return;
        }
        originMask.setExtra(varietyMask.getExtra());
        onShutdown();
    }

    /**
     * 往目标窗口转换
     */
    protected abstract void onStartup();

    /**
     * 从目标窗口返回原始窗口
     */
    protected abstract void onShutdown();
}
