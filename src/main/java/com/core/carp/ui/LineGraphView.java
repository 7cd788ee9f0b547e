/*
 * Draws one series as a polyline inside the graph area given by its caller, with an optional
 * translucent fill beneath it, and marks the last point with a ring and a rounded value bubble.
 * drawLineSeries maps each point to pixels, draws the segments and records the last point's
 * position and y value. It then hands these to drawValueLabel, which formats the value as a
 * percentage.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.core.carp.utils.DensityUtils;

import java.text.DecimalFormat;

/*
 * A line graph.
 */
public class LineGraphView extends GraphView {
	
	/**
	 * When true, drawLineSeries builds a closed path under the line and fills it with fillPaint.
	 */
	private boolean drawBackground;
	
	private float dataPointsRadius = 10f;
	private boolean drawDataPoints;

	/**
	 * Fill colour for the area under the line, at alpha 128 (about half opaque);
	 * setBackgroundColor writes here, not to the view background.
	 */
	private Paint fillPaint;

	/**
	 * Pixel position and y value of the last point drawn, used after the loop for the marker and
	 * the bubble.
	 */
	private float lastX;
	private float lastY;
	private String lastLabel;

	public LineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public LineGraphView(Context context, String t) {
		super(context, t);
		initPaints();
	}
	
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setColor(Color.parseColor("#FF9152"));
		fillPaint.setStrokeWidth(4.0f);
		fillPaint.setAlpha(128);

	}

	@Override
	public void drawLineSeries(Canvas canvas, com.core.carp.ui.DataPoint[] values,
										  float graphwidth, float graphheight,
										  float border, double minX, double minY,
										  double diffX, double diffY, float horstart,
										  GraphSeries.Style style) {
		
		// The style's thickness and colour are applied to the segments and data-point circles; the
		// marker and label later change seriesPaint's colour.
		seriesPaint.setStrokeWidth(style.thickness);
		seriesPaint.setColor(style.color);
		
		double lastEndY = 0;
		double lastEndX = 0;
		float firstEndX = 0;
		
		Path path = null;
		if (drawBackground) {
			path = new Path();
		}
		
		// Each point is scaled as (value − min) / diff × size. Example: minY 0, diffY 100,
		// graphheight 200, border 10 and y value 25 give y = 50 and screen y = 10 − 50 + 200 =
		// 160, so larger values sit higher.
		for (int i = 0; i < values.length; i++) {
			double valY = values[i].getY() - minY;
			double ratY = valY / diffY;
			double y = ratY * (double) graphheight;
			
			double valX = values[i].getX() - minX;
			double ratX = valX / diffX;
			double x = ratX * (double) graphwidth;
			
			if (i > 0) {
				// Left edge
				float startX = (float) lastEndX + (horstart + 1);
				float startY = (float) (border - lastEndY) + graphheight;
				// Right edge

				float endX = (float) x + (horstart + 1);
				float endY = (float) (border - y) + graphheight;
				if (drawDataPoints) {
					canvas.drawCircle(endX, endY, dataPointsRadius, seriesPaint);
				}
				canvas.drawLine(startX,
						startY,
						endX,
						endY, seriesPaint);
				
				if (path != null) {
					if (i == 1) {
						firstEndX = startX;
						// The fill outline starts at the first segment's left end and is shifted
						// down by the line thickness, so the fill sits under the stroke.
						path.moveTo(startX, startY + style.thickness);
					}
					path.lineTo(endX, endY + style.thickness);
				}
				
				// The last point is kept for the marker and the label. With no values these
				// fields keep earlier values, and a null label makes parseDouble throw.
				if(i == values.length - 1){
					lastX = endX;
					lastY = endY;
					lastLabel= String.valueOf(values[i].getY());
				}

			} else { // Initial point
				if (drawDataPoints) {
					canvas.drawCircle((float) x + (horstart + 1),
							(float) (border - y) + graphheight, dataPointsRadius,
							seriesPaint);
				}
				if (i == values.length - 1) {
					lastX = (float) x + (horstart + 1);
					lastY = (float) (border - y) + graphheight;
					lastLabel = String.valueOf(values[i].getY());
				}
			}
			lastEndY = y;
			lastEndX = x;
		}
		
		if (path != null) {
			// Closes the fill 17 dp right of the last x and down to the graph bottom (border +
			// graphheight), then back to the first x.
			float r = (float) lastEndX + DensityUtils.dp2px(context, 17);
			float b1 = graphheight + border;
			path.lineTo(r, b1);
			path.lineTo(firstEndX, b1);
			path.close();
			
			canvas.drawPath(path, fillPaint);
		}
		//绘制折线图拐点
		seriesPaint.setColor(Color.parseColor("#fb8a37"));
		// A 5 dp coloured disc with a 3 dp white disc on top forms a ring at the last point.
		canvas.drawCircle(lastX,lastY,DensityUtils.dp2px(context,5),seriesPaint);
		seriesPaint.setColor(Color.WHITE);
		canvas.drawCircle(lastX,lastY,DensityUtils.dp2px(context,3),seriesPaint);


		//绘制文本
		drawValueLabel(canvas,lastLabel, lastX, lastY + style.thickness);
	}

	/**
	 * Bubble spans x − 5/6 of the text width − 5 to x + 1/6 of the width + 5 dp, and from 36 dp to
	 * 18 dp above y, with a small triangle pointing down to 10 dp above y. Example: label "3.5"
	 * becomes "3.50%".
	 */
	private void drawValueLabel(Canvas canvas,String label, float x, float y) {
		Rect rect= new Rect();
		double num = Double.parseDouble(label);
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		label = decimalFormat.format(num);
		label += "%";
		seriesPaint.getTextBounds(label,0,label.length(),rect);
		seriesPaint.setAntiAlias(true);
		seriesPaint.setColor(Color.parseColor("#fb8a37"));
		RectF rectF = new RectF(x - rect.width() * 5/6 - 5, y - DensityUtils.dp2px(context, 36), x + rect.width() * 1/6 + DensityUtils.dp2px(context, 5), y - DensityUtils.dp2px(context, 18));
		canvas.drawRoundRect(
				rectF,
				DensityUtils.dp2px(context, 3),
				DensityUtils.dp2px(context, 3),
				seriesPaint);
		Path path = new Path();
		path.moveTo(x, y - DensityUtils.dp2px(context, 18));// 此点为多边形的起点
		path.lineTo(x, y - DensityUtils.dp2px(context, 10));
		path.lineTo(x - DensityUtils.dp2px(context, 5), y - DensityUtils.dp2px(context, 18));
		path.close(); // 使这些点构成封闭的多边形
		canvas.drawPath(path, seriesPaint);

		seriesPaint.setColor(Color.WHITE);
		//绘制文本
		Paint.FontMetricsInt fontMetrics = seriesPaint.getFontMetricsInt();
		// Baseline that centres the text vertically in rectF, from the font's top and bottom
		// metrics.
		int baseline = (int) (rectF.top + (rectF.bottom - rectF.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		seriesPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, rectF.centerX(), baseline, seriesPaint);
	}

	public int getBackgroundColor() {
		return fillPaint.getColor();
	}

	public float getDataPointsRadius() {
		return dataPointsRadius;
	}


	public boolean getDrawBackground() {
		return drawBackground;
	}


	public boolean getDrawDataPoints() {
		return drawDataPoints;
	}


	/**
	 * Overrides View's method so the colour applies to the area fill instead of the view
	 * background.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.fillPaint.setColor(backgroundColor);
	}


	public void setDataPointsRadius(float dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
	}


	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}


	public void setDrawDataPoints(boolean drawDataPoints) {
		this.drawDataPoints = drawDataPoints;
	}
}
