/*
 * Overlay layout that shows either a loading state or an error state for a screen and can hide
 * itself. The constructor inflates layout_assistant into this view and binds its three child
 * views, so loading, error and hide work right after construction. Each state method sets the
 * visibility of every child, so the states can be switched in any order without leftovers.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrobex.langya.R;

/**
 * 异常辅助
 *
 */
public class AssistantView extends LinearLayout {

    @BindView(R.id.img_error)
    ImageView imgError;
    @BindView(R.id.progress_loading)
    ProgressBar progressLoading;
    @BindView(R.id.text_explain)
    TextView textExplain;

    public AssistantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_assistant, this);
        ButterKnife.bind(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 加载
     */
    public void loading() {

        // The spinner and text are shown and the error image is hidden, so an earlier error state
        // is fully cleared.
        progressLoading.setVisibility(VISIBLE);
        textExplain.setVisibility(VISIBLE);
        imgError.setVisibility(GONE);

        textExplain.setText(R.string.loading);

        setVisibility(VISIBLE);
    }

    /**
     * 错误
     */
    public void error(String error) {

        // The spinner is hidden and the image shown, so an earlier loading state is fully
        // replaced.
        progressLoading.setVisibility(GONE);
        textExplain.setVisibility(VISIBLE);
        imgError.setVisibility(VISIBLE);

        textExplain.setText(error);
        imgError.setBackgroundResource(R.drawable.none);

        setVisibility(VISIBLE);
    }
}
