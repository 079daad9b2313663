/*
 * Fetches the list of purchasable series and turns each entry of the reply's data array into a
 * PurchaseTypeModel. The models are handed to the delegate as one list. The request carries no
 * parameters: packageProtocol returns an empty string, addPostParams an empty list, and setData
 * stores nothing. A non-1 code reports the server's message, while an empty reply or a JSON error
 * reports a fixed message.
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

public class ProtocolGetSeries extends ProtocolBaseRestful {
	final static String CMD = "series";
	ProtocolGetSeriesDelegate delegate;

	public interface ProtocolGetSeriesDelegate {
		void getSeriesSuccess(ArrayList<PurchaseTypeModel> purchaseTypeModels);
		void getSeriesFailed(String error);
	}

	public ProtocolGetSeries setDelegate(ProtocolGetSeriesDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public void setData(String phone){
	}
	
	@Override
	public String getUrl() {
		return "https://api.service-host.example/rest/v2/series";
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
				String msg = joRoot.optString("message");
				JSONArray data = joRoot.optJSONArray("data");
				if (code == 1){
                    ArrayList<PurchaseTypeModel> purchaseTypeModels = new ArrayList<>();
                    // Entries keep their array order; an empty array yields an empty list, still
                    // reported as success.
                    for (int i = 0; i < data.length();i++){
                        // getJSONObject throws if an element is not an object, which lands in the
                        // catch and reports failure instead of a partial list.
                        JSONObject job = data.getJSONObject(i);
                        String id = job.optString("id");
                        String number = job.optString("number");
                        String price = job.optString("price");
                        // The duration is read as an integer, defaulting to 0, then turned into
                        // text.
                        String duration = job.optInt("duration")+"";
                        PurchaseTypeModel purchaseTypeModel = new PurchaseTypeModel();
                        purchaseTypeModel.setId(id);
                        purchaseTypeModel.setNumber(number);
                        purchaseTypeModel.setPrice(price);
                        // Example: duration 30 becomes 有效期30天; a missing duration gives 有效期0天.
                        purchaseTypeModel.setDuration("有效期"+duration+"天");
                        purchaseTypeModels.add(purchaseTypeModel);
                    }
					delegate.getSeriesSuccess(purchaseTypeModels);
				}
                else {
					delegate.getSeriesFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getSeriesFailed("数据解析失败");
			}
		} else {
			delegate.getSeriesFailed("获取失败，请检查您的网络连接");
		}
		// Returns false on every path; the delegate carries the result.
		return false;
	}

	@Override
	public boolean needAuth() {
		return true;
	}

}
