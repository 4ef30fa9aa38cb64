/*
 * Shows a header row that hands its list of CourseJumper entries to a CourseShortcutsView. The
 * holder finds the view once in its constructor and passes the item's list to update on every
 * bind.
 */
package com.telrobex.course.item;

import android.view.View;

import com.telrobex.course.R;
import com.telrobex.course.common.widget.CourseShortcutsView;
import com.telrobex.course.model.CourseJumper;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.List;

public class CourseVipHeaderItem extends RecyclerItem<List<CourseJumper>> {
    public CourseVipHeaderItem(List<CourseJumper> data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_vip_header;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new CourseVipHeaderViewHolder(view);
    }

    /**
     * A static holder keeps no reference to an outer item, so its data arrives only through
     * onBind.
     */
    static class CourseVipHeaderViewHolder extends RecyclerHolder<CourseVipHeaderItem>{
        private CourseShortcutsView courseShortcutsView;
        public CourseVipHeaderViewHolder(View itemView) {
            super(itemView);
            courseShortcutsView = (CourseShortcutsView) itemView.findViewById(R.id.viewShortcut);
        }

        @Override
        public void onBind(int position, CourseVipHeaderItem item) {
            super.onBind(position, item);
            List<CourseJumper> courseJumperList = item.getData();
            // The list is passed unchanged, so the shortcut view is refreshed each time the row is
            // rebound.
            courseShortcutsView.update(courseJumperList);
        }
    }
}
