/*
 * Fetches the user's series purchase history from a fixed REST endpoint and hands the result to a
 * delegate. The request sends no protocol body and no post parameters, and it needs
 * authentication. parseProtocol turns the JSON reply into PurchaseTypeModel items and calls the
 * success callback when code is 1. Otherwise it calls the failure callback with a message.
 * setDelegate must be called before a response is parsed, because every parse path calls the
 * delegate.
 */
package com.belmevan.app.android.protocols.cycle.series;

import android.text.TextUtils;

import com.belmevan.app.android.model.cycle.PurchaseTypeModel;
import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetSeriesBuyHistory extends ProtocolBaseRestful {
	final static String CMD = "series/buyHistory";
	private ProtocolGetSeriesBuyHistoryDelegate delegate;

	public interface ProtocolGetSeriesBuyHistoryDelegate {
		void getSeriesBuyHistorySuccess(ArrayList<PurchaseTypeModel> seriesList);

		void getSeriesBuyHistoryFailed(String error);
	}

	public ProtocolGetSeriesBuyHistory setDelegate(ProtocolGetSeriesBuyHistoryDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/series/buyHistory";
	}

	@Override
	public String packageProtocol() {
		return "";
	}

	@Override
	public List<BasicNameValuePair> addPostParams() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		return params;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (!TextUtils.isEmpty(strResponse)) {
			JSONObject joRoot;
			try {
				joRoot = new JSONObject(strResponse);
				int code = joRoot.optInt("code");
				String _message = joRoot.optString("message");
				// Any code other than 1 counts as failure, and the server's message is passed on
				// as it is.
				if (code == 1){
					ArrayList<PurchaseTypeModel> packs = new ArrayList<>();
					JSONArray data = joRoot.optJSONArray("data");
					// Each element of the data array becomes one model, and a missing field falls
					// back to the opt default.
					for (int i = 0;i<data.length();i++){
						JSONObject job = data.getJSONObject(i);
						PurchaseTypeModel pPack = new PurchaseTypeModel();
						pPack.setNumber(job.optString("number"));
						pPack.setPrice(job.optString("price"));
						// The day count is stored as display text, so a duration of 30 ends up as
						// the label's prefix, then 30, then its suffix.
						pPack.setDuration("有效期"+job.optInt("duration")+"天");
						pPack.setLeft_numer(job.optInt("left_numer"));
						pPack.setExpiring_date(job.optString("expiring_date"));
						packs.add(pPack);
					}
					delegate.getSeriesBuyHistorySuccess(packs);
				}
                else {
					delegate.getSeriesBuyHistoryFailed(_message);
				}

			} catch (JSONException e) {
				// Malformed JSON, or a data element that is not an object, is reported as a parse
				// failure.
				e.printStackTrace();
				delegate.getSeriesBuyHistoryFailed("数据解析失败");
			}
		} else {
			// A null or empty response is reported as a network failure.
			delegate.getSeriesBuyHistoryFailed("获取失败，请检查您的网络连接");
		}
		// The outcome is delivered only through the delegate, and this method returns false on
		// every path.
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
