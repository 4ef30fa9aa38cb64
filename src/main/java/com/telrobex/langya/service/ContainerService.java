/*
 * Fills a FrameLayout with one full-size state view (loading, empty or error) each time a state
 * method runs. Every method returns at once on a null container. Otherwise it inflates a fresh
 * layout without attaching it, clears all existing children and adds the new view to match the
 * parent. The plot stored by onSubscribe affects only the two loading methods, which skip the
 * loading view once that plot holds a value.
 */
package com.telrobex.langya.service;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.ContainerLayout;

/** com.telrobex.langya.service.ContainerService */
public class ContainerService implements ContainerLayout.Expression {

    @Override
    public void onSubscribe(Plot plot) {
        this.subscribingPlot = plot;
    }

    /**
     * Stays null if onSubscribe is never called, in which case the loading methods always show the
     * loading view.
     */
    protected Plot subscribingPlot;

    /**
     * Returns early when the subscribed plot already has a value, so a reload keeps the existing
     * content instead of covering it with the loading view.
     */
    @Override
    public void onLoading(FrameLayout container, String text, boolean isPeace) {

        if (container == null) return;
        //此服务 只处理 无数据 初始化显示
        if (subscribingPlot != null)
            if (subscribingPlot.getValue() != null) return;

        View loading = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_loading, container, false);

        TextView textLoading = loading.findViewById(R.id.textLoading);

        // The night background and hint colors are applied only when isPeace is true. Otherwise
        // the colors come from the inflated layout.
        if (isPeace){
            if (isPeace) {
                loading.setBackgroundColor(loading.getResources().getColor(R.color.layout_background));
                textLoading.setTextColor(textLoading.getResources().getColor(R.color.night_text_hint));
            } else {
                loading.setBackgroundColor(loading.getResources().getColor(R.color.colorForeground));
                textLoading.setTextColor(textLoading.getResources().getColor(R.color.text_hint));
            }
        }

        // Old children are removed so only one state view shows.
        container.removeAllViews();
        // The view was inflated with attachToRoot false, so these explicit MATCH_PARENT params are
        // the ones the container uses.
        container.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onLoading(FrameLayout container, String text) {
        if (container == null) return;
        //此服务 只处理 无数据 初始化显示
        if (subscribingPlot != null)
            if (subscribingPlot.getValue() != null) return;

        View loading = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_loading, container, false);

        container.removeAllViews();
        container.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the empty state with the layout's default image. The label starts as the app's empty
     * string and is replaced only by non-empty text, so null or "" keeps the default.
     */
    @Override
    public void onEmpty(FrameLayout container, String text) {

        if (container == null) return;

        View empty = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_empty, container, false);

        container.removeAllViews();
        container.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The default label is set first, so an empty argument still shows a message. For example,
        // "No orders" replaces it and "" does not.
        TextView textEmpty = empty.findViewById(R.id.textEmpty);
        textEmpty.setText(empty.getResources().getString(R.string.app_empty));
        if (!TextUtils.isEmpty(text)) {
            textEmpty.setText(text);
        }
    }

    /**
     * Same as the two-argument version, except the given drawable resource replaces the layout's
     * image.
     */
    @Override
    public void onEmpty(FrameLayout container, String text, int image) {
        if (container == null) return;
        View empty = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_empty, container, false);

        container.removeAllViews();
        container.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView imgEmpty = empty.findViewById(R.id.imgEmpty);
        TextView textEmpty = empty.findViewById(R.id.textEmpty);
        textEmpty.setText(empty.getResources().getString(R.string.app_empty));

        imgEmpty.setImageResource(image);
        if (!TextUtils.isEmpty(text)) {
            textEmpty.setText(text);
        }
    }

    @Override
    public void onEmpty(FrameLayout container, String text, int image, boolean isPeace) {
        if (container == null) return;
        View empty = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_empty, container, false);

        container.removeAllViews();
        container.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView imgEmpty = empty.findViewById(R.id.imgEmpty);
        TextView textEmpty = empty.findViewById(R.id.textEmpty);
        textEmpty.setText(empty.getResources().getString(R.string.app_empty));

        // Unlike onLoading, both branches set colors here. isPeace gets the night background and
        // hint colors; otherwise the foreground and normal hint colors are used.
        if (isPeace) {
            empty.setBackgroundColor(empty.getResources().getColor(R.color.layout_background));
            textEmpty.setTextColor(textEmpty.getResources().getColor(R.color.night_text_hint));
        } else {
            empty.setBackgroundColor(empty.getResources().getColor(R.color.colorForeground));
            textEmpty.setTextColor(textEmpty.getResources().getColor(R.color.text_hint));
        }

        imgEmpty.setImageResource(image);
        if (!TextUtils.isEmpty(text)) {
            textEmpty.setText(text);
        }
    }

    /**
     * Shows the error layout whatever the reason, and, unlike loading, even when the subscribed
     * plot already holds data.
     */
    @Override
    public void onError(FrameLayout container, Throwable reason) {

        if (container == null) return;

        View error = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.service_expression_error, container, false);

        container.removeAllViews();
        container.addView(error, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
