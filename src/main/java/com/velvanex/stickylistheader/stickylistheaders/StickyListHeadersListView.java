/*
 * Shows a list whose rows the adapter groups by header id, drawing each group's header inline
 * above its first row and pinning the top group's header while scrolling. A FrameLayout holds the
 * inner ListView and, when needed, a separate sticky header view. AdapterWrapper wraps each row of
 * the caller's adapter in a WrapperView. Each scroll event runs updateOrClearHeader, which either
 * clears the sticky header or calls updateHeader to fetch, measure and translate it so that the
 * next inline header pushes it up. mHeader, mHeaderId, mHeaderPosition and mHeaderOffset describe
 * that header, and clearHeader resets them together.
 */
package com.velvanex.stickylistheader.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组头列表：内部是一个ListView，每组第一行的上方显示该组的头部视图，
 * 滚动时当前组的头部固定在列表顶部，下一组的头部到达时把它顶上去
 */
public class StickyListHeadersListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	/**
	 * 固定头部被下一组头部顶动时回调，offset为被顶上去的距离
	 */
	public interface OnStickyHeaderOffsetChangedListener {
		void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
	}

	/**
	 * 固定在顶部的分组变化时回调
	 */
	public interface OnStickyHeaderChangedListener {
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	private ListView mList;
	private StickyListHeadersAdapter mAdapter;
	private AdapterWrapper mAdapterWrapper;

	/* 当前固定的头部 */
	private View mHeader;
	/**
	 * Group id of the sticky header; null makes the next updateHeader fetch a new header view,
	 * which clearHeader and the data observer rely on.
	 */
	private Long mHeaderId;
	private Integer mHeaderPosition;
	/**
	 * Last translationY applied; null makes setHeaderOffset apply and report the next value even
	 * if it is unchanged.
	 */
	private Integer mHeaderOffset;

	private boolean mAreHeadersSticky = true;
	private boolean mIsDrawingListUnderStickyHeader = true;
	private int mStickyHeaderTopOffset = 0;

	private OnHeaderClickListener mOnHeaderClickListener;
	private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Added first, so a sticky header added later by swapHeader is drawn on top of the list.
		mList = new ListView(context);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateOrClearHeader(firstVisibleItem);
			}
		});
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Runs on every scroll event and from the stickiness and top-offset setters; a missing
	 * adapter, an empty one or non-sticky headers remove the header.
	 */
	private void updateOrClearHeader(int firstVisiblePosition) {
		int adapterCount = mAdapter == null ? 0 : mAdapter.getCount();
		if (adapterCount == 0 || !mAreHeadersSticky) {
			clearHeader();
			return;
		}
		boolean doesListHaveChildren = mList.getChildCount() != 0;
		// 第一行在顶部完整显示时它自己的头部可见，不需要固定头部
		boolean isFirstViewBelowTop = doesListHaveChildren && firstVisiblePosition == 0
				&& mList.getChildAt(0).getTop() >= mStickyHeaderTopOffset;
		// No sticky header is shown when no rows are laid out, when row 0 is at or below the
		// offset so its own inline header shows, or when the position is outside the adapter.
		if (!doesListHaveChildren || isFirstViewBelowTop || firstVisiblePosition < 0
				|| firstVisiblePosition >= adapterCount) {
			clearHeader();
			return;
		}
		updateHeader(firstVisiblePosition);
	}

	private void updateHeader(int headerPosition) {
		long headerId = mAdapter.getHeaderId(headerPosition);
		// A header view is fetched only when the top group changes; the current mHeader is offered
		// for reuse, and swapHeader runs only if the adapter returns a different view.
		if (mHeaderId == null || mHeaderId.longValue() != headerId) {
			mHeaderId = headerId;
			mHeaderPosition = headerPosition;
			View header = mAdapter.getHeaderView(headerPosition, mHeader, this);
			if (mHeader != header) {
				swapHeader(header);
			}
			ensureHeaderHasCorrectLayoutParams(mHeader);
			measureHeader();
			// Cleared so the offset computed below is always applied and reported.
			mHeaderOffset = null;
			if (mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mHeader, headerPosition, mHeaderId);
			}
		}
		mHeaderPosition = headerPosition;

		// 下一组的头部到达时把固定头部顶上去
		int headerOffset = mStickyHeaderTopOffset;
		// Only the first laid-out row below the offset that has a visible inline header counts.
		// With offset 0, a 50 px sticky header and that row at top 30, headerOffset is min(30 - 50
		// + 0, 0) = -20, which lifts the header by 20 px.
		int headerBottom = mHeader.getMeasuredHeight() + mStickyHeaderTopOffset;
		for (int i = 0; i < mList.getChildCount(); i++) {
			View child = mList.getChildAt(i);
			boolean doesChildHaveHeader = child instanceof WrapperView && ((WrapperView) child).hasHeader();
			if (doesChildHaveHeader && child.getTop() > mStickyHeaderTopOffset) {
				headerOffset = Math.min(child.getTop() - headerBottom + mStickyHeaderTopOffset, headerOffset);
				break;
			}
		}
		setHeaderOffset(headerOffset);
		if (!mIsDrawingListUnderStickyHeader) {
			mList.invalidate();
		}
	}

	/**
	 * Removes the old sticky header first, so the frame holds at most one.
	 */
	private void swapHeader(View newHeader) {
		if (mHeader != null) {
			removeView(mHeader);
		}
		mHeader = newHeader;
		addView(mHeader);
		if (mOnHeaderClickListener != null) {
			setStickyHeaderClickListener();
		}
		mHeader.setClickable(true);
	}

	private void setStickyHeaderClickListener() {
		mHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// State is checked at click time, since the header or the listener may be gone by
				// then; true marks the sticky copy.
				if (mOnHeaderClickListener != null && mHeaderPosition != null && mHeaderId != null) {
					mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, mHeader, mHeaderPosition,
							mHeaderId, true);
				}
			}
		});
	}

	private void clearHeader() {
		if (mHeader != null) {
			removeView(mHeader);
			mHeader = null;
			mHeaderId = null;
			mHeaderPosition = null;
			mHeaderOffset = null;
			mList.invalidate();
		}
	}

	private void ensureHeaderHasCorrectLayoutParams(View header) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Missing params, a MATCH_PARENT height or a WRAP_CONTENT width become full width and
		// content height; other params, such as a fixed height, are kept.
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			header.setLayoutParams(lp);
		} else if (lp.height == LayoutParams.MATCH_PARENT || lp.width == LayoutParams.WRAP_CONTENT) {
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = LayoutParams.MATCH_PARENT;
			header.setLayoutParams(lp);
		}
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before the first layout the width is 0, so the header takes its natural width; its
		// height is always unconstrained.
		int widthMeasureSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(widthMeasureSpec, heightMeasureSpec);
		mHeader.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mHeader.getMeasuredWidth(),
				getPaddingTop() + mHeader.getMeasuredHeight());
	}

	private void setHeaderOffset(int offset) {
		if (mHeaderOffset == null || mHeaderOffset.intValue() != offset) {
			mHeaderOffset = offset;
			mHeader.setTranslationY(mHeaderOffset);
			if (mOnStickyHeaderOffsetChangedListener != null) {
				// Listeners get how far the header is pushed up: an offset of 0 and a headerOffset
				// of -20 report 20.
				mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, mHeader,
						mStickyHeaderTopOffset - mHeaderOffset);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeader != null) {
			// Reapplies the header's translation after layout, using mStickyHeaderTopOffset when
			// no offset has been computed yet.
			mHeader.setTranslationY(mHeaderOffset == null ? mStickyHeaderTopOffset : mHeaderOffset);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// 不在固定头部下面绘制列表时，把列表裁剪到固定头部以下
		if (child == mList && !mIsDrawingListUnderStickyHeader && mHeader != null) {
			canvas.save();
			// The clip starts at the header's drawn bottom: top 0, translation -20 and height 50
			// hide the list above y 30, and the clip never starts above 0.
			int clipTop = (int) (mHeader.getTop() + mHeader.getTranslationY()) + mHeader.getHeight();
			canvas.clipRect(0, Math.max(clipTop, 0), getWidth(), getHeight());
			boolean more = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
			return more;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		// The old wrapper stops observing its adapter, and the old sticky header is removed before
		// the new adapter is set.
		if (mAdapterWrapper != null) {
			mAdapterWrapper.release();
		}
		mAdapter = adapter;
		clearHeader();
		if (adapter == null) {
			mAdapterWrapper = null;
			mList.setAdapter(null);
			return;
		}
		mAdapterWrapper = new AdapterWrapper(adapter);
		mList.setAdapter(mAdapterWrapper);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
		if (mHeader != null) {
			if (listener != null) {
				setStickyHeaderClickListener();
			} else {
				mHeader.setOnClickListener(null);
			}
		}
		// Rebuilds the rows so inline headers get the new listener; stale inline listeners check
		// mOnHeaderClickListener before calling it.
		if (mAdapterWrapper != null) {
			mAdapterWrapper.notifyDataSetChanged();
		}
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
		mOnStickyHeaderOffsetChangedListener = listener;
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mIsDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		if (!areHeadersSticky) {
			clearHeader();
		} else {
			updateOrClearHeader(mList.getFirstVisiblePosition());
		}
		mList.invalidate();
	}

	public void setStickyHeaderTopOffset(int stickyHeaderTopOffset) {
		mStickyHeaderTopOffset = stickyHeaderTopOffset;
		mHeaderOffset = null;
		updateOrClearHeader(mList.getFirstVisiblePosition());
	}

	public void setSelector(int resId) {
		mList.setSelector(resId);
	}

	public void setDividerHeight(int height) {
		mList.setDividerHeight(height);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
		// mList is null until the constructor creates it after super(), so earlier calls are
		// skipped.
		if (mList != null) {
			mList.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
		}
	}

	/**
	 * 列表的一行：分组的第一行在内容上方带上分组头部
	 */
	private static class WrapperView extends LinearLayout {
		View mItem;
		/**
		 * The inline header, kept while hidden so it can be passed back to getHeaderView for
		 * reuse.
		 */
		View mHeader;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		boolean hasHeader() {
			// A header that is present but GONE counts as absent, which is how updateHeader finds
			// the next group's row.
			return mHeader != null && mHeader.getVisibility() == VISIBLE;
		}

		void update(View item, View header) {
			if (mItem != item) {
				if (mItem != null) {
					removeView(mItem);
				}
				// A view can have only one parent, so an item still held by another WrapperView is
				// detached before being added here.
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
				mItem = item;
				addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (header != null) {
				if (mHeader != header) {
					if (mHeader != null) {
						removeView(mHeader);
					}
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					mHeader = header;
					addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
				}
				header.setVisibility(VISIBLE);
			} else if (mHeader != null) {
				mHeader.setVisibility(GONE);
			}
		}
	}

	/**
	 * 包装外部适配器：每行是WrapperView，组内第一行带头部
	 */
	private class AdapterWrapper extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;
		private final DataSetObserver mObserver = new DataSetObserver() {

			@Override
			public void onChanged() {
				// 数据变化后重新取固定头部
				mHeaderId = null;
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				mHeaderId = null;
				notifyDataSetInvalidated();
			}
		};

		AdapterWrapper(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			// Stays registered until release, which setAdapter calls before dropping this wrapper.
			mDelegate.registerDataSetObserver(mObserver);
		}

		void release() {
			mDelegate.unregisterDataSetObserver(mObserver);
		}

		private boolean previousPositionHasSameHeader(int position) {
			// A row starts a group if it is row 0 or its header id differs from the row above; ids
			// 7, 7, 9 give headers at rows 0 and 2.
			return position != 0 && mDelegate.getHeaderId(position) == mDelegate.getHeaderId(position - 1);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			WrapperView wv = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			View item = mDelegate.getView(position, wv.mItem, wv);
			View header = null;
			if (!previousPositionHasSameHeader(position)) {
				header = mDelegate.getHeaderView(position, wv.mHeader, wv);
				if (mOnHeaderClickListener != null) {
					final long headerId = mDelegate.getHeaderId(position);
					// Inline clicks report the row position and id with currentlySticky false; the
					// listener is read again at click time.
					header.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnHeaderClickListener != null) {
								mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
										headerId, false);
							}
						}
					});
				}
			}
			wv.update(item, header);
			return wv;
		}
	}
}
