/*
 * Handler subclass that only keeps a Context; it overrides no message handling, so all behaviour
 * comes from Handler itself.
 */
package com.velvanex.cycleViewPager;

import android.content.Context;
import android.os.Handler;

/**
 * @描述: 无限轮播Handler
 */

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
