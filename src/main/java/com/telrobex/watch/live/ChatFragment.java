/*
 * Chat fragment that follows the activity's app bar: on each offset change it passes the bar's
 * total scroll range, the offset, and whether the bar is away from fully expanded to
 * updateOffsetVertical.
 */
package com.telrobex.watch.live;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.telrobex.chat.StudioLiveFragment;
import com.telrobex.watch.R;

public class ChatFragment extends StudioLiveFragment implements AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout viewAppbar;

    public ChatFragment(int loadingLayout) {
        super(loadingLayout);
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);

        // The hosting activity's layout must contain viewAppbar; otherwise findViewById returns
        // null and the next line throws.
        viewAppbar = activity.findViewById(R.id.viewAppbar);
        viewAppbar.addOnOffsetChangedListener(this);
        setEditLayoutRootGroup(true);
    }

    @Override
    public void onDestroyView() {
        if (viewAppbar != null) {
            // The listener is removed before the superclass tears the view down, and the reference
            // is cleared.
            viewAppbar.removeOnOffsetChangedListener(this);
            viewAppbar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        updateOffsetVertical(appBarLayout.getTotalScrollRange(), offset, offset != 0);
    }
}
