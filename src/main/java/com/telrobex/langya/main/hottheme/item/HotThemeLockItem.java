/*
 * Recycler row shown in the locked state. It holds the whole theme list but shows only the names
 * of the first three themes. Tapping anywhere on the row calls CallBack.adver when a callback is
 * set. Its view type of 0 differs from HotThemeItem's 1.
 */
package com.telrobex.langya.main.hottheme.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.main.hottheme.model.HotThemeEntireInfoListBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class HotThemeLockItem extends RecyclerItem<List<HotThemeEntireInfoListBean>> {

    /**
     * While this is null, a row tap is only reported to Sensors tracking.
     */
    private CallBack callBack;

    public interface CallBack {
        void adver();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public HotThemeLockItem(List<HotThemeEntireInfoListBean> data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new HotThemeLockItemHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.theme_item_hot_nolock;
    }

    @Override
    public int getType() {
        return 0;
    }

    private static class HotThemeLockItemHolder extends RecyclerHolder<HotThemeLockItem> {

        private TextView tv_num1;
        private TextView tv_num2;
        private TextView tv_num3;

        public HotThemeLockItemHolder(View itemView) {
            super(itemView);
            tv_num1 = (TextView) itemView.findViewById(R.id.tv_num1);
            tv_num2 = (TextView) itemView.findViewById(R.id.tv_num2);
            tv_num3 = (TextView) itemView.findViewById(R.id.tv_num3);
        }

        @Override
        public void onBind(int position, final HotThemeLockItem item) {

            // The labels are cleared and the second and third are hidden before filling, so a
            // reused row shows no stale names. With one theme, only tv_num1 has text.
            List<HotThemeEntireInfoListBean> data = item.getData();
            tv_num1.setText("");
            tv_num2.setText("");
            tv_num2.setVisibility(View.GONE);
            tv_num3.setText("");
            tv_num3.setVisibility(View.GONE);


            // Stops after the third theme; an empty list leaves all three labels blank.
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    tv_num1.setText(data.get(i).basicInfo.themeName);
                } else if (i == 1) {
                    tv_num2.setText(data.get(i).basicInfo.themeName);
                    tv_num2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tv_num3.setText(data.get(i).basicInfo.themeName);
                    tv_num3.setVisibility(View.VISIBLE);
                } else {
                    break;
                }
            }

            // The whole row is the tap target, not the individual names.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.callBack != null) {
                        item.callBack.adver();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        }
    }
}
