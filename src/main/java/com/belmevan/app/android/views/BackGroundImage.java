/*
 * Draws a full-size cross-fade between two images from a list. The caller supplies the list with
 * setmDrawableLists, then sets the page with setmPosition and the progress with setmDegree. onDraw
 * paints the image at that position with opacity falling as progress rises, then the following
 * image, wrapping to the first after the last, with opacity rising, each scaled to cover the view.
 * setmDegree and setmPosition do not redraw on their own, so the caller triggers a redraw after
 * changing them.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面背景：随ViewPager滑动在当前图片和下一张图片之间渐变
 */
public class BackGroundImage extends View {

	private List<Drawable> mDrawableLists = new ArrayList<Drawable>();
	// 滑动进度 0~1
	private float mDegree;
	// 当前页
	private int mPosition;

	public BackGroundImage(Context context) {
		super(context);
	}

	public BackGroundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmDrawableLists(List<Drawable> drawableLists) {
		// A fresh list replaces the old one, so later changes to the caller's list do not reach
		// this view.
		mDrawableLists = new ArrayList<Drawable>();
		for (Drawable drawable : drawableLists) {
			// 各自的透明度互不影响
			mDrawableLists.add(drawable.mutate());
		}
		invalidate();
	}

	public void setmDegree(float degree) {
		this.mDegree = degree;
	}

	public void setmPosition(int position) {
		this.mPosition = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDrawableLists.size();
		if (size == 0) {
			return;
		}
		// The modulo keeps indexes in range: with 3 images at position 2, current is index 2 and
		// next wraps to index 0.
		Drawable current = mDrawableLists.get(mPosition % size);
		Drawable next = mDrawableLists.get((mPosition + 1) % size);
		// For example, a degree of 0.25 gives alpha 191 for the current image and 63 for the next
		// one.
		drawCenterCrop(canvas, current, (int) (255 * (1 - mDegree)));
		// With a single image, next is the same object as current, so it is not drawn a second
		// time over itself.
		if (mDegree > 0 && next != current) {
			drawCenterCrop(canvas, next, (int) (255 * mDegree));
		}
	}

	/**
	 * 按centerCrop方式铺满整个控件绘制图片
	 */
	private void drawCenterCrop(Canvas canvas, Drawable drawable, int alpha) {
		int width = getWidth();
		int height = getHeight();
		int dWidth = drawable.getIntrinsicWidth();
		int dHeight = drawable.getIntrinsicHeight();
		// save and restore bracket the clip so that it does not carry over into later drawing.
		canvas.save();
		canvas.clipRect(0, 0, width, height);
		// Drawables with no intrinsic size, such as a ColorDrawable reporting -1, are stretched to
		// the view.
		if (dWidth <= 0 || dHeight <= 0) {
			drawable.setBounds(0, 0, width, height);
		} else {
			// The larger ratio makes the image cover both sides: a 400x300 image in a 200x200 view
			// gives scale 0.667, size 267x200, left -33 and top 0, and the overflow is clipped.
			float scale = Math.max((float) width / dWidth, (float) height / dHeight);
			int w = Math.round(dWidth * scale);
			int h = Math.round(dHeight * scale);
			int left = (width - w) / 2;
			int top = (height - h) / 2;
			drawable.setBounds(left, top, left + w, top + h);
		}
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
		canvas.restore();
	}
}
