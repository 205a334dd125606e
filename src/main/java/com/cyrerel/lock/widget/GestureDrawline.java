/*
 * Tracks a gesture across the shared points: each touch event adds any point the finger enters to
 * selected, and onDraw joins their centres and draws a line to the finger. Lifting the finger
 * builds the code and either sends it to the callback or checks it against passWord. clearState
 * resets everything; it runs at construction, on each new touch-down and after the delay set by
 * clearDrawlineState.
 */
package com.cyrerel.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.cyrerel.R;
import com.cyrerel.lock.common.Constants;
import com.cyrerel.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势的连线层，盖在九个点上面：手指经过的点依次连起来（每个点只连一次），抬起手指时这次手势结束。
 * 手势的密码是连过的点的序号（1 到 9，从左上开始按行数）依次拼成的字符串。
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/**
		 * 非校验模式下画完一次手势
		 */
		void onGestureCodeInput(String inputCode);

		/**
		 * 校验模式下手势正确
		 */
		void checkedSuccess();

		/**
		 * 校验模式下手势错误
		 */
		void checkedFail();
	}

	private List<ImageView> points;
	private List<Integer> selected = new ArrayList<Integer>();
	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 手指当前的位置，画到它的线只在手指按下时画
	private float moveX, moveY;
	private boolean drawing = false;

	/**
	 * Puts every point back to the normal image and the line back to blue, so it also undoes the
	 * wrong-gesture styling.
	 */
	private Runnable clearState = new Runnable() {
		@Override
		public void run() {
			selected.clear();
			for (int i = 0; i < points.size(); i++) {
				setPointState(i, Constants.POINT_STATE_NORMAL);
			}
			paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
			invalidate();
		}
	};

	public GestureDrawline(Context context, List<ImageView> points, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		this.points = points;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStrokeWidth(TimeUtil.dip2px(context, 4));
		// Run once so the points start with the normal image and the paint has its colour before
		// the first draw.
		clearState.run();
	}

	private void setPointState(int index, int state) {
		int[] images = { R.drawable.lock_bg, R.drawable.lock_1, R.drawable.lock_2 };
		// state indexes images directly, so it must be 0, 1 or 2.
		points.get(index).setImageResource(images[state]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pending delayed clear is dropped and the reset done now, so an old clear cannot
			// wipe the new gesture partway through.
			removeCallbacks(clearState);
			clearState.run();
			drawing = true;
			// 按下的点也要连上，往下同 MOVE
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < points.size(); i++) {
				ImageView point = points.get(i);
				// Bounds are half-open, and selected.contains limits each point to one use;
				// passing over points 0, 4 and 8 and then back over 4 yields [0, 4, 8].
				if (!selected.contains(i) && moveX >= point.getLeft() && moveX < point.getRight()
						&& moveY >= point.getTop() && moveY < point.getBottom()) {
					selected.add(i);
					setPointState(i, Constants.POINT_STATE_SELECTED);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!selected.isEmpty()) {
				gestureEnd();
			}
			break;
		}
		invalidate();
		// Returning true keeps the following MOVE and UP events coming to this view.
		return true;
	}

	private void gestureEnd() {
		StringBuilder code = new StringBuilder();
		for (int i : selected) {
			// For example, selected [0, 4, 8] gives "159"; a single point still ends a gesture,
			// with a one-digit code.
			code.append(i + 1);
		}
		if (!isVerify) {
			callBack.onGestureCodeInput(code.toString());
		} else if (code.toString().equals(passWord)) {
			callBack.checkedSuccess();
		} else {
			// 画错的点显示为错误状态，直到 clearDrawlineState 的延时结束
			for (int i : selected) {
				setPointState(i, Constants.POINT_STATE_WRONG);
			}
			paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
			callBack.checkedFail();
		}
	}

	/**
	 * 延时 delayTime 毫秒后清掉连线，点恢复未触发的状态
	 */
	public void clearDrawlineState(long delayTime) {
		// Cancels any earlier pending clear so that only the latest delay counts; a delay of 0
		// still runs after the current event is handled.
		removeCallbacks(clearState);
		postDelayed(clearState, delayTime);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// n selected points draw n - 1 segments between consecutive centres.
		for (int i = 1; i < selected.size(); i++) {
			ImageView from = points.get(selected.get(i - 1));
			ImageView to = points.get(selected.get(i));
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
		if (drawing && !selected.isEmpty()) {
			ImageView last = points.get(selected.get(selected.size() - 1));
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
		}
	}

	private static float centerX(View view) {
		return (view.getLeft() + view.getRight()) / 2f;
	}

	private static float centerY(View view) {
		return (view.getTop() + view.getBottom()) / 2f;
	}
}
