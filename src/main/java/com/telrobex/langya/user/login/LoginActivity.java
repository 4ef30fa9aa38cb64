/*
 * Host screen for the login flow: it shows login fragments in layout_frame, and shows or hides a
 * progress state from LoginCondition's progress plot. It also swaps the root constraints when
 * KeyBoardLayout reports the keyboard opening or closing. On first launch and on every new intent,
 * the PARAM_BIND extra goes to LoginCondition and PARAM_TARGET picks the fragment. Fragments
 * navigate back through switchFragment, backFragment and endFragments.
 */
package com.telrobex.langya.user.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrobex.langya.R;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;

public class LoginActivity extends BaseActivity implements KeyBoardLayout.Callback, LoginRelations {
    public static final String PARAM_TARGET = "param_target";
    public static final String PARAM_BIND = "param_bind";

    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;
    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.layout_frame)
    KeyBoardLayout layoutFrame;

    private LoginCondition conditionLogin;
    private ConstraintSet
            constraintPrimary = new ConstraintSet(),
            constraintTransfer = new ConstraintSet();
    /**
     * Profile read at finish to decide whether login succeeded.
     */
    private final UserProfile profileUser = UserProfile.get();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity_login);
        ButterKnife.bind(this);

        setupActionBarWithTool(viewTool);

        layoutFrame.setCallback(this);
        // Snapshot of the inflated layout's constraints, restored when the keyboard closes.
        constraintPrimary.clone(layoutRoot);
        // 键盘弹出时使用的布局约束
        constraintTransfer.clone(this, R.layout.user_login_activity_login1);

        conditionLogin = Life.condition(this, LoginCondition.class);
        conditionLogin.plotProgress.add(this, characterProgress);

        boolean loginRB = getIntent().getBooleanExtra(PARAM_BIND, false);
        conditionLogin.updateBindRequest(loginRB);
        switchFragment(getIntent().getIntExtra(PARAM_TARGET, 0), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean loginRB = intent.getBooleanExtra(PARAM_BIND, false);
        conditionLogin.updateBindRequest(loginRB);
        switchFragment(intent.getIntExtra(PARAM_TARGET, 0), true);
    }

    @Override
    public void onBackPressed() {
        if (backFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void switchFragment(int target, boolean replace) {
        String tag = String.format("login_fragment%s", target);
        FragmentManager manager = getSupportFragmentManager();
        // 检测是否存在
        ModuleFragment fragment = (ModuleFragment) manager.findFragmentByTag(tag);
        // Fragments are tagged login_fragment plus the target, so an existing one is reused before
        // a new one is created.
        if(fragment == null) {
            // 创建内容
            fragment = createFragment(target);
        }
        // 检测是否为第一次添加
        boolean first = manager.getFragments() == null || manager.getFragments().isEmpty();
        // 创建事务
        FragmentTransaction transaction = manager.beginTransaction();
        // The first fragment is added with commitNow, no animation and no back stack entry. Later
        // ones replace it with slide animations: replace=true adds a back stack entry and commits
        // asynchronously, while false commits at once without one.
        if(first) {
            // 添加fragment
            transaction.add(R.id.layout_frame, fragment, tag).commitNow();
        } else {
            // 切换fragment
            transaction
                    .setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_left_out,
                            R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out)
                    .replace(R.id.layout_frame, fragment, tag);
            // 是否添加到返回栈
            if(replace) transaction.addToBackStack(null).commit();
            else transaction.commitNow();
        }
    }

    /**
     * Every target value maps to LoginFragment, since the switch has only a default case.
     */
    private ModuleFragment createFragment(int target) {
        switch (target) {
            default:
                return new LoginFragment();
        }
    }

    @Override
    public boolean backFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // 尝试返回上一个fragment
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void endFragments(boolean done) {
        // 判断是否登录成功
        setResult(done && profileUser.isLogin() ? RESULT_OK : RESULT_CANCELED);
        // 结束
        finish();
    }

    /**
     * 键盘状态变化
     * @param opening 是否展开
     */
    @Override
    public void onKeyBoardChanged(boolean opening) {
        // Posted to layoutFrame so the change runs after the current layout pass, and animated by
        // beginDelayedTransition: the user_login_activity_login1 constraints while open, the
        // original ones when closed.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(layoutRoot);
                if (opening) {
                    constraintTransfer.applyTo(layoutRoot);
                } else {
                    constraintPrimary.applyTo(layoutRoot);
                }
            }
        };
        layoutFrame.post(runnable);
    }

    /**
     * Progress plot: true shows the frame's progress state, and false hides any shown state.
     */
    private Character<Boolean> characterProgress = new Character<Boolean>() {
        @Override
        public void onSuccess(Boolean loading) {
            if (loading) {
                layoutFrame.showProgress();
            } else {
                layoutFrame.hideState();
            }
        }
    };
}
