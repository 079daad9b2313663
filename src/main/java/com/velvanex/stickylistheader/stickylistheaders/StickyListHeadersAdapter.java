package com.velvanex.stickylistheader.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：同一组的行返回相同的headerId
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 获取position所在分组的头部视图
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 获取position所在分组的id，相邻的行id相同则属于同一分组
	 */
	long getHeaderId(int position);
}
