/*
 * Drives the VIP home screen. It asks ViceCondition for the home data on every resume and on every
 * pull-to-refresh, binds the result into the live, course-notice and combination views, and then
 * starts stock polling for the combination rows on screen. Scroll callbacks from the nested scroll
 * view pause polling or restart it with the visible rows. They also fade the toolbar background
 * and move the combination view's bar between its own place and llBar. Navigation callbacks from
 * the child views open other screens, some of them using roomId from the last successful load.
 */
package com.telrobex.vipteam.vicevip;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.utils.L;
import com.telrobex.strategy.StrategyHistoryActivity;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.GlideRatioScaleTransForm;
import com.telrobex.vipteam.common.view.ViceCombinationView;
import com.telrobex.vipteam.common.view.ViceCourseNoticeView;
import com.telrobex.vipteam.common.view.ViceLiveView;
import com.telrobex.vipteam.common.view.ViceNestedScrollView;
import com.telrobex.vipteam.vicevip.model.ViceCore;
import com.telrobex.vipteam.vicevip.model.ViceStock;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ViceVipFragment extends BaseFragment implements
        View.OnClickListener, OnScroll,
        ViceLiveView.RoomListener, ViceCourseNoticeView.CourseNoticeListener, ViceCombinationView.CombinationListener {
    private ContainerLayout container;
    private LinearLayout llTool;
    private LinearLayout llContent;
    private ImagerView ivHead;
    private ImageView ivBack;
    private ViceNestedScrollView sv;

    private ViceLiveView liveView;
    private ViceCourseNoticeView cnView;
    private ViceCombinationView cbView;
    private LinearLayout llBar;

    private ViceCondition conditionVice;
    private String roomId;//房间id



    @Override
    protected int layoutResource() {
        return R.layout.vipteam_fragment_vip_vice;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        container = view.findViewById(R.id.container);
        llTool = view.findViewById(R.id.ll_tool);
        llContent = view.findViewById(R.id.ll_content);
        ivHead = view.findViewById(R.id.iv_head);
        ivBack = view.findViewById(R.id.iv_back);
        sv = view.findViewById(R.id.sv);

        liveView = view.findViewById(R.id.liveView);
        cnView = view.findViewById(R.id.cnView);
        cbView = view.findViewById(R.id.cbView);
        llBar = view.findViewById(R.id.ll_bar);

        // Both receivers are registered here, before onResume triggers getData, so they are in
        // place for the first load.
        conditionVice = Life.condition(this,ViceCondition.class);
        conditionVice.plotCore.add(this,characterCore);
        conditionVice.plotStocksUpdate.add(this,characterStockUpdate);

        sv.setOnScroll(this);
        liveView.setListener(this);
        cnView.setListener(this);
        cbView.setListener(this);

        ivBack.setOnClickListener(this);
        container.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. getHomeCore stops any running poll before reloading, so returning
        // to the screen restarts polling from fresh data.
        getData();
    }

    private Character<ViceCore> characterCore = new Character<ViceCore>() {
        @Override
        public void onSuccess(ViceCore viceCore) {
            roomId = viceCore.stockRoomId;
            liveView.bindData(viceCore.getLives());
            cnView.bindData(viceCore.coreCourse,viceCore.getNews());
            cbView.setData(viceCore.getViceStocks());
            Glide.with(getActivity())
                    .asBitmap()
                    .load(viceCore.homeBackground)
                    .into(new GlideRatioScaleTransForm(ivHead));
            container.finishRefresh();
            // Polling starts 500 ms after binding, using whichever items cbView reports as visible
            // at that moment.
            cbView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    conditionVice.loop(cbView.getVisibleItems());
                }
            },500);
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
            // On failure the bundled default background is loaded into the header, and the refresh
            // indicator is still closed.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(R.drawable.vipteam_bg_vice_head)
                    .into(new GlideRatioScaleTransForm(ivHead));
            container.finishRefresh();
        }
    };
    private Character<List<ViceStock>> characterStockUpdate = new Character<List<ViceStock>>() {
        @Override
        public void onSuccess(List<ViceStock> viceStocks) {
            cbView.updateViceStocks(viceStocks);
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
        }
    };

    /**
     * 获取主页数据
     */
    public void getData(){
        conditionVice.getHomeCore();
    }

    @Override
    public void scrollState(boolean state) {
        L.d("Vice: %s",state);
        // true stops polling; false restarts it with the rows cbView reports as visible at that
        // moment.
        if (state)conditionVice.stopLoop();
        else conditionVice.loop(cbView.getVisibleItems());

    }

    @Override
    public void scroll(int dy) {
        L.d("Vice: %d",dy);
        llTool.post(new Runnable() {
            @Override
            public void run() {

                // |dy| is clamped to the toolbar height and scaled to 0..255. A height of 200 and
                // dy of 50 give alpha 50*255/200 = 63, and any |dy| of 200 or more gives 255.
                int height = llTool.getHeight();
                int move = Math.abs(dy)>=height?height:Math.abs(dy);
                int alpha = move*255/height;
                // A positive dy sets a white background and any other value a transparent one; the
                // alpha is then applied to whichever drawable was set.
                if (dy>0){
                    llTool.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    llTool.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                llTool.getBackground().setAlpha(alpha);

                if (cbView == null) return;
                //cbView  悬浮
                int[] locations = new int[2];
                cbView.getLocationOnScreen(locations);
                // When cbView's top on screen reaches the toolbar height, the bar moves into
                // llBar. It is added only while llBar is empty, so repeated scroll events do not
                // add it twice. Otherwise the bar is taken out of llBar and returned to cbView.
                if (locations[1] <= height){//悬浮
                    cbView.removeBar();
                    if (llBar.getChildCount() == 0)llBar.addView(cbView.getBar());
                }else {//在原位置
                    llBar.removeView(cbView.getBar());
                    cbView.addBar();
                }
            }
        });

    }
    @Override
    public void onClick(View view) {
        if(view == ivBack ){
            getActivity().finish();
        }
        // Every click is tracked, not only the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void toHistory() {
        // roomId stays null until a home load succeeds, and it is passed here as it is.
        startActivity(new Intent(getActivity(), StrategyHistoryActivity.class).putExtra("id",roomId));
    }

    @Override
    public void toStock(String stockCode) {
        new DefaultUriRequest(getActivity(),"/vipteam/stockcase")
                .putExtra("id",stockCode)
                .start();
    }

    @Override
    public void toCoreCourse() {
        new DefaultUriRequest(getActivity(),"/course/core").start();
    }

    @Override
    public void toNotice() {
        // Nothing opens until a successful load has set roomId.
        if (TextUtils.isEmpty(roomId)) return;
        new DefaultUriRequest(getContext(),"/chatroom/notice")
                .putExtra("id",roomId)
                .start();
    }

    @Override
    public void toLive(String courseId, String id) {
        new DefaultUriRequest(getActivity(),"/watch")
                .putExtra("rid",courseId)
                .putExtra("vid",id)
                .start();
    }
}
