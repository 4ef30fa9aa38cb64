/*
 * A base ConstraintLayout for quote panels that formats raw quote strings and numbers and colors
 * them by sign. Colors come from Quotes: a leading "+" means rise, a leading "-" means fall, and
 * anything else uses the normal color. The highlight methods are empty hooks for subclasses.
 */
package com.telrobex.stock.quote.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.R;

/**
 * 行情展示视图
 */
public class QuoteView extends ConstraintLayout {
    /**
     * Protected state for subclasses; it is not read here.
     */
    protected boolean isHighlight;

    protected Callback callback;

    public QuoteView(Context context) {
        this(context, null);
    }

    public QuoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty or null input becomes the placeholder "--"; other text is returned unchanged.
     */
    protected String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }

        return value;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected SpannableStringBuilder formatValue(int label, String value) {
        return formatValue(getResources().getString(label), value);
    }

    /**
     * Empty input and "--" use the normal color; otherwise the first character picks rise, fall or
     * normal.
     */
    public int getColor(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "--")) {
            return Quotes.getNormalColor(getContext());
        }
        return value.startsWith("+") ? Quotes.getRiseColor(getContext()) :
                value.startsWith("-") ? Quotes.getFallColor(getContext()) :
                        Quotes.getNormalColor(getContext());
    }

    /**
     * Strips the sign and colors everything after the label. For example, label "Open" and "+1.25"
     * give "Open  1.25", with the rise-color span starting at index 4.
     */
    protected SpannableStringBuilder formatValue(String label, String value) {
        int color = Quotes.getNormalColor(getContext());
        if (TextUtils.isEmpty(value) || TextUtils.equals("--", value)) {
            value = "--";
        } else if (value.startsWith("+")) {
            color = Quotes.getRiseColor(getContext());
            value = value.substring(1);
        } else if (value.startsWith("-")) {
            color = Quotes.getFallColor(getContext());
            value = value.substring(1);
        }

        // Two spaces separate the label and value, and they fall inside the colored span.
        String source = String.format("%s  %s", label, value);

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(color);
        // EXCLUSIVE_INCLUSIVE lets text appended at the end take on the value color.
        builder.setSpan(foregroundColorSpan, label.length(), source.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Thresholds are strict. For example, 250000 becomes "25.00" plus the unit1 string, 10000
     * itself stays "10000.00", and values above 100000000 use unit2.
     */
    public static String formatValue(Context context, float value) {
        if (value > 100000000) {
            return String.format("%.2f%s", value / 100000000,
                    context.getResources().getString(R.string.stock_value_unit2));
        }
        if (value > 10000) {
            return String.format("%.2f%s", value / 10000,
                    context.getResources().getString(R.string.stock_value_unit1));
        }
        return String.format("%.2f", value);
    }

    /**
     * Empty hook; subclasses override it to show highlighted chart values.
     */
    public void onTimeHighlight(float close, float average, float volume) {
    }

    public void onKHighlight(float close, float volume, float value, float high, float low, float open, float preClose) {
    }

    public void onCancelHighlight() {
    }

    public interface Callback {
        void onQuoteColorChanged(int color);
    }
}
