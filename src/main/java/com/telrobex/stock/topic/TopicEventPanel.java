/*
 * Shows a dialog-style panel holding a single message, taken in the constructor and applied to the
 * text view when the panel is created.
 */
package com.telrobex.stock.topic;

import android.os.Bundle;
import android.widget.TextView;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

public class TopicEventPanel extends Panel {

    private String sMessage;

    public TopicEventPanel(BaseActivity activity, String sMessage) {
        super(activity);
        this.sMessage = sMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_topic_panel_event);
        // Touching outside the panel closes it.
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.text_message)).setText(sMessage);
    }
}
