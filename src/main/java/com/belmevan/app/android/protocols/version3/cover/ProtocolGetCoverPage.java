/*
 * Builds the form-encoded request for a paged list of cover entries and turns the JSON reply into
 * CoverEntityModel objects that go to a delegate. The caller sets the delegate and calls setData
 * before the request is packaged or the reply parsed, because packageProtocol reads userId and
 * parseProtocol calls the delegate with no null guard. parseProtocol reports every outcome through
 * the delegate and always returns false: a success list, the server's message, a fixed
 * parse-failure text or a fixed network text.
 */
package com.belmevan.app.android.protocols.version3.cover;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CoverEntityModel;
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
 * 获取首页专题
 */
public class ProtocolGetCoverPage extends ProtocolBase {
    /**
     * Command name; the URL returned by getUrl ends with the same path.
     */
    static final String CMD = "coverPage";

    /**
     * Receives every outcome of parseProtocol, so it must be set before a reply is parsed.
     */
    ProtocolGetCoverPageDelegate delegate;

    private String userId;
    private String token;
    private String cityId;
    private String longitude;
    private String latitude;
    private String pageStart;
    private String pageSize;

    public interface ProtocolGetCoverPageDelegate {
        public void getCoverPageSuccess(ArrayList<CoverEntityModel> coverPages);
        public void getCoverPageFailed(String strMsg);
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ProtocolGetCoverPage setDelegate(ProtocolGetCoverPageDelegate delegate) {
        this.delegate = delegate;

        return this;
    }

    /**
     * Stores the values as given, with no conversion; pageStart and pageSize stay strings and are
     * sent exactly as passed.
     */
    public void setData(String userId, String token, String cityId, String longitude,String latitude, String pageStart, String pageSize) {
        this.userId = userId;
        this.token=token;
        this.cityId = cityId;
        this.longitude=longitude;
        this.latitude=latitude;
        this.pageStart = pageStart;
        this.pageSize = pageSize;
        
    }

    @Override
    public String getUrl() {
        return "https://api.app.example/coverPage";
    }

    @Override
    public String packageProtocol() {
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // An empty userId sends an anonymous request with no userId or token pair, while a null
        // userId throws here; the token is sent only together with the userId.
        if(!userId.isEmpty()){
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("token", token));
        }
        params.add(new BasicNameValuePair("cityCode", cityId));
        params.add(new BasicNameValuePair("pageStart", pageStart));
        params.add(new BasicNameValuePair("pageSize", pageSize));

        // Joins the pairs with "&" and percent-encodes them as UTF-8; with an empty userId, city
        // "010" and paging 0/10 this gives cityCode=010&pageStart=0&pageSize=10.
        return URLEncodedUtils.format(params, "UTF-8");
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        // A null or empty response is reported as a network failure, not a parse failure.
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject _joRoot = new JSONObject(strResponse);
                // optInt yields 0 when "code" is absent, so a missing code takes the failure
                // branch with the "message" text, or "" if that is also absent.
                int _code = _joRoot.optInt("code");
                String msg = _joRoot.optString("message");
                JSONObject responseObject = _joRoot.optJSONObject("responseObject");

                if (_code == 1) {
                    ArrayList<CoverEntityModel> covers = new ArrayList<CoverEntityModel>();
                    // When code is 1, responseObject and its coverEntityList array have to be
                    // present for the loop to run.
                    JSONArray jar = responseObject.optJSONArray("coverEntityList");

                    for (int i = 0; i < jar.length(); i++) {
                        CoverEntityModel cover_item = new CoverEntityModel();

                        JSONObject job = jar.optJSONObject(i);
                        // The type picks the nested object that fills the model: 1 reads
                        // "typeEntity", 2 reads "courseEntity", and any other type yields an item
                        // with only its type set.
                        int type = job.optInt("type");
                        cover_item.setType(type);

                        if (type == 1) {
                            JSONObject job_type = job.optJSONObject("typeEntity");
                            if (job_type != null) {
                                cover_item.setId(job_type.optInt("id"));
                                cover_item.setTitle(job_type.optString("title"));
                                cover_item.setSubTitle(job_type.optString("subTitle"));
                                cover_item.setContent(job_type.optString("content"));
                                cover_item.setBgUrl(job_type.optString("imgSrc"));
                                // optString gives "" for a missing key, which is mapped to "0"
                                // before parsing; "1" becomes 1.
                                String isIns=job_type.optString("isInstructor");
                                if(isIns.isEmpty()){
                                    isIns="0";
                                }
                                cover_item.setNeedInstructor(Integer.parseInt(isIns));
                            }
                        } else if (type == 2) {
                            JSONObject job_course = job.optJSONObject("courseEntity");
                            if (job_course != null) {
                                cover_item.setId(job_course.optInt("id"));
                                cover_item.setTitle(job_course.optString("title"));
                                cover_item.setSubTitle(job_course.optString("subTitle"));
                                cover_item.setCommercialDistrict(job_course.optString("commercialDistrict"));
                                cover_item.setPrice(job_course.optString("price"));
                                cover_item.setCostPrice(job_course.optString("costPrice"));
                                cover_item.setDistance(job_course.optString("distance"));
                                cover_item.setIsFavorite(job_course.optInt("isFavorite"));
                                cover_item.setBgUrl(job_course.optString("grouponImage"));
                            }
                        }

                        // Each array element adds one item even when its nested object is missing,
                        // so the list length matches the array length.
                        covers.add(cover_item);
                    }

                    delegate.getCoverPageSuccess(covers);
                } else {
                    delegate.getCoverPageFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                // Malformed JSON ends the whole parse; no partial list is delivered.
                delegate.getCoverPageFailed("数据解析失败");
            }
        } else {
            delegate.getCoverPageFailed("获取失败，请检查您的网络连接");
        }

        // The result is carried only by the delegate callbacks.
        return false;
    }
}
