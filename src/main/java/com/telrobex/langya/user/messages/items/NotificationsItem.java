/*
 * Binds one Notification to a row showing its title, creation time and content. Clicking the row
 * navigates to the notification's deep link through AppNavigator. It also marks the in-memory
 * Notification as read.
 */
package com.telrobex.langya.user.messages.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.user.model.Notification;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NotificationsItem extends RecyclerItem<Notification> {

    public NotificationsItem(Notification data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new NotificationsHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.app_user_item_notification_new;
    }

    private static class NotificationsHolder extends RecyclerHolder<NotificationsItem> {

        private TextView textName;
        private TextView textTime;
        private TextView textContent;

        public NotificationsHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.text_name);
            textTime = view.findViewById(R.id.text_time);
            textContent = view.findViewById(R.id.text_content);
        }

        /**
         * Resets the time view's selected state before the null check. A recycled row therefore
         * starts unselected even when there is no data to show.
         */
        @Override
        public void onData(int position, NotificationsItem item) {
            super.onData(position, item);

            final Notification notification = item.getData();
            //默认为未读状态
            textTime.setSelected(false);
            if (notification == null) return;
            textName.setText(notification.title);

            //time
            textTime.setText(notification.createdAt);

            textContent.setText(notification.content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation runs first; the read flag is then set to 1 on this Notification
                    // object only, and the row is not rebound here.
                    AppNavigator.to(getContext(), notification.deepLink);
                    notification.isRead = 1;
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
