/*
 * Panel from hello.base.utils that, once created, fills itself with the information loading layout
 * and has no other behavior.
 */
package com.telrobex.information.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.information.R;

import hello.base.utils.Panel;

public class LoadingPanel extends Panel {

    public LoadingPanel(AppCompatActivity host) {
        super(host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_layout_loading);
    }
}
