/*
 * Supplies city rows to a list view, each showing the city name and styled by whether its code
 * matches a stored selection. The type field picks which stored choice is compared: the city
 * config for TYPE_CITY or the gym config for TYPE_GYM, and only gym mode also toggles the
 * favourite icon. A list must come from the two-argument constructor or setData, and a context
 * from that constructor or setParent, before getView runs.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CityInfoModel;
import com.belmevan.app.android.uitl.SharePreferenceTools;

import java.util.ArrayList;

public class AdapterCity extends BaseAdapter {
	ArrayList<CityInfoModel> mCity_Address;
	Context mContext;
	ViewHolder holder;
	/**
	 * Defaults to TYPE_CITY; any value other than the two constants leaves the text styling and
	 * the icon as the recycled row had them.
	 */
	private int type=TYPE_CITY;
	public static final int TYPE_CITY=0;
	public static final int TYPE_GYM=1;

	public AdapterCity() {

	}

	public AdapterCity(ArrayList<CityInfoModel> list, Context context) {
		mCity_Address = list;
		mContext = context;
	}

    public void setData(ArrayList<CityInfoModel> list){
        mCity_Address = list;
    }

	/**
	 * Returns this so it can be chained after the no-argument constructor.
	 */
	public AdapterCity setParent(Activity activity) {
		mContext = activity;
		return this;
	}
	
	public void setType(int type){
		this.type=type;
	}

	@Override
	public int getCount() {
		return mCity_Address.size();
	}

	@Override
	public Object getItem(int position) {
		return mCity_Address.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
			holder = new ViewHolder();
			holder.address = (TextView) convertView.findViewById(R.id.tv_city_address);
			holder.ivIsFav = (ImageView) convertView.findViewById(R.id.ivIsFav);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			final CityInfoModel mCityModel = mCity_Address.get(position);
			holder.address.setText(mCityModel.getCity_name());
			SharePreferenceTools spTools=new SharePreferenceTools(mContext);
			// A missing city config is filled in with a default built from a string resource and
			// DEFAULT_CITY_CODE, so the comparison below has a stored config to read.
			if(spTools.getCityConfig()==null)
				spTools.setCityConfig(new CityInfoModel(mContext.getResources().getString(R.string.beijing),SharePreferenceTools.DEFAULT_CITY_CODE));
			if(type==TYPE_CITY){
				// A matching code gets 16sp dark grey text, otherwise 14sp light grey; both
				// branches set size and colour so a recycled view never keeps the previous row's
				// highlight.
				if(mCityModel.getCity_code().equals(spTools.getCityConfig().getCity_code())){
					holder.address.setTextSize(16);
					holder.address.setTextColor(Color.rgb(48, 48, 48));
				}else{
					holder.address.setTextSize(14);
					holder.address.setTextColor(Color.rgb(153, 153, 153));
				}
			}else if(type==TYPE_GYM){
				try {
					if(mCityModel.getCity_code().equals(spTools.getGymConfig().getCity_code())){
						holder.address.setTextSize(16);
						holder.address.setTextColor(Color.rgb(48, 48, 48));
					}else{
						holder.address.setTextSize(14);
						holder.address.setTextColor(Color.rgb(153, 153, 153));
					}
				} catch (Exception e) {
					holder.address.setTextSize(14);
					holder.address.setTextColor(Color.rgb(153, 153, 153));
				}
				
                if (mCityModel.isFavorited) {
                    holder.ivIsFav.setVisibility(View.VISIBLE);
                } else {
                    holder.ivIsFav.setVisibility(View.GONE);
                }

			}
		return convertView;
	}
	class ViewHolder{
		TextView address;
		ImageView ivIsFav;
	}
}
