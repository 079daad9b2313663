/*
 * Makes a ListView that can sit inside a ScrollView. When its height is not fixed, it measures
 * tall enough to show every row. When a touch starts on a list that can still scroll, it asks the
 * ScrollView passed to setScrollView not to intercept, and it lifts that request on up or cancel.
 * If setScrollView is never called, the touch handling changes nothing.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌套在ScrollView中的ListView：未限定高度时显示全部行；
 * 限定了高度且自身可以滚动时，触摸期间禁止外层ScrollView拦截滑动
 */
public class InnerListView extends ListView {

	private ScrollView parentScrollView;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(ScrollView scrollView) {
		this.parentScrollView = scrollView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only specs that are not EXACTLY are replaced. Integer.MAX_VALUE >> 2 fits in the size
		// bits of a MeasureSpec, and in AT_MOST mode ListView adds up its rows' heights up to that
		// bound.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// 测量所有的行
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (canScrollVertically(1) || canScrollVertically(-1)) {
				setParentScrollAble(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setParentScrollAble(true);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 是否允许外层ScrollView滚动
	 */
	private void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}
}
