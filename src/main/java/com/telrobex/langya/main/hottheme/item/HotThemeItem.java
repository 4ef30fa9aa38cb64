/*
 * Recycler row for one hot theme. Its holder fills the theme name, event text, heat index, market
 * change and up to three stock tags from the item's bean. Tapping a tag records an analytics event
 * and passes that stock's symbol to the item's CallBack. Tapping the event text opens
 * HotThemePanel with the full event. Because holders are reused across rows, onBind resets each
 * piece of view state it sets conditionally, so text, colour and visibility from an earlier row do
 * not carry over.
 */
package com.telrobex.langya.main.hottheme.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.main.hottheme.model.HotThemeBasicInfoBean;
import com.telrobex.langya.main.hottheme.model.HotThemeEntireInfoListBean;
import com.telrobex.langya.main.hottheme.model.HotThemeStockListBean;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class HotThemeItem extends RecyclerItem<HotThemeEntireInfoListBean> {

    private String themeUrl = "https://rs-mobile.datayes.com/theme/detail/%s?hidebanner=true&hidenews=true&hidetitle=true";

    /**
     * Set by the owner of the item. While it is null, tag taps send no HotTopics event and no
     * symbol, but the click is still reported to Sensors tracking.
     */
    private CallBack callBack;

    /**
     * Receives the symbol of the stock tag the user tapped. It is called after the analytics event
     * has been recorded.
     */
    public interface CallBack {
        void symbol(String symbol);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public HotThemeItem(HotThemeEntireInfoListBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new HotThemeHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.theme_item_hot;
    }

    @Override
    public int getType() {
        // Differs from the 0 returned by HotThemeLockItem, so the two row kinds can be told apart
        // by their type.
        return 1;
    }

    /**
     * Looks up its views once in the constructor and reuses them on every bind.
     */
    private static class HotThemeHolder extends RecyclerHolder<HotThemeItem> {


        public TextView tvName;
        public ImageView imageView1;
        public TextView tvEvent;
        public TextView text1;
        public TextView tvNow;
        public TextView text2;
        public TextView tvUndulate;
        public TextView tvTag1;
        public TextView tvTag2;
        public TextView tvTag3;

        /**
         * When true, rows at positions 0 to 2 get a rank badge to the left of the name. It
         * defaults to false.
         */
        boolean advanced;

        public HotThemeHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            tvEvent = (TextView) itemView.findViewById(R.id.tv_event);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            tvNow = (TextView) itemView.findViewById(R.id.tv_now);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            tvUndulate = (TextView) itemView.findViewById(R.id.tv_undulate);
            tvTag1 = (TextView) itemView.findViewById(R.id.tv_tag1);
            tvTag2 = (TextView) itemView.findViewById(R.id.tv_tag2);
            tvTag3 = (TextView) itemView.findViewById(R.id.tv_tag3);
        }

        @Override
        public void onBind(int position, final HotThemeItem item) {

            HotThemeEntireInfoListBean bean = item.getData();

            final HotThemeBasicInfoBean basicInfo = bean.basicInfo;
            final List<HotThemeStockListBean> themeStockList = bean.themeStockList;

            Drawable drawable = null;
            // Positions past 2 pass a null drawable. This clears any badge left by a recycled row
            // that was shown at a top position.
            if (advanced) {
                if (position == 0) {
                    drawable = getContext().getResources().getDrawable(R.mipmap.theme_hot_item_num1);
                } else if (position == 1) {
                    drawable = getContext().getResources().getDrawable(R.mipmap.theme_hot_item_num2);
                } else if (position == 2) {
                    drawable = getContext().getResources().getDrawable(R.mipmap.theme_hot_item_num3);
                }

                tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            }

            tvName.setText(basicInfo.themeName);

            // Null or empty events set blank text, so a reused row does not keep the previous
            // theme's event.
            if (TextUtils.isEmpty(basicInfo.event)) {
                tvEvent.setText("");
            } else {

                String s = basicInfo.event.replaceAll("\u3000", "").trim();
                tvEvent.setText(s);
            }

            // Scales the heat index by 10000, and the cast truncates toward zero. For example,
            // 0.12345 shows as "1234".
            tvNow.setText(String.valueOf((int) (basicInfo.curHotIndex * 10000)));


            // Turns the fraction into a percentage with two decimals in the default locale. For
            // example, 0.0123 becomes "1.23%".
            String format = String.format("%.2f%s", basicInfo.curMktDelta * 100, "%");

            // Zero counts as a rise and gets the "+" sign, so 0 shows as "+0.00%". Negative values
            // already carry their own minus sign.
            if (basicInfo.curMktDelta >= 0) {
                tvUndulate.setTextColor(getContext().getResources().getColor(R.color.stock_rise));
                tvUndulate.setText("+" + format);
            } else {
                tvUndulate.setTextColor(getContext().getResources().getColor(R.color.stock_fall));
                tvUndulate.setText(format);
            }

            // The panel receives the raw event, not the stripped text shown in the row.
            // getContext() must be a BaseActivity, or the cast throws.
            tvEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new HotThemePanel((BaseActivity) getContext(), basicInfo.event).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Tapping the name only reports the click to Sensors tracking.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            // With no stocks, all tags are hidden and binding ends here, before any tag listeners
            // are set.
            if (themeStockList == null || themeStockList.size() == 0) {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
                tvTag3.setVisibility(View.GONE);
                return;
            }


            // Every tag is hidden first, so a list shorter than three leaves the extra tags
            // hidden. For example, with two stocks, tag 3 stays GONE.
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);

            // Only the first three stocks are shown; reaching index 3 returns from onBind.
            for (int i = 0; i < themeStockList.size(); i++) {

                if (i == 0) {
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(themeStockList.get(i).secShortName);
                    // A changePct of zero or more gets the rise colours; a negative value gets the
                    // fall background and text colour.
                    if (themeStockList.get(i).changePct >= 0) {
                        tvTag1.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background));
                        tvTag1.setTextColor(getContext().getResources().getColor(R.color.stock_rise));
                    } else {
                        tvTag1.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background2));
                        tvTag1.setTextColor(getContext().getResources().getColor(R.color.stock_fall));
                    }

                    // The listener reads index 0 of the list captured at this bind, so it reports
                    // the stock shown when the row was last bound.
                    tvTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (item.callBack != null) {
                                collector(basicInfo, themeStockList.get(0).secShortName);
                                item.callBack.symbol(themeStockList.get(0).getSymbol());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                } else if (i == 1) {
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag2.setText(themeStockList.get(i).secShortName);
                    if (themeStockList.get(i).changePct >= 0) {
                        tvTag2.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background));
                        tvTag2.setTextColor(getContext().getResources().getColor(R.color.stock_rise));
                    } else {
                        tvTag2.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background2));
                        tvTag2.setTextColor(getContext().getResources().getColor(R.color.stock_fall));
                    }

                    tvTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.callBack != null) {
                                collector(basicInfo, themeStockList.get(1).secShortName);
                                item.callBack.symbol(themeStockList.get(1).getSymbol());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                } else if (i == 2) {
                    tvTag3.setVisibility(View.VISIBLE);
                    tvTag3.setText(themeStockList.get(i).secShortName);
                    if (themeStockList.get(i).changePct >= 0) {
                        tvTag3.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background));
                        tvTag3.setTextColor(getContext().getResources().getColor(R.color.stock_rise));
                    } else {
                        tvTag3.setBackgroundColor(getContext().getResources().getColor(R.color.theme_hot_item_tag_background2));
                        tvTag3.setTextColor(getContext().getResources().getColor(R.color.stock_fall));
                    }
                    tvTag3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.callBack != null) {
                                collector(basicInfo, themeStockList.get(2).secShortName);
                                item.callBack.symbol(themeStockList.get(2).getSymbol());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    return;
                }

            }

        }

        /**
         * Records a "HotTopics" event with the theme name as "title" and the tapped stock's short
         * name as "stock_name".
         */
        private void collector(HotThemeBasicInfoBean basicInfo, String secShortName) {
            Collector.track("HotTopics", Property.obtain()
                    .add("title", basicInfo.themeName)
                    .add("stock_name",secShortName)
                    .get());
        }
    }
}
