/*
 * A button whose label and tap action depend on the status passed to setStatus. Status 1 queues
 * the user for a class through a ProtocolQueueClass POST with a progress dialog. Any other value
 * opens ActivitySelectSeats for that class. Both actions need a logged-in user, otherwise a login
 * prompt is shown. The server's reply text is saved in result and shown in a toast by the view's
 * Handler. setActivity must be called before a tap, because the queue request and the login dialog
 * both use activity.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.activity.ActivitySelectSeats;
import com.belmevan.app.android.protocols.cycle.course.ProtocolQueueClass;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;

public class ReserveWaitButton extends RelativeLayout implements
        ProtocolQueueClass.ProtocolQueueClassDelegate {

    private LayoutInflater inflater;
    private View view;
    private Context context;

    private Button btnStatus;
    private int status;
    private Activity activity;
    private CustomDialog dialog;
    private CustomProgressDialog progDialog = null;
    /**
     * Message from the last queue callback. It is written before the handler message is sent, so
     * the toast shows that text.
     */
    private String result;

    /**
     * Values of msg.what posted by the two ProtocolQueueClass callbacks.
     */
    public final int QUEUE_CLASS_SUCCESS = 0;
    public final int QUEUE_CLASS_FAILED = 1;

    public ReserveWaitButton(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public ReserveWaitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void init(Context context) {
        view = inflater.inflate(R.layout.reserve_wait_button, null);
        btnStatus = (Button) view.findViewById(R.id.btnStatus);
        addView(view);
    }

    /**
     * Each call replaces the button's click listener. classId is final so both listeners can
     * capture it. For example, setStatus(1, "42") gives the wait label and a tap queues class
     * "42", while setStatus(0, "42") gives the reserve label and a tap opens seat selection for
     * "42".
     */
    public void setStatus(int status, final String classId) {
        if (status == 1) {
            btnStatus.setText(context.getResources().getString(R.string.wait));
            btnStatus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils_6am.isLogined()) {
                        queueClass(classId);
                    } else {
                        showLoginDialog();
                    }
                }
            });
        } else {
            btnStatus.setText(context.getResources()
                    .getString(R.string.reserve));
            btnStatus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils_6am.isLogined()) {
                        Intent intent = new Intent(context,
                                ActivitySelectSeats.class);
                        // The seat screen receives the class id under the key "courseId".
                        intent.putExtra("courseId", classId);
                        context.startActivity(intent);
                    } else {
                        showLoginDialog();
                    }
                }
            });
        }
    }

    /**
     * Checks connectivity before sending anything. When offline it only shows a toast, and no
     * progress dialog or request is made. The helper returns the dialog, so progDialog is
     * reassigned to keep a reference for the later dismissal.
     */
    public void queueClass(String classId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            progDialog = Utils_6am.showProgressDialog(progDialog, context,
                    activity);
            ProtocolQueueClass _protocol = new ProtocolQueueClass();
            _protocol.setDelegate(this);
            _protocol.setData(classId);
            // Sent as a POST; the reply comes back through queueClassSuccess or queueClassFailed.
            new NetworkNew().send(_protocol, NetworkNew.POST);
        } else {
            Toast.makeText(activity, AppConstants.net_connect_tip,
                    Toast.LENGTH_SHORT).show();
        }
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
                context.getResources().getString(R.string.login),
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
     * Bound to the looper of the thread that built the view, so the dialog and toast code runs
     * there whichever thread the callbacks come from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both cases close the progress dialog; success shows a short toast and failure a
                // long one, each with the server's text.
                case QUEUE_CLASS_SUCCESS:
                    progDialog = Utils_6am.dissmissProgressDialog(progDialog,
                            activity);
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                case QUEUE_CLASS_FAILED:
                    progDialog = Utils_6am.dissmissProgressDialog(progDialog,
                            activity);
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void queueClassSuccess(String msg) {
        result = msg;
        handler.sendEmptyMessage(QUEUE_CLASS_SUCCESS);
    }

    @Override
    public void queueClassFailed(String msg) {
        result = msg;
        handler.sendEmptyMessage(QUEUE_CLASS_FAILED);
    }

}
