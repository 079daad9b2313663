/*
 * Browse-tab tests against the backend's fixed city, studio and instructor data. They cover
 * switching city, opening and favouriting a studio, the standalone city picker, and filtering
 * instructors by name. rows flattens a list into one "|"-separated string, and waitRows polls
 * until that string matches exactly. This makes row text and order part of every assertion.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.views.FavoriteAreaView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 游览谷圈：选城市、场馆、教练（工作 9–11） */
public class BrowseCityTest extends AppTestBase {

	/** 各行显示的文字，行间用“|”隔开 */
	static String rows(AbsListView list) {
		// Each row view is built fresh from the adapter and its visible text trimmed, so two rows
		// give "北京|上海|", a row with several lines keeps its inner line breaks, and an empty list
		// gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)).trim()).append('|');
		}
		return sb.toString();
	}

	static void waitRows(final AbsListView list, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).equals(expected);
			}
		});
	}

	private HomeActivity browse() {
		// Extra Navi 2 is what this test passes to open the home screen on its browse tab.
		return start(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Navi", 2));
	}

	@Test
	public void choosingCityReloadsStudiosAndInstructors() throws Exception {
		HomeActivity home = browse();
		ListView cities = (ListView) home.findViewById(R.id.cityList);
		ListView gyms = (ListView) home.findViewById(R.id.gymList);
		AbsListView coaches = (AbsListView) home.findViewById(R.id.gvCoachList);
		waitRows(cities, "北京|上海|");
		waitRows(gyms, "三里屯店|国贸店|");
		waitRows(coaches, "张敏|李强|");
		home.findViewById(R.id.llCity).performClick();
		// A null view is enough here because the item listener uses only the position; position 1
		// is the second city.
		cities.performItemClick(null, 1, 1);
		// The label updates synchronously on selection; the studio and instructor lists reload
		// from the backend and are awaited below.
		assertEquals("上海", ((TextView) home.findViewById(R.id.city)).getText().toString());
		waitRows(gyms, "静安店|");
		waitRows(coaches, "王芳|");
	}

	@Test
	public void studioRowOpensItsTimetableWhereItCanBeFavourited() throws Exception {
		// Logging in is needed so favouriting the studio succeeds.
		signup();
		HomeActivity home = browse();
		ListView gyms = (ListView) home.findViewById(R.id.gymList);
		waitRows(gyms, "三里屯店|国贸店|");
		gyms.performItemClick(null, 1, 1);
		Intent next = nextStarted(home);
		assertEquals(ActivityCourseMain.class.getName(), next.getComponent().getClassName());
		ActivityCourseMain main = start(ActivityCourseMain.class, next);
		assertTrue(texts(main.findViewById(R.id.head_title_view)).contains("国贸店"));
		// 后天有一节“午间快骑”
		((android.view.ViewGroup) main.findViewById(R.id.llDates)).getChildAt(2).performClick();
		waitRows((ListView) main.findViewById(R.id.lvCourse), "收藏\n12:00\n李强\n午间快骑\n预约|");
		final FavoriteAreaView fav = (FavoriteAreaView) main.findViewById(R.id.favoriteArea);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The favourite control is enabled only once the studio's state is known; clicking
				// earlier would not reach the backend.
				return fav.isEnabled();
			}
		});
		fav.findViewById(R.id.rlFav).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏场馆成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// 回到场馆列表：国贸店带收藏标记
		home = browse();
		final ListView again = (ListView) home.findViewById(R.id.gymList);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return again.getAdapter().getCount() == 2
						&& again.getAdapter().getView(1, null, again).findViewById(R.id.ivIsFav).getVisibility() == android.view.View.VISIBLE;
			}
		});
	}

	/** 单独的选城市页：城市、场馆列表显示应答，选的场馆打开其课表 */
	@Test
	public void cityScreenListsCitiesThenStudios() throws Exception {
		ActivityCity page = start(ActivityCity.class);
		ListView cities = (ListView) page.findViewById(R.id.cityList);
		ListView gyms = (ListView) page.findViewById(R.id.gymList);
		waitRows(cities, "北京|上海|");
		cities.performItemClick(null, 1, 1);
		waitRows(gyms, "静安店|");
		gyms.performItemClick(null, 0, 0);
		assertEquals(ActivityCourseMain.class.getName(), nextStarted(page).getComponent().getClassName());
		// The saved gym config holds the chosen studio's name under getCity_name.
		assertEquals("静安店", new SharePreferenceTools(page).getGymConfig().getCity_name());
	}

	@Test
	public void searchBoxFiltersInstructorsByName() throws Exception {
		HomeActivity home = browse();
		AbsListView coaches = (AbsListView) home.findViewById(R.id.gvCoachList);
		waitRows(coaches, "张敏|李强|");
		home.findViewById(R.id.btnInstructors).performClick();
		home.findViewById(R.id.keyword_search_style1).performClick();
		((EditText) home.findViewById(R.id.etCoachName)).setText("李");
		// The filter runs synchronously on text change; a name matching no instructor empties the
		// list, and cancelling restores the full list.
		assertEquals("李强|", rows(coaches));
		((EditText) home.findViewById(R.id.etCoachName)).setText("赵");
		assertEquals("", rows(coaches));
		home.findViewById(R.id.btnCancelSearch).performClick();
		assertEquals("张敏|李强|", rows(coaches));
	}
}
