/*
 * Shows an empty-state row in a recycler list, where the Integer data picks the empty variant and
 * what its button does. The item names the layout and builds a ViewHolder. On each bind, the
 * holder passes the integer to FindEmptyView and installs a fresh button listener. A value of 0
 * posts an "addoptional" event. Any other value checks the login service and opens "/login" when
 * signed out, or "/tuyere/theme" otherwise.
 */
package com.telrobex.information.find.item;

import android.view.View;

import com.telrobex.information.R;
import com.telrobex.information.find.FindEmptyView;
import com.telrobex.information.find.UserLoginService;
import com.telrobex.platform.architecture.extensions.LifeEventBus;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

public class FindEmptyItem extends RecyclerItem<Integer> {

    public FindEmptyItem(Integer data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.information_item_find_empty;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<FindEmptyItem> {

        FindEmptyView findEmptyView;

        public ViewHolder(View itemView) {
            super(itemView);
            findEmptyView = itemView.findViewById(R.id.findEmptyView);
        }

        @Override
        public void onBind(int position, FindEmptyItem item) {
            super.onBind(position, item);
            // Captured as final so the listener created below keeps the value from this bind.
            final int type=item.getData();
            findEmptyView.setEmpty(type);

            findEmptyView.setFindEmptyBtnClickListener(new FindEmptyView.FindEmptyBtnClickListener() {
                @Override
                public void onclick() {
                    if (type == 0) {
                        LifeEventBus.post("addoptional","");
                    } else {
                        // The service is looked up on each click, so the login state is read when
                        // the button is tapped rather than when the row was bound.
                        UserLoginService userLoginService=Router.getService(UserLoginService.class,"information_user_login");
                        if(!userLoginService.isLogin()){
                            final DefaultUriRequest request=new DefaultUriRequest(getContext(),"/login");
                            request.start();
                            // Returning here keeps a signed-out user from also opening the theme
                            // route.
                            return;
                        }
                        final DefaultUriRequest request=new DefaultUriRequest(getContext(),"/tuyere/theme");
                        request.start();
                    }
                }
            });
        }


    }
}
