/*
 * Draws a two-thumb range picker on a canvas. Each thumb is stored as a fraction in [0, 1] of the
 * span from absoluteMinValue to absoluteMaxValue, and the min stays at least the normalized minGap
 * below the max. A touch picks the nearer thumb on down, moves it on each event, and reports both
 * values to the listener. The reported values are converted back to T, snapped to step and built
 * as the same Number class as absoluteMinValue. Drawing and hit-testing share one mapping from
 * fraction to x, inset by the thumb radius inside the padding.
 */
package com.belmevan.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 双滑块的范围选择条（价格区间等）
 *
 * @param <T> 数值类型：Integer、Long、Float、Double、Short、Byte
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int COLOR_LINE = Color.rgb(204, 204, 204);
	private static final int COLOR_RANGE = Color.rgb(255, 64, 64);
	private static final int COLOR_THUMB_STROKE = Color.rgb(153, 153, 153);

	private static final int MIN_THUMB = 1;
	private static final int MAX_THUMB = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF lineRect = new RectF();

	private final T absoluteMinValue;
	private final T absoluteMaxValue;
	private final double absoluteMinValuePrim;
	private final double absoluteMaxValuePrim;
	// 两个滑块之间的最小间隔（数值）
	private final double minGap;
	// 数值步长，0表示不取整
	private final double step;

	/**
	 * These fractions are not snapped to step; only the values given to the listener are.
	 */
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	private int pressedThumb = 0;

	private final float density;
	private final float thumbRadius;
	private final float lineHeight;

	private OnRangeSeekBarChangeListener<T> listener;

	/**
	 * @param absoluteMinValue 可选的最小值
	 * @param absoluteMaxValue 可选的最大值
	 * @param context
	 * @param minGap 两个滑块之间的最小间隔
	 * @param step 数值步长
	 */
	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context,
			int minGap, int step) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		this.absoluteMinValuePrim = absoluteMinValue.doubleValue();
		this.absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		this.minGap = minGap;
		this.step = step;
		density = context.getResources().getDisplayMetrics().density;
		// Sizes are dp times screen density; for example, density 2 gives a 24 px thumb radius and
		// a 6 px line.
		thumbRadius = 12 * density;
		lineHeight = 3 * density;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public void setSelectedMinValue(T value) {
		// A zero span would make valueToNormalized divide by zero, so the thumb is pinned to its
		// end instead.
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			setNormalizedMinValue(0d);
		} else {
			setNormalizedMinValue(valueToNormalized(value));
		}
	}

	public void setSelectedMaxValue(T value) {
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			setNormalizedMaxValue(1d);
		} else {
			setNormalizedMaxValue(valueToNormalized(value));
		}
	}

	private void setNormalizedMinValue(double value) {
		// The value is clamped first against the max thumb minus the gap, then into [0, 1].
		// Example: span 0 to 1000, minGap 100, max at 1.0; asking for 0.95 gives min(0.95, 0.9) =
		// 0.9.
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue - gapNormalized())));
		invalidate();
	}

	private void setNormalizedMaxValue(double value) {
		// Mirrors the min case: the value is never below min plus the gap, then clamped to [0, 1].
		// Each setter reads the other thumb's current value, so the order of setter calls matters.
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue + gapNormalized())));
		invalidate();
	}

	private double gapNormalized() {
		double range = absoluteMaxValuePrim - absoluteMinValuePrim;
		// minGap is in value units, and dividing by the span turns it into a fraction; for
		// example, 100 over 1000 gives 0.1.
		return range == 0 ? 0 : minGap / range;
	}

	private double valueToNormalized(T value) {
		double range = absoluteMaxValuePrim - absoluteMinValuePrim;
		return (value.doubleValue() - absoluteMinValuePrim) / range;
	}

	private T normalizedToValue(double normalized) {
		// Example: span 0 to 1000, step 50 and fraction 0.37 give 370, then round(370 / 50) = 7
		// steps, which is 350. The result is then clamped back into the span.
		double v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
		if (step > 0) {
			v = absoluteMinValuePrim + Math.round((v - absoluteMinValuePrim) / step) * step;
		}
		v = Math.max(absoluteMinValuePrim, Math.min(absoluteMaxValuePrim, v));
		return toNumber(v);
	}

	@SuppressWarnings("unchecked")
	private T toNumber(double value) {
		Number number;
		// The branch follows the runtime class of absoluteMinValue. Integer types round to the
		// nearest value, Float narrows, and the remaining case builds a Double.
		if (absoluteMinValue instanceof Integer) {
			number = Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			number = Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			number = Float.valueOf((float) value);
		} else if (absoluteMinValue instanceof Short) {
			number = Short.valueOf((short) Math.round(value));
		} else if (absoluteMinValue instanceof Byte) {
			number = Byte.valueOf((byte) Math.round(value));
		} else {
			number = Double.valueOf(value);
		}
		return (T) number;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width defaults to 200 dp only when the spec is UNSPECIFIED; otherwise the given size is
		// used. Height asks for the thumb diameter plus 16 dp, uses EXACTLY as given and is capped
		// under AT_MOST.
		int width = (int) (200 * density);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) (thumbRadius * 2 + 16 * density);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		// Insetting by the thumb radius on both sides keeps thumbs at 0 or 1 fully inside the
		// padding.
		float left = getPaddingLeft() + thumbRadius;
		float right = getWidth() - getPaddingRight() - thumbRadius;

		// 底线
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_LINE);
		lineRect.set(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2);
		canvas.drawRect(lineRect, paint);

		// 已选范围
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);
		paint.setColor(COLOR_RANGE);
		lineRect.set(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2);
		canvas.drawRect(lineRect, paint);

		drawThumb(canvas, minX, centerY, pressedThumb == MIN_THUMB);
		drawThumb(canvas, maxX, centerY, pressedThumb == MAX_THUMB);
	}

	private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? Color.rgb(240, 240, 240) : Color.WHITE);
		canvas.drawCircle(x, y, thumbRadius - density, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(pressed ? COLOR_RANGE : COLOR_THUMB_STROKE);
		canvas.drawCircle(x, y, thumbRadius - density, paint);
	}

	private float normalizedToScreen(double normalized) {
		float left = getPaddingLeft() + thumbRadius;
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
		return (float) (left + normalized * width);
	}

	private double screenToNormalized(float screenX) {
		// Inverts normalizedToScreen and clamps to [0, 1]. A view too narrow for two radii maps
		// every x to 0.
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
		if (width <= 0) {
			return 0d;
		}
		double result = (screenX - getPaddingLeft() - thumbRadius) / width;
		return Math.min(1d, Math.max(0d, result));
	}

	/**
	 * 找到被按下的滑块
	 */
	private int evalPressedThumb(float touchX) {
		float minDistance = Math.abs(touchX - normalizedToScreen(normalizedMinValue));
		float maxDistance = Math.abs(touchX - normalizedToScreen(normalizedMaxValue));
		// A touch counts only within two radii of a thumb's centre; otherwise 0 is returned and no
		// thumb moves.
		float touchRange = thumbRadius * 2;
		if (minDistance > touchRange && maxDistance > touchRange) {
			return 0;
		}
		if (minDistance == maxDistance) {
			// 两个滑块重合时，根据位置决定拖动哪一个
			return (normalizedMinValue >= 1d || touchX < normalizedToScreen(normalizedMinValue))
					? MIN_THUMB : MAX_THUMB;
		}
		return minDistance < maxDistance ? MIN_THUMB : MAX_THUMB;
	}

	private void trackTouchEvent(MotionEvent event) {
		double normalized = screenToNormalized(event.getX());
		if (pressedThumb == MIN_THUMB) {
			setNormalizedMinValue(normalized);
		} else if (pressedThumb == MAX_THUMB) {
			setNormalizedMaxValue(normalized);
		}
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onRangeSeekBarValuesChanged(this, normalizedToValue(normalizedMinValue),
					normalizedToValue(normalizedMaxValue));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedThumb = evalPressedThumb(event.getX());
			// Touches away from both thumbs get View's default handling. A hit asks the parent not
			// to intercept, so a scrolling container does not take over the drag.
			if (pressedThumb == 0) {
				return super.onTouchEvent(event);
			}
			setPressed(true);
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			trackTouchEvent(event);
			// The listener fires on down, on every move and on up while a thumb is held, but not
			// on cancel.
			notifyListener();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != 0) {
				trackTouchEvent(event);
				notifyListener();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedThumb != 0) {
				trackTouchEvent(event);
				notifyListener();
			}
			setPressed(false);
			pressedThumb = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			pressedThumb = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
