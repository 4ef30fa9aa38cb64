/*
 * Bottom panel that shows a title and a body text. The constructor inflates the layout, finds the
 * views and sizes the window before doing anything else, so bindData can be called at any time
 * after construction. The close icon dismisses the panel and then reports the click to Sensors
 * Data tracking.
 */
package com.telrobex.vipteam.common.floating;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.vipteam.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

public class CombinationIntroducePanel extends Panel {

    private Activity mContext;
    private ImageView ivIntroduceClose;
    private TextView tvPanelTitle;
    private TextView tvPanelContent;


    public CombinationIntroducePanel(AppCompatActivity context) {
        super(context);
        this.mContext = context;
        init();
    }


    private void init() {
        setContentView(R.layout.vipteam_panel_combination_introduce);
        ivIntroduceClose = findViewById(R.id.iv_introduce_close);
        tvPanelTitle = findViewById(R.id.tv_panel_title);
        tvPanelContent = findViewById(R.id.tv_panel_content);

        // The window attributes are read, edited and then passed back through setAttributes,
        // because the edits only take effect once they are set back.
        Window window = getWindow();
        window.setWindowAnimations(R.style.TransformTeamPanel);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = android.view.Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The panel fills the full width, sits at the bottom and takes half the screen height, the
        // same size as the team panel.
        params.height = (int) (DeviceUtil.getScreentHight(mContext) * 0.5);
        window.setAttributes(params);

        ivIntroduceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each call overwrites both texts. The views are already found at this point because init ran
     * in the constructor.
     */
    public void bindData(String title,String content){
        tvPanelTitle.setText(title);
        tvPanelContent.setText(content);
    }

}
