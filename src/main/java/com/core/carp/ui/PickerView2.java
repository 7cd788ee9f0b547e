/*
 * A vertical wheel picker that draws CityChildInfo labels centred on the row at selectedIndex,
 * fading each row's alpha by its distance from the centre. Dragging adds to scrollOffset, and each
 * time that passes half a row spacing the list is rotated by one element, so the data scrolls in a
 * loop while selectedIndex stays fixed. On release a Timer task posts a message to scrollHandler
 * every 10 ms, which steps the offset back to zero on the handler's thread and then reports the
 * centred item. Nothing is drawn until onMeasure has set the row sizes.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.CityChildInfo;

public class PickerView2 extends View
{
	public static final float ITEM_SPACING_RATIO = 2.8F;
	public static final float HALF_DIVISOR = 2.0F;

	private List<CityChildInfo> items;
	private OnSelectListener selectListener;
	/**
	 * Index of the row drawn at the centre. Scrolling and setSelected move the list under this
	 * index rather than changing it.
	 */
	private int selectedIndex;
	private Paint paint;

	private float itemHeight = 22.0F;
	/**
	 * Replaced in onMeasure by itemHeight / 2.5. Rows are spaced rowSize * 2.8 apart, so a 440 px
	 * view gives itemHeight 80, rowSize 32 and a spacing of 89.6 px.
	 */
	private float rowSize = 20.0F;

	private float maxAlphaValue = 255.0F;
	private float minAlphaValue = 85.0F;

	/**
	 * Vertical shift in pixels of all rows from their rest position, positive downward. While
	 * dragging it stays within plus or minus half a row spacing.
	 */
	private float scrollOffset = 0.0F;
	private float lastTouchY;
	private Timer timer;
	private ScrollTask scrollTask;

	private int viewHeight;
	private int viewWidth;
	private boolean measured = false;

	// Eases the scroll offset back to zero, then reports the selection
	Handler scrollHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The 2 px threshold equals the step size, so the animation ends instead of
			// overshooting: 7 goes to 5, 3, 1 and then snaps to 0.
			if (Math.abs(PickerView2.this.scrollOffset) < 2.0F)
			{
				PickerView2.this.scrollOffset = 0.0F;
				// The listener fires only when an animation task was running, so a snap caused by
				// another path reports nothing.
				if (PickerView2.this.scrollTask != null)
				{
					PickerView2.this.scrollTask.cancel();
					PickerView2.this.scrollTask = null;
					PickerView2.this.notifySelected();
				}
			}
			else
			{
				// offset / |offset| is the sign, so each tick moves the offset 2 px toward zero
				// from either side.
				PickerView2.this.scrollOffset = (PickerView2.this.scrollOffset - PickerView2.this.scrollOffset / Math.abs(PickerView2.this.scrollOffset) * 2.0F);
			}
			PickerView2.this.invalidate();
		}
	};

	public PickerView2(Context context)
	{
		super(context);
		initView();
	}

	public PickerView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public void setOnSelectListener(PickerView2.OnSelectListener listener)
	{
		selectListener = listener;
	}

	private void notifySelected()
	{
		if (selectListener != null)
		{
			// Needs a non-empty list, because selectedIndex is read directly.
			selectListener.onSelect(items.get(selectedIndex));
		}
	}

	public void setData(List<CityChildInfo> items)
	{
		this.items = items;
		// Starts with the middle element at the centre: 5 items give index 2, and an empty list
		// gives 0.
		selectedIndex = (items.size() / 2);
		invalidate();
	}

	public void clear()
	{
		items.clear();
	}

	/**
	 * Rotates the list so that the chosen item lands at index size / 2, then restores that centre
	 * index. For [a,b,c,d,e] with 4 selected, d = -2, two first-to-end moves give [c,d,e,a,b], and
	 * e sits at index 2.
	 */
	public void setSelected(int selected)
	{
		this.selectedIndex = selected;
		int d = items.size() / 2 - this.selectedIndex;
		int i;
		if (d < 0)
			for (i = 0; i < -d; i++)
			{
				moveFirstToEnd();
				this.selectedIndex -= 1;
			}
		else if (d > 0)
			for (i = 0; i < d; i++)
			{
				moveLastToStart();
				this.selectedIndex += 1;
			}

		invalidate();
	}

	public void setSelected(String selected)
	{
		// The first item whose text is equal is chosen. If no text matches, nothing changes.
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).getText().equals(selected))
			{
				setSelected(i);
				return;
			}
	}

	/**
	 * Rotating in either direction keeps the list circular, so the wheel never runs out of rows.
	 */
	private void moveFirstToEnd()
	{
		CityChildInfo first = items.get(0);
		items.remove(0);
		items.add(first);
	}

	private void moveLastToStart()
	{
		CityChildInfo last = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, last);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();

		// The view height holds 5.5 item heights, and row size and spacing are both derived from
		// it.
		itemHeight = viewHeight / 5.5F;
		rowSize = itemHeight / 2.5F;

		this.measured = true;
		invalidate();
	}

	private void initView()
	{
		timer = new Timer();
		items = new ArrayList<CityChildInfo>();
		paint = new Paint(1);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if ((measured) && (items != null))
			drawItems(canvas);
	}

	private void drawItems(Canvas canvas)
	{
		// The centre row's alpha drops as it moves away from the middle. Full alpha 255 is reached
		// at offset 0 and the floor of 85 at viewHeight / 4.
		float scale = computeAlphaCurve(viewHeight / 4.0F, scrollOffset);
		paint.setTextSize(40.0F);
		paint.setColor(-35277);
		paint.setAlpha((int) (minAlphaValue + (maxAlphaValue - minAlphaValue) * scale));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);

		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Subtracting the midpoint of top and bottom centres the text vertically on y instead of
		// sitting it on y.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		if ((items != null) && (items.size() > 0))
		{
			canvas.drawText(items.get(selectedIndex).getText(), x, baseline, paint);

			// Neighbours are drawn outward from the centre only while their indexes stay in range.
			// The drawing itself never wraps, and the wrapping comes only from rotating the list.
			for (int i = 1; (selectedIndex - i >= 0); i++)
				drawItem(canvas, i, -1);

			for (int i = 1; (selectedIndex + i < items.size()); i++)
				drawItem(canvas, i, 1);
		}
	}

	private void drawItem(Canvas canvas, int indexOffset, int type)
	{
		// Distance from the centre. The offset is signed by side, so rows above and below move
		// together by scrollOffset once multiplied back by type.
		float newOffset = rowSize * 2.8F * indexOffset + scrollOffset * type;
		float scale = computeAlphaCurve(viewHeight / 4.0F, newOffset);
		paint.setTextSize(32.0F);
		paint.setColor(8882055);
		paint.setAlpha((int) (minAlphaValue + (maxAlphaValue - minAlphaValue) * scale));
		float y = (float) (viewHeight / 2.0 + type * newOffset);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex + type * indexOffset).getText(), (float) (viewWidth / 2.0), baseline, paint);
	}

	private float computeAlphaCurve(float y, float x)
	{
		// A parabola of 1 - (x/y)^2 clamped at 0. With y = 110 and x = 55 it gives 0.75, so alpha
		// becomes 85 + 170 * 0.75 = 212.
		float alpha = (float) (1.0D - Math.pow(x / y, 2.0D));
		return alpha < 0.0F ? 0.0F : alpha;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// 0, 2, 1 and 3 are ACTION_DOWN, ACTION_MOVE, ACTION_UP and ACTION_CANCEL. Fewer than two
		// items ignores gestures, but events are still consumed.
		switch (event.getActionMasked())
		{
			case 0:
				if (items.size() >= 2)
					onTouchDown(event);
				break;
			case 2:
				if (items.size() >= 2)
					onTouchMove(event);
				break;
			case 3:
			case 1:
				if (items.size() >= 2)
					onTouchUp(event);
				break;
		}
		return true;
	}

	private void onTouchDown(MotionEvent event)
	{
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	private void onTouchMove(MotionEvent event)
	{
		scrollOffset += event.getY() - lastTouchY;
		// Crossing half a spacing rotates one item in and subtracts a full spacing, which keeps
		// the visual position continuous. With a spacing of 89.6, an offset of 50 becomes -39.6.
		if (scrollOffset > rowSize * 2.8F / 2.0F)
		{
			moveLastToStart();
			scrollOffset -= rowSize * 2.8F;
		}
		else if (scrollOffset < rowSize * -2.8F / 2.0F)
		{
			moveFirstToEnd();
			scrollOffset += rowSize * 2.8F;
		}
		lastTouchY = event.getY();
		invalidate();
	}

	private void onTouchUp(MotionEvent event)
	{
		// With no leftover offset no animation starts, so the listener is not notified.
		if (Math.abs(scrollOffset) < 0.0001)
		{
			scrollOffset = 0.0F;
			return;
		}
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		scrollTask = new ScrollTask(scrollHandler);
		// TimerTask runs on the timer's thread and only posts messages, so all view state changes
		// happen on the handler's thread.
		timer.schedule(scrollTask, 0L, 10L);
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The timer is nulled on detach and recreated here.
		if (timer == null)
		{
			timer = new Timer();
			if (scrollTask != null)
			{
				scrollTask = new ScrollTask(scrollHandler);
				timer.schedule(scrollTask, 0L, 10L);
			}
		}
	}

	protected void onDetachedFromWindow()
	{
		// Cancelling the timer stops its thread so that no more messages are posted after detach.
		if (scrollTask != null)
			scrollTask.cancel();
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	class ScrollTask extends TimerTask
	{
		Handler handler;

		public ScrollTask(Handler handler)
		{
			this.handler = handler;
		}

		public void run()
		{
			handler.sendMessage(handler.obtainMessage());
		}
	}

	public static abstract interface OnSelectListener
	{
		public abstract void onSelect(CityChildInfo info);
	}
}
