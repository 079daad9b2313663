/*
 * A time-slot list that reuses AdapterDateText unchanged, passing the list and the
 * selected-background drawable straight through.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;

import java.util.LinkedList;

/**
 * 时段选择列表（第二级：全天、上午……），与日期列表相同
 */
public class AdapterTimeText extends AdapterDateText {

	public AdapterTimeText(Context context, LinkedList<String> listData, int selectedDrawableId) {
		super(context, listData, selectedDrawableId);
	}
}
