/*
 * Fetches one page of the user's coupons, together with total, valid and invalid counts, and
 * delivers both to a delegate. packageProtocol form-encodes the fields from setData and adds
 * orderAmount only when one was set. parseProtocol builds a CouponSumInfoModel from the counts
 * object and one CouponDetailModel per array entry. It catches every Exception, so any null or
 * malformed part of the reply ends in the single parse-failure callback.
 */
package com.belmevan.app.android.protocols.version3.user;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CouponDetailModel;
import com.belmevan.app.android.model.version3.CouponSumInfoModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolGetCouponList extends ProtocolBase{
	
	/**
	 * This is the same command and URL as the coupon-exchange protocol. The two differ only in
	 * their request bodies: form parameters with status and paging here, and a JSON couponCode
	 * there.
	 */
	final static String CMD = "user/coupon";
	
	ProtocolGetCouponListDelegate delegate;
	private String userId;
	private String token;
	private String status;
	private String pageStart;
	private String pageSize;
	/**
	 * The field starts as "" so that the isEmpty check in packageProtocol works when
	 * setOrderAmount is never called.
	 */
	private String orderAmount = "";
	
	public ProtocolGetCouponList setDelegate(ProtocolGetCouponListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	
	/**
	 * setData does not reset orderAmount, so a value set earlier on the same instance is sent
	 * again with later requests.
	 */
	public void setData(String _userId, String _token,String _status, String _pageStart, String _pageSize) {
		this.token = _token;
		this.userId = _userId;
		this.status = _status;
		this.pageStart = _pageStart;
		this.pageSize = _pageSize;
	}
	
	@Override
	public String getUrl() {
		return "https://api.service.example/user/coupon";
	}

	@Override
	public String packageProtocol() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("pageStart", pageStart));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// orderAmount is appended last and only when non-empty. With orderAmount "99" the body
		// ends in "&pageSize=10&orderAmount=99"; with "" that parameter is left out.
		if(!orderAmount.isEmpty()){
			params.add(new BasicNameValuePair("orderAmount", orderAmount));
		}
		return URLEncodedUtils.format(params, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			try {
				JSONObject _joRoot = new JSONObject(strResponse);
				final int _code = _joRoot.optInt("code");
				final String msg = _joRoot.optString("message");
				final JSONObject responseObject = _joRoot.optJSONObject("responseObject");
				if (_code == 1) {
					// If responseObject, userCoupon or counts is missing, the call that follows
					// throws a NullPointerException. The catch-all below turns it into the
					// parse-failure callback.
					JSONObject job = responseObject.optJSONObject("userCoupon");
					JSONObject job_counts = job.optJSONObject("counts");
					CouponSumInfoModel sum = new CouponSumInfoModel();
					sum.setTotal(job_counts.optString("total"));
					sum.setValid(job_counts.optString("valid"));
					sum.setInvalid(job_counts.optString("invalid"));
					ArrayList<CouponDetailModel> coupons = new ArrayList<CouponDetailModel>();
					JSONArray jar = job.optJSONArray("data");	
					for(int i=0;jar != null && i<jar.length();i++){
						// getJSONObject throws when an entry is not an object. One bad entry
						// therefore discards the whole page and reports a parse failure instead of
						// skipping that entry.
						JSONObject job_coupon = jar.getJSONObject(i);	
						CouponDetailModel coupon = new CouponDetailModel();
						coupon.setCouponId(job_coupon.optString("couponId"));
						// status is read as an int, while isUsed and price stay strings. A missing
						// status becomes 0. The server's price key is stored as the model's ticket
						// money.
						coupon.setStatus(job_coupon.optInt("status"));
						coupon.setCouponName(job_coupon.optString("couponName"));
						coupon.setCouponDescription(job_coupon.optString("couponDescription"));
						coupon.setValidDateDescription(job_coupon.optString("validDateDescription"));
						coupon.setValidDate(job_coupon.optString("validDate"));
						coupon.setIsUsed(job_coupon.optString("isUsed"));
						coupon.setTicketMoney(job_coupon.optString("price"));
						coupons.add(coupon);
					}
					delegate.getCouponListSuccess(coupons, sum);
				} else {
					delegate.getCouponListFailed(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				delegate.getCouponListFailed("数据解析失败");
			}
		} else {
			delegate.getCouponListFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
	public interface ProtocolGetCouponListDelegate {
		public void getCouponListSuccess(ArrayList<CouponDetailModel> coupons, CouponSumInfoModel sum);
		public void getCouponListFailed(String err);
	}

}
