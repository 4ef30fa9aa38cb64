package com.telrobex.langya.user;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryFragment;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.main.MainActivity;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.login.OneLoginSingle;
import com.telrobex.langya.user.messages.MessageCondition;
import com.telrobex.langya.user.model.WxCallResult;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.user.safe.SafeCenterActivity;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.langya.wxapi.WeChat;
import com.telrobex.library.widget.item.ClauseView;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.widget.viewpager.extension.BannerView;
import com.telrobex.widget.viewpager.extension.IndicatorView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The user tab. It draws from the locally stored UserProfile first, then refreshes from the
 * server. Most entries require login and start the one-login flow when the user is logged out.
 */
public class UserFragment extends PrimaryFragment {


    @BindView(R.id.img_avatar)
    ImagerView imgAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_mobile)
    TextView textMobile;
    @BindView(R.id.relative_id)
    RelativeLayout relativeId;
    @BindView(R.id.view_messages)
    ClauseView viewMessages;
    @BindView(R.id.view_safe)
    ClauseView viewSafe;
    @BindView(R.id.view_help)
    ClauseView viewHelp;
    @BindView(R.id.view_suggest)
    ClauseView viewSuggest;
    @BindView(R.id.view_setting)
    ClauseView viewSetting;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.viewBanner)
    DotBannerView viewBanner;
    @BindView(R.id.view_scroll)
    ScrollView viewScroll;

    @BindView(R.id.avatar_header)
    ConstraintLayout avatarHeader;
    @BindView(R.id.view_course)
    ClauseView viewCourse;
    @BindView(R.id.view_course_service)
    ClauseView viewCourseService;

    @BindView(R.id.view_simulated)
    ClauseView viewSimulated;
    @BindView(R.id.view_wxChat)
    ClauseView viewWxChat;

    @BindView(R.id.v_wxChat)
    View vWxChat;

    private UserCondition conditionUser;
    private MessageCondition conditionMessage;
    private WxCallResult wxCallResult;

    private final UserProfile profileUser = UserProfile.get();

    private String customerPhone;

    /**
     * The fetched User is not read. The view is redrawn from the stored profile.
     */
    private Character<User> characterUser = new Character<User>() {
        @Override
        public void onSuccess(User output) {
            updateUserWithLocal();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            // Code 201 from the profile request clears the stored profile and redraws the
            // logged-out view. Any other error leaves the local state as it is.
            if (e instanceof CodeException && ((CodeException) e).getCode() == 201) {
                UserProfile.get().clear();
                updateUserWithLocal();
            }
        }
    };

    /**
     * Each true from plotLogin, which UserCondition.login() emits after 250 ms, starts the
     * one-login flow.
     */
    private Character<Boolean> characterLogin = new Character<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            login();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    /**
     * The last result is kept so a click on the WeChat entry can use corpid and serviceLink. The
     * entry and its divider show only when isOpen.
     */
    private Character<WxCallResult> characterWxCallResult = new Character<WxCallResult>() {
        @Override
        public void onSuccess(WxCallResult output) {
            wxCallResult = output;
            if (wxCallResult.isOpen()) {
                vWxChat.setVisibility(View.VISIBLE);
                viewWxChat.setVisibility(View.VISIBLE);
            } else {
                vWxChat.setVisibility(View.GONE);
                viewWxChat.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            // Clearing the field makes a later click on the hidden entry do nothing.
            wxCallResult = null;
            vWxChat.setVisibility(View.GONE);
            viewWxChat.setVisibility(View.GONE);

        }
    };

    /**
     * Unread badge. It is hidden at 0 and capped above 99: 42 shows "42", 150 shows "99+".
     */
    private Character<Integer> characterMessages = new Character<Integer>() {
        @Override
        public void onSuccess(Integer output) {
            TextView label = viewMessages.getLabel();
            label.setVisibility(output == 0 ? View.GONE : View.VISIBLE);
            label.setText(output > 99 ? "99+" : String.valueOf(output));
        }
    };

    private Character<AppAd> characterAd = new Character<AppAd>() {
        @Override
        public void onSuccess(AppAd output) {
            // An empty ad response returns without touching the banner, so the banner keeps its
            // current visibility and items.
            if (output.isEmpty()) {
                return;
            }
            viewBanner.setVisibility(View.VISIBLE);
            List<AdModel> items = new ArrayList<>();
            for (int i = 0; i < output.ad.size(); i++) {
                items.add(new AdModel(output.ad.get(i)));
            }
            viewBanner.updateSource(items);
            viewBanner.setAutoPlay(true);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.user_fragment_user;
    }

    @Override
    public void onCreate(View root) {
        super.onCreate(root);
        conditionUser = Life.condition(activity, UserCondition.class);
        conditionMessage = Life.condition(activity, MessageCondition.class);
        conditionUser.plotUser.add(UserFragment.this, characterUser);
        conditionMessage.plotCount.add(UserFragment.this, characterMessages);
        conditionUser.plotAd.add(UserFragment.this, characterAd);
        conditionUser.plotLogin.add(UserFragment.this, characterLogin);
        conditionUser.plotWxCallResult.add(UserFragment.this, characterWxCallResult);

        // The cast requires the indicator's parent to be a FrameLayout. Any other parent throws
        // ClassCastException here.
        IndicatorView indicatorView = viewBanner.getIndicator();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.space20);
        indicatorView.setLayoutParams(layoutParams);

        // The customer phone and the contest switch are read once, at creation. They are not read
        // again when the tab returns.
        showCustomerPhone();
        showSimulated();
    }

    @Override
    public void onCurrent() {
        Statusbar.overlayMode(activity, true);
        // Runs every time the tab becomes current, so the profile, ad and WeChat entry are
        // refetched on each visit.
        updateUser();
    }

    @Override
    public void onBackward() {
        super.onBackward();
    }

    /**
     * The local view is drawn first so the screen fills at once. The ad and WeChat entry load for
     * everyone. Profile and unread count load only when logged in.
     */
    private void updateUser() {
        updateUserWithLocal();
        conditionUser.getAd();
        conditionUser.getWxChat();
        if (!profileUser.isLogin()) {
            return;
        }
        conditionUser.profile();
        conditionMessage.updateCountUnread();
    }

    private void updateUserWithLocal() {
        if (profileUser.isLogin()) {
            imgAvatar.circle().place(R.mipmap.ic_user_avatar_default).error(R.mipmap.ic_user_avatar_default)
                    .load(profileUser.getAvatar());
            textName.setText(profileUser.getNickname());
            textMobile.setVisibility(View.GONE);
            relativeId.setVisibility(View.VISIBLE);
            tvId.setText(String.valueOf(profileUser.getID()));
            // VIP status controls the safe-center entry and the settings divider together.
            if (profileUser.isVip()) {
                viewSafe.setVisibility(View.VISIBLE);
                viewSetting.getLine().setVisibility(View.VISIBLE);
            } else {
                viewSafe.setVisibility(View.GONE);
                viewSetting.getLine().setVisibility(View.GONE);
            }

        } else {
            imgAvatar.load(R.mipmap.ic_user_avatar_default);
            relativeId.setVisibility(View.GONE);
            textName.setText(R.string.user_login_now);
            textMobile.setVisibility(View.VISIBLE);
            textMobile.setText(R.string.user_login_welcome);
            // The unread count is not fetched while logged out, so the badge is hidden here
            // instead.
            viewMessages.getLabel().setVisibility(View.GONE);
            viewSetting.getLine().setVisibility(View.GONE);
            viewSafe.setVisibility(View.GONE);
        }
    }


    private void showCustomerPhone() {
        SharedPreferences sp = getActivity().getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        // Defaults to "". The label is then blank and the dialer gets "tel:" with no number.
        customerPhone = sp.getString("customer_phone", "");
        viewSuggest.getLabel().setText(customerPhone);
    }

    private void showSimulated() {
        SharedPreferences sp = activity.getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        boolean contestSwitch = sp.getBoolean("contestSwitch", false);
        viewSimulated.setVisibility(contestSwitch ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.view_suggest, R.id.view_messages, R.id.view_collection, R.id.view_agree,
            R.id.view_course, R.id.avatar_header,  R.id.ivMainScan, R.id.view_help, R.id.view_safe, R.id.view_setting, R.id.relative_id, R.id.view_course_service, R.id.view_simulated, R.id.view_wxChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_collection:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                startActivity(UserDispatcher.intentCollection(activity));
                break;
            case R.id.relative_id:
                copyStr(tvId.getText().toString());
                break;
            case R.id.view_agree:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                startActivity(UserDispatcher.intentAgree(activity));
                break;
            case R.id.view_suggest:
                callService();
                break;
            case R.id.view_help:
                Dispatcher.startWeb(activity, PrimaryWebs.getUrl("/article/helper"));
                break;
            case R.id.view_setting:
                startActivity(UserDispatcher.intentSetting(activity));
                break;
            case R.id.view_messages:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                startActivity(UserDispatcher.intentMessages(activity));
                break;
            case R.id.avatar_header:
            case R.id.view_header:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                startActivity(UserDispatcher.intentProfile(activity));
                break;
            case R.id.view_safe:
                startActivity(new Intent(getActivity(), SafeCenterActivity.class));
                break;
            case R.id.view_wxChat:
                // Null until the WeChat request succeeds, and again after it fails.
                if (wxCallResult == null) {
                    return;
                }
                WeChat.openWeChat(getContext(), wxCallResult.corpid, wxCallResult.serviceLink);
                break;
            case R.id.view_simulated:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                new DefaultUriRequest(activity, "/h5/fullscreen")
                        .putExtra("url",  "https://m.stocks.example/stockracing/").start();
                break;
            case R.id.view_course:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                // Restarts the hosting activity with its own launch Intent plus "target_index" 3.
                // Because getIntent returns the live Intent, the extra stays on it afterwards.
                Intent intent = activity.getIntent();
                intent.putExtra("target_index", 3);
                startActivity(intent);
                break;
            case R.id.view_course_service:
                if (!profileUser.isLogin()) {
                    login();
                    return;
                }
                new DefaultUriRequest(getContext(), "/course/service").start();
                break;
            case R.id.ivMainScan:
                pickPhotoPermissions();
                break;
        }

    }

    /**
     * A null user means login did not complete, so nothing changes. After login, when isShowRoom
     * is set, tab 2 is selected. The cast means this fragment must be hosted by MainActivity.
     */
    private void login() {
        OneLoginSingle.get().login(activity, new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                if (user == null) {
                    return;
                }
                updateUserWithLocal();
                if (UserProfile.get().isShowRoom()) {
                    if (activity != null) {
                        ((MainActivity) activity).switchDisplayTab(MainActivity.INDEX_VIP);
                    }
                }
            }
        });
    }

    private void callService() {
        // If the permission is already granted, go straight to the dialer.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phonePermission();
            return;
        }

        SharedPreferences preferences = activity.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        // Time of the last denial in milliseconds. 0 means never denied.
        long phonePermission = preferences.getLong("phone_permission", 0);

        MessagePanel panel = new MessagePanel(activity);
        panel.message(R.string.user_profile_phone_permission)
                .sure(v -> {
                    // Ask again if never denied or denied more than two days ago, else open the app settings
                    if (phonePermission == 0) {
                        phonePermission();
                    } else {
                        long diff = System.currentTimeMillis() - phonePermission;
                        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. This is two days and fits in
                        // int arithmetic before widening.
                        long maxDiff = 2 * 24 * 60 * 60 * 1000;
                        if (diff > maxDiff) {
                            phonePermission();
                        } else {
                            // Failure to open the settings screen is swallowed, so the tap then
                            // does nothing.
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                intent.setData(uri);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        panel.show();

    }

    private void phonePermission() {
        SharedPreferences preferences = activity.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        // A failed permission request is turned into false, so it is recorded like a denial.
        new com.telrobex.platform.common.permissions.RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .onErrorResumeNext(
                        new Function<Throwable, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                                return Observable.just(false);
                            }
                        }
                )
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (!granted) {
                                    // Storing the denial time starts the two-day window checked in
                                    // callService.
                                    preferences.edit().putLong("phone_permission", System.currentTimeMillis()).apply();
                                    return;
                                }
                                // ACTION_DIAL only opens the dialer with the number filled in. It
                                // does not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + customerPhone);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        }
                );
    }


    /**
     * Scanning needs a token. Without one, this opens NewLoginActivity directly rather than the
     * one-login flow.
     */
    private void pickPhotoPermissions() {
        String authToken = UserProfile.get().getToken();
        if (TextUtils.isEmpty(authToken)) {
            startActivity(new Intent(getContext(), NewLoginActivity.class));
            return;
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraPermission();
            return;
        }

        // Same two-day rule as the phone permission. Here the denial time is kept through
        // AppInfoPreferences under "camera_permission", and 0 is treated as never denied.
        long backTime = AppInfoPreferences.getLong(activity, "camera_permission");
        MessagePanel panel = new MessagePanel(activity);
        panel.message(R.string.user_profile_camera_permission)
                .sure(v -> {
                    if (backTime == 0) {
                        cameraPermission();
                    } else {
                        long diff = System.currentTimeMillis() - backTime;
                        long maxDiff = 2 * 24 * 60 * 60 * 1000;
                        if (diff > maxDiff) {
                            cameraPermission();
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                intent.setData(uri);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        panel.show();
    }

    private void cameraPermission() {
        // Built on the fragment here, whereas phonePermission builds it on the activity.
        RxPermissions permissions = new RxPermissions(UserFragment.this);
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            new DefaultUriRequest(getContext(), "/scan").start();
                        } else {
                            // Records the denial time for the two-day rule in
                            // pickPhotoPermissions.
                            AppInfoPreferences.setLong(activity, "camera_permission", System.currentTimeMillis());
                        }
                    }
                });
    }

    /**
     * Copies str to the clipboard and shows it in a toast.
     */
    protected void copyStr(String str) {
        ClipboardManager sysVersion = (android.content.ClipboardManager) getActivity().
                getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", str);
        sysVersion.setPrimaryClip(clipData);
        Toast.makeText(activity, getResources().getString(R.string.user_profile_copy_text, str), Toast.LENGTH_SHORT).show();
    }


    /**
     * One banner page, wrapping a single ad entry.
     */
    private static class AdModel extends BannerView.Source {
        AppAd.AdBean adBean;

        public AdModel(AppAd.AdBean adBean) {
            this.adBean = adBean;
        }

        @Override
        public BannerView.ViewHolder getViewHolder(View root) {
            return new Holder(root, this);
        }

        @Override
        public int itemLayout() {
            return R.layout.main_user_item_banner_ad;
        }
    }

    private static class Holder extends BannerView.ViewHolder<AdModel> {

        private ImagerView imgBanner;
        private RelativeLayout relativeLayout;

        public Holder(View root, AdModel source) {
            super(root, source);
            imgBanner = root.findViewById(R.id.img_banner);
            relativeLayout = root.findViewById(R.id.relayout_banner);
            // With no source or ad, the views are found but no image or click handler is set.
            if (source == null || source.adBean == null) {
                return;
            }
            imgBanner.round(imgBanner.getResources().getDimensionPixelOffset(R.dimen.cardCorner)).callback(new ImagerView.LoadCallback() {
                @Override
                public boolean onLoadResult(Drawable resource) {
                    // If the image fails to load, the container is hidden but keeps its space.
                    if (resource == null) {
                        relativeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).load(source.adBean.img.origin.url);

            // A click navigates to the ad's imageAction, then records the click for tracking.
            imgBanner.setOnClickListener(v -> {
                AppNavigator.to(v.getContext(), source.adBean.imageAction);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }
}
