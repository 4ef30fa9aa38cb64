/*
 * Dialog that shows a theme's full event text. The text is passed to the constructor and set in
 * onCreate after the layout is inflated. The back key or a touch outside the dialog closes it.
 */
package com.telrobex.langya.main.hottheme.item;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

public class HotThemePanel extends Panel {
    private TextView tv_event;
    String event;


    public HotThemePanel(BaseActivity activity,String event) {
        super(activity, R.style.Panel);
        this.event = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_panel_hot);

        tv_event = (TextView) findViewById(R.id.tv_event);

        // Lets event text longer than the view scroll inside it rather than being cut off.
        tv_event.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_event.setText(event);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

}
