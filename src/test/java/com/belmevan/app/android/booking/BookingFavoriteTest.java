/*
 * Tests favourites: two classes favourited from the class list, the My tile count of 2, listing
 * and reordering them in ActivityMyFavorite, and unfavouriting. It also covers favouriting an
 * instructor and a studio through FavoriteAreaView, and the favourite-list adapter resetting a
 * recycled row's grey class name. Server state is checked by opening fresh screens. area waits
 * until the star view is enabled before returning it.
 */
package com.belmevan.app.android.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCoachDetail;
import com.belmevan.app.android.activity.ActivityCourseMain;
import com.belmevan.app.android.activity.ActivityMyFavorite;
import com.belmevan.app.android.adapter.AdapterCourseList;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.views.CoverBackgroundView;
import com.belmevan.app.android.views.FavoriteAreaView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 收藏课程与收藏列表（23）、收藏教练或场馆（24） */
public class BookingFavoriteTest extends BookingTestBase {

	@Test
	public void favouriteClassesListReorderAndUnfavourite() throws Exception {
		signup();
		// With Navi 1 the home screen shows the class rows that the favourite stars are tapped on.
		HomeActivity plan = start(HomeActivity.class, new Intent().putExtra("Navi", 1));
		waitUntil(() -> row(plan, "午间快骑") != null);
		assertEquals("收藏成功", click(row(plan, "午间快骑").findViewById(R.id.rlFav)));
		assertEquals("收藏成功", click(row(plan, "节奏骑行").findViewById(R.id.rlFav)));

		HomeActivity my = start(HomeActivity.class, new Intent().putExtra("Navi", 0));
		CoverBackgroundView tile = (CoverBackgroundView) my.findViewById(R.id.myFavorite);
		// The tile's count is a string, so it is compared with "2".
		waitUntil(() -> "2".equals(tile.getItemNumber()));
		tile.performClick();
		ActivityMyFavorite favs = start(ActivityMyFavorite.class, nextStarted(my));
		DragSortListView list = (DragSortListView) favs.findViewById(R.id.lvFavClasses);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("午间快骑", name(list, 0));
		// moveItem(0, 1) swaps the two rows: 午间快骑 moves from position 0 to 1 and 节奏骑行 takes
		// position 0.
		list.moveItem(0, 1);
		assertEquals("节奏骑行", name(list, 0));
		assertEquals("午间快骑", name(list, 1));

		// The unfavourite goes through the original plan screen. A freshly started favourites
		// screen must then list only 节奏骑行.
		assertEquals("取消收藏成功", click(row(plan, "午间快骑").findViewById(R.id.rlFav)));
		ActivityMyFavorite again = start(ActivityMyFavorite.class);
		waitUntil(() -> row(again, "节奏骑行") != null);
		assertNull(row(again, "午间快骑"));
	}

	@Test
	public void favouriteInstructorAndStudio() throws Exception {
		signup();
		FavoriteAreaView coach = area(start(ActivityCoachDetail.class, new Intent().putExtra("coachId", 1)));
		// A one-element array lets the listener lambda record the status. It must be 1 after
		// favouriting and 2 after unfavouriting.
		int[] told = { 0 };
		coach.setFavStatus((status, position) -> told[0] = status);
		assertEquals("收藏教练成功", click(coach.findViewById(R.id.rlFav)));
		assertEquals(1, told[0]);
		// A freshly opened detail screen's flag reflects the server: 1 after favouriting, 0 after
		// unfavouriting.
		assertEquals(1, area(start(ActivityCoachDetail.class, new Intent().putExtra("coachId", 1))).getFavFlag());
		assertEquals("取消收藏教练成功", click(coach.findViewById(R.id.rlFav)));
		assertEquals(2, told[0]);
		assertEquals(0, area(start(ActivityCoachDetail.class, new Intent().putExtra("coachId", 1))).getFavFlag());

		// ActivityCourseMain takes the studio to favourite from the gym saved in shared
		// preferences, here named "三里屯店" with id "1".
		new SharePreferenceTools(RuntimeEnvironment.getApplication()).setGymConfig(new CityInfoModel("三里屯店", "1"));
		FavoriteAreaView studio = area(start(ActivityCourseMain.class));
		assertEquals("收藏场馆成功", click(studio.findViewById(R.id.rlFav)));
		assertEquals(1, area(start(ActivityCourseMain.class)).getFavFlag());
		assertEquals("取消收藏场馆成功", click(studio.findViewById(R.id.rlFav)));
		assertEquals(0, area(start(ActivityCourseMain.class)).getFavFlag());
	}

	/** 收藏课程列表滚动时，已关闭课程的行复用给未关闭的课程：课程名不再是灰色 */
	@Test
	public void closedClassRowReusedForOpenClass() {
		ArrayList<CourseDetailModel> classes = new ArrayList<CourseDetailModel>();
		// expired counts down, so index 0 is the closed class 午间快骑 and index 1 the open class
		// 节奏骑行.
		for (int expired = 1; expired >= 0; expired--) {
			CourseDetailModel c = new CourseDetailModel();
			c.setCourseName(expired == 1 ? "午间快骑" : "节奏骑行");
			c.setIsExpired(expired);
			c.setCoursePropertyModel(new CoursePropertyModel());
			classes.add(c);
		}
		AdapterCourseList adapter = new AdapterCourseList(RuntimeEnvironment.getApplication(), classes);
		adapter.setType(AdapterCourseList.FAVORITE_COURSE);
		// The row built for closed position 0 is passed as convertView for open position 1, so
		// getView must reset the name colour to text_title_color.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		TextView name = (TextView) row.findViewById(R.id.courseName);
		assertEquals("节奏骑行", name.getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_title_color),
				name.getCurrentTextColor());
	}

	/** 等到收藏星标拿到服务器的状态 */
	private static FavoriteAreaView area(android.app.Activity a) throws Exception {
		FavoriteAreaView v = (FavoriteAreaView) a.findViewById(R.id.favoriteArea);
		// The enabled state of the view is polled as the wait condition.
		waitUntil(v::isEnabled);
		return v;
	}

	private static String name(DragSortListView list, int i) {
		return ((ClassItemModel) list.getAdapter().getItem(i)).getClassName();
	}
}
