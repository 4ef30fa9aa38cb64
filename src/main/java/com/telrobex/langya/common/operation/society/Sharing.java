/*
 * Builds share content, lists the platforms a user can pick and shows them in a bottom panel;
 * picking one hands the content to the Society singleton, which forwards it to its registered
 * factory. obtain fills defaults for a missing title, text and image, platforms feeds the adapter,
 * and the panel's chained setters must be called before its onCreate runs, because onCreate reads
 * the content, callback and extra view at that point. collect maps platform constants to display
 * labels.
 */
package com.telrobex.langya.common.operation.society;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sharing {
    /**
     * 构建通用分享内容
     */
    public static Content obtain(Context context, String title, String content, String imageUrl, String url) {

        Content bundle = new Content();
        // An empty or null title falls back to the app name, and empty text becomes a single space
        // rather than staying empty.
        bundle.title = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.app_name) : title;
        bundle.text = TextUtils.isEmpty(content) ? " " : content;
        // A remote image URL wins; otherwise the bundled share picture is used, so imageResource
        // stays 0 only when imageUrl is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.imageUrl = imageUrl;
        } else {
            bundle.imageResource = R.mipmap.pic_share;
        }
        // url is copied as given, even when null or empty; UMShare's web path then finishes
        // without sharing.
        bundle.url = url;
        return bundle;
    }

    /**
     * Shares without showing the panel; Society.get() returns null until Society.init has run, so
     * init must come first.
     */
    public static void withPlatform(final int platform, final Content bundle, final ShareCallback callback) {
        Society.get().share(platform, bundle, callback);
    }

    /**
     * Only WeChat friends and WeChat Moments are offered, in that order; the panel maps a clicked
     * position back to the entry at the same index.
     */
    public static List<Platform> platforms() {
        List<Platform> listPlatforms = new ArrayList<>();
        listPlatforms.add(new Platform(R.mipmap.share_wechat, R.string.shareWechat, Society.WECHAT));
        listPlatforms.add(new Platform(R.mipmap.share_wechatzone, R.string.shareWechatZone, Society.WECHATMOMENT));
        return listPlatforms;
    }

    /**
     * Maps a Society platform constant to its Chinese display label; any other value, including 0,
     * returns null.
     */
    public static String collect(int platform) {
        switch (platform) {
            case Society.WECHAT:
                return "微信好友";
            case Society.QQ:
                return "QQ";
            case Society.QZONE:
                return "QQ空间";
            case Society.SINA:
                return "微博";
            case Society.WECHATMOMENT:
                return "微信朋友圈";
            default:
                return null;
        }
    }

    /**
     * 分享内容类
     */
    public static class Content implements Serializable {

        public static final int WEB = 0;  //网页
        public static final int IMAGE = 1;//图片
        public static final int TEXT = 2;//仅文字
        public static final int VIDEO = 3;//视频

        /**
         * Defaults to WEB, which is also the branch UMShare takes for any unrecognized type value.
         */
        public int type = WEB;
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        /**
         * 0 means unset; image shares treat it as having no resource.
         */
        public int imageResource; //图片资源id
        public String imagePath;  //本地图片路径
        /**
         * Set by the panel from the host activity's requested orientation, as either landscape or
         * portrait.
         */
        public int activityOrientation;
    }

    /**
     * logo and name hold resource ids for the icon and the label; value is the Society platform
     * constant passed to share.
     */
    public static class Platform implements Serializable {
        public int logo;
        public int name;
        public int value;

        public Platform(int logo, int name, int value) {
            this.logo = logo;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * 平台列表适配器
     */
    public static class PlatformsAdapter extends BaseAdapter {

        protected Context mContext;
        protected final List<Platform> listPlatform = new ArrayList<>();
        private int textColor;

        public PlatformsAdapter(Context context) {
            // -1 表示不设置文字颜色
            this(context, -1);
        }


        public PlatformsAdapter(Context context, int textColor) {
            mContext = context;
            this.textColor = textColor;
            // Each adapter copies the list that platforms() builds, so it always holds the same
            // entries in the same order.
            listPlatform.addAll(Sharing.platforms());
        }

        @Override
        public int getCount() {
            return listPlatform.size();
        }

        @Override
        public Object getItem(int i) {
            return listPlatform.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the passed-in view is not reused.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item_platform, null);

            ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
            TextView txtName = (TextView) view.findViewById(R.id.text_name);

            Platform platform = listPlatform.get(i);
            imgIcon.setImageResource(platform.logo);
            txtName.setText(platform.name);
            if (textColor != -1) {
                txtName.setTextColor(textColor);
            }

            return view;
        }

    }

    public static class PlatformsPanel extends Panel {

        private Content content;
        private ShareCallback callback;
        private View viewExternal;

        public static PlatformsPanel obtain(BaseActivity activity) {
            return new PlatformsPanel(activity);
        }

        public PlatformsPanel(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setCanceledOnTouchOutside(true);

            setContentView(R.layout.share_panel_bottom);

            GridView gv = findViewById(R.id.gridPlatform);
            final PlatformsAdapter adapter = new PlatformsAdapter(getContext());
            gv.setAdapter(adapter);

            //选择平台分享
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The panel is dismissed first, so it closes whether or not a share follows.
                    PlatformsPanel.this.dismiss();

                    // Without content set through what(), a click only closes the panel and
                    // records the click.
                    if (content == null) {
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                        return;
                    }

                    // Any requested orientation other than landscape, including unspecified, is
                    // recorded as portrait.
                    content.activityOrientation = PlatformsPanel.this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    // The position indexes the adapter's own list, which matches the grid's item
                    // order.
                    Platform platform = adapter.listPlatform.get(position);
                    Society.get().share(platform.value, content, callback);
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }
            });

            //取消
            TextView textComplete = (TextView) findViewById(R.id.textComplete);
            textComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlatformsPanel.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The optional view from extra() goes into the viewExtra container at full width and
            // wrapped height.
            if (viewExternal != null) {
                FrameLayout viewExtra = findViewById(R.id.viewExtra);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewExtra.addView(viewExternal, params);
            }

            // Anchors the dialog window to the bottom edge, spanning the full width with height
            // fitted to its content.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }

        /**
         * Chained setters return this; each value is read only when onCreate runs, so they must be
         * set before the panel is shown.
         */
        public PlatformsPanel what(Content content) {
            this.content = content;
            return this;
        }

        public PlatformsPanel extra(View viewExternal) {
            this.viewExternal = viewExternal;
            return this;
        }

        public PlatformsPanel callback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

    }
}
