/*
 * Shows a three-page swipeable cover screen with a title and subtitle on each page, over a
 * BackGroundImage built from three drawables, with a row of indicator dots and buttons to log in,
 * register or open the course home screen. onCreate inflates the layout, then findView wires the
 * views and builds the three page views, then getImages builds the dots and attaches the adapter.
 * The adapter reports Integer.MAX_VALUE pages and maps each position onto the three shared views
 * by remainder, so swiping never reaches an end. The scroll and selection callbacks reduce
 * positions the same way to drive the background, the page alpha and the selected dot. Pressing
 * back twice within two seconds exits.
 */
package com.belmevan.app.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.views.BackGroundImage;

import java.util.ArrayList;
import java.util.List;

public class ActivityCover extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private BackGroundImage mImg;
	private List<Drawable> mDrawableLists;
	private ViewPager coverViewPager;
	private ArrayList<String> coverImages;
	/**
	 * Its length sets how many background drawables and indicator ImageViews are built; titles and
	 * subtitles need at least as many entries as coverViews, since all three are indexed by the
	 * same remainder.
	 */
	private int[] images = new int[] { R.drawable.cover1, R.drawable.cover2,
			R.drawable.cover3 };
	private ArrayList<View> coverViews;
	private Button btnLogin, btnRegister;
	private TextView tvFindCourse;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * only show the toast.
	 */
	private long mExitTime;
	private int[] titles = new int[] {
			R.string.cover_title1,
			R.string.cover_title2,
			R.string.cover_title3,
	};
	private int[] subtitles = new int[] {
			R.string.cover_subtitle1,
			R.string.cover_subtitle2,
			R.string.cover_subtitle3,
	};
	private LinearLayout imgNavi;
	private ImageView[] mImageViews;
	/**
	 * Page index reduced to 0..2, written on each page selection.
	 */
	private int currentPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		setContentView(R.layout.activity_cycle_cover);
		// Must run before getImages, which uses imgNavi and coverViewPager set here.
		findView();
		getImages();
	}

	public void findView() {
		coverViewPager = (ViewPager) findViewById(R.id.coverViewPager);
		mImg = (BackGroundImage) findViewById(R.id.ivBg);
		mDrawableLists = new ArrayList<Drawable>();
		for (int i = 0; i < images.length; i++) {
			mDrawableLists.add(getResources().getDrawable(images[i]));
		}
		mImg.setmDrawableLists(mDrawableLists);
		coverViews = new ArrayList<View>();
		// The three views are shared by every adapter position, so each position maps onto one of
		// these by remainder.
		View view1 = LayoutInflater.from(this).inflate(R.layout.item_cover,
				null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.item_cover,
				null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.item_cover,
				null);
		coverViews.add(view1);
		coverViews.add(view2);
		coverViews.add(view3);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		tvFindCourse = (TextView) findViewById(R.id.tvFindCourse);
		tvFindCourse.setOnClickListener(this);
		imgNavi = (LinearLayout) findViewById(R.id.imgNavi);
	}

	@Override
	public void onClick(View v) {
		Intent login_intent, register_intent, course_intent;
		switch (v.getId()) {
		case R.id.btnLogin:
			login_intent = new Intent(this, ActivityLogin.class);
			startActivity(login_intent);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_none);
			break;
		case R.id.btnRegister:

			register_intent = new Intent(this, ActivityRegister.class);
			startActivity(register_intent);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_none);
			break;
		case R.id.tvFindCourse:
			course_intent = new Intent(this, HomeActivity.class);
			course_intent.putExtra("Navi", 2);
			startActivity(course_intent);
			break;
		}
	}

	public void getImages() {
		// 小圆点引导条初始化
		initImgNavi(3);
		mImageViews = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			mImageViews[i] = new ImageView(this);
			mImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i].setImageResource(images[i]);
		}
		if (mImageViews.length > 0) {
			coverViewPager.setAdapter(new MyAdapter());
			coverViewPager.setOnPageChangeListener(this);
			// With a single image the touch listener returns true, consuming every touch so the
			// pager cannot be swiped, and the dots are hidden.
			if(images.length == 1){
				coverViewPager.setCurrentItem(0);
				imgNavi.setVisibility(View.GONE);
				coverViewPager.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
			else{
				imgNavi.setVisibility(View.VISIBLE);
				// 通过设置中间位，使初始时就能像左滑动
				coverViewPager.setCurrentItem(mImageViews.length * 100);
				coverViewPager.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves touches to the pager's own swipe handling.
						return false;
					}
				});
			}
		}
	}

	private void initImgNavi(int length) {
		imgNavi.removeAllViews();
		for (int i = 0; i < length; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_img, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			// The id is the dot's index; lookup in setImageBackground uses child order instead.
			view.setId(i);
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_img);
			imgNavi.addView(view);
		}
	}

	// 填充ViewPager的数据适配器
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An effectively unbounded count, so the remainder mapping lets swiping continue in
			// both directions.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		/**
		 * 用当前的position 除以 页面数量取余数得到实际的页面
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// For example position 301 gives 301 % 3 = 1, the second page.
			int index = position % coverViews.size();
			// Adding a view already attached to the pager throws, and the empty catch swallows it,
			// leaving that view where it is.
			try {
				TextView tvTitle = (TextView) coverViews.get(index)
						.findViewById(R.id.tvTitle);
				tvTitle.setText(titles[index]);
				TextView tvSubTitle = (TextView) coverViews.get(index)
						.findViewById(R.id.tvSubtitle);
				tvSubTitle.setText(subtitles[index]);
				((ViewPager) container).addView(coverViews.get(index), 0);
			} catch (Exception e) {
			}

			// Returned even when addView threw, so isViewFromObject still matches the attached
			// view.
			return coverViews.get(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// positionOffset runs from 0 to 1 as the pager moves from position toward position + 1.
		mImg.setmDegree(positionOffset);
		mImg.setmPosition(position % coverViews.size());
		mImg.invalidate();
		// Cross-fade: at position 300 with offset 0.25, view 0 gets alpha 0.75 and view 1 (301 %
		// 3) gets 0.25.
		coverViews.get((position) % coverViews.size()).setAlpha(
				1 - positionOffset);
		coverViews.get((position + 1) % coverViews.size()).setAlpha(
				positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// For example position 302 selects dot 302 % 3 = 2.
		setImageBackground(position % mImageViews.length);
		currentPos = position % mImageViews.length;
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < imgNavi.getChildCount(); i++) {
			// Keeps the index within the image count before comparing it with each dot.
			selectItems = selectItems % images.length; // 默认布局里面只加载了3个点
			ImageView imageView = (ImageView) imgNavi.getChildAt(i)
					.findViewById(R.id.iv_img);
			if (i == selectItems) {
				imageView.setImageResource(R.drawable.page_select);
			} else {
				imageView.setImageResource(R.drawable.page_unselect);
			}
		}
	}

	/**
	 * 按两次返回按钮退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms of the toast exits; a later press restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出GU CYCLE", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finishing this screen, asks MainApplication to exit.
				MainApplication.getMainApplication().exit();
			}
			// The back key is always consumed here, so the default back handling never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
