/*
 * Runs the comment form for a finished course order or group-buy order. Order details come from
 * the launching Intent, and the rating bars, the 100-character comment box, the anonymous checkbox
 * and the photo grid are wired up in findView. A photo pick goes through the gallery, then
 * onActivityResult stores the file path, then onResume decodes a downsampled bitmap and inserts it
 * into the grid. Submitting chooses a protocol by orderType and posts it when the network is up.
 * The delegate callbacks store the server message in result_msg and signal the handler, which
 * shows a dialog that closes the screen.
 */
package com.belmevan.app.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterUploadImage;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.version3.course.ProtocolAddCourseComment;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolAddGrouponComment;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.MyLog;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 用户评价界面
 * */
public class ActivityRatingCourse extends BaseActivity implements View.OnClickListener, ProtocolAddCourseComment.ProtocolAddCourseCommentDelegate,ProtocolAddGrouponComment.ProtocolAddGrouponCommentDelegate {

	// 最多输入字数
	private int mNum = 100;
	// 教练评分以及课程评分
	private RatingBar coach_rating, course_rating;
	private TextView coach_rating_score, course_rating_score;
	// 标题
	private HeaderTitleView header_title;
	// 课程评价输入框
	private EditText comment;
	// 添加图片的Grid
	private GridView upload_images;
	private AdapterUploadImage adapter;
	/**
	 * Grid contents. The last element is always the add-photo tile, and any picked photos come
	 * before it in pick order.
	 */
	private ArrayList<Bitmap> adapter_Images;
	// 提交按钮
	private Button submit;
	// 投诉入口
	private ImageView ivComplaint;
	/**
	 * File path of the photo just picked in the gallery. onActivityResult sets it, and onResume
	 * consumes it and resets it to null.
	 */
	private String pathImage;

	// 课程信息
	private TextView courseDate, tvCourseName;
	private String courseId, orderId, courseDateString = "";
	private String courseName;
	private int orderType;

	private int isPtCourseTag;
	private LinearLayout ll_coach_rating;
	// 右下角字数提示
	private TextView tvNum;
	// 匿名位
	private CheckBox cbAnonymous;

