package com.telrobex.langya.model.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ViewHolder that only wraps the given item view and adds no state of its own.
 */
public class PromptHolder extends RecyclerView.ViewHolder {
    public PromptHolder(View itemView) {
        super(itemView);
    }
}
