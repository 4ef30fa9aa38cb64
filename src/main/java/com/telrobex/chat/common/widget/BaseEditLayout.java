/*
 * Abstract bottom input panel that moves between three states: soft keyboard up (EDIT), an
 * operation board in place of the keyboard (OPERATE), and closed (CLOSE). Subclasses supply the
 * edit and operation layouts and react to each state. Keyboard pop and close callbacks, taps on
 * the spacer view, openOperate and canBack all post an EditStyle to plotEditStyle.
 * characterEditStyle, which init adds to plotEditStyle with the hosting activity, resizes the
 * spacer and the board in onSuccess and calls onEditing, onOperate or onClosed. The last keyboard
 * height is kept in mSoftKeyboardHeight and saved through EmoticonsKeyboardUtils so the board can
 * match it.
 */
package com.telrobex.chat.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrobex.chat.R;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.library.emoticons.widget.SoftKeyboardSizeWatchLayout;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class BaseEditLayout extends SoftKeyboardSizeWatchLayout implements View.OnClickListener
        , SoftKeyboardSizeWatchLayout.OnResizeListener {
    /**
     * Height forced into the height measure spec in onMeasure. It comes from the first
     * onSizeChanged and is recomputed after a configuration change; 0 means measure as asked.
     */
    protected int mMaxParentHeight;
    protected int mSoftKeyboardHeight;
    protected boolean mConfigurationChangedFlag = false;
    private Context context;
    private RelativeLayout rlEdit;
    private LinearLayout llOperation;
    private View spaceView;
    /**
     * Set by openOperate so that the keyboard close it causes leads to OPERATE rather than CLOSE.
     * Every pop or close clears it.
     */
    private boolean isSoftCloseActive = false;

    public BaseEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout must be inflated and the three views looked up before initView, which fills
        // rlEdit and llOperation.
        inflate(context, R.layout.chatroom_layout_base_edit, this);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        llOperation = (LinearLayout) findViewById(R.id.ll_operation);
        spaceView = findViewById(R.id.spaceView);
        spaceView.setOnClickListener(this);
        addOnResizeListener(this);
        initView();
        // Starts from the saved keyboard height until OnSoftPop reports a real one.
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        // Field initializers run after super() and before this constructor body, so plotEditStyle
        // and characterEditStyle are already set here. The hosting context must be a BaseActivity
        // or the cast throws.
        plotEditStyle.add((BaseActivity) getContext(), characterEditStyle);
        // Posted to the view's queue so the first CLOSE state is applied after construction ends,
        // leaving the spacer and board at height 0.
        post(new Runnable() {
            @Override public void run() {
                plotEditStyle.postValue(EditStyle.CLOSE);
            }
        });
    }

    private void initView() {
        addEditLayout();
        addOperateLayout();
        viewInit();
    }

    /**
     * Any pop cancels a pending switch to OPERATE. A changed height is stored both here and in the
     * shared default, so a later openOperate sizes the board to match.
     */
    @Override public void OnSoftPop(int height) {
        isSoftCloseActive = false;
        if (mSoftKeyboardHeight != height) {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(context, height);
        }
        plotEditStyle.postValue(EditStyle.EDIT);
    }

    /**
     * Reads the flag before clearing it, so only the close that follows openOperate becomes
     * OPERATE.
     */
    @Override public void OnSoftClose() {
        if (isSoftCloseActive) {
//           进入操作面板状态
            plotEditStyle.postValue(EditStyle.OPERATE);
        } else {
            plotEditStyle.postValue(EditStyle.CLOSE);
        }
        isSoftCloseActive = false;
    }

    abstract void viewInit();

    /**
     * When expanded, the spacer fills the parent and catches taps above the input, which onClick
     * turns into a close. Height 0 removes it.
     */
    private void fixSpaceView(boolean isExpand) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
        layoutParams.height = isExpand ? RelativeLayout.LayoutParams.MATCH_PARENT : 0;
        spaceView.setLayoutParams(layoutParams);
    }

    abstract void onEditing();

    abstract void onOperate(int softKeyboardHeight);

    abstract void onClosed();

    abstract void operateHeightListener(int height);

    /**
     * A layout id of 0 leaves the area empty. Removing the old views first keeps a second call
     * from stacking layouts.
     */
    private void addEditLayout() {
        rlEdit.removeAllViews();
        if (getEditLayout() != 0) {
            View view = LayoutInflater.from(getContext()).inflate(getEditLayout(), rlEdit, false);
            rlEdit.addView(view);
        }
    }

    /**
     * Applies each posted state. EDIT and OPERATE expand the spacer and size the board to the
     * keyboard height; any other value collapses both through hideOperate.
     */
    private com.telrobex.platform.architecture.Character<EditStyle> characterEditStyle = new com.telrobex.platform.architecture.Character<EditStyle>() {
        @Override public void onSuccess(EditStyle value) {
            if (value == EditStyle.EDIT) {
                fixSpaceView(true);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llOperation.getLayoutParams();
                int oldHeight = layoutParams.height;
                // Skips the resize when the board already matches, e.g. old height 831 and
                // keyboard 831, so operateHeightListener only hears real changes.
                if (oldHeight != mSoftKeyboardHeight) {
                    fixOperateBoard(mSoftKeyboardHeight);
                }
                onEditing();
            } else if (value == EditStyle.OPERATE) {
                fixSpaceView(true);
                fixOperateBoard(mSoftKeyboardHeight);
                onOperate(mSoftKeyboardHeight);
            } else {
                fixSpaceView(false);
                hideOperate();
                onClosed();
            }
        }
    };

    public final Plot<EditStyle> plotEditStyle = new Plot<>();

    /**
     * Closes the keyboard first and waits 200 ms, so OPERATE is posted after the keyboard's close
     * callback. Because the flag is set, that callback also posts OPERATE rather than CLOSE.
     */
    public void openOperate() {
        isSoftCloseActive = true;
        if (isSoftKeyboardPop()) {
            closeSoftKeyBoard();
        }
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
                // A saved height of 0 (none recorded yet) falls back to the library's emoji
                // keyboard height dimension.
                mSoftKeyboardHeight = keyboardHeight > 0 ? keyboardHeight
                        : getResources().getDimensionPixelOffset(com.telrobex.library.R.dimen.emoji_keyboard_height);
                plotEditStyle.postValue(EditStyle.OPERATE);
            }
        }, 200);

    }

    private void addOperateLayout() {
        llOperation.removeAllViews();
        if (getOperateLayout() != 0) {
            View view = LayoutInflater.from(getContext()).inflate(getOperateLayout(), llOperation, false);
            llOperation.addView(view);
        }
    }

    abstract int getOperateLayout();

    abstract int getEditLayout();
    public enum EditStyle {EDIT, OPERATE, CLOSE}

    /**
     * A spacer tap with the keyboard up only closes the keyboard; OnSoftClose then posts CLOSE.
     * With no keyboard it posts CLOSE directly.
     */
    @Override public void onClick(View v) {
        if (v == spaceView) {
            if (isSoftKeyboardPop()) {
                closeSoftKeyBoard();
            } else {
                plotEditStyle.postValue(EditStyle.CLOSE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when the host may handle back. In OPERATE it posts CLOSE and returns false to
     * consume that press; EDIT and CLOSE return true.
     */
    public boolean canBack() {
        if (plotEditStyle.getValue() == EditStyle.CLOSE) {
//            关闭键盘面板，并且软键盘关闭
            return true;
        } else if (plotEditStyle.getValue() == EditStyle.OPERATE) {
            plotEditStyle.postValue(EditStyle.CLOSE);
            return false;
        }
        return true;
    }

    public void closeSoftKeyBoard() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
    }

    /**
     * 修改底部加号布局高度
     *
     * @param softKeyboardHeight 键盘高度
     */
    public void fixOperateBoard(int softKeyboardHeight) {
        // The listener gets the new height before the board is resized.
        operateHeightListener(softKeyboardHeight);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llOperation.getLayoutParams();
        layoutParams.height = softKeyboardHeight;
        llOperation.setLayoutParams(layoutParams);
    }

    public void hideOperate() {
        operateHeightListener(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llOperation.getLayoutParams();
        layoutParams.height = 0;
        llOperation.setLayoutParams(layoutParams);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only the first reported height is kept; later changes, such as the keyboard shrinking the
     * window, do not overwrite it.
     */
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mMaxParentHeight == 0) {
            mMaxParentHeight = h;
        }
    }

    /**
     * Clears the superclass's screen height so onMeasure takes it again from the visible frame.
     */
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChangedFlag = true;
        mScreenHeight = 0;
    }

    /**
     * After a configuration change, the visible display frame of the host Activity gives the new
     * limit. The context must be an Activity for this cast.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mConfigurationChangedFlag) {
            mConfigurationChangedFlag = false;
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (mScreenHeight == 0) mScreenHeight = rect.bottom;
            mMaxParentHeight = mScreenHeight - rect.bottom;
        }
        if (mMaxParentHeight != 0) {
            // Keeps the parent's measure mode but replaces the size with mMaxParentHeight.
            int resetHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, resetHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
