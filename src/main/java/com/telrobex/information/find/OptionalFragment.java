/*
 * One feed page: type 0 shows the optional feed and any other type the theme feed. It gets a
 * FindCondition, turns on quote supplementing, and renders pages that arrive through the plots as
 * ThemeItems, or as a single FindEmptyItem when there is nothing to show. sinceTime is the paging
 * cursor: at 0 a response replaces the items, and above 0 it is appended as a load-more. onCurrent
 * resets the cursor and reloads when the user is logged in; otherwise it shows the empty item.
 */
package com.telrobex.information.find;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.information.R;
import com.telrobex.information.find.item.FindEmptyItem;
import com.telrobex.information.find.item.ThemeItem;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.sankuai.waimai.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选和主题
 */

public class OptionalFragment extends BaseFragment {

    private FindCondition         findCondition;
    private RecyclerView          rvOptional;
    private RecyclerAdapter       optionalAdapter = new RecyclerAdapter();
    /**
     * After each non-empty page it takes that page's sinceTime, which the next load-more request
     * sends.
     */
    private long                  sinceTime       = 0L;
    private ContainerLayout       container;
    private int                   type;
    private View                  ViewLoading;

    public OptionalFragment() {
    }

    public static OptionalFragment getInstance(int title) {
        OptionalFragment optionalFragment = new OptionalFragment();
        // type is set both on the field and in the arguments. onCreate reads it back from the
        // arguments, so a fragment rebuilt through the no-arg constructor keeps its type.
        optionalFragment.type = title;
        Bundle args = new Bundle();
        args.putInt("type", title);
        optionalFragment.setArguments(args);
        return optionalFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.information_find_optional;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        if (getArguments() != null) {
            // The field's current value is the default if the key is missing.
            type = getArguments().getInt("type", type);
        }
        findCondition = Life.condition(this, FindCondition.class);
        // Must come before any list call, or supplementQuote returns pages without quotes.
        findCondition.setQuote(true);
        sinceTime = 0L;
        ViewLoading = view.findViewById(R.id.view_loading);

        container = view.findViewById(R.id.container_information_optional);
        rvOptional = view.findViewById(R.id.rv_information_optional);
        rvOptional.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOptional.setAdapter(optionalAdapter);

        // One character handles both plots, while switchFragment only starts the list that matches
        // type.
        findCondition.plotOptional.add(this, optionalCharacter);
        findCondition.plotTheme.add(this, optionalCharacter);

        container.setLoadMore(new ContainerLayout.LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                switchFragment();
            }
        });
        // The container is tied only to the plot for this fragment's type.
        container.subscribe(this, type == 0 ? findCondition.plotOptional : findCondition.plotTheme);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        UserLoginService userLoginService = Router.getService(UserLoginService.class, "information_user_login");
        if (userLoginService.isLogin()) {

            // Resetting the cursor and the no-more-data flag makes the next response replace the
            // items instead of appending.
            sinceTime = 0L;
            container.setNoMoreData(false);
            switchFragment();

        } else {

            setEmptyItem();
        }

    }

    void switchFragment() {
        if (type == 0) {

            findCondition.optionalList(sinceTime);

            // The loading view shows only while the plot has no value yet, so a reload over
            // existing data keeps the old items visible.
            ViewLoading.setVisibility(findCondition.plotOptional.getValue() != null ? View.GONE : View.VISIBLE);
        } else {

            findCondition.themeList(sinceTime);
            ViewLoading.setVisibility(findCondition.plotTheme.getValue() != null ? View.GONE : View.VISIBLE);
        }
    }


    private com.telrobex.platform.architecture.Character<IPaging<Information>> optionalCharacter = new com.telrobex.platform.architecture.Character<IPaging<Information>>() {
        @Override
        public void onSuccess(IPaging<Information> informationIPaging) {

            ViewLoading.setVisibility(View.GONE);

            List list = new ArrayList<>();
            // An empty or null list marks no more data. During a load-more it just ends the
            // loading; on a first page it shows the empty item. sinceTime stays the same in both
            // cases.
            if (informationIPaging.list == null || informationIPaging.list.isEmpty()) {
                container.setNoMoreData(true);
                if (sinceTime > 0L) {
                    container.finishLoadMore();
                } else {

                    list.add(new FindEmptyItem(type));
                    optionalAdapter.setItems(list);
                }

                return;
            }

            // 创建 item

            for (Information information : informationIPaging.list) {

                list.add(new ThemeItem(information));
            }
            // Example: the first call at sinceTime 0 replaces the items. If the response's
            // sinceTime is 1700, it is stored, and the next load-more sends 1700 and appends.
            if (sinceTime > 0L) {
                optionalAdapter.addItems(list);
                container.finishLoadMore();
            } else {
                optionalAdapter.setItems(list);
                 }
            // The cursor is updated only after the old value has chosen between replacing and
            // appending.
            sinceTime = informationIPaging.sinceTime;

        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);

            ViewLoading.setVisibility(View.GONE);
            // Only a NullPointerException shows the empty item; other failures hide the loading
            // view and keep the current items.
            if (e instanceof NullPointerException) {

                setEmptyItem();
            }
        }
    };

    private void setEmptyItem() {

        List list = new ArrayList<>();
        list.add(new FindEmptyItem(type));
        optionalAdapter.setItems(list);
    }

}
