/*
 * A vertical picker view that draws the rows around the current item and turns by finger drags.
 * setAdapter supplies the rows, setCurrentItem and the touch handler both move currentItem, and
 * every real move notifies the registered listeners before redrawing. onMeasure sizes the view
 * from itemHeight and visibleItems, and onDraw centres the current row in a highlighted band with
 * the neighbouring rows above and below it.
 */
package com.cyrerel.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cyrerel.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 visibleItems 行，中间一行是当前项（带标签），上下拖动转动，cyclic 时首尾相接。
 */
public class WheelView extends View {

	/**
	 * Null until setAdapter runs; setCurrentItem, onTouchEvent and onDraw all treat a null adapter
	 * as zero rows.
	 */
	private ListWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private String label;
	/**
	 * Always a valid index into the adapter after setAdapter, or 0 when the adapter is empty.
	 */
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fixed at 40dp; used for the measured height, the drag step and the row spacing alike.
	 */
	private int itemHeight;
	// 上次转动时手指的位置
	private float lastY;

	public WheelView(Context context) {
		super(context);
		paint.setTextSize(TimeUtil.dip2px(context, 18));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = TimeUtil.dip2px(context, 40);
	}

	public void setAdapter(ListWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// 新数据比原来少时停在最后一项
		if (currentItem >= adapter.getItemsCount()) {
			// An empty adapter gives max(0, -1) = 0 rather than -1.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// A full layout pass is needed because the measured height is itemHeight * visibleItems.
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 转到 index；超出范围时 cyclic 的滚轮绕回，否则不动。animated 时也直接转到。
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo keeps negative indexes in range, e.g. with 12 items -1 becomes (-1
			// + 12) % 12 = 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, so setting the same index again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 第 index 项显示的数字
	 */
	public int getItem(int index) {
		// trim drops surrounding whitespace before parsing; Integer.parseInt throws
		// NumberFormatException for text that is not a whole number.
		return Integer.parseInt(adapter.getItem(index).trim());
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the default 5 rows the preferred height is 5 * 40dp = 200dp, which resolveSize caps
		// by the parent's limits.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指每移动一行高，转一项；往上拖是后面的项
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0 && adapter != null && adapter.getItemsCount() > 0) {
				int index = currentItem + steps;
				if (!cyclic) {
					// Clamping makes an over-drag stop at the first or last item, because
					// setCurrentItem would ignore an out-of-range index entirely on a non-cyclic
					// wheel.
					index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
				}
				setCurrentItem(index);
				// Only the consumed rows are taken off, so in the example 10px carries over into
				// the next MOVE.
				lastY -= steps * itemHeight;
			}
			break;
		}
		// Returning true for ACTION_DOWN is what keeps the MOVE events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Top of the middle row, which holds the current item and the highlight band.
		int centerTop = (getHeight() - itemHeight) / 2;
		paint.setColor(Color.rgb(0xE3, 0xF2, 0xFD));
		canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, paint);
		// With 5 visible rows i runs from -2 to 2, i == 0 being the current item.
		for (int i = -visibleItems / 2; i <= visibleItems / 2 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + " " + label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting ascent, which is negative, and descent centres the glyphs vertically
			// inside row i.
			float baseline = centerTop + i * itemHeight + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, baseline, paint);
		}
	}
}
