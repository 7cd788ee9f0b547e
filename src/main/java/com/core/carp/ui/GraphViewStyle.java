package com.core.carp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;

/**
 * styling options of the GraphView
 */
public class GraphViewStyle {
	/**
	 * Set to LEFT by initDefaults, so both constructors start with left-aligned labels.
	 */
	private Paint.Align labelAlignment;
	/**
	 * @return the alignment of the labels in the y-axis
	 */
	public Paint.Align getLabelAlignment() {
		return labelAlignment;
	}

	/**
	 * defines the style of the grid line
	 */
	public static enum GridStyle {
		BOTH,	// drawing horizontal and vertical grid lines
		VERTICAL,	// drawing only vertical grid lines
		HORIZONTAL;	// drawing only horizontal grid lines
	}
	private int verticalLabelsColor;

	/**
	 * @return the color of the labels of the vertical axis
	 */
	public int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	private int horizontalLabelsColor;
	/**
	 * @return the color of the labels of the horizontal axis
	 */
	public int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	private int gridColor;
	/**
	 * @return get the color of the grid lines
	 */
	public int getGridColor() {
		return gridColor;
	}
	/**
	 * This default is set on the field rather than in initDefaults, so both constructors still
	 * start with BOTH.
	 */
	private GridStyle gridStyle = GridStyle.BOTH;
	/**
	 * @return the style of the grid lines. this includes both, horizontal and vertical grid styles.
	 */
	public GridStyle getGridStyle() {
		return gridStyle;
	}

	/**
	 * @return the height of the horizontal axis. this is the height of the canvas where the labels are painted in onto
	 */
	public int getHorizontalAxisHeight() {
		return horizontalAxisHeight;
	}
	/**
	 * @return the max width of the vertical axis
	 */
	public int getVerticalAxisWidth() {
		return verticalAxisWidth;
	}
	/**
	 * @return the size of the margin between the labels and the axis canvas
	 */
	public int getVerticalLabelMargin() {
		return verticalLabelMargin;
	}
	
	private int verticalAxisWidth;
	private int horizontalAxisHeight;
	/**
	 * initDefaults does not set this, horizontalLabelsHeight or horizontalLabelsPadding, so all
	 * three stay 0 until their setters are called.
	 */
	private int verticalLabelsWidth;
	private int horizontalLabelsHeight;
	private int verticalLabelMargin;
	private int horizontalLabelsPadding;
	private int scrollPadding;
	/**
	 * @return the padding between the right side and the scrollview
	 */
	public int getScrollPadding() {
		return scrollPadding;
	}

	/**
	 * @return the additional spacing around the text between the label and its neighbours
	 */
	public int getHorizontalLabelsPadding() {
		return horizontalLabelsPadding;
	}
	/**
	 * @return the max height of the horizontal labels
	 */
	public int getHorizontalLabelsHeight() {
		return horizontalLabelsHeight;
	}

	/**
	 * @return the width of the vertical labels
	 */
	public int getVerticalLabelsWidth() {
		return verticalLabelsWidth;
	}
	
	private float textSize;
	/**
	 * @return the text size of the horizontal and vertical labels
	 */
	public float getTextSize() {
		return textSize;
	}

	public GraphViewStyle() {
		// init with defaults
		initDefaults();
	}

	/**
	 * Builds a default style and then replaces only the three colors.
	 */
	public GraphViewStyle(int verticalLabelsColor, int horizontalLabelsColor, int gridColor)
	{
		// This must run before the assignments below, or it would overwrite the passed colors with
		// white and dark grey.
		initDefaults();
		this.verticalLabelsColor = verticalLabelsColor;
		this.horizontalLabelsColor = horizontalLabelsColor;
		this.gridColor = gridColor;
	}

	/**
	 * reset the styles to the defaults
	 */
	private void initDefaults() {
		verticalLabelsColor = Color.WHITE;
		horizontalLabelsColor = Color.WHITE;
		gridColor = Color.DKGRAY;
		textSize = 30;
		verticalAxisWidth = 120;
		horizontalAxisHeight = 10;
		verticalLabelMargin = 10;
		scrollPadding = 0;
		labelAlignment = Paint.Align.LEFT;
		}

	public void setGridStyle(GridStyle style) {
		gridStyle = style;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setHorizontalLabelsColor(int horizontalLabelsColor) {
		this.horizontalLabelsColor = horizontalLabelsColor;
	}

	public void setHorizontalAxisHeight(int height) {
		horizontalAxisHeight = height;
	}

	public void setVerticalLabelMargin(int margin) {
		verticalLabelMargin = margin;
	}

	public void setVerticalAxisWidth(int width) {
		verticalAxisWidth = width;
	}

	public void setScrollPadding(int paddingRight) {
		this.scrollPadding = paddingRight;
	}

	public void setHorizontalLabelsPadding(int horizontalLabelsPadding) {
		this.horizontalLabelsPadding = horizontalLabelsPadding;
	}

	public void setHorizontalLabelsHeight(int horizontalLabelsHeight) {
		this.horizontalLabelsHeight = horizontalLabelsHeight;
	}


	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setLabelAlignment(Paint.Align labelAlignment) {
		this.labelAlignment = labelAlignment;
	}

	public void setVerticalLabelsColor(int verticalLabelsColor) {
		this.verticalLabelsColor = verticalLabelsColor;
	}

	public void setVerticalLabelsWidth(int verticalLabelsWidth) {
		this.verticalLabelsWidth = verticalLabelsWidth;
	}

	private int numHorizontalLabels;
	private int numVerticalLabels;

	/**
	 * @return how many labels the horizontal axis shows; 0 lets the graph choose
	 */
	public int getNumHorizontalLabels() {
		return numHorizontalLabels;
	}

	public void setNumHorizontalLabels(int numHorizontalLabels) {
		this.numHorizontalLabels = numHorizontalLabels;
	}

	/**
	 * @return how many labels the vertical axis shows; 0 lets the graph choose
	 */
	public int getNumVerticalLabels() {
		return numVerticalLabels;
	}

	public void setNumVerticalLabels(int numVerticalLabels) {
		this.numVerticalLabels = numVerticalLabels;
	}

	/**
	 * Set text color from theme. By default white will be used for text which works on black dark themes only. If your theme has light background you have to
	 * change label colors manually to a suitable dark color.
	 * @param context Context for getting theme colors from
	 */
	public void applyThemeTextColor(Context context) {
		// Only a ContextThemeWrapper is read here; for any other context both label colors are
		// left unchanged.
		if(context instanceof ContextThemeWrapper) {
			TypedArray typedArray = ((ContextThemeWrapper) context).getTheme().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
			// If the theme has no primary text color, the current vertical label color is kept.
			int textColor = typedArray.getColor(0, getVerticalLabelsColor());
			// The array is recycled only after the color is read; it must not be used after this
			// call.
			typedArray.recycle();

			// Both axes get the same theme color, while the grid color stays unchanged.
			setVerticalLabelsColor(textColor);
			setHorizontalLabelsColor(textColor);
		}
	}

}
