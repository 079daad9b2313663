/*
 * Shows a course's seat map in a zoomable grid and keeps the seat layout, course labels and zoom
 * level in sync. onCreate first fires an order-validation request, then wires the views and
 * requests the course detail. The network callbacks store their result in a field and post a
 * message to the handler, and the handler then builds the seats, fills the labels and binds the
 * adapter. Zoom buttons and pinch scaling both change the shared static ITEM_SIZE, then call
 * resizeView and refresh the adapter so the cells are laid out again at the new size.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterSeatInfo;
import com.belmevan.app.android.model.cycle.ClassDetailModel;
import com.belmevan.app.android.model.cycle.SeatInfoModel;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetClassDetail;
import com.belmevan.app.android.protocols.cycle.course.ProtocolValidOrder;
import com.belmevan.app.android.selectSeat.SeatInfo;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.RemainCountView;
import com.belmevan.app.android.views.ScaleGridview;
import com.belmevan.app.android.views.ShareImgView;

import java.util.ArrayList;

/**
 * Acts as its own delegate for both protocols, as the grid's scale listener, as the click listener
 * for the zoom buttons, and as the adapter's order listener.
 */
public class ActivitySelectSeats extends BaseActivity implements ProtocolGetClassDetail.ProtocolGetClassDetailDelegate, ScaleGridview.DoScale, View.OnClickListener, AdapterSeatInfo.OrderCourseListener ,ProtocolValidOrder.ProtocolValidOrderDelegate {
	private String courseId;
	private ScaleGridview gvSeats;
	private LinearLayout llScale;
	private Button btn1,btn2,btn3;
	private ShareImgView shareImgView;
	private RemainCountView remainCountView;
	private BackAreaView backAreaView;
	private TextView tvInstructorName, courseName, courseDate;
	private ClassDetailModel classDetailModel;
	
	/**
	 * Cell size in pixels before the 1.2 ratio is applied. It is static, so its value is shared
	 * and outlives an instance, which is why onCreate resets it to the default.
	 */
	public static int ITEM_SIZE;
	public static int DEFAULT_ITEM_SIZE = 56;
	public double DEFAULT_SCALE_RATIO = 1.2;
	private ArrayList<SeatInfoModel> seats;
	private AdapterSeatInfo adapter;
	/**
	 * Grid dimensions taken from the place map: xMax is the column count and yMax is the row
	 * count.
	 */
	private int xMax, yMax;
	private ArrayList<SeatInfo> list_seatInfos = new ArrayList<SeatInfo>();
	private ArrayList<ArrayList<Integer>> list_seat_conditions = new ArrayList<ArrayList<Integer>>();
	
	public static final int GET_COURSE_DETAIL_SUCCESS = 0;
	public static final int GET_COURSE_DETAIL_FAILED = 1;
	public static final int SHOW_MESSAGE = 2;
	private int screen_width;
	private int screen_height;
	
