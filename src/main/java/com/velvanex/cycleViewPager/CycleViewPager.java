/*
 * Builds a banner pager in code as a Fragment: a ViewPager of caller-supplied ImageViews, a row of
 * dot indicators, optional wrap-around and optional timed auto-advance. In cycle mode the list has
 * an extra page at each end. onPageSelected maps those pages to the opposite real page, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops. Auto-advance posts
 * runnable on the handler, which sends WHEEL or WHEEL_WAIT to itself and reposts. onCreateView
 * must run before setData or setWheel. setCycle or setWheel must run before setData, because the
 * indicator count and the start page both read isCycle.
 */
package com.velvanex.cycleViewPager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belmevan.app.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现可循环、可轮播的viewpager(广告轮播)
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * Holds pages in adapter order, including the two extra cycle pages; currentPosition indexes
	 * this list.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageView[] indicators = new ImageView[0];
	private RelativeLayout viewPagerFragmentLayout;
	private LinearLayout indicatorLayout; // 指示器
	private BaseViewPager viewPager;
	private ViewPagerAdapter adapter;
	private CycleViewPagerHandler handler;
	private int time = 5000; // 默认轮播时间
	private int currentPosition = 0; // 轮播当前位置
	private boolean isScrolling = false; // 滚动框是否滚动着
	private boolean isCycle = false; // 是否循环
	private boolean isWheel = false; // 是否轮播
	private long releaseTime = 0; // 手指松开、页面不滚动时间，防止手机松开后短时间进行切换
	private static final int WHEEL = 100; // 转动
	private static final int WHEEL_WAIT = 101; // 等待
	private ImageCycleViewListener mImageCycleViewListener;
	/**
	 * Holds ad data for the real pages only, so in cycle mode the ad for page p is infos[p - 1].
	 */
	private List<ADInfo> infos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		viewPagerFragmentLayout = new RelativeLayout(context);
		viewPagerFragmentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		viewPager = new BaseViewPager(context);
		viewPagerFragmentLayout.addView(viewPager, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// 指示器默认在右下角
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = dp(context, 8);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewPagerFragmentLayout.addView(indicatorLayout, params);

		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Wraps by list size. For example, 5 pages with currentPosition 3 give 4, the
				// trailing extra page, which onPageSelected maps back to 1. A drag in progress
				// skips the advance but still reschedules.
				if (msg.what == WHEEL && imageViews.size() != 0) {
					if (!isScrolling) {
						int max = imageViews.size() + 1;
						int position = (currentPosition + 1) % imageViews.size();
						viewPager.setCurrentItem(position, true);
						if (position == max) { // 最后一页时回到第一页
							viewPager.setCurrentItem(1, false);
						}
					}
					// Stamping releaseTime here means the next run, posted time ms later, sees
					// more than time − 500 ms elapsed and advances.
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
					return;
				}
				// WHEEL_WAIT only reposts the runnable, which defers the advance by one period.
				if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				}
			}
		};
		return viewPagerFragmentLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Stops future runs once the views are gone. The runnable also checks that the
			// activity is alive and that isWheel is set before sending.
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * 初始化viewpager
	 * 
	 * @param views
	 *            要显示的views(循环时首尾各多一张)
	 * @param list
	 *            广告数据
	 * @param listener
	 *            点击回调
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		this.imageViews.clear();

		// An empty list hides the banner and returns before the indicators or adapter are rebuilt.
		if (views.size() == 0) {
			viewPagerFragmentLayout.setVisibility(View.GONE);
			return;
		}
		viewPagerFragmentLayout.setVisibility(View.VISIBLE);

		for (ImageView item : views) {
			this.imageViews.add(item);
		}

		int ivSize = views.size();

		// 设置指示器
		indicators = new ImageView[ivSize];
		if (isCycle) {
			// The extra pages get no dot: 5 views give 3 indicators, and fewer than 2 views give
			// none.
			indicators = new ImageView[Math.max(ivSize - 2, 0)];
		}
		indicatorLayout.removeAllViews();
		Context context = indicatorLayout.getContext();
		int size = dp(context, 6);
		int margin = dp(context, 3);
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(context);
			indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			indicatorLayout.addView(indicators[i], params);
		}

		adapter = new ViewPagerAdapter();

		// 默认指向第一项，下方viewPager.setCurrentItem将触发重新计算指示器指向
		setIndicator(0);

		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		int showPosition = 0;
		// Cycle mode starts on page 1, the first real page, so page 0 can be reached by swiping
		// back.
		if (isCycle) {
			showPosition = 1;
		}
		currentPosition = showPosition;
		viewPager.setCurrentItem(showPosition);
	}

	/**
	 * 设置指示器居中，默认指示器在右方
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	/**
	 * 是否循环，默认不开启，开启前，请将views的最前面与最后面各加入一个视图，用于循环
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置是否轮播，默认不轮播，轮播一定是循环的
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Auto-advance turns cycle mode on even when false is passed. handler is null until
		// onCreateView runs.
		isCycle = true;
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
				// releaseTime is also set when a swipe goes idle. Example with time 5000: a
				// release 4600 ms ago passes (4600 > 4500), while one 3000 ms ago waits another
				// period.
				long now = System.currentTimeMillis();
				// 检测上一次滑动时间与本次之间是否有触击(手滑动)操作，有的话等待下次轮播
				if (now - releaseTime > time - 500) {
					handler.sendEmptyMessage(WHEEL);
				} else {
					handler.sendEmptyMessage(WHEEL_WAIT);
				}
			}
		}
	};

	/**
	 * 设置轮播暂停时间，即每多少毫秒滚动一张图片
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * 设置viewpager是否可以滚动
	 */
	public void setScrollable(boolean enable) {
		viewPager.setScrollable(enable);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public LinearLayout getIndicatorLayout() {
		return indicatorLayout;
	}

	public CycleViewPagerHandler getHandler() {
		return handler;
	}

	/**
	 * 页面适配器 返回对应的view
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses currentPosition at click time, not the page's own position; in
						// cycle mode page 1 is infos[0]. Indexes out of range are ignored.
						int index = isCycle ? currentPosition - 1 : currentPosition;
						if (infos != null && index >= 0 && index < infos.size()) {
							mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
						}
					}
				});
			}
			container.addView(v);
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
			// existing ones.
			return POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) { // viewPager在滚动
			isScrolling = true;
			return;
		} else if (arg0 == ViewPager.SCROLL_STATE_IDLE) { // viewPager滚动结束
			releaseTime = System.currentTimeMillis();
			// When scrolling stops, the pager snaps without animation to currentPosition, which is
			// the mapped real page when an extra page was selected, so the wrap goes unseen.
			viewPager.setCurrentItem(currentPosition, false);
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		int max = imageViews.size() - 1;
		int position = arg0;
		currentPosition = arg0;
		if (isCycle) {
			if (arg0 == 0) {
				// Example with 3 ads as 5 pages (max 4): page 0 becomes 3 and page 4 becomes 1.
				// The dot index is currentPosition - 1, so page 4 lights dot 0.
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	/**
	 * 设置指示器
	 */
	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == selectedPosition) {
				indicators[i].setImageResource(R.drawable.page_select);
			} else {
				indicators[i].setImageResource(R.drawable.page_unselect);
			}
		}
	}

	private static int dp(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 可禁止滑动的ViewPager
	 */
	private static class BaseViewPager extends ViewPager {
		private boolean scrollable = true;

		public BaseViewPager(Context context) {
			super(context);
		}

		public BaseViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setScrollable(boolean enable) {
			scrollable = enable;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// With scrolling off, both methods return false, so the pager neither intercepts nor
			// handles swipes, and the events go back to its parent.
			return scrollable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return scrollable && super.onTouchEvent(ev);
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {

		/**
		 * 单击图片事件
		 */
		public void onImageClick(ADInfo info, int postion, View imageView);
	}
}
