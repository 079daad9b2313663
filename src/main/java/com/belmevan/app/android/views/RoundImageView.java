/*
 * Clips an ImageView's drawing to a rounded rectangle with an 8 dp radius by drawing into an
 * offscreen layer and masking it.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {

	// 圆角半径（dp）
	private static final float CORNER_RADIUS_DP = 8;

	private Paint maskPaint;
	private RectF rect = new RectF();
	private float radius;

	public RoundImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// Drawing into a separate layer makes the DST_IN mask below affect only this view's
		// pixels.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		// 只保留圆角矩形区域内的图像
		rect.set(0, 0, width, height);
		// DST_IN keeps the image only where the mask is opaque. The corners outside the rounded
		// rect turn transparent before the layer is composited back.
		canvas.drawRoundRect(rect, radius, radius, maskPaint);
		canvas.restoreToCount(layer);
	}
}
