/*
 * ImageView that shows its content cropped to a circle centered in the view, with a diameter equal
 * to the view's shorter side.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class CircularImageView extends ImageView {

	private Paint maskPaint;

	public CircularImageView(Context context) {
		super(context);
		init();
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps existing pixels only where this paint draws, so drawing a circle with it
		// erases everything outside the circle.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn until the view has been laid out with a non-zero size.
		if (width == 0 || height == 0) {
			return;
		}
		// The offscreen layer isolates the image so that DST_IN cuts only the image and not what
		// lies beneath the view; restoreToCount composites the result back.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		// 只保留圆形区域内的图像
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(width / 2f, height / 2f, radius, maskPaint);
		canvas.restoreToCount(layer);
	}
}
