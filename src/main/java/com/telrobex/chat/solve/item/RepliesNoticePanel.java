/*
 * A panel that shows a list of reply chat messages, sized to the full screen width and five sixths
 * of its height. It is dismissed only through its close text. show(consultantId, list) opens the
 * panel and then attaches a new SolveOnlineAdapter for the given data. The recycler view and its
 * layout manager are set up in onCreate.
 */
package com.telrobex.chat.solve.item;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.R;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.SolveOnlineAdapter;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.utils.L;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * description: 此面板用于展示回复列表
 */
public class RepliesNoticePanel extends Panel {
    private RecyclerView viewRecycler;
    private LinearLayoutManager mLayoutManager;
    private ContainerLayout viewContainer;

    public RepliesNoticePanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_replies);
        // Touching outside does not close the panel, so textClose is the way to dismiss it.
        setCanceledOnTouchOutside(false);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = metrics.widthPixels;
        // For example, a 1080x2400 screen gives a 1080x2000 panel, centred. The integer division
        // truncates toward zero.
        params.height = metrics.heightPixels * 5 / 6;
        window.setAttributes(params);
        L.d("------------------panel onCreate %s %s", params.width, params.height);

        viewContainer = findViewById(R.id.viewContainer);
        mLayoutManager = new LinearLayoutManager(activity);
        viewRecycler = findViewById(R.id.viewRecycler);
        viewRecycler.setLayoutManager(mLayoutManager);
        ((TextView) findViewById(R.id.textClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show(int consultantId, List<SolveChat> dataList) {
        L.d("------------------panel show");
        // show() comes first because viewRecycler is only assigned in onCreate. If it is still
        // null afterwards, the data is not attached.
        show();
        if(viewRecycler != null){
            // A new adapter is created on every call, so each show replaces the previous list
            // entirely with the given consultant id and data.
            viewRecycler.setAdapter(new SolveOnlineAdapter(activity, dataList, consultantId));
        }

    }
}
