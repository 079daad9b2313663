/*
 * Binds a list of CourseCommentModel entries to item_comment rows, showing each comment's text,
 * date, star rating, score, user name and a circular avatar. setData must be called before the
 * list reads the adapter, because getCount and getView use the list without a null check. getView
 * reuses inflated rows through a ViewHolder kept in each row's tag. It then loads the avatar
 * asynchronously with the shared ImageLoader, using view tags so a recycled row does not show
 * another comment's picture. Every row reports itself as disabled.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.version3.CourseCommentModel;
import com.belmevan.app.android.views.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AdapterGymComment extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to get the LayoutInflater; any other Context
	 * throws ClassCastException.
	 */
	private Context context;
    private Activity activity;
    private ImageLoader imageLoader;
    private  ArrayList<CourseCommentModel> comments;
   
	public AdapterGymComment(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	/**
	 * Keeps a reference to the caller's list rather than a copy, so getView reads whatever the
	 * caller's list holds at bind time.
	 */
	public void setData(ArrayList<CourseCommentModel> comments) {
		this.comments = comments;
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 /**
	  * Together with isEnabled, returning false makes no row selectable, and the list ignores item
	  * clicks.
	  */
	 @Override
	    public boolean areAllItemsEnabled() {
	        return false;
	    }
	 @Override
	    public boolean isEnabled(int position) {
	        return false;
	    }
	 
	/**
	 * Caches the row's child views once, at inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircularImageView user_avatar;
        TextView userDisplayName, rating_score, comment_date, user_comment;
        LinearLayout comment_imgs;
        RatingBar user_rating;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ViewHolder vh;
		// Inflating without a parent means the root's layout_* attributes are not applied from the
		// list.
		if(convertView==null) {
			 vh = new ViewHolder();
             
			 convertView = inflater.inflate(R.layout.item_comment, null);
            
             vh.user_avatar = (CircularImageView) convertView.findViewById(R.id.user_avatar);
            
             vh.userDisplayName = (TextView) convertView.findViewById(R.id.userDislpayName);
             vh.comment_date = (TextView) convertView.findViewById(R.id.comment_date);
             vh.user_comment = (TextView) convertView.findViewById(R.id.user_comment);
             vh.comment_imgs = (LinearLayout) convertView.findViewById(R.id.comment_imgs);
             vh.user_rating = (RatingBar) convertView.findViewById(R.id.user_rating);
             vh.rating_score = (TextView) convertView.findViewById(R.id.rating_score);
             convertView.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}
		// getInstance returns the library's singleton, so reassigning the field on each bind keeps
		// the same loader.
		imageLoader = ImageLoader.getInstance();
		// The comment's rank string must parse as an integer for the rating bar below, or parseInt
		// throws NumberFormatException; for example, rank "4" gives four stars and a score text of
		// 4 with a fixed suffix.
		final CourseCommentModel comment = comments.get(position);
        // 用户评价
        vh.user_comment.setText(comment.getCommentContent());
        // 评价日期
        vh.comment_date.setText(comment.getCommentDate());
       // 显示积分
        vh.user_rating.setRating(Integer.parseInt(comment.getRank()));
       vh.rating_score.setText(comment.getRank()+"分");
        
       // comment user name
       if (comment.getCommentUserName().isEmpty()) {
			// An empty user name gets a fixed label instead of the prefixed name;
			// getCommentUserName must not return null, as isEmpty is called on it.
			vh.userDisplayName.setText("匿名用户");
		}
       else {
    	   vh.userDisplayName.setText("用户："+comment.getCommentUserName());
		}
        // 设置照片
        if (comment.getHeadImg().isEmpty() == false) {
           // Starts a load straight into the avatar view when a head image URL is present;
           // getHeadImg must not return null.
           imageLoader.displayImage(comment.getHeadImg(), vh.user_avatar);
        }

	        // 处理头像
	        final ImageView avatar_img = vh.user_avatar;
	        // The tag records which URL this view was last bound to, so when a recycled row is
	        // rebound to another comment the tag changes and the listener below can spot a stale
	        // result.
	        avatar_img.setTag(comment.getHeadImg());
	        final String img_tag = comment.getHeadImg();
	        // Shows the circular placeholder until the listener delivers a bitmap; if the load is
	        // cancelled or fails, the placeholder stays, because those callbacks do nothing.
	        vh.user_avatar.setImageResource(R.drawable.place_holder_avatar_circle);
	        if (comment.getHeadImg().isEmpty() == false) {
	            imageLoader.loadImage(comment.getHeadImg(), new ImageLoadingListener () {
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}

					@Override
					public void onLoadingComplete(String imgUrl, View arg1, Bitmap bitmap) {
						// Applies the bitmap only while the row still carries this URL: if a load
						// for URL A finishes after the row was rebound to URL B, it is dropped.
						// FIT_XY then stretches the bitmap to fill the view.
						if (avatar_img.getTag().equals(img_tag)) {
							avatar_img.setImageDrawable(new BitmapDrawable(bitmap));
							avatar_img.setScaleType(ImageView.ScaleType.FIT_XY);
						}
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}
	            });
	        }
		
		return convertView;
	}

}
