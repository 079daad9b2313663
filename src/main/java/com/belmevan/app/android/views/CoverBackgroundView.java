/*
 * Inflates a cover layout holding an item number and two alternative title and subtitle blocks, of
 * which setStyle shows exactly one. Titles and subtitles are written into both blocks, so
 * switching style keeps the same text. The getters read block one and return trimmed text.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;

public class CoverBackgroundView extends RelativeLayout {

	private LayoutInflater inflater;
	private Context context;
	private View view;
	private Activity activity;

	private TextView itemNumber;
	private LinearLayout llStyle1;
	private LinearLayout llStyle2;
	private TextView itemTitle1;
	private TextView itemSubtitle1;
	private TextView itemTitle2;
	private TextView itemSubtitle2;

	/**
	 * Defaults to 1, but init sets no visibility, so the layout's own visibility decides which
	 * block shows until setStyle is first called.
	 */
	private int style = 1;

	public CoverBackgroundView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public CoverBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStyle(int style) {
		this.style = style;
		// Only 1 selects block one; any other value, such as 0 or 2, shows block two.
		if (style == 1) {
			llStyle1.setVisibility(View.VISIBLE);
			llStyle2.setVisibility(View.GONE);
		} else {
			llStyle1.setVisibility(View.GONE);
			llStyle2.setVisibility(View.VISIBLE);
		}
	}

	private void init(Context context) {
		view = inflater.inflate(R.layout.cover_background_view, null);

		itemNumber = (TextView) view.findViewById(R.id.itemNumber);

		llStyle1 = (LinearLayout) view.findViewById(R.id.llStyle1);
		itemTitle1 = (TextView) view.findViewById(R.id.itemTitle1);
		itemSubtitle1 = (TextView) view.findViewById(R.id.itemSubtitle1);
		
		llStyle2 = (LinearLayout) view.findViewById(R.id.llStyle2);
		itemTitle2 = (TextView) view.findViewById(R.id.itemTitle2);
		itemSubtitle2 = (TextView) view.findViewById(R.id.itemSubtitle2);
		
		addView(view);
	}

	public String getItemNumber() {
		// Trimmed, so a text of "  12 " returns "12" while the view keeps its spaces.
		return itemNumber.getText().toString().trim();
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber.setText(itemNumber);
	}

	public String getItemTitle() {
		// Reads block one only; because setItemTitle writes both blocks, this matches whichever
		// style is visible.
		return itemTitle1.getText().toString().trim();
	}

	public void setItemTitle(String itemTitle) {
		// Both copies are set so a later setStyle call shows the same title.
		itemTitle1.setText(itemTitle);
		itemTitle2.setText(itemTitle);
	}

	public String getItemSubtitle() {
		return itemSubtitle1.getText().toString().trim();
	}

	public void setItemSubtitle(String itemSubtitle) {
		itemSubtitle1.setText(itemSubtitle);
		itemSubtitle2.setText(itemSubtitle);
	}
	

}
