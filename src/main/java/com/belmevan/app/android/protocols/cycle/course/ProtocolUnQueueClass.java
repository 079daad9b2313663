/*
 * Removes the user from a class queue by order id rather than class id: setData stores the id,
 * addPostParams posts it under the orderId key, packageProtocol returns it unchanged, and
 * parseProtocol reports the reply through the delegate.
 */
package com.belmevan.app.android.protocols.cycle.course;

import android.text.TextUtils;

import com.belmevan.app.android.protocols.cycle.ProtocolBaseRestful;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUnQueueClass extends ProtocolBaseRestful {
    ProtocolUnQueueClassDelegate delegate;

    public ProtocolUnQueueClass setDelegate(ProtocolUnQueueClassDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "classes/unqueue";

    // fields
    private String orderId;

    /**
     * Must run before the request is built; with no call the posted pair carries a null value.
     */
    public void setData (String orderId)
    {
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/rest/v2/" + CMD;
    }

    @Override
    public String packageProtocol() {
        return orderId;
    }

    @Override
    public List<BasicNameValuePair> addPostParams() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("orderId", this.orderId));
        return params;
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (!TextUtils.isEmpty(strResponse)) {

            JSONObject _joRoot;
            try {
                _joRoot = new JSONObject(strResponse);

                // For {"code":1,"message":"done"} unQueueClassSuccess("done") is called; any other
                // code, including the 0 that optInt gives when code is absent, goes to
                // unQueueClassFailed.
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");
                if (_code == 1) {
                    delegate.unQueueClassSuccess(msg);
                } else {
                    delegate.unQueueClassFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The delegate is dereferenced on this and every other branch, so setDelegate is
                // required before parsing.
                delegate.unQueueClassFailed("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        } else {
            // An empty reply gets a fixed text distinct from the parse-failure text.
            delegate.unQueueClassFailed("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5");
        }
        return false;
    }

    @Override
    public boolean needAuth() {
        return true;
    }

    public interface ProtocolUnQueueClassDelegate {
        void unQueueClassSuccess(String msg);
        void unQueueClassFailed(String msg);
    }
}
