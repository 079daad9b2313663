/*
 * Shows coaches as rows with a circular avatar, name and a favourite marker, and opens the coach
 * detail screen when a row is tapped. List-level selection is switched off, so the row's own click
 * listener set in getView handles taps. The list comes from setData and must be set before the
 * adapter is attached.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityCoachDetail;
import com.belmevan.app.android.model.cycle.CoachModel;
import com.belmevan.app.android.views.GlideCircleTransform;

import java.util.ArrayList;

public class AdapterCoachList extends BaseAdapter {
	 ArrayList<CoachModel> items;
	 Context context;
	 ViewHolder vh;
	
	 public void setData(ArrayList<CoachModel> list){
		 items=list;
	 }
	 
	 public AdapterCoachList(Context mContext){
		 context=mContext;
	 }
	 /**
	  * Returning false for every position stops the list from highlighting rows or dispatching
	  * item clicks; taps reach the listener set on each row instead.
	  */
	 @Override
	public boolean isEnabled(int position) {
		return false;
	}
	 @Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	 public AdapterCoachList(){
		 
	 }
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coach, null);
			vh = new ViewHolder();
			vh.coachAvatar=(ImageView)convertView.findViewById(R.id.coachAvatar);
			vh.coachName=(TextView)convertView.findViewById(R.id.coachName);
			vh.rlIsFav = (RelativeLayout) convertView.findViewById(R.id.rlIsFav);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final CoachModel item = items.get(position);
		vh.coachName.setText(item.getName());

    	if (!item.getAvatar().isEmpty()) {
			Glide.with(context)
                    .load(item.getAvatar())
					.transform(new GlideCircleTransform(context))
					.placeholder(R.drawable.place_holder_avatar_circle)
					.into(vh.coachAvatar);

		} else {
			// With no avatar URL, clearing cancels any pending load and empties the recycled view
			// so it does not show another coach's image.
			Glide.clear(vh.coachAvatar);
		}

      convertView.setOnClickListener(new View.OnClickListener() { 
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(context, ActivityCoachDetail.class);
              // Reads the item at click time rather than the captured one, so it follows whatever
              // list is set at that moment.
              intent.putExtra("coachId", items.get(position).getId());
              context.startActivity(intent);
          }
      });

		// Only 1 shows the marker; any other value hides it.
		if (item.getIsFav() == 1) {
			vh.rlIsFav.setVisibility(View.VISIBLE);
		} else {
			vh.rlIsFav.setVisibility(View.GONE);
		}
		 
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView coachAvatar;
		TextView coachName;
        RelativeLayout rlIsFav;
	}




}
