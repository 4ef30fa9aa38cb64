// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry:
// the classic header: arrow, state title and the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The last-update time is kept only in memory and starts at the moment the header is built, while
 * the library's ClassicsHeader also saves it in SharedPreferences so that it lasts between runs.
 * The arrow is a text glyph, not the library's turning arrow image.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextFinish = "刷新完成";

    protected final TextView mLastUpdateText;
    protected Date mLastTime = new Date();
    protected SimpleDateFormat mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(12);
        mCenterLayout.addView(mLastUpdateText);
        mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
        show(mTextPulling, false, "↓");
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                show(mTextRelease, false, "↑");
                break;
            case Refreshing:
                show(mTextRefreshing, true, null);
                break;
            case RefreshFinish:
                show(mTextFinish, false, null);
                mLastTime = new Date();
                mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
                break;
            default:
                show(mTextPulling, false, "↓");
                break;
        }
    }
}
