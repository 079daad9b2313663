/*
 * Sends a search keyword with the city and coordinates, and turns the JSON reply into
 * SearchResultModel entries (type, display name, key id) delivered to a delegate. The caller sets
 * the delegate and calls setData first. packageProtocol then builds the form body, and
 * parseProtocol reports the outcome only through the delegate callbacks, always returning false.
 */
package com.belmevan.app.android.protocols.version3.cover;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.SearchResultModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 */
public class ProtocolGetSearchResult extends ProtocolBase {
    static final String CMD="coverPage/search";

    /**
     * Receives every outcome of parseProtocol and is called without a null check.
     */
    ProtocolGetSearchResultDelegate delegate;

    private String userId;
    private String token;
    private String cityCode;
    private String longitude;
    private String latitude;
    private String keywords;

    public interface ProtocolGetSearchResultDelegate {
        public void getSearchResultSuccess(ArrayList<SearchResultModel> searchResultModels);
        public void getSearchResultFailed(String strMsg);
    }

    public ProtocolGetSearchResult setDelegate(ProtocolGetSearchResultDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    /**
     * Stores all values as strings exactly as passed, including the coordinates.
     */
    public void setData(String userId,String token,String cityCode,String longitude,String latitude,String keywords){
        this.userId=userId;
        this.token=token;
        this.cityCode=cityCode;
        this.longitude=longitude;
        this.latitude=latitude;
        this.keywords=keywords;
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/coverPage/search";
    }

    @Override
    public String packageProtocol() {
        List<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();

        // As in the cover-page request, an empty userId drops both the userId and the token, and a
        // null userId throws.
        if(!this.userId.isEmpty()){
            params.add(new BasicNameValuePair("userId",this.userId));
            params.add(new BasicNameValuePair("token",this.token));
        }
        params.add(new BasicNameValuePair("cityCode",this.cityCode));
        params.add(new BasicNameValuePair("longitude",this.longitude));
        params.add(new BasicNameValuePair("latitude",this.latitude));
        params.add(new BasicNameValuePair("keywords",this.keywords));

        // Pairs come out in insertion order, for example
        // cityCode=...&longitude=...&latitude=...&keywords=..., with the keyword percent-encoded
        // as UTF-8.
        return URLEncodedUtils.format(params, "UTF-8");
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // Null or empty input is reported with the fixed network-failure text.
        if(!TextUtils.isEmpty(strResponse)){
            try{
                JSONObject _joRoot=new JSONObject(strResponse);
                int code=_joRoot.optInt("code");
                String msg=_joRoot.optString("message");
                JSONObject responseObject=_joRoot.optJSONObject("responseObject");
                // Created before the code check, so a success reply with no responseObject or no
                // "search" array still delivers an empty list.
                ArrayList<SearchResultModel> resultModels=new ArrayList<SearchResultModel>();

                if(code==1){
                    if(responseObject!=null){
                        JSONArray jar=responseObject.optJSONArray("search");
                        // The jar!=null test in the loop condition turns a missing array into zero
                        // iterations instead of an exception.
                        for(int i=0;jar!=null&&i<jar.length();i++){
                            JSONObject job=jar.optJSONObject(i);
                            SearchResultModel result=new SearchResultModel();
                            result.setType(job.optInt("type"));
                            result.setDisplayName(job.optString("displayName"));
                            // keyId is kept as a string; ProtocolGetSearchResultDetail.setData
                            // takes type and keyId as strings under the same names.
                            result.setKeyId(job.optString("keyId"));

                            resultModels.add(result);
                        }
                    }

                    delegate.getSearchResultSuccess(resultModels);
                }else{
                    // Any code other than 1, including a missing code read as 0, passes the
                    // server's "message" text through unchanged.
                    delegate.getSearchResultFailed(msg);
                }
            }catch (JSONException e){
                e.printStackTrace();

                delegate.getSearchResultFailed("数据解析失败");
            }
        }else{
            delegate.getSearchResultFailed("获取失败，请检查您的网络连接");
        }

        // Always false; callers learn the result only from the delegate.
        return false;
    }
}
