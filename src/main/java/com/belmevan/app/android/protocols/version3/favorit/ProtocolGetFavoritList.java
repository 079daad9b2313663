/*
 * Fetches one page of the user's favorites and converts the JSON reply into a FavoritListModel of
 * counts and course entries. setData sets the paging window and credentials, packageProtocol
 * URL-encodes them as form parameters for the endpoint from getUrl, and parseProtocol builds the
 * model and hands it, or an error message, to the delegate. The delegate must be set before
 * parseProtocol runs, because every branch calls it, and the method itself returns false in all
 * cases.
 */
package com.belmevan.app.android.protocols.version3.favorit;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
import com.belmevan.app.android.model.version3.FavoritCountModel;
import com.belmevan.app.android.model.version3.FavoritListModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolGetFavoritList extends ProtocolBase
{
	private String userId;
	private String token;
	private String pageStart;
	private String pageSize;

	ProtocolGetFavoritListDelegate delegate;
	static final String CMD="favorit";

	public static interface ProtocolGetFavoritListDelegate
	{
		public void getFavoritListSuccess(FavoritListModel favoritList);
		public void getFavoritListFailed(String message);
	}

	public ProtocolGetFavoritList setDelegate(ProtocolGetFavoritListDelegate delegate)
	{
		this.delegate=delegate;
		return this;
	}

	public void setData(String userId, String token, String pageStart,
			String pageSize)
	{
		this.userId=userId;
		this.token=token;
		this.pageStart=pageStart;
		this.pageSize=pageSize;
	}

	@Override
	public String getUrl()
	{
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol()
	{
		List<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("pageStart", pageStart));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		// typeId is fixed at 0 here, unlike the caller-supplied type in the delete request; the
		// paging values are sent exactly as given.
		params.add(new BasicNameValuePair("typeId", "0"));
		// Parameters are percent-encoded as UTF-8 and joined with & in the order added, e.g.
		// userId=7&token=abc&pageStart=0&pageSize=20&typeId=0.
		return URLEncodedUtils.format(params, "UTF-8");
	}

	@Override
	public boolean parseProtocol(String strResponse)
	{
		if(!TextUtils.isEmpty(strResponse))
		{
			try
			{
				JSONObject _joRoot=new JSONObject(strResponse);

				int code=_joRoot.optInt("code");
				String msg=_joRoot.optString("message");
				JSONObject responseObject=_joRoot.optJSONObject("responseObject");
				FavoritListModel favorit = new FavoritListModel();
				
				// A success code with no responseObject still reports success, carrying a model
				// with no counts or list set.
				if (code==1)
				{
					if(responseObject!=null)
					{
						JSONObject job_favorit = responseObject.optJSONObject("favorit");
						FavoritCountModel favoritCountModel = new FavoritCountModel();
						ArrayList<CourseDetailModel> fList = new ArrayList<CourseDetailModel>();
						// If favorit or counts is absent, the dereference throws and the catch
						// below reports a parse failure instead of success.
						JSONObject job_counts = job_favorit.optJSONObject("counts");
						favoritCountModel.setTotal(job_counts.optString("total"));
						favoritCountModel.setCourse(job_counts.optString("course"));
						favoritCountModel.setGym(job_counts.optString("gym"));
						favoritCountModel.setInstructor(job_counts.optString("instructor"));
						JSONArray jar = job_favorit.optJSONArray("data");
						// A missing data array leaves the list empty; a non-object entry makes
						// optJSONObject return null, so the row access throws and ends in the
						// parse-failure callback.
						for(int i = 0; jar != null && i<jar.length(); i++)
						{
							JSONObject job = jar.optJSONObject(i);
							CourseDetailModel course = new CourseDetailModel();
							// optString gives an empty string for a missing id, which maps to 0;
							// "42" becomes 42, while a non-numeric id throws NumberFormatException
							// and fails the whole page.
							course.setCourseId((job.optString("id")!=null&&!job.optString("id").isEmpty())?Integer.parseInt(job.optString("id")):0);
							course.setCourseName(job.optString("title"));
							course.setPrice(job.optString("price"));
							course.setCostPrice(job.optString("costPrice"));
							course.setStartTime(job.optString("subtitle"));
							course.setContent(job.optString("content"));
							course.setCourseGym(job.optString("content"));
							course.setType(job.optString("type"));
							course.setEndTime(job.optString("endTime"));
							course.setCommercialDistrict(job.optString("commercialDistrict"));
							course.setDistance(job.optString("distance"));
							course.setNeedInstructor(job.optString("needInstructor"));
							course.setRank(job.optString("rank"));
							course.setCourseImage(job.optString("imageUrl"));
							course.setIsExpired(job.optInt("isExpired"));
							
							// A course without a property object still gets a property model, left
							// at its defaults.
							CoursePropertyModel propertyModel = new CoursePropertyModel();
							JSONObject job_property = job.optJSONObject("property");
							if(job_property != null)
							{
								propertyModel.setIsAuto(job_property.optInt("isAuto"));
								propertyModel.setIsGroup(job_property.optInt("isGroup"));
								propertyModel.setIsTriger(job_property.optInt("isTriger"));
							}
							course.setCoursePropertyModel(propertyModel);
							
							fList.add(course);
						}
						
						favorit.setCounts(favoritCountModel);
						favorit.setDatas(fList);
					}
					
					delegate.getFavoritListSuccess(favorit);
				}
				else
				{
					delegate.getFavoritListFailed(msg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				delegate.getFavoritListFailed("数据解析失败");
			}
		}
		else
		{
			delegate.getFavoritListFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
}
