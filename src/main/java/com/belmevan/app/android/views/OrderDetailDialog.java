/*
 * Builds a booking-detail dialog from an OrderDetailModel. The Builder collects the order and an
 * optional bottom button; create() then inflates the layout, fills the header and adds one
 * clickable row per info item. A row's typeId picks its icon and, on click, an Intent for the map,
 * dialer, mail, calendar or share chooser. If no app can handle that Intent, a toast is shown
 * instead. The Builder keeps the inflated gym-name view so callers can anchor a popup to it after
 * create().
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.OrderDetailModel;
import com.belmevan.app.android.model.versionOld.SettingItemModel;
import com.bumptech.glide.Glide;

/**
 * 预约详情对话框：场馆、上课时间、单车号、教练头像，以及地址、电话、邮箱、添加到日历、分享课程等信息行
 */
public class OrderDetailDialog extends Dialog {

	public OrderDetailDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds settings until create(). Each create() inflates a fresh layout and replaces tvGymName,
	 * so getGymName returns the view from the latest dialog.
	 */
	public static class Builder {

		// 信息行类型
		private static final int INFO_LOCATION = 0;
		private static final int INFO_PHONE = 1;
		private static final int INFO_EMAIL = 2;
		private static final int INFO_CALENDAR = 3;
		private static final int INFO_SHARE = 4;

		/**
		 * context inflates views and loads images; activity resolves and starts intents and shows
		 * toasts.
		 */
		private Context context;
		private Activity activity;
		private OrderDetailModel orderInfo;
		private String buttonText;
		private DialogInterface.OnClickListener buttonClickListener;
		private TextView tvGymName;

		public Builder(Context context, Activity activity) {
			this.context = context;
			this.activity = activity;
		}

		public Builder setOrderInfo(OrderDetailModel orderInfo) {
			this.orderInfo = orderInfo;
			return this;
		}

		/**
		 * 底部按钮（取消预约 / 取消排队）
		 */
		public Builder setButtonText(String text,
				DialogInterface.OnClickListener listener) {
			this.buttonText = text;
			this.buttonClickListener = listener;
			return this;
		}

		/**
		 * 场馆名称控件，弹出取消窗口时作为父控件
		 */
		public View getGymName() {
			// Null until create() has run.
			return tvGymName;
		}

		public OrderDetailDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final OrderDetailDialog dialog = new OrderDetailDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_order_detail, null);

			ImageView ivCoachAvatar = (ImageView) layout.findViewById(R.id.ivCoachAvatar);
			tvGymName = (TextView) layout.findViewById(R.id.tvGymName);
			TextView tvCourseDate = (TextView) layout.findViewById(R.id.tvCourseDate);
			TextView tvBikeNum = (TextView) layout.findViewById(R.id.tvBikeNum);
			LinearLayout llInfos = (LinearLayout) layout.findViewById(R.id.llInfos);

			// With no order, the header keeps its layout defaults and no rows are added, so
			// doInfoClick never runs with a null orderInfo.
			if (orderInfo != null) {
				tvGymName.setText(orderInfo.getGymName());
				tvCourseDate.setText(orderInfo.getCourseDate());
				tvBikeNum.setText(orderInfo.getBikeNum());
				// A null or empty avatar URL shows the circular placeholder at once. Otherwise
				// Glide shows the placeholder while loading and crops the image to a circle.
				if (!TextUtils.isEmpty(orderInfo.getCoachAvatar())) {
					Glide.with(context).load(orderInfo.getCoachAvatar())
							.placeholder(R.drawable.place_holder_avatar_circle)
							.transform(new GlideCircleTransform(context))
							.into(ivCoachAvatar);
				} else {
					ivCoachAvatar.setImageResource(R.drawable.place_holder_avatar_circle);
				}
				if (orderInfo.getInfos() != null) {
					for (int i = 0; i < orderInfo.getInfos().size(); i++) {
						addInfoRow(inflater, llInfos, orderInfo.getInfos().get(i), i);
					}
				}
			}

