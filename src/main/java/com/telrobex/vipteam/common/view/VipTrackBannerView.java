/*
 * Horizontal banner of stock tracking cards built on DotBannerView, with its own indicator hidden
 * and the page index reported to an outside PageListener instead. update turns each TrackStock
 * into a Model, and the Model's getViewHolder creates a Holder that binds one card laid out by
 * vipteam_item_stock_track. The Holder shows one of several field groups chosen by the stock's
 * type and sets a click route that depends on the type and on the roomId last passed to update.
 * Layout changes in onCreated let neighbouring pages draw past the pager's right margin.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.TrackStock;
import com.telrobex.widget.viewpager.FixedViewPager;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VipTrackBannerView extends DotBannerView {

    /**
     * roomId and pageListener are replaced on each update call and are read later by card clicks
     * and page changes.
     */
    public String roomId;
    public PageListener pageListener;
    /**
     * Corner radius in pixels for the type 6 card image, read from vipteam_corners8 in onCreated.
     */
    public int imgRadius;
    public interface PageListener {

        /**
         * 指定位置
         */
        void pageSelect(int position);
    }

    @Override
    public void onPageSelected(int position) {
        // The parent handles the page change first; the listener then receives
        // indexFromPosition(position) rather than the raw pager position.
        super.onPageSelected(position);
        if (pageListener == null) {
            return;
        }
        // 适配viewpager的循环轮播（当前位置与实际要显示的数据下标不一样）
        pageListener.pageSelect(indexFromPosition(position));
    }

    public VipTrackBannerView(Context context) {
        this(context, null);
    }

    public VipTrackBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTrackBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreated(context);
    }

    protected void onCreated(Context context) {
        imgRadius = context.getResources().getDimensionPixelOffset(R.dimen.vipteam_corners8);
        // The parent's indicator is hidden; VipTrackView drives a separate dot view through
        // PageListener instead.
        getIndicator().setVisibility(GONE);
        FixedViewPager viewPager = getViewPager();
        // 动画时长 700
        viewPager.updateSwitchTime(700);
        // The cast expects the pager to sit in a FrameLayout; the right margin of space20 leaves
        // room where the next page can show.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.space20), 0);
        viewPager.setLayoutParams(params);
        ((FrameLayout) viewPager.getParent()).setClipChildren(false);
        // With clipping turned off on both the pager and its parent, pages may draw beyond the
        // pager's bounds into that margin.
        viewPager.setClipChildren(false);
        viewPager.setNestedScrollingEnabled(false);
    }

    public void update(List<TrackStock> data, String roomId, PageListener pageListener) {
        // The room id and listener are stored before the empty check, so they are kept even when
        // the banner is hidden.
        this.roomId = roomId;
        this.pageListener = pageListener;
        List<BannerView.Source> modelList = new ArrayList<>();
        // An empty list hides the banner and returns without calling updateSource, so the previous
        // pages stay in the pager until non-empty data arrives.
        if (ListUtils.isEmpty(data)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        for (TrackStock trackStock : data) {
            modelList.add(new Model(trackStock));
        }
        updateSource(modelList);
    }

    /**
     * Model wraps one TrackStock; the banner asks it for the card layout and for a Holder built on
     * the inflated view.
     */
    public class Model extends BannerView.Source {
        private TrackStock trackStock;

        public Model(TrackStock trackStock) {
            this.trackStock = trackStock;
        }

        @Override
        public int itemLayout() {
            return R.layout.vipteam_item_stock_track;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View view) {
            return new Holder(view, this);
        }
    }


    /**
     * Holder does all of its binding in the constructor; after that the stock is referenced only
     * by the click handler.
     */
    public class Holder extends BannerView.ViewHolder<Model> {


        /**
         * 跟踪页面的每一个条目
         */
        private RelativeLayout rlTrackStock;
        private ImageView ivStockHead;
        private TextView tvTrackName;
        private TagView trackTagView;
        private TextView tvTrackDate;
        private TextView tvTrackCode;
        private Group groupTrackAttention;
        private TextView tvTrackAttentionPrice;
        private TextView tvTrackAttentionRange;
        private Group groupTrackOpe;
        private TextView tvOpePrice;
        private StockPositionsView positionView1;
        private StockPositionsView positionView2;
        private Group groupTrackValue;
        private TextView tvOldTarget;
        private TextView tvNewTarget;
        private LinearLayout llTarget;
        private TextView tvOldDefensive;
        private TextView tvNewDefensive;
        private LinearLayout llDefensive;
        private LinearLayout llTargetDefensive;
        private Group groupTrackCancel;
        private TextView tvTrackCancelPrice;
        private TextView tvTrackCancelRange;
        private Group groupTrackStock;
        private ImagerView ivStockTrack;
        private TextView tvTrackReason;
        private TextView tvTrackDes;

        public Holder(View view, Model model) {
            super(view, model);
            rlTrackStock = view.findViewById(R.id.rl_track_stock);
            ivStockHead = view.findViewById(R.id.iv_stock_head);
            tvTrackName = view.findViewById(R.id.tv_track_name);
            trackTagView = view.findViewById(R.id.track_tagView);
            tvTrackDate = view.findViewById(R.id.tv_track_date);
            tvTrackCode = view.findViewById(R.id.tv_track_code);
            groupTrackAttention = view.findViewById(R.id.group_track_attention);
            tvTrackAttentionPrice = view.findViewById(R.id.tv_track_attention_price);
            tvTrackAttentionRange = view.findViewById(R.id.tv_track_attention_range);
            groupTrackOpe = view.findViewById(R.id.group_track_ope);
            tvOpePrice = view.findViewById(R.id.tv_ope_price);
            positionView1 = view.findViewById(R.id.positionView1);
            positionView2 = view.findViewById(R.id.positionView2);
            groupTrackValue = view.findViewById(R.id.group_track_value);
            tvOldTarget = view.findViewById(R.id.tv_old_target);
            tvNewTarget = view.findViewById(R.id.tv_new_target);
            llTarget = view.findViewById(R.id.ll_target);
            tvOldDefensive = view.findViewById(R.id.tv_old_defensive);
            tvNewDefensive = view.findViewById(R.id.tv_new_defensive);
            llDefensive = view.findViewById(R.id.ll_defensive);
            llTargetDefensive = view.findViewById(R.id.ll_target_defensive);
            groupTrackCancel = view.findViewById(R.id.group_track_cancel);
            tvTrackCancelPrice = view.findViewById(R.id.tv_track_cancel_price);
            tvTrackCancelRange = view.findViewById(R.id.tv_track_cancel_range);
            groupTrackStock = view.findViewById(R.id.group_track_stock);
            ivStockTrack = view.findViewById(R.id.iv_stock_track);
            tvTrackReason = view.findViewById(R.id.tv_track_reason);
            tvTrackDes = view.findViewById(R.id.tv_track_des);
            ///////////////////////////////////////////////////////////////////////////
            // 以下是赋值
            ///////////////////////////////////////////////////////////////////////////
            if (model == null) {
                return;
            }
            TrackStock stock = model.trackStock;
            if (stock == null) {
                return;
            }
            // The head icon's selected state is on only for type 6.
            ivStockHead.setSelected(stock.type == 6);
            tvTrackName.setText(stock.stockName);
            // The numeric timeStatus is handed to the tag view as its decimal string.
            trackTagView.showLabel(String.valueOf(stock.timeStatus));
            tvTrackDate.setText(stock.createdAt);
            tvTrackCode.setText(stock.symbol);

            tvTrackDes.setText(stock.content);

            // The handler captures this stock but reads roomId from the banner at click time, so a
            // later update changes where a type 6 card leads.
            rlTrackStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 6 opens the chatroom route with the room id, or only tracks the click
                    // when no room id was given; every other type opens the stock case route with
                    // stockId.
                    if (stock.type == 6) {
                        //盘尾
                        if (TextUtils.isEmpty(roomId)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        new DefaultUriRequest(VipTrackBannerView.this.getContext(), "/chatroom/solveplate")
                                .putExtra("id", roomId)
                                .start();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    new DefaultUriRequest(VipTrackBannerView.this.getContext(), "/vipteam/stockcase")
                            .putExtra("id", stock.stockId)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Each branch makes at most one of the five groups visible and hides the rest, and the
            // description is shown for types 1 to 5 only.
            if (stock.type == 1) {
                //关注点位
                groupTrackAttention.setVisibility(View.VISIBLE);
                groupTrackOpe.setVisibility(View.GONE);
                groupTrackValue.setVisibility(View.GONE);
                groupTrackCancel.setVisibility(View.GONE);
                groupTrackStock.setVisibility(View.GONE);
                ivStockTrack.setVisibility(View.GONE);

                tvTrackAttentionPrice.setText(stock.price);
                // The range joins the two bounds with a tilde, for example downPrice 9.5 and
                // upPrice 10.2 give 9.5~10.2.
                tvTrackAttentionRange.setText(String.format("%s~%s", stock.downPrice, stock.upPrice));
                tvTrackDes.setVisibility(View.VISIBLE);

            } else if (stock.type == 2 ||stock.type == 3 ) {
                //操作点位
                groupTrackOpe.setVisibility(View.VISIBLE);
                groupTrackAttention.setVisibility(View.GONE);
                groupTrackValue.setVisibility(View.GONE);
                groupTrackCancel.setVisibility(View.GONE);
                groupTrackStock.setVisibility(View.GONE);
                ivStockTrack.setVisibility(View.GONE);
                tvOpePrice.setText(stock.price);
                positionView1.bindData(stock.oldPosition);
                positionView2.bindData(stock.position);
                tvTrackDes.setVisibility(View.VISIBLE);

            } else if (stock.type == 4) {
                groupTrackCancel.setVisibility(View.VISIBLE);
                groupTrackOpe.setVisibility(View.GONE);
                groupTrackAttention.setVisibility(View.GONE);
                groupTrackValue.setVisibility(View.GONE);
                groupTrackStock.setVisibility(View.GONE);
                ivStockTrack.setVisibility(View.GONE);
                tvTrackCancelPrice.setText(stock.price);
                tvTrackCancelRange.setText(String.format("%s~%s", stock.downPrice, stock.upPrice));
                tvTrackDes.setVisibility(View.VISIBLE);

            } else if (model.trackStock.type == 5) {
                groupTrackValue.setVisibility(View.VISIBLE);
                groupTrackCancel.setVisibility(View.GONE);
                groupTrackOpe.setVisibility(View.GONE);
                groupTrackAttention.setVisibility(View.GONE);
                groupTrackStock.setVisibility(View.GONE);
                ivStockTrack.setVisibility(View.GONE);

                // The outer row hides only when both values are unchanged; otherwise each inner
                // row either shows its old and new value or hides on its own.
                boolean targetSame = equalNumber(stock.oldTarget, stock.target);
                boolean defenseSame = equalNumber(stock.oldDefense, stock.defense);
                if (targetSame && defenseSame) {
                    //两者都一致，则全隐藏
                    llTargetDefensive.setVisibility(View.GONE);
                } else {
                    //有不一致的
                    llTargetDefensive.setVisibility(View.VISIBLE);

                    // For example oldTarget 12.5 and target 13 show the target row with 12.5 and
                    // 13, while an empty defense counts as unchanged and hides the defense row.
                    if (targetSame) {
                        //目标价一致则隐藏
                        llTarget.setVisibility(View.GONE);
                    } else {
                        llTarget.setVisibility(View.VISIBLE);
                        tvOldTarget.setText(stock.oldTarget);
                        tvNewTarget.setText(stock.target);
                    }


                    if (defenseSame) {
                        //防守价一致则隐藏
                        llDefensive.setVisibility(View.GONE);
                    } else {
                        llDefensive.setVisibility(View.VISIBLE);
                        tvOldDefensive.setText(stock.oldDefense);
                        tvNewDefensive.setText(stock.defense);

                    }
                }
                tvTrackDes.setVisibility(View.VISIBLE);

            } else if (model.trackStock.type == 6) {
                //新图片数据
                groupTrackStock.setVisibility(View.VISIBLE);
                groupTrackValue.setVisibility(View.GONE);
                groupTrackCancel.setVisibility(View.GONE);
                groupTrackOpe.setVisibility(View.GONE);
                groupTrackAttention.setVisibility(View.GONE);

                //图片
                if (TextUtils.isEmpty(stock.getImg())) {
                    ivStockTrack.setVisibility(GONE);
                } else {
                    ivStockTrack.setVisibility(VISIBLE);
                    ivStockTrack.round(imgRadius).load(stock.getImg());
                }

                //文字
                boolean isLabel = !TextUtils.isEmpty(stock.content) && stock.content.contains("<") && stock.content.contains("</");
                String msg = stock.content;
                if (isLabel) {
                    //设置标签文字解析
                    tvTrackReason.setText(Html.fromHtml(msg));
                } else {
                    //普通文字
                    tvTrackReason.setText(msg);
                }
                // The separate description field is hidden for this type because the content is
                // shown in tvTrackReason.
                tvTrackDes.setVisibility(View.GONE);

            }else {
                // Unknown types hide every group, the image and the description, leaving only the
                // header fields.
                groupTrackValue.setVisibility(View.GONE);
                groupTrackCancel.setVisibility(View.GONE);
                groupTrackOpe.setVisibility(View.GONE);
                groupTrackAttention.setVisibility(View.GONE);
                groupTrackStock.setVisibility(View.GONE);
                ivStockTrack.setVisibility(View.GONE);

                tvTrackDes.setVisibility(View.GONE);
                return;
            }


        }

        /**
         * Returns true, meaning unchanged, when either string is empty or either fails to parse as
         * a double; otherwise it compares the numeric values, so 10 and 10.00 match while 10 and
         * 11 do not.
         */
        private boolean equalNumber(String old, String s1) {
            //有一个为空则一样
            if (TextUtils.isEmpty(old) || TextUtils.isEmpty(s1)) {
                return true;
            }
            double numberOld;
            double numberS1;

            try {
                numberOld = Double.parseDouble(old);
                numberS1 = Double.parseDouble(s1);
            } catch (NumberFormatException e) {
                return true;
            }
            return numberOld == numberS1;
        }
    }

}
