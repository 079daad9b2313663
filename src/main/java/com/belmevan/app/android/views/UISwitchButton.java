/*
 * Makes a CheckBox that draws itself as a pill switch. init removes the stock button, background
 * and text, and onMeasure fixes the size. onDraw paints the track and thumb from isChecked, and
 * toggle reports the new state along with buttonType to ChangeStatus.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮：点击切换开/关，并通知 ChangeStatus（status 1 开，0 关）
 */
public class UISwitchButton extends CheckBox {

	public interface ChangeStatus {
		void changeStatusNofity(int status, int type);
	}

	private static final int COLOR_ON = Color.rgb(255, 64, 64);
	private static final int COLOR_OFF = Color.rgb(204, 204, 204);

	// 开关尺寸（dp）
	private static final int SWITCH_WIDTH = 51;
	private static final int SWITCH_HEIGHT = 31;

	private ChangeStatus changeStatus;
	/**
	 * Passed back unchanged with each notification, so one listener can tell switches apart.
	 */
	private int buttonType;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float density;

	public UISwitchButton(Context context) {
		super(context);
		init(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		// 不使用CheckBox自带的勾选图标和背景，由onDraw绘制开关
		setButtonDrawable(null);
		setBackground(null);
		setText(null);
	}

	public void setChangeStatus(ChangeStatus changeStatus) {
		this.changeStatus = changeStatus;
	}

	public void setButtonType(int type) {
		this.buttonType = type;
	}

	/**
	 * 用户点击切换时通知状态变化
	 */
	@Override
	public void toggle() {
		// super.toggle runs first, so isChecked already holds the new state. Only changes through
		// toggle notify; setChecked does not.
		super.toggle();
		if (changeStatus != null) {
			changeStatus.changeStatusNofity(isChecked() ? 1 : 0, buttonType);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored: the size is always 51 × 31 dp plus padding, for example 102 ×
		// 62 px at density 2.
		int width = (int) (SWITCH_WIDTH * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (SWITCH_HEIGHT * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Half the height fully rounds the track ends; for example, 62 px gives radius 31 and, at
		// density 2, a thumb radius of 27.
		float radius = height / 2f;

		// 底座
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 滑块
		float inset = 2 * density;
		float thumbRadius = radius - inset;
		// When checked, the thumb centre sits one track radius in from the right end; when
		// unchecked, from the left end.
		float cx = isChecked() ? left + width - radius : left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, thumbRadius, paint);
	}
}
