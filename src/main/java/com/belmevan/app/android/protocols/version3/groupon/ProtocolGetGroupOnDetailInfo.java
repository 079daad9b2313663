/*
 * Requests the details of one group-buy offer and assembles a GrouponModel with its prices,
 * images, texts, comment summary and gym details. setData holds the credentials and offer id, and
 * packageProtocol encodes them as form parameters. parseProtocol walks the responseObject section
 * by section, building comment and gym sub-models before copying every value onto the groupon. The
 * delegate receives either the filled model or an error message, so it must be set before a reply
 * is parsed; parseProtocol itself returns false.
 */
package com.belmevan.app.android.protocols.version3.groupon;

import android.text.TextUtils;

import com.belmevan.app.android.model.version3.CommentModel;
import com.belmevan.app.android.model.version3.DisplayCommentModel;
import com.belmevan.app.android.model.version3.EquipmentModel;
import com.belmevan.app.android.model.version3.GrouponModel;
import com.belmevan.app.android.model.version3.GymDetailModel;
import com.belmevan.app.android.model.version3.ImageThumbModel;
import com.belmevan.app.android.protocols.version1.ProtocolBase;
import com.belmevan.app.android.uitl.Utils_6am;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolGetGroupOnDetailInfo extends ProtocolBase
{
	private String userId;
	private String token;
	private String grouponId;

	ProtocolGetGroupOnDetailInfoDelegate delegate;
	static final String CMD="groupon/detailInfo";

	public static interface ProtocolGetGroupOnDetailInfoDelegate
	{
		public void getDetailInfoSuccess(GrouponModel groupon);
		public void getDetailInfoFailed(String message);
	}

	public ProtocolGetGroupOnDetailInfo setDelegate(ProtocolGetGroupOnDetailInfoDelegate delegate)
	{
		this.delegate=delegate;
		return this;
	}

	public void setData(String userId, String token, String grouponId)
	{
		this.userId = userId;
		this.token = token;
		this.grouponId = grouponId;
	}

	@Override
	public String getUrl()
	{
		return "https://api.service.example/"+CMD;
	}

	@Override
	public String packageProtocol()
	{
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// userId must be non-null; an empty userId sends only grouponId, so the request goes out
		// without credentials.
		if (!userId.isEmpty()) {
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("token", token));
		}
		params.add(new BasicNameValuePair("grouponId", grouponId));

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
				GrouponModel groupon = new GrouponModel();
				
				if (code==1)
				{
					// With code 1 but no responseObject, the delegate still gets success with an
					// empty GrouponModel.
					if(responseObject!=null)
					{
						//团购信息
						int grouponId = responseObject.optInt("grouponId");
						String grouponName = responseObject.optString("grouponName");
						String subtitle = responseObject.optString("subTitle");
						// optInt gives 0 for absent or non-numeric prices and coerces numeric
						// strings, so "59" becomes 59; the display strings are kept separately, as
						// sent.
						int costPrice = responseObject.optInt("costPrice");
						int price = responseObject.optInt("price");
						String date = responseObject.optString("courseDate");
						String displayPrice = responseObject.optString("displayPrice");
						String displayCostPrice = responseObject.optString("displayCostPrice");
						int canPurchase = responseObject.optInt("canPurchase");
						int canDrawback = responseObject.optInt("canDrawback");
						int isFavorite = responseObject.optInt("isFavorite");
						
						JSONArray imgAr = responseObject.optJSONArray("headImag");
						ArrayList<String> headImag = new ArrayList<String>();
						// Image lists start empty and are replaced by the url values only when the
						// array is present, so a missing array yields an empty list.
						if(imgAr != null)
						{
							headImag = Utils_6am.getStringArrayList(imgAr, "url");
						}
						
						JSONArray trianAr = responseObject.optJSONArray("transitionImag");
						ArrayList<String> transitionImag = new ArrayList<String>();
						if(trianAr != null)
						{
							transitionImag = Utils_6am.getStringArrayList(trianAr,"url");
						}
						
						String introduction = responseObject.optString("introductionDesc");
						// introductionDesc feeds setIntroduction and introduction feeds
						// setIntroductionDetail below, so the key names and setter names are
						// crossed.
						String introductionDetail = responseObject.optString("introduction");
						String useTips = responseObject.optString("useTips");
						
						//团购评论
						CommentModel comments = new CommentModel();
						JSONObject job_comment = responseObject.optJSONObject("comments");
						// Without a comments object the groupon still gets an empty CommentModel;
						// with one, a missing displayComment yields an empty DisplayCommentModel.
						if(job_comment != null)
						{
							int count = job_comment.optInt("count");
							String rank = job_comment.optString("rank");
							DisplayCommentModel displayCommentModel = new DisplayCommentModel();
							JSONObject job_dcm = job_comment.optJSONObject("displayComment");
							if(job_dcm != null)
							{
								displayCommentModel.setCommentUser(job_dcm.optString("userName"));
								displayCommentModel.setRank(job_dcm.optString("rank"));
								displayCommentModel.setCommentDate(job_dcm.optString("commentDate"));
								displayCommentModel.setCommentContent(job_dcm.optString("commentContent"));
								displayCommentModel.setCommentDate(job_dcm.optString("commentDate"));
								ImageThumbModel imageThumbModel = new ImageThumbModel();
								JSONObject job_cupm = job_dcm.optJSONObject("commentUserProfile");
								if(job_cupm != null)
								{
									imageThumbModel.setThumbnailImage(job_cupm.optString("thumbnailImage"));
									imageThumbModel.setImage(job_cupm.optString("image"));
								}
								displayCommentModel.setImageThumbModel(imageThumbModel);
							}
							comments.setCount(count);
							// An empty rank, which optString returns when the key is absent, is
							// stored as "0".
							if(rank.isEmpty())
							{
								comments.setRank("0");
							}
							else
							{
								comments.setRank(rank);
							}
							comments.setDisplayCommentModel(displayCommentModel);
						}
						
						//健身房
						GymDetailModel gym = new GymDetailModel();
						JSONObject job_gym = responseObject.optJSONObject("gym");
						String name = job_gym.optString("gymName");
						String gymId = job_gym.optString("gymId");
						String rank = job_gym.optString("rank");
						// An empty gym rank also falls back to "0", the same as the comment rank.
						if(rank.isEmpty() || rank==null)
							rank="0";
						String address = job_gym.optString("gymAddress");
						String longitude = job_gym.optString("longitude");
						String latitude = job_gym.optString("latitude");
						
						JSONArray telAr = job_gym.optJSONArray("gymTelephone");
						// Telephone numbers come from each entry's number key and images from url;
						// absent arrays give empty lists.
						ArrayList<String> gymTelephone = telAr != null ? Utils_6am.getStringArrayList(telAr, "number") : new ArrayList<String>();
						
						JSONArray imaAr = job_gym.optJSONArray("images");
						ArrayList<String> images = new ArrayList<String>();
						if(imaAr != null)
						{
							images = Utils_6am.getStringArrayList(imaAr, "url");
						}
						
						EquipmentModel equipmentModel = new EquipmentModel();
						// Unlike the opt lookups, getJSONObject throws JSONException when
						// equipment is absent, so the catch below reports a parse failure and no
						// groupon is delivered.
						JSONObject job_equip = job_gym.getJSONObject("equipment");
						equipmentModel.setWifi(job_equip.optInt("wifi"));
						equipmentModel.setShower(job_equip.optInt("shower"));
						equipmentModel.setLock(job_equip.optInt("lock"));
						
						gym.setName(name);
						gym.setGymId(gymId);
						gym.setRank(rank);
						gym.setAddress(address);
						gym.setLongitude(longitude);
						gym.setLatitude(latitude);
						gym.setGymTelephone(gymTelephone);
						gym.setImages(images);
						gym.setEquipmentModel(equipmentModel);
						
						// Fields are copied only after every section has parsed, so any throw
						// above leaves the delegate with the failure message instead of a partly
						// filled model.
						groupon.setGrouponId(grouponId);
						if(subtitle !=null)
							groupon.setGourponRemainTime(subtitle);
						if(grouponName != null)
							groupon.setGrouponName(grouponName);
						if(date != null)
							groupon.setDate(date);
						groupon.setPrice(price);
						groupon.setCostPrice(costPrice);
						if(displayPrice !=null)
							groupon.setDisplayPrice(displayPrice);
						if(displayCostPrice != null)
							groupon.setDisplayCostPrice(displayCostPrice);
						groupon.setCanPurchase(canPurchase);
						groupon.setCanDrawback(canDrawback);
						groupon.setIsFavorite(isFavorite);
						if(introduction != null)
							groupon.setIntroduction(introduction);
						if(introductionDetail !=null)
							groupon.setIntroductionDetail(introductionDetail);
						if(useTips != null)
							groupon.setUseTips(useTips);
						if(headImag != null)
							groupon.setHeadImag(headImag);
						if(transitionImag != null)
							groupon.setTransitionImag(transitionImag);
						if (comments != null)
							groupon.setComments(comments);
						if(gym != null)
							groupon.setGym(gym);
					}
					
					delegate.getDetailInfoSuccess(groupon);
				}
				else
				{
					delegate.getDetailInfoFailed(msg);
				}
			}
			catch (JSONException e)
			{
				// Parsing errors, including a missing equipment object, end here with the fixed
				// parse-failure message.
				e.printStackTrace();
				delegate.getDetailInfoFailed("数据解析失败");
			}
		}
		else
		{
			// A null or empty reply is treated as a network failure and reported with its own
			// message.
			delegate.getDetailInfoFailed("获取失败，请检查您的网络连接");
		}
		return false;
	}
	
}
