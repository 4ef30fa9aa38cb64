/*
 * Builds one row from an inflated layout holding a title, a label, an action image and a divider
 * line. Each part is styled from the ClauseView XML attributes in the constructor. Both shorter
 * constructors delegate to the three-argument one, so inflation and attribute reading happen once
 * per instance. The getters hand out the inflated children, so callers can change text, images or
 * visibility after construction.
 */
package com.telrobex.library.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.library.R;

/**
 * 条形布局
 */
public class ClauseView extends ConstraintLayout {

	private TextView textTitle;
	private TextView textLabel;
	private ImageView imgAction;
	private View viewLine;

	public ClauseView(Context context) {
		this(context, null);
	}

	public ClauseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClauseView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.widget_clause_view, this);
		textTitle = findViewById(R.id.text_title);
		textLabel = findViewById(R.id.text_label);
		imgAction = findViewById(R.id.img_action);
		viewLine = findViewById(R.id.view_line);

		// Attributes are resolved against the theme with no default style, so every read below
		// supplies its own fallback.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClauseView, 0, 0);

		// title
		Drawable titleIndicator = attributes.getDrawable(R.styleable.ClauseView_title_indicator);
		// Fallback dimensions are raw pixel counts, not dp. An unset title_padding gives 5 px on
		// any screen density.
		int titlePadding = attributes.getDimensionPixelOffset(R.styleable.ClauseView_title_padding, 5);
		int titleMargin = attributes.getDimensionPixelOffset(R.styleable.ClauseView_title_margin, 5);
		int titleSize = attributes.getDimensionPixelOffset(R.styleable.ClauseView_title_size, 10);
		int titleColor = attributes.getColor(R.styleable.ClauseView_title_color, 0xff000000);
		String titleText = attributes.getString(R.styleable.ClauseView_title_text);

		textTitle.setCompoundDrawablesWithIntrinsicBounds(titleIndicator, null, null, null);
		textTitle.setCompoundDrawablePadding(titlePadding);
		textTitle.setTextColor(titleColor);
		// The size is applied in pixels because it was read with getDimensionPixelOffset. Passing
		// it as the default sp unit would scale an sp attribute a second time.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		textTitle.setText(titleText);
		ConstraintLayout.LayoutParams titleParams = (LayoutParams) textTitle.getLayoutParams();
		// The layout params object is edited in place during construction, before the first layout
		// pass, so the margin takes effect without a setLayoutParams call.
		titleParams.leftMargin = titleMargin;

		// label
		Drawable labelBackground = attributes.getDrawable(R.styleable.ClauseView_label_background);
		int labelPadding = attributes.getDimensionPixelOffset(R.styleable.ClauseView_label_padding, 5);
		int labelMargin = attributes.getDimensionPixelOffset(R.styleable.ClauseView_label_margin, 5);
		int labelSize = attributes.getDimensionPixelOffset(R.styleable.ClauseView_label_size, 10);
		int labelColor = attributes.getColor(R.styleable.ClauseView_label_color, 0xff888888);
		String labelText = attributes.getString(R.styleable.ClauseView_label_text);

		textLabel.setText(labelText);
		textLabel.setTextColor(labelColor);
		textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
		textLabel.setBackground(labelBackground);
		// Only the left and right sides are padded, so the label keeps no vertical inset inside
		// its background.
		textLabel.setPadding(labelPadding, 0, labelPadding, 0);
		ConstraintLayout.LayoutParams labelParams = (LayoutParams) textLabel.getLayoutParams();
		labelParams.rightMargin = labelMargin;

		// action
		Drawable actionIndicator = attributes.getDrawable(R.styleable.ClauseView_action_indicator);
		int actionMargin = attributes.getDimensionPixelOffset(R.styleable.ClauseView_action_margin, 5);

		ConstraintLayout.LayoutParams actionParams = (LayoutParams) imgAction.getLayoutParams();
		actionParams.rightMargin = actionMargin;
		// Without an action_indicator attribute the drawable is null and the image stays empty.
		imgAction.setImageDrawable(actionIndicator);

		// line
		Drawable lineBackground = attributes.getDrawable(R.styleable.ClauseView_line_background);
		int lineMargin = attributes.getDimensionPixelOffset(R.styleable.ClauseView_line_margin, 5);
		int lineHeight = attributes.getDimensionPixelOffset(R.styleable.ClauseView_line_size, 1);

		viewLine.setBackground(lineBackground);
		ConstraintLayout.LayoutParams lineParams = (LayoutParams) viewLine.getLayoutParams();
		// line_size sets the divider's height in pixels, defaulting to 1, and the same line_margin
		// insets both ends.
		lineParams.height = lineHeight;
		lineParams.leftMargin = lineMargin;
		lineParams.rightMargin = lineMargin;

		// Recycled only after the last read; the TypedArray must not be used after this.
		attributes.recycle();
	}
	
	public TextView getTitle() {
		return textTitle;
	}

	public TextView getLabel() {
		return textLabel;
	}

	public View getLine() {
		return viewLine;
	}

	public ImageView getAction() {
		return imgAction;
	}
}
