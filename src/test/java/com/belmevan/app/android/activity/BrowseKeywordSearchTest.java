/*
 * Checks keyword search: a stored history entry is listed and cleared, and typing switches the
 * screen from history to results. Searches hit the server, and a result opens the class list for
 * that place. Map input tips are shadowed, so the only network traffic is the app's own search
 * calls.
 */
package com.belmevan.app.android.activity;

import static com.belmevan.app.android.activity.BrowseCityTest.rows;
import static com.belmevan.app.android.activity.BrowseCityTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CoordinateModel;
import com.belmevan.app.android.service.Service_Manager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** 关键字搜索、搜索历史（SQLite）、搜索结果（工作 16） */
@Config(shadows = BrowseKeywordSearchTest.ShadowInputtips.class, instrumentedPackages = "com.amap.api.services.help")
public class BrowseKeywordSearchTest extends AppTestBase {

	/** 高德输入提示会连高德的服务器：测试里不发请求，像没有 key 时那样答复失败（1002） */
	@Implements(Inputtips.class)
	public static class ShadowInputtips {
		/**
		 * Kept from the constructor so requestInputtips can answer the listener the app
		 * registered.
		 */
		private Inputtips.InputtipsListener listener;

		@Implementation
		protected void __constructor__(Context context, Inputtips.InputtipsListener listener) {
			this.listener = listener;
		}

		@Implementation
		protected void requestInputtips(String keyword, String city) {
			// Posting to the main looper makes the failure arrive after requestInputtips returns,
			// like a real reply, instead of calling back into the caller synchronously.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onGetInputtips(new ArrayList<Tip>(), 1002);
				}
			});
		}
	}

	@Test
	public void keywordSearchShowsHistoryResultsAndOpensAResult() throws Exception {
		// 以前的一条搜索历史
		Service_Manager.getInstance().init(RuntimeEnvironment.getApplication());
		// The history entry is inserted straight into the database after init, so the search
		// screen finds it on start.
		CoordinateModel old = new CoordinateModel();
		old.setLocationName("三里屯");
		old.setLatitude(39.93);
		old.setLongitude(116.45);
		Service_Manager.getInstance().getSearchHistory_Service().insert(old);

		final ActivityKeywordSearch search = start(ActivityKeywordSearch.class);
		final ListView history = (ListView) search.findViewById(R.id.search_history);
		// The clear-history entry sits after the stored rows, so with one entry it is row 1.
		assertEquals("三里屯|清空历史记录|", rows(history));
		// 清空历史（列表底部）
		history.getAdapter().getView(1, null, history).performClick();
		// Confirming the dialog must empty both the list, leaving only the clear row, and the
		// table. 10000 is only a limit large enough to see every row.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
		assertEquals("清空历史记录|", rows(history));
		assertEquals(0, Service_Manager.getInstance().getSearchHistory_Service().queryAll(10000).size());

		EditText box = (EditText) search.findViewById(R.id.search_area);
		final ListView results = (ListView) search.findViewById(R.id.search_result_list);
		box.setText("瑜伽");
		// Any text in the box swaps the history panel for the results panel before a search is
		// run.
		assertEquals(View.GONE, search.findViewById(R.id.history_list_layout).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.address_list_layout).getVisibility());
		search.findViewById(R.id.btn_search).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is set only once the reply arrives, so its presence marks the end of
				// the search.
				return results.getAdapter() != null;
			}
		});
		// "瑜伽" matches no place, so the list is empty and the no-data view shows.
		assertEquals(View.VISIBLE, search.findViewById(R.id.llNoData).getVisibility());
		assertEquals("", rows(results));

		box.setText("国贸");
		search.findViewById(R.id.btn_search).performClick();
		waitRows(results, "国贸店|");
		assertEquals(View.GONE, search.findViewById(R.id.llNoData).getVisibility());
		// A null view and id are enough because the item click uses only position 0.
		results.performItemClick(null, 0, 0);
		Intent next = nextStarted(search);
		assertEquals(ActivitySearchResult.class.getName(), next.getComponent().getClassName());
		ActivitySearchResult result = start(ActivitySearchResult.class, next);
		final ListView courses = (ListView) result.findViewById(R.id.lvSearchResult);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(courses).contains("午间快骑") && rows(courses).contains("节奏骑行");
			}
		});
		// Clearing the box brings the history panel back.
		box.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.history_list_layout).getVisibility());
	}
}
