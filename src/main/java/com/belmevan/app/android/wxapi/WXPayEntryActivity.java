/*
 * Receives the result of a WeChat payment, reacts to it and then closes. onCreate, and onNewIntent
 * when the activity is reused, pass the incoming Intent to IWXAPI.handleIntent, which calls back
 * onReq or onResp on this object. onResp keeps the pay error code in error_code, updates shared
 * fields on MainApplication and shows a toast. On cancel or failure it also asks the server,
 * through ProtocolCouponFree, to restore any coupon held in MainApplication.couponCode. Every
 * branch of onResp ends in the overridden finish, which also sends a broadcast.
 */
package com.belmevan.app.android.wxapi;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.BaseActivity;
import com.belmevan.app.android.protocols.cycle.series.ProtocolCouponFree;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler,ProtocolCouponFree.ProtocolCouponFreeDelegate {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private static final int PAY_MONTH_SUCCESS = 50;
    private static final int PAY_MONTH_FAILED = 51;

	private IWXAPI api;
	private TextView tv;
	private CustomProgressDialog progDialog;
	private CustomDialog dialog;
	private int error_code = 10000;
	private int vip_flag;
	private String pay_failed_msg = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        tv = (TextView) findViewById(R.id.tv_wxpay_result);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

		@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest Intent, and handleIntent then
        // processes it, so a payment result that reaches an already running instance still arrives
        // in onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave error_code at its initial 10000.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			error_code = resp.errCode;
			
			if(resp.errCode == 0){ //支付成功
				// Clearing the code here means a later cancel or failure in the same process finds
				// it empty and does not call freeCoupon for it.
				MainApplication.couponCode = "";
				MainApplication.wechat_finish_flag = 1;
				Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				finish();

			}else if(resp.errCode == -2){ //支付取消
				//支付取消，如果有优惠券 恢复优惠券
				if(!MainApplication.couponCode.isEmpty()){
					freeCoupon(MainApplication.couponCode);
				}
				Toast.makeText(WXPayEntryActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
				finish();

			}else{  //支付失败
				//支付失败，如果有优惠券 恢复优惠券
				if(!MainApplication.couponCode.isEmpty()){
					freeCoupon(MainApplication.couponCode);
				}
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	public void onSubmit(View v) {
		finish();
	}

	
	
	  /**
     * 显示等待进度框
     */
	protected void showProgressDialog(String msg) {
		// The dialog is created lazily once and then reused; the isShowing check avoids calling
		// show again while it is already up.
		if(progDialog == null){
			progDialog = CustomProgressDialog.createDialog(this);
		}
		if(!progDialog.isShowing()){
			progDialog.show();
		}
	}
	
	  /**
     * 关闭等待进度框
     */
	protected void dissmissProgressDialog() {
		// The null check covers the case where showProgressDialog was never called.
		if(progDialog != null){
			progDialog.dismiss();
		}
	}

	@Override
	public void finish(){
		// super.finish runs first and the broadcast still follows, once per finish call, including
		// the call from onSubmit.
		super.finish();
		Intent intent = new Intent();
		if(error_code == 0){
		}else if(error_code == -1){
		}
		sendBroadcast(intent);
	}
	
    /** 
     * 恢复优惠券 
     * @param ticketSn 优惠券编号 
     */  
    private void freeCoupon(String ticketSn){  
        //检查网络 
        ConnectivityManager manager = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);  
        boolean netFlag = Tools.getConnectNetState(manager);  
        // Without a connection no request is made, so the coupon is not restored and only a toast
        // is shown.
        if(netFlag){  
            ProtocolCouponFree _protocol = new ProtocolCouponFree();  
            // The delegate is this activity, so the outcome comes back through couponFreeSuccess
            // or couponFreeFailed.
            _protocol.setDelegate(this);  
            _protocol.setData(ticketSn);  
            NetworkNew net = new NetworkNew();  
            net.send(_protocol, NetworkNew.POST);  
        }else{  
            Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();  
        }  
    }  

    /** 
     * 恢复优惠券 成功 
     */  
    @Override  
    public void couponFreeSuccess(String msg) {  

    }  

    /** 
     * 恢复优惠券 失败 
     */  
    @Override  
    public void couponFreeFailed(String msg) {  

    } 
}
