package com.belmevan.app.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.belmevan.app.android.AppTestBase;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCourseMain;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.uitl.SharePreferenceTools;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DetailNaviTest extends AppTestBase {

	private static final LatLng SANLITUN = new LatLng(39.9371, 116.4551);
	private static final String ADDRESS = "北京市朝阳区三里屯路19号";

	private Activity host;
	private GymAddressView view;

	/** 场馆页：场馆详情到达后显示地址和地图 */
	@Before
	public void showStudioAddress() throws Exception {
		new SharePreferenceTools(RuntimeEnvironment.getApplication()).setGymConfig(new CityInfoModel("三里屯店", "1"));
		host = start(ActivityCourseMain.class);
		view = (GymAddressView) host.findViewById(R.id.gymAddressView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ADDRESS.equals(((TextView) view.findViewById(R.id.tv_course_address)).getText().toString());
			}
		});
	}

	@Test
	public void navigateToStudioWithGaode() throws Exception {
		signup();
		install("com.autonavi.minimap", "androidamap");
		MapView map = (MapView) view.findViewById(R.id.map_view);
		assertEquals(SANLITUN.latitude, map.getMap().getCameraPosition().target.latitude, 1e-4);
		assertEquals(SANLITUN.longitude, map.getMap().getCameraPosition().target.longitude, 1e-4);
		TextView address = (TextView) view.findViewById(R.id.tv_course_address);

		Dialog dialog = choose(address);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("请选择导航方式"));
		assertEquals(View.GONE, dialog.findViewById(R.id.lay_baidu).getVisibility());
		dialog.findViewById(R.id.btn_navi_gaode).performClick();
		Intent route = nextStarted(host);
		assertEquals("com.autonavi.minimap", route.getPackage());
		assertTrue(route.getDataString(), route.getDataString().contains("dlat=39.9371&dlon=116.4551&dname=" + ADDRESS));
	}

	/** 只装了百度地图：只显示百度一项，点它打开百度导航；关闭按钮关掉对话框 */
	@Test
	public void onlyInstalledMapIsOfferedAndCloseDismisses() throws Exception {
		install("com.baidu.BaiduMap", "bdapp");
		Dialog dialog = choose(view.findViewById(R.id.lay_address));
		assertEquals(View.GONE, dialog.findViewById(R.id.lay_gaode).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.lay_tencent).getVisibility());
		dialog.findViewById(R.id.btn_navi_baidu).performClick();
		Intent route = nextStarted(host);
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:39.9371,116.4551|name:" + ADDRESS));
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	private static Dialog choose(View address) {
		address.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MapNaviDialog && dialog.isShowing());
		return dialog;
	}

	/** 在设备上“安装”一个能处理该 scheme 导航请求的地图应用 */
	private void install(String pkg, String scheme) throws Exception {
		ComponentName map = new ComponentName(pkg, pkg + ".MapActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(map);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(map, filter);
	}
}
