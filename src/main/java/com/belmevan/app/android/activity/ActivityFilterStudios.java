/*
 * Lets the user pick any number of gyms in the saved city as a filter and returns that choice to
 * the caller. onCreate splits the ids saved in FilterConditionModel, and findView seeds the list
 * with the "all" row at index 0. getGymList then fetches the city's gyms, and the handler appends
 * them as rows, marking a row selected when its id was saved. The confirm button joins the
 * selected rows into comma-separated studioNames and studioIds, returning empty ids and
 * ALL_STUDIOS as the name when everything or nothing is chosen.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterMultichoice;
import com.belmevan.app.android.model.cycle.FilterConditionModel;
import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.cycle.gym.ProtocolGetGymList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;

import java.util.ArrayList;

/**
 * 筛选：选择当前城市的场馆（可多选，“全部场馆”即不限场馆）
 * 返回：studioNames、studioIds（逗号隔开）
 */
public class ActivityFilterStudios extends BaseActivity implements View.OnClickListener,
		ProtocolGetGymList.ProtocolGetGymListDelegate {

	/**
	 * Label of row 0, and the name returned when no single gym restricts the filter.
	 */
	public static final String ALL_STUDIOS = "全部场馆";
	private static final int GET_GYM_LIST_SUCCESS = 0;
	private static final int GET_GYM_LIST_FAILED = 1;

	private HeaderTitleView head_title_view;
	private ListView lvStudios;
	private Button btnConfirm;
	private CustomProgressDialog progDialog;
	private AdapterMultichoice adapter;
	private ArrayList<CityInfoModel> studios = new ArrayList<CityInfoModel>();
	/**
	 * Gym ids from the saved filter; for example, "3,7" becomes ["3","7"]. An empty list means no
	 * restriction.
	 */
	private ArrayList<String> selectedIds = new ArrayList<String>();

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_GYM_LIST_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityFilterStudios.this);
				ArrayList<GymInfoModel> gyms = (ArrayList<GymInfoModel>) msg.obj;
				for (GymInfoModel gym : gyms) {
					// Each gym is stored as a city model, with the location name as its name and
					// the gym id as its code, so every adapter row has the same type as the "all"
					// row.
					CityInfoModel studio = new CityInfoModel(gym.getLocationName(), gym.getGymId() + "");
					studio.setIsSelected(Utils_6am.containString(selectedIds, studio.getCity_code()));
					studios.add(studio);
				}
				// With nothing saved, selectAll marks every row, so the filter opens as "all".
				if (selectedIds.isEmpty()) {
					// 未限定场馆：全部选中
					adapter.selectAll();
				}
				adapter.notifyDataSetChanged();
				break;
			case GET_GYM_LIST_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityFilterStudios.this);
				Toast.makeText(ActivityFilterStudios.this, "获取场馆列表失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_studios);
		String ids = FilterConditionModel.getInstance().getStudioIds();
		if (ids != null && !ids.isEmpty()) {
			for (String id : ids.split(",")) {
				selectedIds.add(id);
			}
		}
		findView();
		getGymList();
	}

	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		head_title_view.setTitle("选择场馆");
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		lvStudios = (ListView) findViewById(R.id.lvStudios);
		// Added before any gyms load, so this row shows even when offline or after a failure; its
		// code is ActivityFilter.ALL_CODE.
		studios.add(new CityInfoModel(ALL_STUDIOS, ActivityFilter.ALL_CODE));
		adapter = new AdapterMultichoice(studios, this);
		adapter.setHasSelected(selectedIds.toArray(new String[selectedIds.size()]));
		lvStudios.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// When the adapter reports everything selected, the loop below is skipped and the
			// result is ALL_STUDIOS with empty ids.
			String names = "";
			String ids = "";
			// 第0行为“全部场馆”
			if (!adapter.checkSelectAll()) {
				// Starts at 1 to skip the "all" row; each selected gym appends "name," and "id,".
				for (int i = 1; i < studios.size(); i++) {
					if (studios.get(i).isSelected()) {
						names += studios.get(i).getCity_name() + ",";
						ids += studios.get(i).getCity_code() + ",";
					}
				}
			}
			// Trims the trailing comma: rows "A"/12 and "B"/15 give "A,B," and "12,15,", which
			// become "A,B" and "12,15". When no row is selected, the result is also ALL_STUDIOS
			// with empty ids.
			if (ids.length() > 0) {
				names = names.substring(0, names.length() - 1);
				ids = ids.substring(0, ids.length() - 1);
			} else {
				names = ALL_STUDIOS;
			}
			Intent data = new Intent();
			data.putExtra("studioNames", names);
			data.putExtra("studioIds", ids);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	private void getGymList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetGymList _protocol = new ProtocolGetGymList();
			_protocol.setDelegate(this);
			// The city code comes from the saved city config.
			_protocol.setData(new SharePreferenceTools(this).getCityConfig().getCity_code());
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getGetGymListSuccess(ArrayList<GymInfoModel> gyms) {
		Message message = Message.obtain(handler, GET_GYM_LIST_SUCCESS);
		message.obj = gyms;
		message.sendToTarget();
	}

	@Override
	public void getGetGymListFailed(String errorMessage) {
		// errorMessage is not shown; the handler uses a fixed toast.
		handler.sendEmptyMessage(GET_GYM_LIST_FAILED);
	}
}
