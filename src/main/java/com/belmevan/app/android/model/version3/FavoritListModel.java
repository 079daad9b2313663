/*
 * Pairs a FavoritCountModel with the list of CourseDetailModel entries shown in the favorites
 * list.
 */
package com.belmevan.app.android.model.version3;

import java.util.ArrayList;

/**
 * 收藏列表模型
 */
public class FavoritListModel {
	private FavoritCountModel counts;
	private ArrayList<CourseDetailModel> datas;

	public FavoritCountModel getCounts() {
		return counts;
	}

	public void setCounts(FavoritCountModel counts) {
		this.counts = counts;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this model.
	 */
	public ArrayList<CourseDetailModel> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<CourseDetailModel> datas) {
		this.datas = datas;
	}

}
