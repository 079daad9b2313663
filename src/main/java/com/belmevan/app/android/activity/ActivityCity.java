/*
 * Lets the user pick a city and then a gym. The city list loads when the page opens. Tapping a
 * city saves it to preferences, shows its name in the header, switches to the gym list and
 * requests that city's gyms. Tapping a gym saves it, opens the course page and closes this one.
 * Network delegate callbacks only wrap their results in messages. The handler then dismisses the
 * shared progress dialog and refreshes the matching adapter. Both lists use AdapterCity, so gyms
 * are stored as CityInfoModel entries.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCity;
import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.cycle.city.ProtocolGetCity;
import com.belmevan.app.android.protocols.cycle.gym.ProtocolGetGymList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityCity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ProtocolGetCity.ProtocolGetCityDelegate,
		ProtocolGetGymList.ProtocolGetGymListDelegate {

	/**
	 * The four message codes are 0 to 3 and all differ, so the handler's switch can tell success
	 * and failure of each request apart.
	 */
	private static final int GET_CITY_LIST_SUCCESS = 0;// 查询城市成功
	private static final int GET_CITY_LIST_FAILED = GET_CITY_LIST_SUCCESS + 1;// 查询城市失败

	private static final int GET_GYM_LIST_SUCCESS = GET_CITY_LIST_SUCCESS + 2;// 查询门店成功
	private static final int GET_GYM_LIST_FAILED = GET_CITY_LIST_SUCCESS + 3;// 查询门店失败

	private AdapterCity adapterCity;
	/**
	 * Same adapter class as the city list, left at its default type, fed with gym entries
	 * converted to CityInfoModel.
	 */
	private AdapterCity adapterGym;
	private ListView cityList;
	private LinearLayout llCity;
	private TextView tvCity;
	private ListView gymList;
	private SharePreferenceTools pref;
	private BackAreaView backAreaView;// 返回
	/**
	 * A successful city result replaces this reference, and onItemClick indexes it by row
	 * position, so it must stay the list the city adapter shows.
	 */
	private ArrayList<CityInfoModel> cityInfoModels = new ArrayList<CityInfoModel>();
	/**
	 * This is the very instance given to adapterGym, so the handler clears and refills it in place
	 * instead of replacing it.
	 */
	private ArrayList<CityInfoModel> gymInfoModels = new ArrayList<CityInfoModel>();
	private CustomProgressDialog progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		pref = new SharePreferenceTools(this);
		findView();
		// The request finishes asynchronously; refreshCity right after shows any city saved on an
		// earlier visit without waiting for it.
		getCityList();
		refreshCity();
	}

	public void findView() {
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);

		llCity = (LinearLayout) findViewById(R.id.llCity);
		llCity.setOnClickListener(this);

		tvCity = (TextView) findViewById(R.id.tvCity);
		tvCity.setOnClickListener(this);

		cityList = (ListView) findViewById(R.id.cityList);
		adapterCity = new AdapterCity(cityInfoModels, this);
		// Only the city adapter gets type 0.
		adapterCity.setType(0);
		cityList.setAdapter(adapterCity);
		cityList.setOnItemClickListener(this);
		cityList.setDividerHeight(0);
		cityList.setSelector(R.drawable.listview_itemclick);

		gymList = (ListView) findViewById(R.id.gymList);
		adapterGym = new AdapterCity(gymInfoModels, this);
		gymList.setAdapter(adapterGym);
		gymList.setOnItemClickListener(this);
		gymList.setDividerHeight(0);
		gymList.setSelector(R.drawable.listview_itemclick);
		adapterGym.notifyDataSetChanged();
	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CityPage"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CityPage");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the city header goes back from the gym list to the city list.
		case R.id.llCity:
			cityList.setVisibility(View.VISIBLE);
			gymList.setVisibility(View.GONE);
			break;

		case R.id.rlBack:
		case R.id.ivBack:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		switch (parent.getId()) {
		case R.id.cityList:

			cityList.setVisibility(View.GONE);
			gymList.setVisibility(View.VISIBLE);

			// The city is saved first because refreshCity and getGymList both read it back from
			// preferences, and the gym request takes its code from there.
			pref.setCityConfig(cityInfoModels.get(position));
			refreshCity();
			getGymList();
			break;
		case R.id.gymList:
            Intent intent = new Intent(this, ActivityCourseMain.class);
            startActivity(intent);
			// The chosen gym is stored in preferences before this page finishes.
			pref.setGymConfig(gymInfoModels.get(position));
            finish();

			break;

		default:
			break;
		}
	}

	public void refreshCity() {
		// Before any city has been saved the header keeps its layout text.
		if (pref.getCityConfig()!= null) {
			tvCity.setText(pref.getCityConfig().getCity_name());
		}
	}

	private void getCityList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, only a toast appears and no dialog is opened, so the handler never has one to
		// dismiss.
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, ActivityCity.this, this);

			ProtocolGetCity _protocol = new ProtocolGetCity();
			_protocol.setDelegate(this);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}

	}

	private void getGymList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, ActivityCity.this, this);

			ProtocolGetGymList _protocol = new ProtocolGetGymList();
			_protocol.setDelegate(this);

			// The default code is used when the saved city carries no code.
			String code = SharePreferenceTools.DEFAULT_CITY_CODE;
			if (pref.getCityConfig().getCity_code() != null) {
				code = pref.getCityConfig().getCity_code();
			}
			_protocol.setData(code);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void getGetGymListSuccess(ArrayList<GymInfoModel> gyms) {
		// Delegate callbacks do no UI work; they pass the result to the handler as message.obj.
		Message message = Message.obtain(handler, GET_GYM_LIST_SUCCESS);

		message.obj = gyms;
		message.sendToTarget();
	}

	@Override
	public void getGetGymListFailed(String errorMessage) {
		handler.sendEmptyMessage(GET_GYM_LIST_FAILED);
	}

	@Override
	public void getCitySuccess(ArrayList<CityInfoModel> cityList) {
		Message message = Message.obtain(handler, GET_CITY_LIST_SUCCESS);

		message.obj = cityList;
		message.sendToTarget();
	}

	@Override
	public void getCityFailed(String errorMessage) {
		handler.sendEmptyMessage(GET_CITY_LIST_FAILED);
	}

	/**
	 * Built with the no-arg constructor while the activity is constructed, so messages run on that
	 * thread's looper, where the views are updated.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case GET_CITY_LIST_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCity.this);
					ArrayList<CityInfoModel> citys = (ArrayList<CityInfoModel>) msg.obj;

					// A null or empty result keeps the previous list, though the adapter is still
					// refreshed.
					if (citys != null && citys.size() > 0) {
						cityInfoModels = citys;
					}
					adapterCity.setData(cityInfoModels);
					adapterCity.notifyDataSetChanged();
					break;

				// Failure only closes the dialog and redraws; the user sees no error text.
				case GET_CITY_LIST_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCity.this);
					adapterCity.notifyDataSetChanged();
					break;

				case GET_GYM_LIST_SUCCESS:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCity.this);
					ArrayList<GymInfoModel> gyms = (ArrayList<GymInfoModel>) msg.obj;

					// An empty result leaves earlier gyms in place. Each gym becomes a
					// CityInfoModel of its location name and its id as text, e.g. id 12 becomes
					// "12".
					if (gyms != null && gyms.size() > 0) {
						gymInfoModels.clear();
						for (GymInfoModel gym : gyms) {
							gymInfoModels.add(new CityInfoModel(gym.getLocationName(), gym.getGymId() + ""));
						}
					}
					adapterGym.notifyDataSetChanged();
					break;

				case GET_GYM_LIST_FAILED:
					progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCity.this);
					adapterGym.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	};
}
