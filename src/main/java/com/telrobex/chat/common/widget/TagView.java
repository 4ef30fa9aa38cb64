/*
 * Shows a small stock tag that starts hidden and is switched by two entry points. showState maps a
 * status code to one of four text tags, each with its own text, color and background. showLabel
 * maps a label code either to a colored text tag (codes 0 to 2, shown in the cancel-state colors
 * through labelCancel when not allowed) or to an icon-only tag (codes 3 to 6). Padding is computed
 * once in init and reapplied by the text paths, because the icon paths set it to zero on the same
 * view. Any unknown, null or empty code hides the view.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.chat.R;

/**
 * 个股历史-标签
 * 主页-个股实时-标签
 */
public class TagView extends AppCompatTextView {

    /**
     * Status codes accepted by showState. Each maps to one tag style, and any other non-empty
     * value hides the view.
     */
    public static final String STATE_ATTENTION = "1";
    public static final String STATE_CANCEL = "0";
    public static final String STATE_HANG = "2";
    public static final String STATE_HANG_CANCEL = "3";
    private final String label0 = "0";
    private final String label1 = "1";
    private final String label2 = "2";
    private final String label3 = "3";
    private final String label4 = "4";
    private final String label5 = "5";
    private final String label6 = "6";

    /**
     * Pixel padding is read once in init and reapplied by showState and the text labels, because
     * the icon labels set all padding to zero on this same view.
     */
    private int paddingHorizontal, paddingVertical;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once for every construction path, after
     * the superclass has applied the XML attributes.
     */
    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * The padding and 12sp size set here replace any given in XML, since this runs after the
     * superclass constructor. The view is then hidden until showState or showLabel picks a tag.
     */
    private void init() {

        paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.space5);
        paddingVertical = getResources().getDimensionPixelOffset(R.dimen.space1);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setVisibility(GONE);
    }

    /**
     * Clears any icon and restores text padding first, because an earlier showLabel call for codes
     * 3 to 6 may have left an icon and zero padding on this view. The matching branch then sets
     * text, color and background. Matching uses exact string equality, so " 1" or "01" hides the
     * tag, as do null and empty.
     */
    public void showState(String status) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        if (TextUtils.isEmpty(status)) {
            setVisibility(GONE);
        } else if (status.equals(STATE_ATTENTION)) {
            attention();
        } else if (status.equals(STATE_HANG)) {
            hang();
        } else if (status.equals(STATE_HANG_CANCEL)) {
            cancelHang();
        } else if (status.equals(STATE_CANCEL)) {
            cancel();
        } else {
            setVisibility(GONE);
        }
    }

    //关注
    private void attention() {
        // Each state branch sets visibility, text, text color and background together, so nothing
        // from a previous state carries over.
        setVisibility(VISIBLE);
        setText(R.string.chatroom_stock_attention);
        setTextColor(getResources().getColor(R.color.chatroom_text_tag_attention));
        setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_attention));
    }

    //挂单
    private void hang() {
        // hang and cancelHang share the red color and background; only the string resource
        // differs.
        setVisibility(VISIBLE);
        setText(R.string.chatroom_stock_join);
        setTextColor(getResources().getColor(R.color.chatroom_text_red));
        setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_red));
    }

    //挂单取消
    private void cancelHang() {
        setVisibility(VISIBLE);
        setText(R.string.chatroom_cancel_stock_join);
        setTextColor(getResources().getColor(R.color.chatroom_text_red));
        setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_red));
    }

    //取消关注
    private void cancel() {
        setVisibility(VISIBLE);
        setText(R.string.chatroom_stock_unAttention);
        setTextColor(getResources().getColor(R.color.chatroom_text_tag_cancel_attention));
        setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_cancel_attention));

    }

    /**
     * The single-argument form always treats the label as allowed.
     */
    public void showLabel(String label) {
        showLabel(true, label);
    }

    /**
     * Only the exact string "0" disallows. Null, empty or any other value, for example "1", counts
     * as allowed, so the label keeps its own colors.
     */
    public void showLabel(String isAllow, String label) {
        showLabel(!"0".equals(isAllow), label);
    }


    /**
     * Dispatches on the exact label string. Codes 0 to 2 render text tags whose colors depend on
     * the flag, codes 3 to 6 render an icon-only tag, and null, empty or any other value hides the
     * view. Unlike showState, this method does not reset drawables or padding; each labelN handler
     * does that itself.
     */
    public void showLabel(boolean isAllow, String label) {

        boolean allow = isAllow;

        if (TextUtils.isEmpty(label)) {
            setVisibility(GONE);
        } else if ("0".equals(label)) {//空头
            label0(allow);
        } else if ("1".equals(label)) {//震荡
            label1(allow);
        } else if ("2".equals(label)) {//多头
            label2(allow);
        } else if ("3".equals(label)) {//涨停
            label3(allow);
        } else if ("4".equals(label)) {//打板
            label4(allow);
        } else if ("5".equals(label)) {//溢价
            label5(allow);
        } else if ("6".equals(label)) {//洗金
            label6(allow);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Text labels clear any icon and restore padding before setting text, because an earlier icon
     * label zeroed them. When not allowed, labelCancel swaps in the cancel-state color and
     * background but keeps this label's text.
     */
    private void label0(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.chatroom_stock_short);
        if (isAllow) {
            setTextColor(getResources().getColor(R.color.chatroom_text_tag_short));
            setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_short));
        } else {
            labelCancel();
        }
    }

    private void label1(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.chatroom_stock_middle);
        if (isAllow) {
            setTextColor(getResources().getColor(R.color.chatroom_text_tag_mid));
            setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_mid));
        } else {
            labelCancel();
        }
    }

    private void label2(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setText(R.string.chatroom_stock_hot);
        if (isAllow) {
            setTextColor(getResources().getColor(R.color.chatroom_text_tag_long));
            setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_long));
        } else {
            labelCancel();
        }
    }

    /**
     * Icon labels draw a left compound drawable with empty text, zero padding and a transparent
     * background, so the view's size follows the icon.
     */
    private void label3(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chatroom_ic_stock_sign_growth), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label4(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chatroom_ic_stock_sign_game), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label5(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chatroom_ic_stock_sign_gold), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void label6(boolean isAllow) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.chatroom_ic_stock_sign_wash_gold), null, null, null);
        setPadding(0, 0, 0, 0);
        setText("");
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Used by labels 0 to 2 when not allowed. It applies the same color and background as
     * cancel(), so both paths look alike, and leaves text, padding and visibility to the caller.
     */
    private void labelCancel() {
        setTextColor(getResources().getColor(R.color.chatroom_text_tag_cancel_attention));
        setBackground(getResources().getDrawable(R.drawable.chatroom_bg_tag_cancel_attention));
    }
}
