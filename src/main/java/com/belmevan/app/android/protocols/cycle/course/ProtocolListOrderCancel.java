/*
 * Cancels one booking by order id and reports the server's answer. setData stores the id;
 * packageProtocol renders it as a JSON object and addPostParams as a single form pair.
 * parseProtocol calls the delegate with the server message for code 1 and for every other code,
 * and with a fixed message when the reply is empty or malformed. needAuth always asks for
 * authentication.
 */
package com.belmevan.app.android.protocols.cycle.course;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolListOrderCancel extends ProtocolBaseRestful {
    static final String CMD = "classes/listCancelOrder";
    ProtocolOrderCancelDelegate delegate;

    private String orderId;

    public ProtocolListOrderCancel setDelegate(ProtocolOrderCancelDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public void setData(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        return "https://api.studio-app.example/rest/v2/classes/listCancelOrder";
    }

    @Override
    public String packageProtocol() {
        JSONObject _joRequest = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so an unset orderId yields
            // "{}"; for "42" the text is {"orderId":"42"}.
            _joRequest.put("orderId", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _joRequest.toString();
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // The same id is also sent as one form pair, so setData must run before either request
        // builder.
        params.add(new BasicNameValuePair("orderId", orderId));
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject _joRoot = new JSONObject(strResponse);
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");

                if (_code == 1) {
                    // Success passes on the server's own message rather than a fixed text.
                    delegate.orderCancelSuccess(msg);
                } else {
                    delegate.orderCancelFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed reply text is reported with a fixed parse-failure message.
                delegate.orderCancelFailed("数据解析失败");
            }
        } else {
            delegate.orderCancelFailed("获取失败，请检查您的网络连接");
        }
        return false;
    }

    @Override
    public boolean needAuth() {
        return true;
    }

    public interface ProtocolOrderCancelDelegate {
        void orderCancelSuccess(String msg);
        void orderCancelFailed(String msg);
    }
}
