/*
 * Base fragment that tracks whether it is really visible to the user and calls onCurrent or
 * onBackward when that changes. Visibility combines view readiness, resume state, the hidden flag,
 * the user-visible hint and the parent BaseFragment's visibility. Each lifecycle or visibility
 * callback re-checks it, and a change is pushed down to child BaseFragments. AppTracker broadcasts
 * become onReset calls: they run at once while current, and are otherwise deferred to onCurrent.
 * It also keeps a reusable root view, an extras bundle and a title stored in the arguments.
 */
package com.telrobex.platform.common.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.telrobex.platform.architecture.extensions.AppTracker;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.List;

/**
 * <h4>Fragment基类,支持Extras</h4>
 * */
public abstract class BaseFragment extends Fragment {

    private boolean isViewPrepared;//视图状态是否准备
    /**
     * The last computed visibility, so onCurrent and onBackward fire only on a transition.
     */
    private boolean isCurrent;
    protected boolean isDebug;//是否显示debug信息
    protected String tagDebug;//标识
    protected View view;
    protected BaseActivity activity;

    private  Bundle bundleExtras = new Bundle();
    private final Bundle bundleReset = new Bundle();
    /**
     * Defaults to false, so a deferred reset runs when the fragment next becomes current.
     */
    private boolean refuseResetWhenCurrent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity; any other host fails the attach with
        // IllegalStateException.
        if (!(context instanceof BaseActivity)) throw new IllegalStateException("Parent Activity isn't BaseActivity!");
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppTracker.get().addListener(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {

                bundleReset.clear();

                if (bundle != null && !bundle.isEmpty()) {
                    bundleReset.putAll(bundle);
                }
                bundleReset.putBoolean("isRequest", true);
                // When the fragment is not visible, isRequest stays true so onCurrent can run the
                // reset later.
                if (!isCurrent()) return;

                onReset(bundleReset, true);
                bundleReset.putBoolean("isRequest", false);

            }
        });
    }

    /**
     * 布局文件的ID
     */
    protected abstract int layoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view that still has a parent is detached and reused. A null view, or a kept view
        // with no parent, is inflated anew.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = inflater.inflate(layoutResource(), container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Setting the flag lets isCurrent become true. Visibility is first evaluated at the
        // following onResume, not here.
        isViewPrepared = true;
        onCreate(view);
    }

    protected void onCreate(View view) {
        L("onCreate");
    }

    /**
     * 判断用户是否可见，只有视图初始化、可以显示、父节点可以显示时才认定当前节点可见，
     * 在此基础上的状态改变通过updateChildrenVisible()来通知子节点刷新状态。该方法定义了节点显示的实际条件，
     * 是精确而准确的。
     */
    public boolean isCurrent() {
        // All five must hold. The parent check recurses up through BaseFragment parents, and a
        // missing or non-BaseFragment parent counts as visible.
        return isViewPrepared && isResumed() && !isHidden() && getUserVisibleHint() && isParentVisible();
    }

    /**
     * 获得当前显示状态(该方法只在刷新当前显示状态时有效)
     */
    public boolean isOnCurrent() {
        return isCurrent;
    }

    public void onCurrent(){
        //若有需要刷新，则进行刷新
        if (isReset() && !refuseResetWhenCurrent) {
            onReset(bundleReset, false);
            bundleReset.putBoolean("isRequest", false);
        }
    }

    public void onBackward(){

    }

    /**
     * 该方法判断Fragment相关的生命周期方法是否完成，若完成，返回true
     */
    public boolean isPrepared() {
        return isViewPrepared;
    }

    /**
     * Only a change from the cached flag fires a callback and then re-checks the children, whose
     * isCurrent depends on this one. For example, hiding a parent makes its isCurrent false, so it
     * calls onBackward. Each child BaseFragment then sees isParentVisible false and calls its own
     * onBackward.
     */
    private void inspectRealVisibility() {
        boolean current = isCurrent();
        if (isCurrent == current) {
            return;
        }
        isCurrent = current;

        if (current) {
            onCurrent();
        } else {
            onBackward();
        }
        updateChildrenVisible();
    }

    private void updateChildrenVisible() {
        // Only direct children are checked. Deeper levels are reached because each child that
        // changes calls this on its own children.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).inspectRealVisibility();
                }
            }
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof BaseFragment) {
            return ((BaseFragment) parent).isCurrent();
        }
        return true;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L("onHiddenChanged");
        inspectRealVisibility();

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L("setUserVisibleHint");
        inspectRealVisibility();

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        L("onResume");
        inspectRealVisibility();

        FragmentTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        L("onPause");
        inspectRealVisibility();

        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared so isCurrent reports false until the view is prepared again. The cached
        // isCurrent flag changes only at the next visibility callback.
        isViewPrepared = false;
        L("onDestroyView");
        super.onDestroyView();
    }

    /**
     * 是否需要进行Reset
     */
    protected boolean isReset() {
        // True while a broadcast reset is pending.
        return bundleReset.getBoolean("isRequest");
    }


    /**
     * 是否拒绝在Current 后执行 onReset 方法
     */
    public void refuseResetWhenCurrent(boolean refuseResetWhenCurrent) {
        this.refuseResetWhenCurrent = refuseResetWhenCurrent;
    }


    /**
     * Reset
     */
    public void onReset(Bundle bundle, boolean isRequest) {
    }

    /**
     * 更新附带数据
     * */
    public void updateExtras(Bundle data) {
        if (data != null && !data.isEmpty()) {
            // Keys in data overwrite the same keys and other extras stay; null or empty data
            // leaves the extras unchanged.
            bundleExtras.putAll(new Bundle(data));
        }
    }

    /**
     * 获取附带数据
     * */
    public Bundle getExtras() {
        // Returns the stored bundle itself, so a caller's edits change this fragment's extras.
        return bundleExtras;
    }

    /**
     * 清楚扩展数据
     */
    public void clearExtras() {

        bundleExtras.clear();

    }


    /**
     * 输入debug msg
     */
    public void L(String value) {
        if (isDebug) {
            // Built only when isDebug is set; isParentVisible may recurse up through parent
            // fragments.
            String prepared = String.format("parent:%s prepared:%s resume:%s hidden:%s", isParentVisible(), isViewPrepared, isResumed(), isHidden());
            Log.d("Kay", String.format("(%s)%s  %s", tagDebug, value, prepared));
        }
    }

    /**
     * 设置标题
     */
    public BaseFragment setTitle(String title) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString("title", title);
        return this;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        Bundle bundle = getArguments();
        if (bundle == null) return "";

        // With no arguments this returns "". With arguments but no "title" key, Bundle.getString
        // returns null.
        return bundle.getString("title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
