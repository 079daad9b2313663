/*
 * Shows a remaining count that is fetched from the server and cached in
 * MainApplication.remain_count, where -1 means it has not been loaded yet. On construction the
 * view shows the cached value or starts a ProtocolGetSeriesLeft request, and fills
 * MainApplication.series through ProtocolGetSeries when that list is empty. Network callbacks
 * store their result and post a message to the view's Handler, which updates the text and swaps
 * the loading image for it. A tap does nothing until setActivity installs the click listener; a
 * logged-in user then gets a SerieInfoDialog with the count and a buy button, and anyone else gets
 * a login prompt.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.activity.ActivityOrderSelect;
import com.belmevan.app.android.model.cycle.PurchaseTypeModel;
import com.belmevan.app.android.protocols.cycle.series.ProtocolGetSeries;
import com.belmevan.app.android.protocols.cycle.series.ProtocolGetSeriesLeft;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.ArrayList;

public class RemainCountView extends RelativeLayout implements
        ProtocolGetSeriesLeft.ProtocolGetSeriesLeftDelegate, ProtocolGetSeries.ProtocolGetSeriesDelegate {
    private LayoutInflater inflater;
    private View view;
    private TextView tvReserveCounts;
    private Context context;
    private ImageView ivLoading;
    private SerieInfoDialog serieInfoDialog;
    private Activity activity;
    private CustomDialog dialog;
    /**
     * Set only by getSeriesLeftSuccess. The click dialog and the handler read it, so it stays 0 in
     * an instance that took its text from the cache.
     */
    private int remain_count;


    /**
     * Values of msg.what for the messages that the protocol callbacks post to the handler.
     */
    private final int GET_SERIES_LEFT_SUCCESS = 0;
    private final int GET_SERIES_LEFT_FAILED = 1;
    private final int GET_SERIES_LIST_SUCCESS = 2;
    private final int GET_SERIES_LIST_FAILED = 3;

    public RemainCountView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public RemainCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public RemainCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    /**
     * Until this runs the view has no click listener. The login check happens on each tap, not
     * here, so logging in later takes effect without calling this again.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils_6am.isLogined()) {
                    SerieInfoDialog.Builder builder = new SerieInfoDialog.Builder(
                            context, activity);
                    builder.setBuyListener(
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent_buy = new Intent(context,
                                            ActivityOrderSelect.class);
                                    context.startActivity(intent_buy);
                                    // overridePendingTransition needs an Activity, and the Intent
                                    // above was started through the plain context, so the
                                    // animation is skipped when no activity was given.
                                    if (activity != null) {
                                        activity
                                                .overridePendingTransition(
                                                        R.anim.push_bottom_in,
                                                        R.anim.push_bottom_none);
                                    }
                                }
                            }).setLeftNumber(remain_count
                            + "");

                    serieInfoDialog = builder.create();
                    serieInfoDialog.show();
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * The layout is inflated without a parent and then added as this layout's only child. The
     * Glide load is skipped when isInEditMode() is true, as it is in a layout editor preview.
     */
    private void init(Context context) {
        view = inflater.inflate(R.layout.item_remain_count, null);
        tvReserveCounts = (TextView) view.findViewById(R.id.tvReserveCounts);
        ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
        if (!isInEditMode()) {
            Glide.with(context).load(R.drawable.loadingdata)
                    .into(ivLoading);
        }
        // -1 is the "not fetched" value, so only the first view created after the cache is reset
        // makes a request. Later views copy the cached number, for example 3 becomes "3".
        if (MainApplication.remain_count == -1) {
            getRemainLeft();
        } else {
            tvReserveCounts.setText(MainApplication.remain_count + "");
        }
        if (MainApplication.series.size() == 0) {
            getSeries();
        }
        addView(view);
    }

    /**
     * 显示需要登录
     */

    private void showLoginDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        customBuilder
                .setTitle("温馨提示")
                .setMessage("您还尚未登录，请先登录")
                .setCloseButton("", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButtonText(
                getResources().getString(R.string.login),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent _intetn = new Intent(activity,
                                ActivityLogin.class);
                        activity.startActivity(_intetn);
                    }
                });
        dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * Fire-and-forget GET request; the result comes back through getSeriesSuccess or
     * getSeriesFailed.
     */
    private void getSeries() {
        ProtocolGetSeries _protocol = new ProtocolGetSeries();
        _protocol.setDelegate(this);
        new NetworkNew().send(_protocol, NetworkNew.GET);
    }

    /**
     * showData and hideData show exactly one of the loading image and the count text.
     */
    public void showData() {
        ivLoading.setVisibility(GONE);
        tvReserveCounts.setVisibility(VISIBLE);
    }

    public void hideData() {
        ivLoading.setVisibility(VISIBLE);
        tvReserveCounts.setVisibility(GONE);
    }

    public String getTvReserveCounts() {
        return tvReserveCounts.getText().toString().trim();
    }

    public void setTvReserveCounts(String text) {
        tvReserveCounts.setText(text);
    }

    /**
     * Takes the value again from the shared cache, for example after another screen has updated
     * MainApplication.remain_count.
     */
    public void refrehsCounts() {
        tvReserveCounts.setText(MainApplication.remain_count + "");
    }

    /**
     * Hides the text first, so the loading image stays up until a callback's message reaches the
     * handler and calls showData.
     */
    public void getRemainLeft() {
        hideData();
        ProtocolGetSeriesLeft _protocol = new ProtocolGetSeriesLeft();
        _protocol.setDelegate(this);
        new NetworkNew().send(_protocol, NetworkNew.GET);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the view, so
     * callbacks from any thread can update the views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SERIES_LEFT_SUCCESS:
                    tvReserveCounts.setText(remain_count + "");
                    MainApplication.remain_count = remain_count;
                    showData();
                    break;
                // On failure the previous text is kept and only the loading image is hidden.
                case GET_SERIES_LEFT_FAILED:
                    showData();
                    break;
            }
        }

    };

    @Override
    public void getSeriesLeftSuccess(int left) {
        // The field is written before the message is sent, so the handler reads the new value when
        // it runs.
        remain_count = left;
        handler.sendEmptyMessage(GET_SERIES_LEFT_SUCCESS);
        // The cache is written here as well as in the handler, so it stops being -1 as soon as the
        // callback returns.
        MainApplication.remain_count = remain_count;
    }

    @Override
    public void getSeriesLeftFailed(String msg) {
        handler.sendEmptyMessage(GET_SERIES_LEFT_FAILED);
    }

    @Override
    public void getSeriesSuccess(ArrayList<PurchaseTypeModel> purchaseTypeModels) {
        // clear() empties the old list object for any code still holding it, then the shared
        // reference is pointed at the list from the callback.
        MainApplication.series.clear();
        MainApplication.series = purchaseTypeModels;
        handler.sendEmptyMessage(GET_SERIES_LIST_SUCCESS);
    }

    @Override
    public void getSeriesFailed(String msg) {
        handler.sendEmptyMessage(GET_SERIES_LIST_FAILED);
    }

}
