/*
 * Shows one coach's profile, taken from the coachId intent extra, with that coach's upcoming
 * classes below. The profile is fetched once on create and the class list on every resume. Each
 * request shows a loading image, and the delegate callbacks post results to a handler that updates
 * the views. The coach model is stored in a field by the callback and then read by updateUI and
 * the course button. Scrolling moves the coach name from below the header toward its centre,
 * shrinks its font and fades in the title background. The scale behind that movement is computed
 * once on create from the screen width.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterClasslist;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.CoachModel;
import com.belmevan.app.android.protocols.cycle.coach.ProtocolGetCoachDetail;
import com.belmevan.app.android.protocols.cycle.coach.ProtocolGetCoachWillComingCourseList;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.FavoriteAreaView;
import com.belmevan.app.android.views.ObservableScrollView;
import com.belmevan.app.android.views.ShareImgView;
import com.belmevan.app.android.views.ShowAllListView;

import java.util.ArrayList;

public class ActivityCoachDetail extends BaseActivity implements ObservableScrollView.ScrollViewListener,
        ProtocolGetCoachDetail.ProtocolGetCoachDetailDelegate, View.OnClickListener,
        ProtocolGetCoachWillComingCourseList.ProtocolGetCoachWillComingCourseListDelegate{
    /**
     * Message codes 0 to 3, distinct so the handler switch can tell the four outcomes apart.
     */
    private static final int GET_COACH_DETAIL_SUCCESS = 0;
    private static final int GET_COACH_DETAIL_FAILED = GET_COACH_DETAIL_SUCCESS + 1;
    private static final int GET_WILL_COMING_SUCCESS = GET_COACH_DETAIL_SUCCESS + 2;
    private static final int GET_WILL_COMING_FAILED = GET_COACH_DETAIL_SUCCESS + 3;
    private BackAreaView backAreaView;
    private ObservableScrollView scrollView;
    private ImageView ivHeadImg, ivShare, ivLoadingTop, ivLoadingBot;
    private ImageView titleBg;
    private TextView coachName, tvAboutCoach, tvCoachDescribe;
    private FavoriteAreaView favoriteArea;
    private ShareImgView shareImgView;
    /**
     * Current margins of the coach name, recomputed on every scroll event.
     */
    private int x_margin, y_margin;
    /**
     * maxWidth caps the name's left margin; the screen size is read once in onCreate.
     */
    private int maxWidth, screenWidth, screenHeight;

    private AdapterClasslist adapter;
    private ArrayList<ClassItemModel> mCourseList = new ArrayList<ClassItemModel>();
    private String result;
    private CoachModel coachModel;
    private int coachId;
    private ShowAllListView lvWillStart;
    private RelativeLayout rlCoachCourse;

    /**
     * Pixels of left margin added per pixel scrolled.
     */
    private double scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detail);
        // Defaults to 0 when the extra is absent; both requests send this id.
        coachId = getIntent().getIntExtra("coachId", 0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        findView();
        // Must run after findView because it reads the name view's layout width. Example: 1080 px
        // screen, 3 px per dp, width 300 → 540 − 75 − 150 = 315.
        maxWidth = screenWidth / 2 - Utils_6am.Dp2Px(this, 25) - coachName.getLayoutParams().width / 2;
        // With the numbers above, 315 / 450 = 0.7, so scrolling 100 px pushes the name 70 px
        // right.
        scale = (double) maxWidth / (double) Utils_6am.Dp2Px(this, 150);

        getCoachDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the class list is fetched again after
        // returning from another page.
        getOrderList();
    }

    public void findView() {
        backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
        backAreaView.setActivity(this);
        rlCoachCourse = (RelativeLayout)findViewById(R.id.rlCoachCourse);
        rlCoachCourse.setOnClickListener(this);

        shareImgView = (ShareImgView)findViewById(R.id.shareImgView);
        shareImgView.setActivity(this);

        ivShare = (ImageView)findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);

        favoriteArea = (FavoriteAreaView)findViewById(R.id.favoriteArea);
        // Stays disabled until updateUI supplies the favourite state and id from the loaded coach.
        favoriteArea.setEnabled(false);
        ivLoadingTop = (ImageView) findViewById(R.id.ivLoadingTop);
        Glide.with(this).load(R.drawable.loadingdata).into(ivLoadingTop);
        ivLoadingBot = (ImageView) findViewById(R.id.ivLoadingBot);
        Glide.with(this).load(R.drawable.loadingdata).into(ivLoadingBot);

        titleBg = (ImageView)findViewById(R.id.titleBg);
        coachName = (TextView)findViewById(R.id.coachName);
        tvCoachDescribe = (TextView)findViewById(R.id.tvCoachDescribe);
        tvAboutCoach = (TextView)findViewById(R.id.tvAboutCoach);
        ivHeadImg = (ImageView)findViewById(R.id.ivHeadImg);

        scrollView = (ObservableScrollView)findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);

        lvWillStart = (ShowAllListView) findViewById(R.id.lvWillStart);
        lvWillStart.setDividerHeight(0);
        adapter = new AdapterClasslist(this, this, AdapterClasslist.TYPE_INSTRUCTOR);
        adapter.setData(mCourseList);
        adapter.setHideAvatarFlag(1);
        lvWillStart.setAdapter(adapter);
        lvWillStart.setFocusable(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs coachModel to be set; it is called only from the handler after a successful detail
     * fetch.
     */
    public void updateUI(){
        coachName.setText(coachModel.getName());
        tvAboutCoach.setText(getResources().getString(R.string.about) + coachModel.getName());
        tvCoachDescribe.setText(coachModel.getDescribe());
        favoriteArea.setEnabled(true);
        favoriteArea.setData(this, coachModel.getIsFav(),
                FavoriteAreaView.TYPE_INSTRUCTOR, coachId);
        // The avatar is requested only for a non-empty URL; the square placeholder shows while it
        // loads.
        if (!coachModel.getAvatar().isEmpty()) {
            Glide.with(this).load(coachModel.getAvatar()).placeholder(R.drawable.place_holder_avatar_square)
                    .into(ivHeadImg);
        }
    }

    /**
     * showBot and hideBot swap between the class list and the bottom loading animation.
     */
    public void showBot() {
        lvWillStart.setVisibility(View.VISIBLE);
        ivLoadingBot.setVisibility(View.GONE);
    }

    public void hideBot(){
        lvWillStart.setVisibility(View.GONE);
        ivLoadingBot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // New params each time, so the name's position comes only from these top and left margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margin grows with scroll up to maxWidth; top margin shrinks from 150 dp to a floor
        // of 16 dp. At 3 px per dp and 100 px scroll: x = 48 + 70 = 118, y = 450 − 100 = 350.
        x_margin = (int)(Utils_6am.Dp2Px(this,16) + scrollView.getScrollY() * scale);
        y_margin = Utils_6am.Dp2Px(this, 150) - scrollView.getScrollY();
        if (y_margin < Utils_6am.Dp2Px(this,16))
            y_margin = Utils_6am.Dp2Px(this, 16);
        if (x_margin > maxWidth)
            x_margin = maxWidth;
        lp.setMargins(x_margin, y_margin, 0, 0);
        coachName.setLayoutParams(lp);

        // Font factor falls from 1 at the top to 0 after 140 dp of scroll. At 3 px per dp and 210
        // px, factor 0.5 gives size 18; the size runs from 22 down to 14.
        double font_scale = 1 - (double) scrollView.getScrollY() / (double) Utils_6am.Dp2Px(this, 140);
        if (font_scale < 0.0) font_scale = 0.0;
            double font_size = 14 + 8 * font_scale;
            coachName.setTextSize((float)font_size);
        // The title background fades in as the name shrinks: transparent at the top, opaque past
        // 140 dp.
        titleBg.setAlpha((float)(1-font_scale));
    }

    private void getCoachDetail() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            // The top loading image stays until the handler gets either a detail success or a
            // detail failure.
            ivLoadingTop.setVisibility(View.VISIBLE);
            ProtocolGetCoachDetail _protocol = new ProtocolGetCoachDetail();
            _protocol.setDelegate(this);
            _protocol.setData(coachId);
            NetworkNew _network = new NetworkNew();
            _network.send(_protocol, NetworkNew.GET);
        } else {
            Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCoachDetailSuccess(CoachModel coach) {
        // The model is stored before the message is sent, so it is already set when the handler
        // calls updateUI.
        coachModel = coach;
        handler.sendEmptyMessage(GET_COACH_DETAIL_SUCCESS);
    }

    @Override
    public void getCoachDetailFailed(String errorMessage) {
        result = errorMessage;
        handler.sendEmptyMessage(GET_COACH_DETAIL_FAILED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlCoachCourse:
                // coach details not loaded yet
                if (coachModel == null) {
                    break;
                }
                Intent intent = new Intent(this, ActivityCourseMain.class);
                intent.putExtra("type", ActivityCourseMain.TYPE_INSTRUCTOR);
                intent.putExtra("insName", coachModel.getName());
                intent.putExtra("insId", coachModel.getId());
                startActivity(intent);
                break;
            case R.id.ivShare:
                shareImgView.onClick(v);
                break;
        }
    }

    public void getOrderList() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            // Hides the list and shows the loading image until the handler calls showBot on either
            // outcome.
            hideBot();
            ProtocolGetCoachWillComingCourseList _protocol = new ProtocolGetCoachWillComingCourseList();
            _protocol.setDelegate(this);
            _protocol.setData(coachId);
            NetworkNew _network = new NetworkNew();
            _network.send(_protocol, NetworkNew.GET);
        } else {
            Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getWillComingCourseListSuccess(ArrayList<ClassItemModel> classes) {
        Message message = Message.obtain(handler, GET_WILL_COMING_SUCCESS);
        message.obj = classes;
        message.sendToTarget();
    }

    @Override
    public void getWillComingCourseListFailed(String errorMessage) {
        result = errorMessage;
        handler.sendEmptyMessage(GET_WILL_COMING_FAILED);
    }

    /**
     * 接收消息主线程更新UI
     */
    private Handler handler = new Handler() {

        // Every case hides the matching loading image first, so failure never leaves it spinning.
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_COACH_DETAIL_SUCCESS:
                    ivLoadingTop.setVisibility(View.GONE);
                    updateUI();
                    break;

                case GET_COACH_DETAIL_FAILED:
                    ivLoadingTop.setVisibility(View.GONE);
                    Toast.makeText(ActivityCoachDetail.this, "获取教练信息失败", Toast.LENGTH_SHORT).show();
                    break;

                case GET_WILL_COMING_SUCCESS:
                    showBot();
                    // A null result leaves the current list as it is.
                    if (msg.obj != null) {
                        ArrayList<ClassItemModel> classItemModels = (ArrayList<ClassItemModel>) msg.obj;
                        mCourseList.clear();
                        // At most the first four classes are shown: a result of 6 shows 4, a
                        // result of 3 shows all 3.
                        if (classItemModels.size() < 4) {
                            mCourseList.addAll(classItemModels);
                        } else
                            for (int i = 0; i < 4; i++) {
                                mCourseList.add(classItemModels.get(i));
                            }
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case GET_WILL_COMING_FAILED:
                    // The list is shown again even on failure, keeping whatever classes it held
                    // before.
                    showBot();
                    Toast.makeText(ActivityCoachDetail.this, "获取教练课程失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
}
