/*
 * Shows one week of classes, today plus six days, for either a gym or an instructor chosen by the
 * "type" extra, and lists the classes of the selected day. onCreate reads the target, builds the
 * date bar and, for a gym, requests the gym's details. onResume and each date tap call
 * getCourseList, whose protocol callbacks post a Message to the handler. The handler updates the
 * list, the empty-state view, and the gym's favorite and address areas. Each result carries the
 * date it was requested for, so a late reply for an earlier-selected day is dropped, and failure
 * text reaches the handler through the result field.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterClasslist;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.GymInfoModel;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.protocols.cycle.coach.ProtocolGetCoachCourseList;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetGymCourseList;
import com.belmevan.app.android.protocols.cycle.gym.ProtocolGetGymDetail;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.FavoriteAreaView;
import com.belmevan.app.android.views.GymAddressView;
import com.belmevan.app.android.views.HeaderTitleView;
import com.belmevan.app.android.views.RemainCountView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 课程表：场馆的课程（无参数，场馆取自SharePreferenceTools.getGymConfig）
 * 或教练的课程（参数：type=2，insName 教练名，insId 教练编号），按日期逐日显示
 */
public class ActivityCourseMain extends BaseActivity implements
		ProtocolGetGymDetail.ProtocolGetGymDetailDelegate {

	/**
	 * Default when the intent has no "type" extra; in gym mode the id and name come from the saved
	 * gym config.
	 */
	public static final int TYPE_GYM = 1;
	public static final int TYPE_INSTRUCTOR = 2;
	/**
	 * Length of both the dates array and the date bar; index i in each refers to the same day.
	 */
	private static final int DAY_COUNT = 7;

	/**
	 * Message codes for the handler; course results carry their request date in the message data,
	 * while gym details arrive through gymInfoModel.
	 */
	private static final int GET_COURSE_LIST_SUCCESS = 0;
	private static final int GET_COURSE_LIST_FAILED = 1;
	private static final int GET_GYM_DETAIL_SUCCESS = 2;
	private static final int GET_GYM_DETAIL_FAILED = 3;

	private HeaderTitleView head_title_view;
	private FavoriteAreaView favoriteArea;
	private GymAddressView gymAddressView;
	private RemainCountView remainCountView;
	private LinearLayout llDates;
	private ListView lvCourse;
	private LinearLayout llNoneCourse;
	private CustomProgressDialog progDialog;

	private AdapterClasslist adapter;
	private ArrayList<ClassItemModel> mCourseList = new ArrayList<ClassItemModel>();
	/**
	 * Holds yyyy-MM-dd strings from today onward, sent as the request date; selectDay indexes into
	 * it, with 0 being today.
	 */
	private String[] dates = new String[DAY_COUNT];
	private int selectDay = 0;

	private int type;
	private String gymId, gymName;
	private int insId;
	private String insName;
	private GymInfoModel gymInfoModel;
	/**
	 * Last failure text from a course-list callback, set just before the failure message is posted
	 * and read by the handler.
	 */
	private String result;

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the activity;
	 * every view change triggered by a network callback goes through here.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Example: the user taps day 0, then day 2 before the first reply lands. That reply
			// carries dates[0], which no longer equals dates[selectDay], so the list is left as it
			// is, though the progress dialog is still dismissed.
			case GET_COURSE_LIST_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCourseMain.this);
				// 只显示当前选中日期的结果
				if (dates[selectDay].equals(msg.getData().getString("date"))) {
					mCourseList.clear();
					mCourseList.addAll((ArrayList<ClassItemModel>) msg.obj);
					adapter.notifyDataSetChanged();
					refreshUI();
				}
				break;
			// There is no date check here: the toast shows for any failed request, and the empty
			// view is refreshed against whatever list is current.
			case GET_COURSE_LIST_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityCourseMain.this);
				Toast.makeText(ActivityCourseMain.this, "获取课程失败：" + result, Toast.LENGTH_SHORT).show();
				refreshUI();
				break;
			// The favorite area stays disabled from findView until these details arrive. It is
			// then enabled and bound to the gym id and favorite flag, and the address view gets
			// the gym's coordinates and location text.
			case GET_GYM_DETAIL_SUCCESS:
				favoriteArea.setEnabled(true);
				favoriteArea.setData(ActivityCourseMain.this, gymInfoModel.getIsFav(),
						FavoriteAreaView.TYPE_GYM, gymInfoModel.getGymId());
				gymAddressView.setData(new LatLng(gymInfoModel.getLatitude(), gymInfoModel.getLongtitude()),
						gymInfoModel.getLocation());
				break;
			case GET_GYM_DETAIL_FAILED:
				Toast.makeText(ActivityCourseMain.this, "获取场馆信息失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_main);
		// The target must be known before findView, which picks the title, the visible areas and
		// the avatar mode from type, insName and gymName.
		type = getIntent().getIntExtra("type", TYPE_GYM);
		if (type == TYPE_INSTRUCTOR) {
			// A missing insId becomes 0 and is still sent as "0" in the request.
			insId = getIntent().getIntExtra("insId", 0);
			insName = getIntent().getStringExtra("insName");
		} else {
			// 场馆由上一页面保存在配置中
			CityInfoModel gym = new SharePreferenceTools(this).getGymConfig();
			// The saved entry reuses the city model: its code holds the gym id and its name holds
			// the gym name.
			gymId = gym.getCity_code();
			gymName = gym.getCity_name();
		}
		initDates();
		findView();
		// Instructor mode hides the favorite and address areas, so no gym details are requested.
		if (type != TYPE_INSTRUCTOR) {
			getGymDetail();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, so the selected day's list is reloaded each time,
		// including right after onCreate.
		remainCountView.getRemainLeft();
		getCourseList();
		// The address view receives the resume, pause and destroy callbacks alongside the
		// activity's own.
		gymAddressView.onResume();
		MobclickAgent.onPageStart("CourseMainPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		gymAddressView.onPause();
		MobclickAgent.onPageEnd("CourseMainPage");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gymAddressView.onDestroy();
	}

	/**
	 * 从今天起的7天
	 */
	private void initDates() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Each step adds one calendar day, so Calendar handles month and year rollovers.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		for (int i = 0; i < DAY_COUNT; i++) {
			dates[i] = format.format(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		favoriteArea = (FavoriteAreaView) findViewById(R.id.favoriteArea);
		gymAddressView = (GymAddressView) findViewById(R.id.gymAddressView);
		gymAddressView.setActivity(this);
		remainCountView = (RemainCountView) findViewById(R.id.remainCountView);
		remainCountView.setActivity(this);
		llNoneCourse = (LinearLayout) findViewById(R.id.llNoneCourse);
		llDates = (LinearLayout) findViewById(R.id.llDates);
		lvCourse = (ListView) findViewById(R.id.lvCourse);
		lvCourse.setDividerHeight(0);
		adapter = new AdapterClasslist(this, this, AdapterClasslist.TYPE_COURSE);
		adapter.setData(mCourseList);

		if (type == TYPE_INSTRUCTOR) {
			head_title_view.setTitle(insName + "的课程");
			favoriteArea.setVisibility(View.GONE);
			gymAddressView.setVisibility(View.GONE);
			// 同一位教练，不显示头像
			adapter.setHideAvatarFlag(1);
		} else {
			head_title_view.setTitle(gymName);
			// Stays disabled until the gym details arrive; when offline, getGymDetail sends
			// nothing, so it is never enabled.
			favoriteArea.setEnabled(false);
		}
		lvCourse.setAdapter(adapter);
		initDateViews();
	}

	/**
	 * 日期选择栏
	 */
	private void initDateViews() {
		// Clears the bar first so the cells added below are children 0 to 6, matching the indexes
		// of dates.
		llDates.removeAllViews();
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		for (int i = 0; i < DAY_COUNT; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_weekday, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each of the seven cells gets weight 1, so they share the bar's space evenly.
			params.weight = 1;
			view.setLayoutParams(params);
			TextView tv_week = (TextView) view.findViewById(R.id.tvWeek);
			// Slot 0 passes -1 to getChineseWeek in place of a weekday number; the other slots
			// pass Calendar's DAY_OF_WEEK.
			String week = Utils_6am.getChineseWeek(i == 0 ? -1 : cal.get(Calendar.DAY_OF_WEEK));
			// Calendar.MONTH is zero-based, hence the +1; for example, month index 2 and day 5
			// give the unpadded label "3-5" below the week text.
			tv_week.setText(week + "\n" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the day already selected is ignored, so it starts no duplicate
					// request.
					if (selectDay != index) {
						selectDay = index;
						refreshDates();
						getCourseList();
					}
				}
			});
			llDates.addView(view);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Colours the initial selection, today, once the cells exist.
		refreshDates();
	}

	private void refreshDates() {
		// Only the selected cell's text takes the main colour; every other cell is reset, so the
		// previous selection loses its highlight.
		for (int i = 0; i < llDates.getChildCount(); i++) {
			TextView tv = (TextView) llDates.getChildAt(i).findViewById(R.id.tvWeek);
			if (i == selectDay) {
				tv.setTextColor(getResources().getColor(R.color.main_color));
			} else {
				tv.setTextColor(getResources().getColor(R.color.text_title_color));
			}
		}
	}

	public void refreshUI() {
		// An empty list, whether returned by the server or never loaded, shows the no-course
		// placeholder instead of the list.
		if (mCourseList.size() == 0) {
			llNoneCourse.setVisibility(View.VISIBLE);
			lvCourse.setVisibility(View.GONE);
		} else {
			llNoneCourse.setVisibility(View.GONE);
			lvCourse.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取选中日期的课程
	 */
	private void getCourseList() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// When offline, only a toast appears: no dialog is shown, no request is sent, and the
		// current list stays on screen.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			// Captured by the callbacks so each reply is tagged with the day it asked for, even if
			// selectDay changes in the meantime.
			final String date = dates[selectDay];
			NetworkNew _network = new NetworkNew();
			if (type == TYPE_INSTRUCTOR) {
				ProtocolGetCoachCourseList _protocol = new ProtocolGetCoachCourseList();
				_protocol.setDelegate(new ProtocolGetCoachCourseList.ProtocolGetCoachCourseListDelegate() {
					@Override
					public void getCourseListSuccess(ArrayList<ClassItemModel> classItems) {
						sendCourseList(classItems, date);
					}

					@Override
					public void getCourseListFailed(String msg) {
						sendCourseListFailed(msg);
					}
				});
				// Instructor requests send the id as a string along with the date; gym requests
				// below send gymId with the date. Both use GET.
				_protocol.setData(insId + "", date);
				_network.send(_protocol, NetworkNew.GET);
			} else {
				ProtocolGetGymCourseList _protocol = new ProtocolGetGymCourseList();
				_protocol.setDelegate(new ProtocolGetGymCourseList.ProtocolGetCourseListDelegate() {
					@Override
					public void getCourseListSuccess(ArrayList<ClassItemModel> classModels) {
						sendCourseList(classModels, date);
					}

					@Override
					public void getCourseListFailed(String msg) {
						sendCourseListFailed(msg);
					}
				});
				_protocol.setData(gymId, date);
				_network.send(_protocol, NetworkNew.GET);
			}
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 课程列表带上请求的日期，切换日期后旧的结果不再显示
	 */
	private void sendCourseList(ArrayList<ClassItemModel> classItems, String date) {
		// Message.obtain with the handler sets the message's target, so sendToTarget queues it
		// there; the date goes into the message's Bundle for the handler's staleness check.
		Message message = Message.obtain(handler, GET_COURSE_LIST_SUCCESS);
		message.obj = classItems;
		message.getData().putString("date", date);
		message.sendToTarget();
	}

	private void getGymDetail() {
		// Unlike getCourseList, no toast or dialog appears when offline; the request is simply
		// skipped.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolGetGymDetail _protocol = new ProtocolGetGymDetail();
			_protocol.setDelegate(this);
			_protocol.setData(gymId);
			NetworkNew _network = new NetworkNew();
			_network.send(_protocol, NetworkNew.GET);
		}
	}

	private void sendCourseListFailed(String msg) {
		// Must be set before the message is posted, because the handler reads this field rather
		// than the message.
		result = msg;
		handler.sendEmptyMessage(GET_COURSE_LIST_FAILED);
	}

	@Override
	public void getGymDetailSuccess(GymInfoModel gymInfo) {
		// Stored before posting for the same reason: the handler reads gymInfoModel, not the
		// message.
		gymInfoModel = gymInfo;
		handler.sendEmptyMessage(GET_GYM_DETAIL_SUCCESS);
	}

	@Override
	public void getGymDetailFailed(String msg) {
		// The server's text is not shown; the handler uses a fixed toast.
		handler.sendEmptyMessage(GET_GYM_DETAIL_FAILED);
	}
}