			Button btnOrder = (Button) layout.findViewById(R.id.btnOrder);
			// Without setButtonText the button is hidden. With it, a click is forwarded as
			// BUTTON_POSITIVE on this dialog, and a null listener makes the click do nothing.
			if (buttonText != null) {
				btnOrder.setText(buttonText);
				btnOrder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (buttonClickListener != null) {
							buttonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				btnOrder.setVisibility(View.GONE);
			}

			layout.findViewById(R.id.dialog_close).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			CustomDialog.setDialogWidth(context, dialog);
			return dialog;
		}

		private void addInfoRow(LayoutInflater inflater, LinearLayout llInfos,
				SettingItemModel item, int index) {
			// Inflating with llInfos as parent but not attached gives the row LinearLayout params
			// before addView.
			View row = inflater.inflate(R.layout.dialog_order_detail_info, llInfos, false);
			ImageView ivIcon = (ImageView) row.findViewById(R.id.ivInfoIcon);
			TextView tvInfo = (TextView) row.findViewById(R.id.tvInfo);
			final int type = item.getTypeId();
			final String info = item.getInfo();
			ivIcon.setImageResource(getInfoIcon(type));
			tvInfo.setText(info);
			// The first row hides its divider, so dividers appear only between rows.
			if (index == 0) {
				row.findViewById(R.id.infoDivider).setVisibility(View.GONE);
			}
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doInfoClick(type, info);
				}
			});
			llInfos.addView(row);
		}

		/**
		 * Types 0 to 3 have their own icons; 4 and any unknown type get the share icon.
		 */
		private int getInfoIcon(int type) {
			switch (type) {
			case INFO_LOCATION:
				return R.drawable.setting_location;
			case INFO_PHONE:
				return R.drawable.phone;
			case INFO_EMAIL:
				return R.drawable.email;
			case INFO_CALENDAR:
				return R.drawable.add_calendar;
			default:
				return R.drawable.share;
			}
		}

		/**
		 * Location, calendar and share build their content from orderInfo. Phone and email use the
		 * row text and stop with a toast when it is empty. An unknown type reaches default and
		 * does nothing.
		 */
		private void doInfoClick(int type, String info) {
			Intent intent = null;
			switch (type) {
			case INFO_LOCATION:
				// 在地图中查看场馆位置
				String name = orderInfo.getGymName() == null ? "" : orderInfo.getGymName();
				// Example: latitude 31.2, longitude 121.5 and name "A B" give
				// geo:31.2,121.5?q=31.2,121.5(A%20B). A null name becomes empty.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"
						+ orderInfo.getLatitude() + "," + orderInfo.getLongitude()
						+ "?q=" + orderInfo.getLatitude() + ","
						+ orderInfo.getLongitude() + "(" + Uri.encode(name) + ")"));
				startIntent(intent, "未找到可用的地图应用");
				break;
			case INFO_PHONE:
				if (TextUtils.isEmpty(info)) {
					Toast.makeText(activity, "暂无场馆电话", Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info));
				startIntent(intent, "无法拨打电话");
				break;
			case INFO_EMAIL:
				if (TextUtils.isEmpty(info)) {
					Toast.makeText(activity, "暂无场馆邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + info));
				startIntent(intent, "未找到可用的邮件应用");
				break;
			case INFO_CALENDAR:
				// The insert screen gets the bike number as title, the gym name as location, and
				// gym name plus course date as description.
				intent = new Intent(Intent.ACTION_INSERT)
						.setData(CalendarContract.Events.CONTENT_URI)
						.putExtra(CalendarContract.Events.TITLE, orderInfo.getBikeNum())
						.putExtra(CalendarContract.Events.EVENT_LOCATION, orderInfo.getGymName())
						.putExtra(CalendarContract.Events.DESCRIPTION,
								orderInfo.getGymName() + " " + orderInfo.getCourseDate());
				startIntent(intent, "未找到可用的日历应用");
				break;
			case INFO_SHARE:
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "我在" + orderInfo.getGymName()
						+ "预约了" + orderInfo.getCourseDate() + "的课程（"
						+ orderInfo.getBikeNum() + "），一起来骑行吧！");
				// Checks that some app accepts plain text before showing the chooser.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(Intent.createChooser(intent, "分享课程"));
				} else {
					Toast.makeText(activity, "未找到可用的分享应用", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * resolveActivity returns null when no installed activity matches. In that case failTip is
		 * toasted instead of starting the intent.
		 */
		private void startIntent(Intent intent, String failTip) {
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, failTip, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
