/*
 * Shows a paged list of comments for a course or group-buy item, with an overall rating and
 * comment count at the top. onCreate reads the item id and comment type from the intent and adds a
 * list footer that loads the next page when tapped. It then sends the first request. sendRequest
 * picks one of two request methods by type; each posts the current page number and then advances
 * pageStart. The delegate callbacks store the returned page in temps, along with the total count
 * and mark, and post a message code. The handler then appends temps to gym_comments, sets the
 * footer text and refreshes the header on its own thread.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterGymComment;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.version3.CourseCommentModel;
import com.belmevan.app.android.model.version3.CourseCommentSumModel;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseComments;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseComments.ProtocolGetCourseCommentsDelegate;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolGetGrouponComments;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolGetGrouponComments.ProtocolGetGrouponCommentsDelegate;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityShowComments extends BaseActivity implements ProtocolGetGrouponCommentsDelegate, ProtocolGetCourseCommentsDelegate, OnClickListener {
    /**
     * Values for the "comments_type" intent extra. Only COURSE and GROUPON have branches in
     * sendRequest, onResume and onPause, so any other value sends no request and logs no page.
     */
    public static final int COMMENT_TYPE_COURSE = 1;
    public static final int COMMENT_TYPE_GROUPON = 2;
    public static final int COMMENT_TYPE_COACH = 11;

    private LinearLayout llClose;
    private ImageView ivClose;
    private LinearLayout footerViewLayout;
    private RatingBar gym_rating;
    private TextView gym_score,comments_count;
    private RelativeLayout gym_comments_close_area;

    /**
     * Totals from the latest successful response, replaced on every success and shown in the
     * header by updateUI.
     */
    private int sumCount;
    private double sumMark;
    /**
     * gym_comments collects every page loaded so far and is the list the adapter shows. temps
     * holds only the most recent page and is replaced by each success callback.
     */
    private ArrayList<CourseCommentModel> gym_comments = new ArrayList<CourseCommentModel>();
    private ArrayList<CourseCommentModel> temps = new ArrayList<CourseCommentModel>();
    private ListView list_comments;
    private AdapterGymComment adapter;

    /**
     * 1-based page number for the next request. Each request method increments it right after
     * sending, so once page 1 has been requested it is 2.
     */
    private int pageStart = 1;
    private int pageSize = 15;
    private TextView more_comments;

    private CustomProgressDialog progDialog;

    private int comments_type;

    private String courseId;
    private String coachId;

    /**
     * Message codes the delegate callbacks post to handler, so that dialog, list and text changes
     * run in the handler and not in the network callback.
     */
    private static final int GET_COMMENT_SUCCESS = 3000;
    private static final int GET_COMMENT_FAILED = 3001;


    /**
     * Set by a failure callback just before GET_COMMENT_FAILED is posted, so the handler's toast
     * shows that response's message.
     */
    private String comment_failed_msg;

    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_COMMENT_SUCCESS:
                    progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityShowComments.this);

                    // Example with a page size of 15: if page 3 comes back empty, the request has
                    // already raised pageStart to 4. It drops back to 3 here, and the footer shows
                    // the no-more-comments text.
                    if (temps.size() == 0) {
                        // nothing new came back, so the next request retries the same page
                        pageStart--;
                        more_comments.setText("没有更多评论了");
                    } else {
                        more_comments.setText("加载更多");
                    }
                    adapter.notifyDataSetChanged();
                    // The new page is appended to the accumulated list and handed back to the
                    // adapter, so earlier pages stay above it.
                    gym_comments.addAll(temps);
                    adapter.setData(gym_comments);

                    // The header reads sumMark and sumCount, which the callback wrote before
                    // posting the message.
                    updateUI();
                    break;
                case GET_COMMENT_FAILED:
                    progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityShowComments.this);
                    Toast.makeText(ActivityShowComments.this, comment_failed_msg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gym_comments);


        // Extras are copied only when present, so a missing extra leaves the field null. courseId
        // is the id that both request methods send.
        if (getIntent().getStringExtra("courseId") != null) {
            courseId = getIntent().getStringExtra("courseId");
        }
        if (getIntent().getStringExtra("coachId") != null) {
            coachId = getIntent().getStringExtra("coachId");
        }
        // Defaults to 0 when the extra is absent, which matches neither handled type.
        comments_type = getIntent().getIntExtra("comments_type", 0);


        list_comments = (ListView) findViewById(R.id.comments);
        // Inflated without a parent and used as the list footer. Tapping it calls sendRequest with
        // whatever pageStart the previous response left.
        footerViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.show_comments_footer, null);
        more_comments = (TextView) footerViewLayout.findViewById(R.id.more_comments);
        footerViewLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
        // The footer is added before setAdapter is called below, which older Android versions
        // require for list footers.
        list_comments.addFooterView(footerViewLayout);


        llClose = (LinearLayout) findViewById(R.id.llClose);
        llClose.setOnClickListener(this);

        gym_rating = (RatingBar) findViewById(R.id.gym_rating);
        gym_score = (TextView) findViewById(R.id.gym_score);
        comments_count = (TextView)findViewById(R.id.comments_count);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);

        // The adapter gets the same list object that the handler later grows and passes back
        // through setData.
        adapter = new AdapterGymComment(this, this);
        adapter.setData(gym_comments);
        list_comments.setAdapter(adapter);

        sendRequest();
    }

    @Override
    public void onClick(View v) {
        // The close image and the layout around it both finish the activity.
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.llClose:
                finish();
                break;
        }
    }


    /**
     * Called at startup and from the footer tap. The request method it chooses is what advances
     * pageStart.
     */
    public void sendRequest() {
        if (comments_type == COMMENT_TYPE_COURSE) {
            requestCourseComments();
        } else if (comments_type == COMMENT_TYPE_GROUPON) {
            requestGrouponComments();
        }
    }


    public void updateUI() {
        // sumMark drives both the star bar (cast to float) and the score text; for example, 4.5
        // shows four and a half stars and "4.5分".
        gym_rating.setRating((float) sumMark);
        gym_score.setText("" + sumMark + "分");
        comments_count.setText(sumCount + "条评论");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page names go to the analytics agent only for the two handled types. onPause ends the
        // same name, so the two lists of names must stay paired.
        if (comments_type == COMMENT_TYPE_COURSE) {
            MobclickAgent.onPageStart("CourseCommentPage");
        } else if (comments_type == COMMENT_TYPE_GROUPON) {
            MobclickAgent.onPageStart("GrouponCommentPage");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (comments_type == COMMENT_TYPE_COURSE) {
            MobclickAgent.onPageEnd("CourseCommentPage");
        } else if (comments_type == COMMENT_TYPE_GROUPON) {
            MobclickAgent.onPageEnd("GrouponCommentPage");
        }
    }

    /*****************************************************
     * Protocol_requestCourseComments
     *****************************************************/
    private void requestCourseComments() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConn = Tools.getConnectNetState(cwjManager);
        // When offline, nothing is sent and pageStart is left as it was, so the next tap asks for
        // the same page.
        if (isConn) {
            // The dialog shown here is dismissed by either handler branch.
            progDialog = Utils_6am.showProgressDialog(progDialog, this, this);

            ProtocolGetCourseComments _protocol = new ProtocolGetCourseComments();
            _protocol.setDelegate(this);
            _protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(), courseId, pageStart, pageSize);
            Network _network = new Network();
            _network.send(_protocol, Network.GET);
            // Incremented as soon as send returns, not in the callback. The handler's empty-page
            // branch takes it back one.
            pageStart++;
        } else {
            Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }

    }

    private void requestGrouponComments() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConn = Tools.getConnectNetState(cwjManager);
        if (isConn) {
            progDialog = Utils_6am.showProgressDialog(progDialog, this, this);

            ProtocolGetGrouponComments _protocol = new ProtocolGetGrouponComments();
            _protocol.setDelegate(this);
            _protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken(), courseId, pageStart, pageSize);
            Network _network = new Network();
            _network.send(_protocol, Network.GET);
            pageStart++;
        } else {
            Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCourseCommentsSuccess(CourseCommentSumModel comment) {
        // Fields are written before the message is posted, so the handler reads this response's
        // values. Integer.parseInt throws on a non-numeric count, and then no message is posted.
        temps = comment.getComments();
        sumCount = Integer.parseInt(comment.getCounts());
        sumMark = comment.getRank();
        handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
    }

    @Override
    public void getCourseCommentsFailed(String errorMessage) {
        // The message is stored first so the handler reads it when the failure code arrives.
        comment_failed_msg = errorMessage;
        handler.sendEmptyMessage(GET_COMMENT_FAILED);
    }

    @Override
    public void getGrouponCommentsSuccess(CourseCommentSumModel comment) {
        // Handled exactly like the course callback, and it posts the same success code.
        temps = comment.getComments();
        sumCount = Integer.parseInt(comment.getCounts());
        sumMark = comment.getRank();
        handler.sendEmptyMessage(GET_COMMENT_SUCCESS);
    }

    @Override
    public void getGrouponCommentsFailed(String errorMessage) {
        comment_failed_msg = errorMessage;
        handler.sendEmptyMessage(GET_COMMENT_FAILED);
    }

}
