/*
 * Shows a favorite toggle icon for one class and switches its favorited state on the server when
 * tapped. A caller first passes the activity, the starting flag and the class id to setData. A tap
 * then checks login and either opens a login prompt or sends a fav or unfav protocol over POST,
 * with this view as the protocol's delegate. The delegate callbacks only post a message code to
 * the handler, which updates the icon, favFlag, the optional OnChangeFavStatus listener and
 * MainApplication.planFavFlag. favFlag is the shared state: the click handler reads it to pick the
 * request, and the handler rewrites it after success.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolFavClass;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolUnFavClass;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;

/**
 * 我的收藏中的课程
 * 
 */
public class FavoriteCycleClassView extends RelativeLayout implements View.OnClickListener,
        ProtocolFavClass.ProtocolFavClassDelegate, ProtocolUnFavClass.ProtocolUnFavClassDelegate {

    private View view;
    private int position;
    private Context context;
    private LayoutInflater inflater;
    private ImageView ivFav;
    private ImageView ivLoading;
    private RelativeLayout rlFav;
    private String classId;
    private Activity activity;
    private CustomDialog dialog;
    /**
     * 1 means favorited; every other value is treated as not favorited by refreshFavStatus and
     * onClick.
     */
    private int favFlag;
    private String result;
    private OnChangeFavStatus changeFavStatus;

    public FavoriteCycleClassView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Every constructor inflates the same layout through init, so the view works whether it is
        // built in code or from XML.
        init(context);
    }

    public FavoriteCycleClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FavoriteCycleClassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        // The row is inflated without a parent and attached afterwards through addView, so it
        // becomes this layout's only child.
        view = inflater.inflate(R.layout.item_favorite_class, null);

        rlFav = (RelativeLayout) view.findViewById(R.id.rlFav);
        rlFav.setOnClickListener(this);
        ivFav = (ImageView) view.findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
        ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
        Glide.with(context).load(R.drawable.loadingdata).into(ivLoading);
        addView(view);
    }

    public OnChangeFavStatus getChangeFavStatus() {
        return changeFavStatus;
    }

    public void setChangeFavStatus(OnChangeFavStatus changeFavStatus) {
        this.changeFavStatus = changeFavStatus;
    }

    /**
     * Must be called before the first tap, because showLoginDialog, the toasts and the requests
     * use the activity and classId stored here.
     */
    public void setData(Activity activity, int isFav, String classId) {
        this.activity = activity;
        this.favFlag = isFav;
        this.classId = classId;

        refreshFavStatus();
    }

    public int getFavFlag() {
        return favFlag;
    }

    public void setFavFlag(int favFlag) {
        this.favFlag = favFlag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only favFlag == 1 picks the favorited drawable, so 0 or any other value shows the plain one.
     */
    public void refreshFavStatus() {
        if (favFlag == 1) {
            ivFav.setImageBitmap(Utils_6am.readBitMap_HighQuality(context, R.drawable.cycle_yishoucang));
        } else {
            ivFav.setImageBitmap(Utils_6am.readBitMap_HighQuality(context, R.drawable.cycle_shoucang));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both images' space in the layout, so swapping them does not
     * shift the row.
     */
    public void hideLoading() {
        ivFav.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        ivFav.setVisibility(View.INVISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps on the icon and on its container take the same path.
        switch (v.getId()) {
        case R.id.ivFav:
        case R.id.rlFav:
            if (Utils_6am.isLogined()) {
                // 已经登录
                if (favFlag == 1) {
                    // The current flag picks the opposite action: 1 sends an unfav request and
                    // anything else sends a fav request.
                    unfavClass(classId);
                } else {
                    favClass(classId);
                }
            } else {
                // 未登录，弹出登录框
                showLoginDialog();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Uses the activity stored by setData; the login button dismisses the dialog before starting
     * ActivityLogin.
     */
    private void showLoginDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        customBuilder.setTitle("温馨提示")
                     .setMessage("您还尚未登录，请先登录")
                     .setCloseButton("", new android.content.DialogInterface.OnClickListener() {

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                         }
                     })
                     .setButtonText(getResources().getString(R.string.login), new android.content.DialogInterface.OnClickListener() {

                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             Intent intent = new Intent(activity, ActivityLogin.class);
                             activity.startActivity(intent);
                         }
                     });
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * These values are only used as msg.what codes between the delegate callbacks and the handler,
     * so they must stay distinct.
     */
    private final int FAV_CLASS_SUCCESS = 0;
    private final int FAV_CLASS_FAILED = 1;
    private final int UNFAV_CLASS_SUCCESS = 2;
    private final int UNFAV_CLASS_FAILED = 3;
    public void favClass(String id) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        // Without a connection nothing is sent, the spinner is not shown and favFlag stays as it
        // was; only a toast appears.
        if (flag) {
            showLoading();
            ProtocolFavClass _protocol = new ProtocolFavClass();
            _protocol.setDelegate(this);
            _protocol.setData(id);
            // The request result arrives later through favClassSuccess or favClassFailed, which
            // this view receives because it set itself as the delegate.
            new NetworkNew().send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void favClassSuccess(String status) {
        // UI work is not done here but handed to the handler, so it runs on the looper of the
        // thread that created this view, whatever thread the protocol calls back on.
        handler.sendEmptyMessage(FAV_CLASS_SUCCESS);
    }

    @Override
    public void favClassFailed(String errorMessage) {
        // The error message is dropped; the handler shows a fixed failure text.
        handler.sendEmptyMessage(FAV_CLASS_FAILED);
    }

    /**
     * Mirrors favClass but sends the unfav protocol, whose result comes back through
     * unFavClassSuccess or unFavClassFailed.
     */
    public void unfavClass(String id) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            showLoading();
            ProtocolUnFavClass _protocol = new ProtocolUnFavClass();
            _protocol.setDelegate(this);
            _protocol.setData(id);
            new NetworkNew().send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unFavClassSuccess(String status) {
        handler.sendEmptyMessage(UNFAV_CLASS_SUCCESS);
    }

    @Override
    public void unFavClassFailed(String errorMessage) {
        handler.sendEmptyMessage(UNFAV_CLASS_FAILED);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread constructing the view, which is why
     * the view must be created on a thread with a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultFail = "收藏失败";
            String resultUnFav = "取消收藏失败";
            switch (msg.what) {
            case FAV_CLASS_SUCCESS:
                hideLoading();
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                ivFav.setImageResource(R.drawable.cycle_yishoucang);
                // favFlag is updated only after the server confirms, so a failed or skipped
                // request leaves the next tap choosing the same action again.
                favFlag = 1;
                if(null != changeFavStatus){
                    changeFavStatus.changeStatus(classId, favFlag);
                }
                // Both success branches set this to 1, so it records that a favorite change
                // happened, not which way it went.
                MainApplication.planFavFlag = 1;
                break;
            // On failure the spinner is hidden and the icon and favFlag are left as they were
            // before the tap.
            case FAV_CLASS_FAILED:
                hideLoading();
                Toast.makeText(context, resultFail, Toast.LENGTH_SHORT).show();
                break;
            case UNFAV_CLASS_SUCCESS:
                hideLoading();
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                ivFav.setImageResource(R.drawable.cycle_shoucang);
                favFlag = 0;
                if(null != changeFavStatus){
                    changeFavStatus.changeStatus(classId, favFlag);
                }
                MainApplication.planFavFlag = 1;
                break;
            case UNFAV_CLASS_FAILED:
                hideLoading();
                Toast.makeText(context, resultUnFav, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
    
    /**
     * Called only after a successful fav or unfav, with the class id and the new flag, 1 after fav
     * and 0 after unfav.
     */
    public interface OnChangeFavStatus{
        public void changeStatus(String classId, int favFlag);
    }
}
