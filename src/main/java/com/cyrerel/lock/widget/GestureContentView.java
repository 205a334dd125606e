/*
 * Lays out nine ImageView points in a centred square grid and places the GestureDrawline over the
 * whole view. The drawline shares the points list, so it hit-tests and draws against their
 * laid-out bounds.
 */
package com.cyrerel.lock.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九个点，3x3 排满容器，上面盖一层 GestureDrawline 处理触摸和连线。
 * isVerify 为 true 时画完的手势和 passWord 比较，否则交给 onGestureCodeInput。
 */
public class GestureContentView extends ViewGroup {

	private List<ImageView> points = new ArrayList<ImageView>();
	private GestureDrawline gestureDrawline;

	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		for (int i = 0; i < 9; i++) {
			ImageView point = new ImageView(context);
			points.add(point);
			addView(point);
		}
		gestureDrawline = new GestureDrawline(context, points, isVerify, passWord, callBack);
		// Added last so it sits above the points and receives touches before them.
		addView(gestureDrawline);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int cell = Math.min(width, height) / 3;
		int left0 = (width - cell * 3) / 2;
		// For example, 900x1200 gives cell 300, left0 0, top0 150, inset 60 and size 180, so point
		// 4 spans 360..540 across and 510..690 down.
		int top0 = (height - cell * 3) / 2;
		// 点比格子小一圈，手指要经过点本身才算连上
		int inset = cell / 5;
		int size = cell - inset * 2;
		for (int i = 0; i < 9; i++) {
			int left = left0 + i % 3 * cell + inset;
			int top = top0 + i / 3 * cell + inset;
			layoutChild(points.get(i), left, top, size, size);
		}
		// Placed at 0,0 at full size, so its touch coordinates match the points' getLeft and
		// getTop, which are relative to this view.
		layoutChild(gestureDrawline, 0, 0, width, height);
	}

	private static void layoutChild(View child, int left, int top, int width, int height) {
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		child.layout(left, top, left + width, top + height);
	}

	/**
	 * 把九宫格放进 parent，占满它
	 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
