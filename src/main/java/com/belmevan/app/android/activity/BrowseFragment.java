/*
 * Fragment with a gym tab and an instructor grid, both scoped to a city picked from a drop-down
 * list. Each resume sends three NetworkNew requests: cities, gyms for the stored city and coaches
 * for the stored city. Their delegate callbacks post Messages to a Handler, which updates the
 * backing lists and adapters and hides the loading image. The chosen city and gym are persisted
 * through SharePreferenceTools. Picking a city reloads gyms and coaches, and picking a gym stores
 * it and opens ActivityCourseMain. A search box filters coaches by name prefix into a separate
 * list.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCity;
import com.belmevan.app.android.adapter.AdapterCoachList;
import com.belmevan.app.android.model.cycle.CoachModel;
import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.cycle.city.ProtocolGetCity;
import com.belmevan.app.android.protocols.cycle.coach.ProtocolGetCoachList;
import com.belmevan.app.android.protocols.cycle.gym.ProtocolGetGymList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.HomeMenuView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BrowseFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,ProtocolGetCoachList.ProtocolGetCoachListDelegate,ProtocolGetCity.ProtocolGetCityDelegate,ProtocolGetGymList.ProtocolGetGymListDelegate{
	private HomeMenuView home_menu_view;
	private Button btnGyms,btnInstructor;
	private View gymLine,instructorLine;
	private View view;
	private GridView gvCoachList;
	private ListView cityList,gymList;
	private AdapterCoachList adapterCoachList;
	private AdapterCity adapterCity, adapterGym;
	/**
	 * Full coach list shown by the grid. It is cleared and refilled in place, so an adapter
	 * holding this same reference sees new data after notifyDataSetChanged.
	 */
	private ArrayList<CoachModel> instructorModels = new ArrayList<CoachModel>();
	/**
	 * Filtered coaches rebuilt by doSearch, and the adapter is pointed at it while searching.
	 */
	private ArrayList<CoachModel> searchInstructors = new ArrayList<CoachModel>();
	private RelativeLayout rlCity, rlGym;
	private LinearLayout llCity;
	private TextView city;
	/**
	 * 0 means the city drop-down is hidden and 1 means it is shown. Clicks on llCity toggle it,
	 * and picking a city resets it to 0.
	 */
	private int cityShowFlag = 0;
	/**
	 * Replaced by reference when a city reply arrives, so the adapter must be given the new list
	 * through setData.
	 */
	private ArrayList<CityInfoModel> cityInfoModels = new ArrayList<CityInfoModel>();
	/**
	 * Gyms converted to CityInfoModel so that AdapterCity, in type 1, can display them.
	 */
	private ArrayList<CityInfoModel> gymInfoModels = new ArrayList<CityInfoModel>();
	
	/**
	 * Message codes used as Message.what between the protocol callbacks and the handler.
	 */
	private final static int GET_CITY_LIST_SUCCESS = 0;
	private final static int GET_CITY_LIST_FAILED  = 1;
	private final static int GET_GYM_LIST_SUCCESS  = 2;
	private final static int GET_GYM_LIST_FAILED   = 3;
	private final static int GET_COACH_LIST_SUCCESS = 4;
	private final static int GET_COACH_LIST_FAILED   = 5;
	public static int changeFavGyms = 0, changeFavInstructors = 0;
	
	private ImageView ivLoading;
	private LinearLayout keyword_search_style1;
	private RelativeLayout keyword_search_style2;
	private EditText etCoachName;
	private Button btnCancelSearch;
	SharePreferenceTools pref;
	
	 @Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	     view = inflater.inflate(R.layout.browse_fragment, null);
	     // Created before findView and read by refreshCity and by the gym and coach requests, so
	     // it must exist before onResume runs.
	     pref = new SharePreferenceTools(getActivity());
	     findView(view);
		return view;
	}
	 
	 public void findView(View view) {
		 home_menu_view = (HomeMenuView) view.findViewById(R.id.home_menu_view);
			home_menu_view.setActivity(getActivity());
			home_menu_view.setSelect(2);
			
		btnGyms = (Button) view.findViewById(R.id.btnGyms);
		btnGyms.setOnClickListener(this);
		btnInstructor = (Button) view.findViewById(R.id.btnInstructors);
		btnInstructor.setOnClickListener(this);
		gymLine = view.findViewById(R.id.gymLine);
		instructorLine = view.findViewById(R.id.instructorLine);
		ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
		// ivLoading is shown by each request and hidden by every handler case, on both success and
		// failure.
		Glide.with(getActivity()).load(R.drawable.loadingdata).into(ivLoading);

		keyword_search_style1 = (LinearLayout) view.findViewById(R.id.keyword_search_style1);
		keyword_search_style1.setOnClickListener(this);
		keyword_search_style2 = (RelativeLayout) view.findViewById(R.id.keyword_search_style2);
		btnCancelSearch = (Button) view.findViewById(R.id.btnCancelSearch);
		btnCancelSearch.setOnClickListener(this);
		etCoachName = (EditText) view.findViewById(R.id.etCoachName);
		etCoachName.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit with the full current text. An empty string matches every
				// name through startsWith, so clearing the box lists all coaches again.
				doSearch(s+"");
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});

		 
		 rlCity = (RelativeLayout) view.findViewById(R.id.rlCity);
		 rlGym = (RelativeLayout) view.findViewById(R.id.rlGym);
		 llCity = (LinearLayout) view.findViewById(R.id.llCity);
		 llCity.setOnClickListener(this);
		 city = (TextView) view.findViewById(R.id.city);
		//instructor
		 gvCoachList = (GridView) view.findViewById(R.id.gvCoachList);
		 adapterCoachList = new AdapterCoachList(getActivity());
		 adapterCoachList.setData(instructorModels);
		 gvCoachList.setAdapter(adapterCoachList);
		
		 cityList = (ListView) view.findViewById(R.id.cityList);
		 adapterCity = new AdapterCity(cityInfoModels, getActivity());
		 // Type 0 makes the adapter draw city rows, and type 1 below draws gym rows.
		 adapterCity.setType(0);
		 cityList.setAdapter(adapterCity);
		 cityList.setOnItemClickListener(this);
		 cityList.setDividerHeight(0);
		 cityList.setSelector(R.drawable.listview_itemclick);
		//gym
		 gymList = (ListView) view.findViewById(R.id.gymList);
		 // The gym adapter starts on cityInfoModels and only shows gymInfoModels after setData, in
		 // the gym success handler or a gym click.
		 adapterGym = new AdapterCity(cityInfoModels, getActivity());
		 adapterGym.setType(1);
		 gymList.setAdapter(adapterGym);
		 gymList.setOnItemClickListener(this);
		 gymList.setDividerHeight(0);
		 gymList.setSelector(R.drawable.listview_itemclick);
		 
		 // Reallocated each time the view is created, discarding any earlier search results.
		 searchInstructors = new ArrayList<CoachModel>();
	 }
	
	 @Override
	public void onResume() {
		super.onResume();
		
		
		// The three requests are sent back to back and share ivLoading. Gyms and coaches use the
		// city code already stored in pref, while refreshCity then updates the label from that
		// same stored city.
		getCityList();
		getGymList();
		getCoachList();
		refreshCity();
		
		// Page tracking under "CoachListPage", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("CoachListPage");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("CoachListPage");
	}
	
	 @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCity:
			// The first click shows rlCity with the city_show animation, and the next click hides
			// it without animation.
			if(cityShowFlag == 0){
				rlCity.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(),  R.anim.city_show); 
				rlCity.startAnimation(anim);
				cityShowFlag = 1;
			}else {
				rlCity.setVisibility(View.GONE);
				cityShowFlag = 0;
			}
			break;
		case R.id.rlBack:
		case R.id.ivBack:
			HomeActivity.setTab(0);
			break;
		case R.id.btnGyms:
			// The active tab gets dark text, rgb(48,48,48), and a visible underline, while the
			// other tab gets grey text, rgb(153,153,153). The gym panel replaces the grid, and the
			// keyboard is hidden.
			btnGyms.setTextColor(Color.rgb(48, 48, 48));
			gymLine.setVisibility(View.VISIBLE);
			btnInstructor.setTextColor(Color.rgb(153, 153, 153));
			instructorLine.setVisibility(View.INVISIBLE);
			rlGym.setVisibility(View.VISIBLE);
			gvCoachList.setVisibility(View.GONE);
			Utils_6am.hideKeyboardForce(getActivity(), etCoachName);
			break;
		case R.id.btnInstructors:
			btnGyms.setTextColor(Color.rgb(153, 153, 153));
			gymLine.setVisibility(View.INVISIBLE);
			btnInstructor.setTextColor(Color.rgb(48, 48, 48));
			instructorLine.setVisibility(View.VISIBLE);
			rlGym.setVisibility(View.GONE);
			gvCoachList.setVisibility(View.VISIBLE);
			break;
			
		case R.id.keyword_search_style1:
			// Switches the search bar to edit mode, focuses the name field and forces the keyboard
			// open.
			keyword_search_style1.setVisibility(View.GONE);
			keyword_search_style2.setVisibility(View.VISIBLE);
			etCoachName.requestFocus();
			Utils_6am.openKeyboardForce(getActivity(), etCoachName);
			break;
		case R.id.btnCancelSearch:
			// Leaving search points the adapter back at the full instructorModels list. The text
			// in etCoachName is left as typed.
			keyword_search_style1.setVisibility(View.VISIBLE);
			keyword_search_style2.setVisibility(View.GONE);
			Utils_6am.hideKeyboardForce(getActivity(), etCoachName);
			adapterCoachList.setData(instructorModels);
			adapterCoachList.notifyDataSetChanged();
			break;
		}
		
	}
	
	/**
	 * Case-sensitive prefix match that rebuilds searchInstructors in place. For example, with
	 * names Anna, Andy and Bob, the key "An" yields Anna and Andy, and the key "a" yields none.
	 */
	public void doSearch(String key){
    	searchInstructors.clear();
		for(CoachModel model : instructorModels){
			if (model.getName().startsWith(key)) {
				searchInstructors.add(model);
			}
		}
		adapterCoachList.setData(searchInstructors);
		adapterCoachList.notifyDataSetChanged();
    }
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		
		switch (parent.getId()) {
		case R.id.cityList:
			// The picked city must be stored before the reloads below, because getGymList and
			// getCoachList read its code back from pref.
			pref.setCityConfig(cityInfoModels.get(position));
			refreshCity();
			rlCity.setVisibility(View.GONE);
			cityShowFlag = 0;
			adapterCity.setData(cityInfoModels);
			adapterCity.notifyDataSetChanged();
			
			getGymList();
			getCoachList();
			
			break;

		case R.id.gymList:
			// Stores the chosen gym in preferences, then opens ActivityCourseMain.
			pref.setGymConfig(gymInfoModels.get(position));
			
			adapterGym.setData(gymInfoModels);
			adapterGym.notifyDataSetChanged();
			Intent intent_course = new Intent(getActivity(),ActivityCourseMain.class);
			startActivity(intent_course);
		}
	}
    
	/**
	 * Updates the label only when a city is stored; otherwise the current text is kept.
	 */
	public void refreshCity()
	{		
		if (pref.getCityConfig() != null) {
			city.setText(pref.getCityConfig().getCity_name());
		}	
	}
    
	/**
	 * Sends nothing when Tools reports no connection and only shows a toast. Otherwise it requests
	 * coaches for the stored city's code.
	 */
	private void getCoachList(){
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			ivLoading.setVisibility(View.VISIBLE);
			ProtocolGetCoachList _protocol = new ProtocolGetCoachList();
			_protocol.setDelegate(BrowseFragment.this);
			_protocol.setData(pref.getCityConfig().getCity_code());
			NetworkNew _network = new NetworkNew();
		    _network.send(_protocol, NetworkNew.GET);
		}else {
			Toast.makeText(getActivity(), AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();	
		}
	}
	
	/**
	 * Hands the list to the handler as a Message instead of touching views here, so list and
	 * adapter updates happen in handleMessage.
	 */
	@Override
	public void getCoachListSuccess(ArrayList<CoachModel> coaches) {
        Message message = Message.obtain(handler, GET_COACH_LIST_SUCCESS);
		message.obj = coaches;
		message.sendToTarget();
		
	}

	@Override
	public void getCoachListFailed(String errorMessage) {
		// The error text is dropped; only the failure code reaches the handler.
		handler.sendEmptyMessage(GET_COACH_LIST_FAILED);
		
	}
	
	private void getCityList(){
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			ivLoading.setVisibility(View.VISIBLE);
			ProtocolGetCity _protocol = new ProtocolGetCity();
			_protocol.setDelegate(BrowseFragment.this);
			NetworkNew _network = new NetworkNew();
		    _network.send(_protocol, NetworkNew.GET);
		}else {
			Toast.makeText(getActivity(), AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();	
		}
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
	 * Built with the no-argument constructor, so it processes messages on the Looper of the thread
	 * that constructs the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_CITY_LIST_SUCCESS:
				ivLoading.setVisibility(View.GONE);
				ArrayList<CityInfoModel> citys = (ArrayList<CityInfoModel>) msg.obj;
				// A null or empty reply keeps the previous city list. The adapter is re-pointed
				// either way because the field may now reference a new list.
				if(citys != null && citys.size()>0){
					cityInfoModels = citys;
				}
				adapterCity.setData(cityInfoModels);
				adapterCity.notifyDataSetChanged();
				break;
			case GET_CITY_LIST_FAILED:
				ivLoading.setVisibility(View.GONE);
				adapterCity.notifyDataSetChanged();
				break;
			case GET_GYM_LIST_SUCCESS:
				ivLoading.setVisibility(View.GONE);
				ArrayList<GymInfoModel> gyms = (ArrayList<GymInfoModel>) msg.obj;
				// Clears in place, then wraps each gym as CityInfoModel(locationName, gymId as
				// text); for example, gymId 12 becomes "12". A gym is marked favourite only when
				// getIsFav() equals 1.
				gymInfoModels.clear();
				for (GymInfoModel gym :gyms) {
					CityInfoModel cityInfoModel = new CityInfoModel(gym.getLocationName(), gym.getGymId()+"");
					if (gym.getIsFav()==1) 
						cityInfoModel.setIsFavorited(true);
					gymInfoModels.add(cityInfoModel);
				}
				adapterGym.setData(gymInfoModels);
				adapterGym.notifyDataSetChanged();
				break;
			case GET_GYM_LIST_FAILED:
				ivLoading.setVisibility(View.GONE);
				adapterGym.notifyDataSetChanged();
				break;
			case GET_COACH_LIST_SUCCESS:
				ivLoading.setVisibility(View.GONE);
				ArrayList<CoachModel> coaches = (ArrayList<CoachModel>) msg.obj;
				// Clearing first means a null or empty reply empties the grid. The adapter is only
				// notified, not re-pointed, so the new coaches appear only while it still holds
				// instructorModels.
				instructorModels.clear();
				if (coaches != null && coaches.size()>0) {
					instructorModels.addAll(coaches);
				}
				adapterCoachList.notifyDataSetChanged();
				break;
			case GET_COACH_LIST_FAILED:
				// On failure only the loading image is hidden, and the coach list keeps its old
				// contents.
				ivLoading.setVisibility(View.GONE);
				break;
			}
				
		}
		
	};
	
	private void getGymList(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			ivLoading.setVisibility(View.VISIBLE);
			ProtocolGetGymList _protocol = new ProtocolGetGymList();
			_protocol.setDelegate(BrowseFragment.this);
			// The gym request is scoped to the city code stored in preferences, the same code the
			// coach request sends.
			String code = pref.getCityConfig().getCity_code();
			_protocol.setData(code);
			NetworkNew _network = new NetworkNew();
		    _network.send(_protocol, NetworkNew.GET);
		}else {
			Toast.makeText(getActivity(), AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();	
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
		handler.sendEmptyMessage(GET_GYM_LIST_FAILED);
		
	}

}
