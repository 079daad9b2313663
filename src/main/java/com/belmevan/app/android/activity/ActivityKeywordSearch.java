/*
 * Runs a search screen with a keyword box, a stored search-history panel and a result panel. Each
 * text change swaps panels: history shows when the trimmed text is empty, results show otherwise,
 * and a non-empty text also requests AMap input tips. The search button or the keyboard's send,
 * search or enter key sends a GET request with user, token, city, location and keyword. That
 * request's delegate callbacks reach a Handler that fills the result list or shows the server's
 * error. Tapping a result opens ActivitySearchResult with the item's key id and type, while
 * history comes from the shared Service_Manager under the COURSE_SEARCH category.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterSearchHistory;
import com.belmevan.app.android.adapter.AdapterSearchResult;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.SearchResultModel;
import com.belmevan.app.android.model.versionOld.CoordinateModel;
import com.belmevan.app.android.model.versionOld.MyLocationModel;
import com.belmevan.app.android.protocols.version3.cover.ProtocolGetSearchResult;
import com.belmevan.app.android.service.Service_Manager;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.ToastUtil;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityKeywordSearch extends BaseActivity implements View.OnClickListener,TextWatcher,GeocodeSearch.OnGeocodeSearchListener,ProtocolGetSearchResult.ProtocolGetSearchResultDelegate{

	private BackAreaView back_Image_View;
	private Service_Manager service_Manager;
	private GeocodeSearch geocoderSearch;
	private Button btn_search;
	private SharePreferenceTools pref;
	private ArrayList<CoordinateModel> history_points = new ArrayList<CoordinateModel>();
	private ListView history_listview;
	private AdapterSearchHistory adapter_history;
	private CustomDialog dialog;
	private LinearLayout history_list_layout;
	private AutoCompleteTextView search_area;
	/**
	 * Category key used both to query history rows and to build the history adapter, so both see
	 * the same subset.
	 */
	private static final int COURSE_SEARCH = 10000;
	private LinearLayout address_list_layout;
	private ListView search_result_list;
	private List<String> listString;
	LatLng map_center;//地图中心点
	LatLng current_location;//定位点
	private AdapterSearchResult adapter;
	private String queryAddress;
	private CustomProgressDialog progDialog = null;
	private LinearLayout llNoData;
	private static final int GET_SEARCH_RESULT_SUCCESS = 0;
	private static final int GET_SEARCH_RESULT_FAILED = 1;
	/**
	 * Null until the first successful server response; the item click listener reads it by
	 * position.
	 */
	private ArrayList<SearchResultModel> searchResults;
	private String result;
	private int flag = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyword_search);   
	    back_Image_View=(BackAreaView)findViewById(R.id.back_Image_View);
	    back_Image_View.setActivity(this);
		btn_search=(Button)findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		pref=new SharePreferenceTools(this);
		history_list_layout=(LinearLayout)findViewById(R.id.history_list_layout);
		address_list_layout=(LinearLayout)findViewById(R.id.address_list_layout);
		llNoData=(LinearLayout)findViewById(R.id.llNoData);
		setUpMap();
		initSearch_Result();	//初始化地址列表
		initHistory();
	}
	private void initSearch_Result() {
		search_result_list=(ListView)findViewById(R.id.search_result_list);
		search_result_list.setSelector(R.drawable.listview_itemclick);
		search_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ActivityKeywordSearch.this, ActivitySearchResult.class);
				// The result list has no header view, so the click position indexes searchResults
				// directly.
				intent.putExtra("keyId", searchResults.get(position).getKeyId());
				intent.putExtra("type", searchResults.get(position).getType());
				startActivity(intent);
			}
		});
		// The adapter is only attached to the list once tips or server results arrive.
		adapter = new AdapterSearchResult(this);

	}

	private void initHistory() {
		service_Manager = Service_Manager.getInstance();
		// Service_Manager is a shared instance and must be initialised with a context before
		// getSearchHistory_Service is used.
		service_Manager.init(this);  
		history_points = service_Manager.getSearchHistory_Service().queryAll(COURSE_SEARCH);		 	
		adapter_history = new AdapterSearchHistory(history_points,this,COURSE_SEARCH); 
		history_listview = (ListView) findViewById(R.id.search_history);
		history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Tapping a history entry only closes the screen.
				if (history_points!=null&&history_points.size()>0&&(position-1)<history_points.size()) {
					
					CoordinateModel cm= history_points.get(position);
					ActivityKeywordSearch.this.finish();
				}
			}
		});
		history_listview.setAdapter(adapter_history);
		// The footer acts as the clear-history control; clicking it opens a confirmation dialog.
		View footerview = LayoutInflater.from(this).inflate(
				R.layout.history_footerview, null);
		footerview
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								ActivityKeywordSearch.this);
						customBuilder
								.setTitle("温馨提示")
								.setMessage("您是否确认清空历史记录？")
								.setCloseButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setButtonText("确定",
										new DialogInterface.OnClickListener() {
											// 确认按钮点击事件
											public void onClick(
													DialogInterface dialog,
													int which) {
												  // The table is emptied, then re-queried and a new
												  // adapter attached, so the list shows the now-empty
												  // history without a restart.
												  service_Manager.getSearchHistory_Service().updateSEARCH_HISTORYTable();//清空数据表													
												  history_points = service_Manager.getSearchHistory_Service().queryAll(COURSE_SEARCH);		 	
												  adapter_history = new AdapterSearchHistory(history_points,ActivityKeywordSearch.this,COURSE_SEARCH); 

												  history_listview.setAdapter(adapter_history);
												  dialog.dismiss();
											}
										});
						// The built dialog is kept in a field so it can be dismissed from its own
						// buttons.
						dialog = customBuilder.create();
						dialog.show(); // 显示对话框
					}
				}); // 监听footerview的点击事件
		history_listview.addFooterView(footerview);	

	}
	/**
	 * 初始化搜索输入框
	 */
	private void setUpMap() {
		search_area=(AutoCompleteTextView)findViewById(R.id.search_area);
		search_area.addTextChangedListener(this);// 添加文本输入框监听事件
		
		// 键盘的发送、搜索或回车键触发服务器搜索
		search_area.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with a null KeyEvent, hence the null check; returning
				// true consumes the action so the keyboard does not handle it again.
				if (actionId == EditorInfo.IME_ACTION_SEND ||  
						actionId == EditorInfo.IME_ACTION_SEARCH ||  
		                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  {
					doServerSearch();
		            return true;  
		        }else{
        			return false;
        		}  

			}
			
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchPage");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPage");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	public void doSearch() {
		// Trimming makes whitespace-only input count as empty, which shows the history panel and
		// sends no tips request.
		String newText = search_area.getText().toString().trim();// 获得文本框中的字符		
		if (newText.isEmpty()) {
			history_list_layout.setVisibility(View.VISIBLE);
			address_list_layout.setVisibility(View.GONE);		
		} else {
			history_list_layout.setVisibility(View.GONE);
			address_list_layout.setVisibility(View.VISIBLE);		
		}
		if (!newText.isEmpty()) {
			// 异步查询
			//加载滚动条
			progDialog = Utils_6am.showProgressDialog(progDialog,this,this);
			Inputtips inputTips = new Inputtips(this,
					new Inputtips.InputtipsListener() {
						@Override
						public void onGetInputtips(List<Tip> tipList,
								int rCode) {
							// 解析输入提示的回调信息
							progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityKeywordSearch.this);
							// Only rCode 0 refreshes the result list; any other code just
							// dismisses the dialog and leaves the lists as they were.
							if (rCode == 0) {
								listString = new ArrayList<String>();
								for (int i = 0; i < tipList.size(); i++) {
									listString.add(tipList.get(i).getName());// 输入提示的回调信息转成String
								}
								search_result_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();// 刷新结果列表
							}
						}
					});
			try {
				// The city code from MyLocationModel scopes the tips to the current city.
				inputTips.requestInputtips(newText, MyLocationModel.getInstance().getCityCode());// 发送请求
			} catch (AMapException e) {	
				// The exception is only logged.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 联网发送关键字搜索协议：
	 * 使用的参数userId，token，cityId，longitude，latitude，keyword
	 */
	
	
	public void doServerSearch() {
		String keyword = search_area.getText().toString().trim();
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){	
			progDialog = Utils_6am.showProgressDialog(progDialog,this,this);
			ProtocolGetSearchResult protocol = new ProtocolGetSearchResult();
			protocol.setDelegate(this);
			String userId = UserInfoModel.getInstance().getUserId();
			String token = UserInfoModel.getInstance().getToken();
			// Starts from the default city code and is replaced by the stored city config's code
			// when one exists.
			String cityId = SharePreferenceTools.DEFAULT_CITY_CODE;
			SharePreferenceTools pref=new SharePreferenceTools(this);
			if(pref.getCityConfig()!=null){
				cityId = pref.getCityConfig().getCity_code();
			}
			
			// Coordinates are turned into strings by concatenation; for example, a longitude of
			// 116.4 becomes "116.4".
			String longitude = MyLocationModel.getInstance().getLongitude()+"";
			String latitude = MyLocationModel.getInstance().getLatitude()+"";
			protocol.setData(userId, token, cityId,longitude, latitude,keyword );
			Network netWork = new Network();
			netWork.send(protocol, Network.GET);	
		}else{
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			doServerSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		doSearch();
	}
	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * Reports whether a package named com.autonavi.minimap is installed; NameNotFoundException
	 * means it is not, so false is returned.
	 */
	public boolean getAppIn(){
		PackageInfo packageInfo = null;  
		try {
			packageInfo = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}  
		if(packageInfo ==null){  
			return false; 
		}else{  
			return true;  
		}		      
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		progDialog = Utils_6am.dissmissProgressDialog(progDialog,this);
		// Only rCode 0 with at least one address is acted on; other codes just dismiss the dialog
		// silently.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// The first geocoded address is used, and its coordinates are saved under the name
				// held in queryAddress.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint point = address.getLatLonPoint();
				CoordinateModel co_point = new CoordinateModel();
				co_point.setLocationName(queryAddress);
				co_point.setLatitude(point.getLatitude());
				co_point.setLongitude(point.getLongitude());
				service_Manager.getSearchHistory_Service().insert(co_point);
				// The point is inserted into history before the screen closes, so it is listed the
				// next time history is queried.
				finish();
			} else {
				ToastUtil.show(ActivityKeywordSearch.this, "很抱歉，没有搜索到您输入的地址");
			}
		}
	}


	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

	}
	@Override
	public void getSearchResultSuccess(ArrayList<SearchResultModel> results) {

		// Only the reference is stored here; the Handler reads it on the UI thread after the
		// message is posted.
		searchResults=results;
		handler.sendEmptyMessage(GET_SEARCH_RESULT_SUCCESS);
	}
	@Override
	public void getSearchResultFailed(String msg) {
		result=msg;
		handler.sendEmptyMessage(GET_SEARCH_RESULT_FAILED);
	}
	/**
	 * Bound to the main looper at construction, so list and toast updates run on the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SEARCH_RESULT_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityKeywordSearch.this);
				// Results are set on the adapter and the adapter is reattached, then llNoData is
				// shown when the list is empty; for example, zero results show the no-data layout
				// over an empty list.
				adapter.setData(searchResults);
				search_result_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (searchResults.size()==0) {
					llNoData.setVisibility(View.VISIBLE);
				}else {
					llNoData.setVisibility(View.GONE);
				}
				break;
			case GET_SEARCH_RESULT_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,ActivityKeywordSearch.this);
				// The toast shows the message the server callback passed to getSearchResultFailed.
				Toast.makeText(ActivityKeywordSearch.this, result, Toast.LENGTH_SHORT).show();
				

				break;

			default:
				break;
			}
		};
		
	};
}
