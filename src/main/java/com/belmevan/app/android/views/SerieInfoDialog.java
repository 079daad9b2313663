/*
 * Builds a dialog that shows a reserve count and a list of purchase types taken from the
 * application-wide series collection, with an optional buy callback. Set the count and listener on
 * the Builder before calling create(), because create() reads them once while wiring the inflated
 * layout. A buy-button tap is forwarded to the listener as a positive-button click on this dialog.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCoursePurchaseTypeZoomOut;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;

import java.util.ArrayList;

public class SerieInfoDialog extends Dialog {

	public SerieInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public SerieInfoDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private ListView lvUnUsable;
		private AdapterCoursePurchaseTypeZoomOut adapter;
		private ArrayList<PurchaseTypeModel> items;
		private Activity activity;
		private Button btnBuy;
		private OnClickListener onBuyListener;
		private String leftNumber;
		private TextView tvReserveCounts;
		
		
		public String getLeftNumber() {
			return leftNumber;
		}

		/**
		 * The text is copied into the count view only inside create(), so setting it afterwards
		 * leaves an existing dialog unchanged.
		 */
		public void setLeftNumber(String leftNumber) {
			this.leftNumber = leftNumber;
		}

		

		/**
		 * If no listener is set before create(), the buy button gets no click handler at all.
		 */
		public Builder setBuyListener(OnClickListener listener) {
			this.onBuyListener = listener;
			return this;
		}

		public Builder(Context context, Activity activity) {
			this.context = context;
			this.activity = activity;
		}

		public SerieInfoDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SerieInfoDialog dialog = new SerieInfoDialog(context,
					R.style.Dialog);
			dialog.setCanceledOnTouchOutside(true);
			View layout = inflater.inflate(R.layout.serie_info_dialog, null);
			activity.getWindowManager();
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			btnBuy = (Button) layout.findViewById(R.id.btnBuy);
			tvReserveCounts = (TextView) layout.findViewById(R.id.tvReserveCounts);
			tvReserveCounts.setText(leftNumber);
			if (onBuyListener != null) {
				btnBuy.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Passing the dialog itself lets the listener dismiss it.
						onBuyListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			lvUnUsable = (ListView) layout.findViewById(R.id.lvUnUsable);
			adapter = new AdapterCoursePurchaseTypeZoomOut(context);
			// The series are copied into a fresh list, so later changes to the shared collection
			// do not reach this dialog's adapter.
			items = new ArrayList<PurchaseTypeModel>();
			items.addAll(MainApplication.series);
			adapter.setData(items);
			lvUnUsable.setAdapter(adapter);
			return dialog;
		}
	}

}
