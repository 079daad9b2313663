/*
 * Makes a GridView that watches pinch gestures and reports zoom to a DoScale callback in steps.
 * Every event goes to a ScaleGestureDetector. Once a second finger lands, the grid gets a
 * synthetic cancel, and later events are consumed until the gesture ends.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.GridView;

/**
 * 支持双指缩放的GridView（选座），缩放比例通过DoScale回调给调用方
 */
public class ScaleGridview extends GridView {

	public interface DoScale {
		void doScale(double scale);
	}

	// 累计的缩放比例超过该范围时回调一次
	private static final double SCALE_STEP = 0.1;

	private DoScale doScale;
	private ScaleGestureDetector scaleGestureDetector;
	private double mScale = 1.0;
	// 是否正在双指缩放
	private boolean scaling = false;

	public ScaleGridview(Context context) {
		super(context);
		init(context);
	}

	public ScaleGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setDoScale(DoScale doScale) {
		this.doScale = doScale;
	}

	private void init(Context context) {
		scaleGestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						mScale = 1.0;
						return true;
					}

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						mScale *= detector.getScaleFactor();
						// mScale holds the factor since the last report. For example, factors 1.05
						// then 1.06 give 1.113, which passes 0.1, so it is reported and then reset
						// to 1.
						if (Math.abs(mScale - 1.0) >= SCALE_STEP) {
							notifyScale();
						}
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						// Any remaining factor smaller than one step is reported when the fingers
						// lift.
						if (mScale != 1.0) {
							notifyScale();
						}
					}
				});
	}

	private void notifyScale() {
		if (doScale != null) {
			doScale.doScale(mScale);
		}
		mScale = 1.0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		scaleGestureDetector.onTouchEvent(ev);
		if (!scaling && ev.getPointerCount() > 1) {
			// 开始双指缩放：取消单指的点击、滚动
			scaling = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// A copy of the event with action CANCEL stops the grid's pending click or scroll; the
			// copy is recycled afterwards.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		if (scaling) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				scaling = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
