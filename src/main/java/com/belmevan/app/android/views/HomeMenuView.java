/*
 * Draws the home screen's three-tab bottom menu and routes taps to HomeActivity.setTab. Each tab's
 * container and label share one case, and indices 0, 1 and 2 map to the three tabs. Tab 0 first
 * checks Utils_6am.isLogined and shows a login prompt when the user is not logged in. setActivity
 * must be given a HomeActivity before any tap, because it casts the activity and onClick calls it
 * directly. setSelect marks one tab through its icons, and setMenuImage and setBackground change
 * the image and transparency of the backdrop behind the menu.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.HomeActivity;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.uitl.Utils_6am;

/**
 * 首页底部菜单
 */
public class HomeMenuView extends LinearLayout implements View.OnClickListener {
	
	private LayoutInflater inflater;
	private Context context;
	private View view;
	
	private LinearLayout llMyGu,llPlan,llBrowse;
	private ImageView ivMyGu,ivPlan,ivBrowse;
	private TextView tvMyGu,tvPlan,tvBrowse;
	private ImageView home_menu_bg;
	
	private HomeActivity activity;
	private CustomDialog dialog;

    public HomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public HomeMenuView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public void setActivity(Activity activity){
    	// The cast throws ClassCastException for any other Activity type, so this view works only
    	// inside HomeActivity.
    	this.activity = (HomeActivity)activity;
    }
    
    public void setMenuImage(int res){
    	home_menu_bg.setImageResource(res);
    }
    
    public void setBackground(float alpha){
    	// alpha runs from 0 (transparent) to 1 (opaque); for example, 0.5 shows the backdrop half
    	// faded.
    	home_menu_bg.setAlpha(alpha);
    }
    
    /**
     * Each case sets all three icons, one selected and two normal, so the previous tab's icon is
     * reset. For example, setSelect(1) gives my_normal, plan_selected and browse_normal. An index
     * outside 0 to 2 changes nothing.
     */
    public void setSelect(int index){
    	switch (index) {
		case 0://我的谷
			tvMyGu.setTextColor(Color.rgb(255, 255, 255));
			ivMyGu.setImageResource(R.drawable.my_selected);
			ivPlan.setImageResource(R.drawable.plan_normal);
			ivBrowse.setImageResource(R.drawable.browse_normal);
			break;
		case 1://健身计划
			tvPlan.setTextColor(Color.rgb(255, 255, 255));
			ivMyGu.setImageResource(R.drawable.my_normal);
			ivPlan.setImageResource(R.drawable.plan_selected);
			ivBrowse.setImageResource(R.drawable.browse_normal);
			break;
		case 2://游览谷圈
			tvBrowse.setTextColor(Color.rgb(255, 255, 255));
			ivMyGu.setImageResource(R.drawable.my_normal);
			ivPlan.setImageResource(R.drawable.plan_normal);
			ivBrowse.setImageResource(R.drawable.browse_selected);
			break;
		default :
			break;
			}
    }
    
    private void init(Context context) {
        view = inflater.inflate(R.layout.home_menu_view, null);
        home_menu_bg = (ImageView) view.findViewById(R.id.home_menu_bg);
        
        llMyGu = (LinearLayout) view.findViewById(R.id.llMyGu);
        // Each container and its label register the same handler, so a tap on either reaches the
        // same case in onClick.
        llMyGu.setOnClickListener(this);
        ivMyGu = (ImageView) view.findViewById(R.id.ivMyGu);
        
        llPlan = (LinearLayout) view.findViewById(R.id.llPlan);
        llPlan.setOnClickListener(this);
        ivPlan = (ImageView) view.findViewById(R.id.ivPlan);
        
        llBrowse = (LinearLayout) view.findViewById(R.id.llBrowse);
        llBrowse.setOnClickListener(this);
        ivBrowse = (ImageView) view.findViewById(R.id.ivBrowse);
         
        tvMyGu = (TextView) view.findViewById(R.id.tvMyGu);
        tvMyGu.setOnClickListener(this);
        tvPlan = (TextView) view.findViewById(R.id.tvPlan);
        tvPlan.setOnClickListener(this);
        tvBrowse = (TextView) view.findViewById(R.id.tvBrowse);
        tvBrowse.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMyGu:
            case R.id.tvMyGu:
            	//登录成功后切换到我的谷,未登录则前往登录界面
            	if (Utils_6am.isLogined()) {
					activity.setTab(0);
				}else {
					showLoginDialog();
				}
            	
                break;
            case R.id.llPlan:
            case R.id.tvPlan:
                activity.setTab(1);
                break;
            case R.id.llBrowse:
            case R.id.tvBrowse:
                activity.setTab(2);
                break;
            default:
                break;
        }
    }
    
  //登录提示
    private void showLoginDialog(){
    	// The close button only dismisses the dialog. The login button dismisses it and opens
    	// ActivityLogin, and the current tab stays unchanged.
    	CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
        customBuilder.setTitle("温馨提示")
                .setMessage("您还尚未登录，请先登录")
                .setCloseButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButtonText(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	Intent _intetn = new Intent(activity, ActivityLogin.class);
						activity.startActivity(_intetn);
                    }
                });
        // Each call creates and shows a new dialog and stores it in the dialog field.
        dialog = customBuilder.create();
        dialog.show();
    }
}