	private CustomProgressDialog progDialog;
	private Bitmap bmp;
	private ArrayList<Bitmap> upload_imageItems;
	private String result_msg;
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating_course);
		try {
			// A missing courseId becomes "0", and a missing orderType defaults to 1, so the course
			// comment protocol is used.
			orderId = getIntent().getStringExtra("orderId");
			courseId = getIntent().getIntExtra("courseId", 0) + "";
			orderType = getIntent().getIntExtra("orderType", 1);
			courseDateString = getIntent().getStringExtra("courseDate");
			courseName = getIntent().getStringExtra("courseName");
		} catch (Exception e) {
			// The screen still goes on to build its views after this toast, using whatever values
			// were read.
			Toast.makeText(this, "订单不存在", Toast.LENGTH_SHORT).show();
		}
		adapter_Images = new ArrayList<Bitmap>();
		findView();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume on return from the gallery, so a newly picked path
		// is handled here once.
		if (!TextUtils.isEmpty(pathImage)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// This first pass only fills outWidth and outHeight in opts, which the sample size
			// calculation needs.
			BitmapFactory.decodeFile(pathImage, opts);
			int height = 800; // 这里设置高度为800f
			int width = 480; // 这里设置宽度为480f
			// 缩放
			opts.inSampleSize = calculateInSampleSize(opts, width, height);
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			opts.inJustDecodeBounds = false;
			Bitmap addbmp = BitmapFactory.decodeFile(pathImage, opts);
			if (addbmp != null) {
				// Rebuilds the list as old photos, then the new one, then the add tile. For
				// example [A, add] becomes [A, B, add].
				upload_imageItems.clear();
				// 保留已有图片，新图片插在最后的添加按钮之前
				for (int i = 0; i < adapter_Images.size() - 1; i++) {
					upload_imageItems.add(adapter_Images.get(i));
				}
				upload_imageItems.add(addbmp);
				upload_imageItems.add(adapter_Images.get(adapter_Images.size() - 1));
				adapter_Images.clear();
				for (int i = 0; i < upload_imageItems.size(); i++) {
					adapter_Images.add(upload_imageItems.get(i));
				}
				adapter = new AdapterUploadImage(this, this);
				adapter.setData(adapter_Images);
				upload_images.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// Clearing the path stops the same photo from being added again on a later resume.
			pathImage = null;
		}
	}

	/**
	 * Returns the larger of the rounded height and width ratios, or 1 if the image already fits.
	 * For example, a 3000x4000 image against 480x800 gives widthRatio round(6.25)=6 and
	 * heightRatio 5, so 6 is used.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 原始图片的高宽
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// 如果原始高宽有一个大于要求高宽
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// 取较大的比例，使缩放后的图片不超过要求的宽高
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	private void findView() {
		ivComplaint = (ImageView) findViewById(R.id.ivComplaint);
		ivComplaint.setOnClickListener(this);
		comment = (EditText) findViewById(R.id.course_comment);

		courseDate = (TextView) findViewById(R.id.courseDate);
		courseDate.setText(courseDateString);

		tvCourseName = (TextView) findViewById(R.id.courseName);
		tvCourseName.setText(courseName);
		// 课程评分
		course_rating_score = (TextView) findViewById(R.id.course_rating_score);
		course_rating = (RatingBar) findViewById(R.id.course_rating);
		course_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The score label shows the rating truncated to an int. A half-star value such as
				// 3.5 shows "3分" and matches none of the hint branches, so the previous hint
				// stays.
				course_rating_score.setText((int) rating + "分");
				if (rating == 1) {
					comment.setHint("非常抱歉!哪里让您觉得不爽呢?");
				} else if (rating == 2) {
					comment.setHint("哎呀,哪里不好和大家说说吧!");
				} else if (rating == 3) {
					comment.setHint("好的坏的都分享下呗!");
				} else if (rating == 4) {
					comment.setHint("不错哦,不过感觉是哪里差了一点点?");
				} else if (rating == 5) {
					comment.setHint("非常感谢!哪里让您觉得很赞呢?");
				}
			}
		});
		// Setting 4 here also fires the listener above, so the score label and hint start out
		// filled for four stars.
		course_rating.setRating(4);
		initUploadImg();

		// 标题
		header_title = (HeaderTitleView) findViewById(R.id.head_title_view);
		header_title.setActivity(this);
		header_title.setTitle("您的评论");
		// 控制教练评分是否显示
		ll_coach_rating = (LinearLayout) findViewById(R.id.ll_coach_rating);
		// isPtCourseTag is not assigned in this class, so the coach rating row shows only when
		// that field holds 1.
		if (isPtCourseTag == 1) {
			ll_coach_rating.setVisibility(View.VISIBLE);
		} else {
			ll_coach_rating.setVisibility(View.GONE);
		}
		coach_rating_score = (TextView) findViewById(R.id.coach_rating_score);
		coach_rating = (RatingBar) findViewById(R.id.coach_rating);
		coach_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				coach_rating_score.setText((int) rating + "分");
			}
		});
		coach_rating.setRating(4);

		submit = (Button) findViewById(R.id.rating_submit);
		submit.setOnClickListener(this);

		tvNum = (TextView) findViewById(R.id.text_num);
		cbAnonymous = (CheckBox) findViewById(R.id.cbAnonymous);
		tvNum.setText(String.valueOf(mNum) + "/" + mNum);

		comment.addTextChangedListener(new TextWatcher() {
			private CharSequence mTemp;
			private int mSelectionEnd;
			private int mSelectionStart;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTemp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable editable) {

				// The counter shows the characters left. For example, 98 typed characters display
				// "2/100".
				int number = mNum - editable.length();
				tvNum.setText(String.valueOf(number) + "/" + mNum);

				mSelectionStart = comment.getSelectionStart();
				mSelectionEnd = comment.getSelectionEnd();
				MyLog.i("dsa", mSelectionStart + " " + mSelectionEnd);

				// Past 100 characters, the span from one before the cursor to the selection end is
				// removed. A 101st character typed at the end is deleted with delete(100, 101).
				// Calling setText fires this watcher again.
				if (mTemp.length() > mNum) {
					editable.delete(mSelectionStart - 1, mSelectionEnd);
					int tempSelection = mSelectionEnd;
					comment.setText(editable);
					comment.setSelection(tempSelection);
					comment.setSelection(tempSelection);
				}

			}
		});
	}

	public void initUploadImg() {
		upload_images = (GridView) findViewById(R.id.upload_images);
		upload_images.setSelector(R.drawable.listview_itemclick);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.comment_addpic);
		upload_imageItems = new ArrayList<Bitmap>();
		upload_imageItems.add(bmp);
		// With a single element in the list this loop does not run, so adapter_Images starts out
		// holding only the add tile.
		for (int i = 1; i < upload_imageItems.size(); i++) {
			adapter_Images.add(upload_imageItems.get(i));
		}
		adapter_Images.add(upload_imageItems.get(0));
		adapter = new AdapterUploadImage(this, this);
		adapter.setData(adapter_Images);
		upload_images.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		pathImage = null;
		upload_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A size of 5 means four photos plus the add tile, which is the limit.
				if (adapter_Images.size() == 5) {
					Toast.makeText(ActivityRatingCourse.this, "图片数4张已满", Toast.LENGTH_SHORT).show();
				} else {
					// Only a tap on the trailing add tile opens the gallery. Request code 1 is the
					// one onActivityResult handles.
					if (position == adapter_Images.size() - 1) {
						Toast.makeText(ActivityRatingCourse.this, "添加图片", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rating_return:
			this.finish();
			break;
		case R.id.rating_submit:
			addComments();
			break;
		case R.id.ivComplaint:
			Intent intent = new Intent(this, ActivitySettingsSubmitFeedback.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}

	}

	public void addComments() {
		// Type 1 posts a course comment and type 2 a group-buy comment. Any other value sends
		// nothing.
		if (orderType == 1) {
			addCourseComments();

		} else if (orderType == 2) {
			addGrouponComments();
		}
	}

	private void addCourseComments() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnect = Tools.getConnectNetState(mConnectivityManager);
		if (isConnect)// 如果网络可用
		{
			ProtocolAddCourseComment protocol = new ProtocolAddCourseComment();
			protocol.setDelegate(this);
			// The server gets the course rating truncated to an int.
			int mark = (int) course_rating.getRating();
			String commentContent = comment.getText().toString().trim();
			// The flag sent is 1 for anonymous and 2 for a named comment.
			int isAnonymous = 2;
			if (cbAnonymous.isChecked()) {
				isAnonymous = 1;
			}
			protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(), courseId, commentContent, orderId,
					mark, isAnonymous);
			Network network = new Network();
			network.send(protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	private void addGrouponComments() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnect = Tools.getConnectNetState(mConnectivityManager);
		if (isConnect)// 如果网络可用
		{
			ProtocolAddGrouponComment protocol = new ProtocolAddGrouponComment();
			protocol.setDelegate(this);
			// Uses the same field mapping as the course request, sending courseId as the item id.
			int mark = (int) course_rating.getRating();
			String commentContent = comment.getText().toString().trim();
			int isAnonymous = 2;
			if (cbAnonymous.isChecked()) {
				isAnonymous = 1;
			}
			protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(), courseId, commentContent, orderId,
					mark, isAnonymous);
			Network network = new Network();
			network.send(protocol, Network.POST);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}

	}

	private static final int ADD_COMMENT_SUCCESS = 0;
	private static final int ADD_COMMENT_FAILED = 1;
	/**
	 * Both outcomes take the same path. They dismiss the progress dialog and show result_msg,
	 * which the delegate callbacks write before they send the message.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_COMMENT_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRatingCourse.this);
				showResultDialog(result_msg);
				break;
			case ADD_COMMENT_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityRatingCourse.this);
				showResultDialog(result_msg);
				break;
			}
		}
	};

	public void showResultDialog(String msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		// Both the close button and the confirm button dismiss the dialog and finish the activity,
		// so the screen closes after success or failure alike.
		customBuilder.setTitle("温馨提示").setMessage(msg).setCloseButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityRatingCourse.this.finish();
			}
		}).setButtonText("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityRatingCourse.this.finish();
			}
		});
		dialog = customBuilder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据响应码判断是否成功继续调用请求码处理活动模块
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 从相册选图返回
			case 1:
				// Only a successful pick with request code 1 reaches this point.
				Uri uri = data.getData();
				// 图片路径

				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						return;
					}
					cursor.moveToFirst();
					// Takes the file path from the first row of the media query. onResume then
					// decodes that path.
					pathImage = cursor.getString(cursor.getColumnIndex("_data"));
				}

				break;
			}
		}
	}

	// 图片转Base64字符串
	public String convertIconToString(Bitmap bitmap) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 实例化字节数组输出流
			// PNG is lossless, so the quality value 40 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);// 将位图信息写入到字节数组输出流中
			byte[] appicon = baos.toByteArray();// 把字节输出流转为字节数组
			return Base64.encodeToString(appicon, Base64.DEFAULT);// 把字节数组转为字符串
		} catch (Exception e) {
			Toast.makeText(this, "您上传的图片过多,请减少图片后重试", Toast.LENGTH_SHORT).show();
			// On any failure the user sees a toast and the caller gets an empty string instead of
			// data.
			return "";
		}
	}

	// Base64字符串转图片
	public Bitmap convertStringToIcon(String st) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = null;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);// 把字符串转为字节数组
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);// 把字节数组转为图片
		} catch (Exception e) {
		}
		// Returns null when the string cannot be decoded or is not a valid image.
		return bitmap;
	}

	@Override
	public void addCourseCommentSuccess(String msg) {
		// The message is stored before the handler is signalled, so handleMessage reads the value
		// for this response.
		result_msg = msg;
		handler.sendEmptyMessage(ADD_COMMENT_SUCCESS);
	}

	@Override
	public void addCourseCommentFailed(String msg) {
		result_msg = msg;
		handler.sendEmptyMessage(ADD_COMMENT_FAILED);

	}

	@Override
	public void addGrouponCommentSuccess(String msg) {
		// Group-buy results share the course message codes, so both order types end in the same
		// dialog.
		result_msg = msg;
		handler.sendEmptyMessage(ADD_COMMENT_SUCCESS);

	}

	@Override
	public void addGrouponCommentFailed(String msg) {
		result_msg = msg;
		handler.sendEmptyMessage(ADD_COMMENT_FAILED);

	}

}
