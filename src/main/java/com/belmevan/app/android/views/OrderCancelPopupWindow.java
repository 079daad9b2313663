/*
 * Shows a confirmation popup from the bottom for cancelling a booking or a queue place. The
 * constructor inflates the layout, gives the confirm button the caller's listener and makes the
 * back button dismiss. The booking wording stays until setStatus switches it.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmevan.app.android.R;

/**
 * 取消预约 / 取消排队的确认弹窗（从底部弹出）
 */
public class OrderCancelPopupWindow extends PopupWindow {

	private View mMenuView;
	private TextView tvCancelTip;
	private Button btnCancelOrder;

	public OrderCancelPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_order_cancel, null);
		tvCancelTip = (TextView) mMenuView.findViewById(R.id.tvCancelTip);
		btnCancelOrder = (Button) mMenuView.findViewById(R.id.btnCancelOrder);
		// 确认取消：交给调用方处理
		btnCancelOrder.setOnClickListener(itemsOnClick);
		// 再想想：关闭弹窗
		mMenuView.findViewById(R.id.btnCancelBack).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Sets the default texts, so both views must already be looked up before this call.
		setStatus(1);
	}

	/**
	 * @param status 1：取消预约；2：取消排队
	 */
	public void setStatus(int status) {
		// Only 2 selects the queue wording; 1 and any other value fall back to the booking
		// wording.
		if (status == 2) {
			tvCancelTip.setText("确定要取消排队吗？");
			btnCancelOrder.setText("取消排队");
		} else {
			tvCancelTip.setText("确定要取消本次预约吗？");
			btnCancelOrder.setText("取消预约");
		}
	}
}