	/**
	 * Holds the failure text from getClassDetailFailed until the handler shows it as a toast.
	 */
	private String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_seat);
		// Any exception while reading the extra is swallowed, so courseId stays null and is still
		// passed to both requests.
		try {
			courseId = getIntent().getStringExtra("courseId");
		} catch (Exception e) {
		}
		
		// Runs before findView, and its result only reaches the handler, which exists from
		// construction, so it needs no views.
		validOrder();
		ITEM_SIZE = DEFAULT_ITEM_SIZE;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screen_width = metric.widthPixels; // 屏幕宽度（像素）
		screen_height = metric.heightPixels; // 屏幕高度（像素）
		
		findView();
		// Must follow findView, because the success path uses the adapter, the grid and the labels
		// that findView creates.
		getClassDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		remainCountView.getRemainLeft();
	}
	
	public void findView(){
		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		
		remainCountView = (RemainCountView) findViewById(R.id.remainCountView);
		remainCountView.setActivity(this);
		
		llScale = (LinearLayout) findViewById(R.id.llScale);
		shareImgView = (ShareImgView) findViewById(R.id.shareImgView);
		shareImgView.setActivity(this);
		gvSeats = (ScaleGridview) findViewById(R.id.gvSeats);
		gvSeats.setDoScale(this);
		classDetailModel = new ClassDetailModel();
		seats = new ArrayList<SeatInfoModel>();
		adapter = new AdapterSeatInfo(this, this);
		adapter.setOrderCourseListener(this);
		
		tvInstructorName = (TextView) findViewById(R.id.tvInstructorName);
		courseName = (TextView) findViewById(R.id.courseName);
		courseDate = (TextView) findViewById(R.id.courseDate);
		
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(this);
	}
	
	
	public void updateUI(){
		tvInstructorName.setText(classDetailModel.getInstructorName());
		courseName.setText(classDetailModel.getName());
		courseDate.setText(DataFormatUtil.formatCourseStartTime(classDetailModel.getClassTime()));
		
	}
	
	/**
	 * Replaced by the value returned from each show or dismiss call, so the field always holds the
	 * current dialog reference.
	 */
	private CustomProgressDialog progDialog = null;
	private void getClassDetail(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetClassDetail protocol = new ProtocolGetClassDetail();
			protocol.setDelegate(this);
			protocol.setData(courseId);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.GET);
		}else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Moves the callback results onto the handler's thread, so the seat building and view updates
	 * all run in handleMessage.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_COURSE_DETAIL_SUCCESS:		//获取课程详情成功
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivitySelectSeats.this);
				initSeats();
				updateUI();
				if (classDetailModel != null) {
					adapter.setData(seats);
					adapter.setCourseId(courseId);
					adapter.setInstructorModel(classDetailModel);
					gvSeats.setAdapter(adapter);
					
					llScale.setVisibility(View.VISIBLE);
				}
				break;
			case GET_COURSE_DETAIL_FAILED:		//获取课程详情失败
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivitySelectSeats.this);
				// Reads the result field, which getClassDetailFailed sets before it sends the
				// message.
				Toast.makeText(ActivitySelectSeats.this, result, Toast.LENGTH_SHORT).show();
				
				break;
				
			case SHOW_MESSAGE: {
				// The text placed in msg.obj by validOrderSuccess.
				String message = msg.obj.toString();
				Toast.makeText(ActivitySelectSeats.this, message, Toast.LENGTH_LONG).show();
			} break;
			
			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化座位数据
	 */
	public void initSeats(){
		xMax = classDetailModel.getPlaceMapModel().getColumn();
		yMax = classDetailModel.getPlaceMapModel().getRow();
		
		// Called before the seats are built, so the grid already has its width and xMax columns
		// when the adapter is set.
		resizeView();
		
		// Fills the list row by row, y outer and x inner, which matches the order in which the
		// grid lays out cells across xMax columns. For example, 3 columns by 2 rows gives 6
		// placeholders with status 4.
		for(int y =0; y < yMax; y++){
			for(int x=0; x < xMax; x++){
				SeatInfoModel seatInfoModel = new SeatInfoModel();
				seatInfoModel.setStatus(4);
				seatInfoModel.setxPosition(x);
				seatInfoModel.setyPosition(y);
				seats.add(seatInfoModel);
			}
		}
		
		//风扇
		for (SeatInfoModel seatInfo : classDetailModel.getPlaceMapModel().getFans()) {
			// Fans overwrite their placeholder cell with status 3 and seat number 0.
			setSeatStatus(seatInfo.getxPosition(), seatInfo.getyPosition(), 3, 0);
		}
		
		// 座位：使用服务器返回的状态和座位号
		for (SeatInfoModel seatInfo : classDetailModel.getPlaceMapModel().getSeats()) {
			// Applied after the fans, so a server seat at the same position as a fan wins.
			setSeatStatus(seatInfo.getxPosition(), seatInfo.getyPosition(), seatInfo.getStatus(), seatInfo.getSeatNumber());
		}
	}
	
	/**
	 * For example, with ITEM_SIZE 56 and 10 columns, the grid is 56*1.2*10 = 672 px wide and each
	 * column is (int)67.2 = 67 px. The grid keeps the full parent height.
	 */
	public void resizeView() {
		LinearLayout.LayoutParams gvparams = new LinearLayout.LayoutParams(
				(int) (ITEM_SIZE * DEFAULT_SCALE_RATIO * xMax), LinearLayout.LayoutParams.FILL_PARENT);
		gvSeats.setLayoutParams(gvparams);
		gvSeats.setColumnWidth((int) (ITEM_SIZE * DEFAULT_SCALE_RATIO));
		// A stretch mode of 0 stops the grid from widening the columns, so each column keeps the
		// computed width.
		gvSeats.setStretchMode(0);
		gvSeats.setNumColumns(xMax);
	}
	
	
	/**
	 * Performs a linear scan over every cell. If no cell matches, it returns a fresh model that is
	 * not in the list, never null.
	 */
	public SeatInfoModel getSeat(int x, int y) {
		for (SeatInfoModel r : seats) {
			if(r.getxPosition() == x && r.getyPosition() == y)
				return r;
		}
		
		SeatInfoModel seatInfoModel = new SeatInfoModel();
		return seatInfoModel;
	}
	
	/**
	 * Updates every cell at (x, y). If the position is outside the grid, nothing changes.
	 */
	public void setSeatStatus(int x, int y, int status, int number) {
		for (SeatInfoModel r : seats) {
			if(r.getxPosition() == x && r.getyPosition() == y){
				r.setStatus(status);
				r.setSeatNumber(number);
			}
		}
	}
	
	@Override
	public void getClassDetailSuccess(ClassDetailModel classDetailModel) {
		this.classDetailModel = classDetailModel;
		
		// The model is stored before the message is sent, so the handler sees the new detail.
		handler.sendEmptyMessage(GET_COURSE_DETAIL_SUCCESS);
	}
	
	@Override
	public void getClassDetailFailed(String msg) {
		this.result = msg;
		 
		handler.sendEmptyMessage(GET_COURSE_DETAIL_FAILED);
	}
	
	@Override
	public void doScale(double scale) {
		// The result is truncated and then kept between 56 and 112. For example, 56*1.5 = 84
		// stays, 56*3 = 168 becomes 112, and 56*0.5 = 28 becomes 56.
		ITEM_SIZE = (int) (ITEM_SIZE * scale);
		
		if (ITEM_SIZE > DEFAULT_ITEM_SIZE * 2)
			ITEM_SIZE = DEFAULT_ITEM_SIZE * 2;
		if (ITEM_SIZE < DEFAULT_ITEM_SIZE)
			ITEM_SIZE = DEFAULT_ITEM_SIZE;
		
		resizeView();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			// The three buttons set fixed sizes of 56, (int)(56*1.5) = 84 and 112, which lie
			// within the same bounds that doScale uses.
			ITEM_SIZE = DEFAULT_ITEM_SIZE * 1;
			resizeView();
			adapter.notifyDataSetChanged();
			break;
			
		case R.id.btn2:
			ITEM_SIZE = (int) (DEFAULT_ITEM_SIZE * 1.5);
			resizeView();
			adapter.notifyDataSetChanged();
			break;	
			
		case R.id.btn3:
			ITEM_SIZE = DEFAULT_ITEM_SIZE * 2;
			resizeView();
			adapter.notifyDataSetChanged();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void orderCourseSuccess() {
		// Refreshes the remaining count once the adapter reports that a seat order succeeded.
		remainCountView.refrehsCounts();
	}
	
	/**
	 * Checks connectivity, then POSTs the validation request for courseId. When offline, it shows
	 * the network tip instead.
	 */
	private void validOrder(){
		//判断网络
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			//发请求
			ProtocolValidOrder protocol = new ProtocolValidOrder();
			protocol.setDelegate(this);
			protocol.setData(courseId);
			NetworkNew _network = new NetworkNew();
			_network.send(protocol, NetworkNew.POST);
		}else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void validOrderSuccess(String showMessage, String message) {
		Message msg = Message.obtain(handler, SHOW_MESSAGE);
		msg.obj = message;
		
		// The message text is toasted only when showMessage is "1". Calling equals on showMessage
		// requires it to be non-null.
		if (showMessage.equals("1"))
			msg.sendToTarget();
	}

	@Override
	public void validOrderFailed(String msg) {
	}
	
}
