/*
 * Binds favourited class records to rows of the item_class_fav_style layout. Each row shows the
 * time, venue, class name, an optional circular coach avatar, and either a reservation button or
 * an expired label. The list comes from setData and can be changed in place with remove and
 * insert, each of which refreshes the view. Rows are recycled through a ViewHolder kept as the row
 * tag, and each bind sets visibility both ways so a recycled row does not keep old state.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.uitl.DataFormatUtil;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.GlideCircleTransform;
import com.belmevan.app.android.views.ReserveWaitButton;

import java.util.ArrayList;

/**
 * 收藏的课程
 */
public class AdapterFavClass extends BaseAdapter {
    ArrayList<ClassItemModel> items;
    Context context;
    private Activity activity;
    private CustomProgressDialog progDialog;
    // 0：显示教练头像，1：不显示教练头像
    private int hideAvatarFlag = 0;

    public AdapterFavClass()
    {

    }

    public AdapterFavClass(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setData(ArrayList<ClassItemModel> items)
    {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so setData must have supplied a non-null list before the
        // adapter is attached.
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

    /**
     * The index must be in range. Later items shift down by one and the list redraws at once.
     */
    public void remove(int index) {
        this.items.remove(index);
        this.notifyDataSetChanged();
    }

    public void insert(ClassItemModel item,int index) {
        // Accepts an index from 0 to size inclusive, and existing items from that index shift up.
        this.items.add(index,item);
        this.notifyDataSetChanged();
    }

    /**
     * A shared field that is reassigned on every getView call, so it refers only to the row
     * currently being bound.
     */
    ViewHolder vh;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_fav_style, null);
            vh = new ViewHolder();

            vh.coachAvatar = (ImageView) convertView.findViewById(R.id.coachAvatar);
            vh.courseTime = (TextView) convertView.findViewById(R.id.courseTime);
            vh.tvGymName = (TextView) convertView.findViewById(R.id.tvGymName);
            vh.courseName = (TextView) convertView.findViewById(R.id.courseName);
            vh.btnStatus = (ReserveWaitButton) convertView.findViewById(R.id.btnStatus);
            vh.tvExpired = (TextView) convertView.findViewById(R.id.tvExpired);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ClassItemModel detail = this.items.get(position);
        //课程时间显示年月日
        vh.courseTime.setText(DataFormatUtil.formatCourseStartTime(detail.getClassTime()));
        //场馆名称
        vh.tvGymName.setText(detail.getStudioLocatioinName());
        //课程名称
        vh.courseName.setText(detail.getClassName());

        // A flag of 1 hides the avatar. Any other value shows it.
        if (hideAvatarFlag == 1) {
            vh.coachAvatar.setVisibility(View.GONE);
        } else {
            // 默认显示教练头像
            vh.coachAvatar.setVisibility(View.VISIBLE);
            // The avatar string must be non-null. A non-empty value is loaded and cropped to a
            // circle, while an empty one sets the placeholder directly, replacing any image left
            // by a recycled row.
            if(!detail.getInstructorAvator().isEmpty()){
                Glide.with(context).
                        load(detail.getInstructorAvator()).
                        placeholder(R.drawable.place_holder_avatar_circle).
                        transform(new GlideCircleTransform(context)).
                        into(vh.coachAvatar);
            } else {
                vh.coachAvatar.setImageResource(R.drawable.place_holder_avatar_circle);
            }
        }

        // The activity is set on the button before its status, and both are applied again on every
        // bind, because the button may be reused for another class.
        vh.btnStatus.setActivity(activity);

        vh.btnStatus.setStatus(detail.getIsFullSchdule(),detail.getId());

        // Only the value 2 counts as expired, which swaps the button for the expired label. Any
        // other value shows the button.
        if(detail.getIsExpired() == 2) {
            vh.tvExpired.setVisibility(View.VISIBLE);
            vh.btnStatus.setVisibility(View.GONE);
        } else {
            vh.tvExpired.setVisibility(View.GONE);
            vh.btnStatus.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView coachAvatar;
        TextView courseTime;
        TextView tvGymName;
        TextView courseName;
        ReserveWaitButton btnStatus;
        TextView tvExpired;
    }

}
