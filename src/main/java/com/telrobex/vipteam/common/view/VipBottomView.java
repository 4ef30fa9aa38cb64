/*
 * Inflates a fixed bottom layout into itself and holds no state; every constructor ends in the
 * three-argument one, which does the inflating.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrobex.vipteam.R;

public class VipBottomView  extends FrameLayout {


    public VipBottomView(@NonNull Context context) {
        this(context,null);
    }

    public VipBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VipBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views directly as children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_bottom, this);
    }

}
