/*
 * Shows a tappable favorite icon for one item, either an instructor or a gym, and toggles its
 * favorite state on the server. A caller sets the activity, current flag, type and id with
 * setData, and a tap checks login, then picks one of four protocol requests by type and flag,
 * swapping the icon for a loading image while it runs. Each protocol reports back through the
 * delegate methods, which post a what-code to the handler. The handler restores the icon, updates
 * favFlag, notifies the optional FavStatus listener with the stored position, and shows a toast.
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
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.activity.BrowseFragment;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolFavGym;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolFavInstructor;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolUnFavGym;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolUnFavInstructor;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;

public class FavoriteAreaView extends RelativeLayout implements View.OnClickListener, ProtocolFavInstructor.ProtocolFavInstructorDelegate, ProtocolUnFavInstructor.ProtocolUnFavInstructorDelegate, ProtocolFavGym.ProtocolFavGymDelegate, ProtocolUnFavGym.ProtocolUnFavGymDelegate {

    /**
     * Values for typeId given to setData. With any other value a tap still does the login check
     * but sends no request.
     */
    public static final int TYPE_INSTRUCTOR = 10;
    public static final int TYPE_GYM = 11;

    /**
     * Message what-codes posted by the delegate callbacks and dispatched in handler. Each pairs an
     * action with its outcome, so the values must stay distinct.
     */
    public final int FAV_INSTRUCTOR_SUCCESS = 0;
    public final int FAV_INSTRUCTOR_FAILED = 1;
    public final int UNFAV_INSTRUCTOR_SUCCESS = 2;
    public final int UNFAV_INSTRUCTOR_FAILED = 3;
    public final int FAV_GYM_SUCCESS = 4;
    public final int FAV_GYM_FAILED = 5;
    public final int UNFAV_GYM_SUCCESS = 6;
    public final int UNFAV_GYM_FAILED = 7;

    private LayoutInflater inflater;
    private Context context;
    private View view;

    private RelativeLayout rlFav;
    private ImageView ivFav;
    private ImageView ivLoading;

    /**
     * 1 means favorited. The handler writes 2 after a removal, and every value other than 1 is
     * drawn and treated as not favorited.
     */
    private int favFlag;
    /**
     * Both are written by the delegate callbacks just before the matching message is posted.
     */
    private String status;
    private String result;
    private Activity activity;
    private CustomDialog dialog;
    private int typeId;
    private int id;
    /**
     * Supplied by the caller through setPosition and passed back unchanged to FavStatus, so the
     * host can tell which item changed.
     */
    private int position;
    private FavStatus favStatus;

    public FavoriteAreaView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FavoriteAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FavoriteAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        // The item_favorite layout is inflated without a parent, then added as this view's child.
        // The container and the icon both get this as click listener, so a tap on either takes the
        // same path.
        view = inflater.inflate(R.layout.item_favorite, null);

        rlFav = (RelativeLayout) view.findViewById(R.id.rlFav);
        rlFav.setOnClickListener(this);
        ivFav = (ImageView) view.findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
        ivLoading = (ImageView) view.findViewById(R.id.ivLoading);

        addView(view);
    }

    /**
     * Must be called before any tap, because activity is used for toasts, the login dialog and the
     * loading image. Example: setData(act, 1, TYPE_GYM, 42) draws the favorited icon, and a tap
     * then sends an unfavorite request for gym 42.
     */
    public void setData(Activity activity, int isFav, int typeId, int id) {
        this.activity = activity;
        this.favFlag = isFav;
        this.typeId = typeId;
        this.id = id;

        refreshFavStatus();

        // With a null activity the loading image is not loaded, though the icon is still refreshed
        // above.
        if (activity != null) {
            Glide.with(activity).load(R.drawable.loadingdata).into(ivLoading);
        }
    }

    public int getFavFlag() {
        return favFlag;
    }

    /**
     * Changing the flag here does not redraw the icon; call refreshFavStatus afterwards.
     */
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
     * Reads favFlag only: 1 draws yishoucang, and anything else, including 0 and 2, draws
     * shoucang.
     */
    public void refreshFavStatus() {
        if (favFlag == 1) {
            ivFav.setImageBitmap(Utils_6am.readBitMap_HighQuality(context, R.drawable.yishoucang));
        } else {
            ivFav.setImageBitmap(Utils_6am.readBitMap_HighQuality(context, R.drawable.shoucang));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlFav:
            case R.id.ivFav:
                // A logged-out user gets the login dialog and no request is sent.
                if (Utils_6am.isLogined()) {
                    doFav();
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    /**
     * Swaps visibility between the icon and the loading image. INVISIBLE rather than GONE keeps
     * each view's space, so the layout does not shift.
     */
    public void hideLoading() {
        ivFav.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        ivFav.setVisibility(View.INVISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The current favFlag decides the direction: 1 sends a removal, and any other value sends an
     * add.
     */
    private void doFav() {
        // 收藏教练
        if (typeId == TYPE_INSTRUCTOR) {
            if (favFlag == 1) {
                // 取消收藏
                unFavInstructor();
            } else {
                // 收藏教练
                favInstructor();
            }

            // Set after the request starts or the offline toast shows, marking the instructor list
            // in BrowseFragment as changed.
            BrowseFragment.changeFavInstructors = 1;
        }
        // 收藏场馆
        else if (typeId == TYPE_GYM) {
            if (favFlag == 1) {
                // 取消收藏
                unFavGym();
            } else {
                // 收藏场馆
                favGym();
            }

            BrowseFragment.changeFavGyms = 1;
        }
    }

    /**
     * A request is sent only when a connection is reported: the loading image is shown and a POST
     * goes out. Otherwise a long toast appears and favFlag stays as it was. The three methods
     * below follow the same steps with their own protocol class.
     */
    private void favInstructor() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            showLoading();

            ProtocolFavInstructor _protocol = new ProtocolFavInstructor();
            _protocol.setDelegate(this);
            // The id is sent as its decimal string, so 42 becomes "42".
            _protocol.setData("" + id);
            NetworkNew _network = new NetworkNew();
            // The reply arrives later through the matching delegate method on this view, which set
            // itself as delegate just above.
            _network.send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void unFavInstructor() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            showLoading();

            ProtocolUnFavInstructor _protocol = new ProtocolUnFavInstructor();
            _protocol.setDelegate(this);
            _protocol.setData("" + id);
            NetworkNew _network = new NetworkNew();
            _network.send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void favGym() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            showLoading();

            ProtocolFavGym _protocol = new ProtocolFavGym();
            _protocol.setDelegate(this);
            _protocol.setData("" + id);
            NetworkNew _network = new NetworkNew();
            _network.send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void unFavGym() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            showLoading();

            ProtocolUnFavGym _protocol = new ProtocolUnFavGym();
            _protocol.setDelegate(this);
            _protocol.setData("" + id);
            NetworkNew _network = new NetworkNew();
            _network.send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog is built with the activity, so setData must have set it first. The close button
     * only dismisses, and the login button dismisses and then starts ActivityLogin.
     */
    private void showLoginDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        customBuilder
                .setTitle("温馨提示")
                .setMessage("您还尚未登录，请先登录")
                .setCloseButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButtonText(getResources().getString(R.string.login), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(activity, ActivityLogin.class);
                        activity.startActivity(intent);
                    }
                });

        // Kept in a field, so the last dialog shown stays referenced by this view.
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Optional listener. Null is allowed, since the handler checks it before each call.
     */
    public void setFavStatus(FavStatus favStatus) {
        this.favStatus = favStatus;
    }

    /**
     * Each delegate callback only stores the text and posts a code, leaving all view changes to
     * handler.
     */
    @Override
    public void favInstructorSuccess(String status) {
        this.status = status;
        handler.sendEmptyMessage(FAV_INSTRUCTOR_SUCCESS);
    }

    @Override
    public void favInstructorFailed(String errorMessage) {
        this.result = errorMessage;
        handler.sendEmptyMessage(FAV_INSTRUCTOR_FAILED);
    }

    @Override
    public void unFavInstructorSuccess(String status) {
        this.status = status;
        handler.sendEmptyMessage(UNFAV_INSTRUCTOR_SUCCESS);
    }

    @Override
    public void unFavInstructorFailed(String errorMessage) {
        this.result = errorMessage;
        handler.sendEmptyMessage(UNFAV_INSTRUCTOR_FAILED);
    }

    @Override
    public void favGymSuccess(String status) {
        this.status = status;
        handler.sendEmptyMessage(FAV_GYM_SUCCESS);
    }

    @Override
    public void favGymFailed(String errorMessage) {
        this.result = errorMessage;
        handler.sendEmptyMessage(FAV_GYM_FAILED);
    }

    @Override
    public void unFavGymSuccess(String status) {
        this.status = status;
        handler.sendEmptyMessage(UNFAV_GYM_SUCCESS);
    }

    @Override
    public void unFavGymFailed(String errorMessage) {
        this.result = errorMessage;
        handler.sendEmptyMessage(UNFAV_GYM_FAILED);
    }

    /**
     * A no-argument Handler runs handleMessage on the looper of the thread that creates this view,
     * and that is where the icon and toasts are updated.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every branch first calls hideLoading. Success branches set favFlag (1 after adding,
            // 2 after removing), redraw the icon and notify FavStatus, while failure branches
            // leave favFlag unchanged, so the icon keeps its earlier state. Example: with favFlag
            // 0, a tap and then FAV_GYM_SUCCESS set favFlag to 1, and the listener gets (1,
            // position).
            switch (msg.what) {
                case FAV_INSTRUCTOR_SUCCESS:
                    hideLoading();

                    favFlag = 1;
                    refreshFavStatus();
                    if (favStatus != null) favStatus.changeFavStatus(favFlag, position);

                    Toast.makeText(context, "收藏教练成功", Toast.LENGTH_SHORT).show();
                    break;

                case FAV_INSTRUCTOR_FAILED:
                    hideLoading();

                    Toast.makeText(context, "收藏教练失败", Toast.LENGTH_SHORT).show();
                    break;

                case UNFAV_INSTRUCTOR_SUCCESS:
                    hideLoading();

                    favFlag = 2;
                    refreshFavStatus();
                    if (favStatus != null) favStatus.changeFavStatus(favFlag, position);

                    Toast.makeText(context, "取消收藏教练成功", Toast.LENGTH_SHORT).show();
                    break;

                case UNFAV_INSTRUCTOR_FAILED:
                    hideLoading();

                    Toast.makeText(context, "取消收藏教练失败", Toast.LENGTH_SHORT).show();
                    break;

                case FAV_GYM_SUCCESS:
                    hideLoading();

                    favFlag = 1;
                    refreshFavStatus();
                    if (favStatus != null) favStatus.changeFavStatus(favFlag, position);

                    Toast.makeText(context, "收藏场馆成功", Toast.LENGTH_SHORT).show();
                    break;

                case FAV_GYM_FAILED:
                    hideLoading();

                    Toast.makeText(context, "收藏场馆失败", Toast.LENGTH_SHORT).show();
                    break;

                case UNFAV_GYM_SUCCESS:
                    hideLoading();

                    favFlag = 2;
                    refreshFavStatus();
                    if (favStatus != null) favStatus.changeFavStatus(favFlag, position);

                    Toast.makeText(context, "取消收藏场馆成功", Toast.LENGTH_SHORT).show();
                    break;

                case UNFAV_GYM_FAILED:
                    hideLoading();

                    Toast.makeText(context, "取消收藏场馆失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Lets the host keep its own record of the flag in step after each successful change.
     */
    public interface FavStatus {

        /**
         * favStatus is 1 after an add and 2 after a removal. position is the value last given to
         * setPosition, or 0 if it was never set.
         */
        public void changeFavStatus(int favStatus, int position);
    }
}
