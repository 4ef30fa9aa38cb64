/*
 * Turns a small text view into one of two kinds of tag. showState maps "1", "2", "3" and "0" to a
 * styled text tag. showLabel maps "0" to "6": codes "0" to "2" give coloured text chips, drawn in
 * a grey cancel style when show is false, and codes "3" to "6" give icon-only tags with no padding
 * and a transparent background. An empty or unknown code hides the view, and the view starts
 * hidden until one of these calls is made.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.vipteam.R;

/**
 * Description: tags
 */

public class TagView extends AppCompatTextView {
    /**
     * State codes accepted by showState.
     */
    public static final String STATE_ATTENTION = "1";
    public static final String STATE_CANCEL = "0";
    public static final String STATE_HANG = "2";//挂靠老师
    public static final String STATE_HANG_CANCEL = "3";//取消挂靠

    /**
     * Label codes matched by showLabel, compared as exact strings.
     */
    private final String label0 = "0";//短股
    private final String label1 = "1";//中股
    private final String label2 = "2";//热股
    private final String label3 = "3";//成长
    private final String label4 = "4";//游资
    private final String label5 = "5";//彩金
    private final String label6 = "6";//洗盘
    /**
     * Cached in init so later calls can restore the padding that icon labels set to zero.
     */
    private int paddingHorizontal;
    private int paddingVertical;


    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both dimensions are read once, as pixel offsets.
        paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.space5);
        paddingVertical = getResources().getDimensionPixelOffset(R.dimen.space1);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until showState or showLabel picks a style.
        setVisibility(GONE);
    }

    public void showState(String state) {
        // Clearing the drawable and padding first undoes an earlier icon label on the same view.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // An empty state hides the tag; so does any code other than "0" to "3".
        if (TextUtils.isEmpty(state)) {
            setVisibility(GONE);
        } else if (state.equals(STATE_ATTENTION)) {
            attention();
        } else if (state.equals(STATE_HANG)) {
            hang();
        } else if (state.equals(STATE_HANG_CANCEL)) {
            cancelHang();
        } else if (state.equals(STATE_CANCEL)) {
            cancel();
        } else {
            setVisibility(GONE);
        }
    }

    private void attention() {
        setVisibility(VISIBLE);
        setText(R.string.vipteam_stock_attention);
        setTextColor(getResources().getColor(R.color.vipteam_text_tag_attention));
        setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_attention));
    }

    private void hang() {
        setVisibility(VISIBLE);
        setText(R.string.vipteam_stock_join);
        setTextColor(getResources().getColor(R.color.vipteam_text_red));
        setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_red));
    }

    private void cancelHang() {
        setVisibility(VISIBLE);
        setText(R.string.vipteam_cancel_stock_join);
        setTextColor(getResources().getColor(R.color.vipteam_text_red));
        setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_red));
    }

    private void cancel() {
        setVisibility(VISIBLE);
        setText(R.string.vipteam_stock_unAttention);
        setTextColor(getResources().getColor(R.color.vipteam_text_tag_cancel_attention));
        setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_cancel_attention));
    }

    public void showLabel(String label) {
        // Without a state, the label uses its active colours.
        showLabel(true, label);
    }

    /**
     * 根据状态显示标签，state 为 "0" 时标签以取消样式显示
     *
     * @param state 状态
     */
    public void showLabel(String state, String label) {
        // Only the exact string "0" gives the cancel style; a null state or any other value gives
        // the active style.
        showLabel(!"0".equals(state), label);
    }

    public void showLabel(boolean show, String label) {
        // An empty label, or a code outside "0" to "6", hides the view.
        if (TextUtils.isEmpty(label)) {
            setVisibility(GONE);
        } else if (label.equals(label0)) {
            label0(show);
        } else if (label.equals(label1)) {
            label1(show);
        } else if (label.equals(label2)) {
            label2(show);
        } else if (label.equals(label3)) {
            label3(show);
        } else if (label.equals(label4)) {
            label4(show);
        } else if (label.equals(label5)) {
            label5(show);
        } else if (label.equals(label6)) {
            label6(show);
        } else {
            setVisibility(GONE);
        }
    }

    private void label0(boolean show) {
        setVisibility(VISIBLE);
        // Each text label resets the drawable and padding itself, because a previous icon label
        // may have removed them.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.vipteam_stock_short);
        if (show) {
            setTextColor(getResources().getColor(R.color.vipteam_text_tag_short));
            setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_short));
        } else {
            // Keeps this label's text but applies the shared grey cancel colours.
            labelCancel();
        }

    }

    private void label1(boolean show) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.vipteam_stock_middle);
        if (show) {
            setTextColor(getResources().getColor(R.color.vipteam_text_tag_mid));
            setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_mid));
        } else {
            labelCancel();
        }
    }

    private void label2(boolean show) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.vipteam_stock_hot);
        if (show) {
            setTextColor(getResources().getColor(R.color.vipteam_text_tag_long));
            setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_long));
        } else {
            labelCancel();
        }
    }

    private void label3(boolean show) {
        setVisibility(VISIBLE);
        // Icon labels show only a leading drawable: padding goes to zero, text is empty and the
        // background is transparent.
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vipteam_ic_stock_sign_growth), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label4(boolean show) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vipteam_ic_stock_sign_game), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label5(boolean show) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vipteam_ic_stock_sign_gold), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label6(boolean show) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vipteam_ic_stock_sign_wash_gold), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void labelCancel() {
        // Uses the same colour and background as the cancel state in showState.
        setTextColor(getResources().getColor(R.color.vipteam_text_tag_cancel_attention));
        setBackground(getResources().getDrawable(R.drawable.vipteam_bg_tag_cancel_attention));
    }
}
