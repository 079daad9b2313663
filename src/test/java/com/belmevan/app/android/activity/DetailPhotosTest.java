/*
 * Opens the full-screen photo viewer on a list of studio photos placed in the GymPhotos singleton,
 * then opens the studio introduction screen, and checks that each shows its content and closes.
 */
package com.belmevan.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.GymPhotos;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailPhotosTest extends AppTestBase {

	@Test
	public void studioPhotosFullScreenAndIntroduction() throws Exception {
		signup();
		// 场馆页打开大图前放入的图片列表
		ArrayList<String> photos = GymPhotos.getInstance().getPhotos();
		// The singleton list may still hold earlier entries, so it is cleared before exactly three
		// are added.
		photos.clear();
		for (int i = 1; i <= 3; i++) {
			// The URLs are built from the api.server system property.
			photos.add(System.getProperty("api.server") + "/images/studio1_" + i + ".jpg");
		}
		// "index" 1 must open the viewer on the second photo.
		Intent show = new Intent(RuntimeEnvironment.getApplication(), ActivityShowImage.class).putExtra("index", 1);
		ActivityShowImage gallery = start(ActivityShowImage.class, show);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewer);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Child views show that the pager built its pages.
		assertTrue(pager.getChildCount() > 0);
		gallery.findViewById(R.id.ivBack).performClick();
		assertTrue(gallery.isFinishing());

		String text = "三里屯店位于三里屯路19号，配有40辆单车、淋浴和储物柜。";
		Intent intro = new Intent(RuntimeEnvironment.getApplication(), ActivityShowIntroduce.class).putExtra("introduce", text);
		ActivityShowIntroduce introduce = start(ActivityShowIntroduce.class, intro);
		assertEquals(text, ((TextView) introduce.findViewById(R.id.content)).getText().toString());
		introduce.findViewById(R.id.llClose).performClick();
		assertTrue(introduce.isFinishing());
	}
}
