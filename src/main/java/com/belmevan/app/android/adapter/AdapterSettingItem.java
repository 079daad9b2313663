/*
 * Fills a settings list from SettingItemModel entries and turns taps into screen launches. getView
 * shows each item's name and info, colours the info by type id, and picks a section header or a
 * plain divider from the row position. Each row's click listener passes the item's type id, not
 * its position, to doClick, which starts the matching activity from the stored Activity. setData
 * must be called before rows appear, and the list is read as stored.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.activity.ActivityHistoryCourse;
import com.belmevan.app.android.activity.ActivityLogin;
import com.belmevan.app.android.activity.ActivityPayInfo;
import com.belmevan.app.android.activity.ActivitySettingsSubmitFeedback;
import com.belmevan.app.android.activity.ActivityShowWebview;
import com.belmevan.app.android.activity.ActivityUserInfo_Edit;
import com.belmevan.app.android.model.versionOld.SettingItemModel;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.SelectServiceDialog;

import java.util.ArrayList;

public class AdapterSettingItem extends BaseAdapter{
	
    /**
     * Used for resources in getView and the dialog; startActivity calls go through activity
     * instead.
     */
    private Context context;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Returns zero rows while null, so the adapter can be attached before setData is called.
     */
    private ArrayList<SettingItemModel> items;  
    private CustomDialog dialog;
    private SelectServiceDialog phoneDialog;
    
    public AdapterSettingItem(Context context, Activity activity){
    	this.context = context;
    	this.activity = activity;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    public void setData(ArrayList<SettingItemModel> items){
    	this.items = items;
    }
    
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView( int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		  // A recycled row already carries its holder as a tag, so findViewById runs only when a
		  // row is first inflated.
		  if(convertView == null){  
	            convertView = mInflater.inflate(R.layout.item_setting, parent, false);  
	            viewHolder = new ViewHolder();  
	            viewHolder.itemImg = (ImageView) convertView.findViewById(R.id.itemImg);  
                viewHolder.itemName = (TextView) convertView.findViewById(R.id.itemName);  
                viewHolder.itemInfo = (TextView) convertView.findViewById(R.id.itemInfo);
                viewHolder.divideStyle1 = convertView.findViewById(R.id.divideStyle1);
                viewHolder.divideStyle2 = (LinearLayout) convertView.findViewById(R.id.divideStyle2);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(viewHolder);
		  } else {
			  viewHolder = (ViewHolder) convertView.getTag();    
		  }
		  
		  SettingItemModel si = items.get(position);
          viewHolder.itemName.setText(si.getName());  
          viewHolder.itemInfo.setText(si.getInfo());  
          // Type id 4 gets red info text; every other id gets grey, set on both branches so a
          // recycled red row is reset.
          if(si.getTypeId() == 4 ) {
        	  viewHolder.itemInfo.setTextColor(Color.rgb(255, 64, 64));
          } else {
        	  viewHolder.itemInfo.setTextColor(Color.rgb(153, 153, 153));
          }
          
          // Headers depend on position alone: rows 0, 2 and 3 start the account, contact and
          // additional sections, and every other row shows the plain divider instead. Reordering
          // items moves the headers.
          if(position==0){
            viewHolder.divideStyle1.setVisibility(View.GONE);
  			viewHolder.divideStyle2.setVisibility(View.VISIBLE);
  			viewHolder.tvTitle.setText(context.getResources().getString(R.string.account_details));
          }else if(position==2){
            viewHolder.divideStyle1.setVisibility(View.GONE);
  			viewHolder.divideStyle2.setVisibility(View.VISIBLE);
  			viewHolder.tvTitle.setText(context.getResources().getString(R.string.contact_us));
          }else if(position==3){
            viewHolder.divideStyle1.setVisibility(View.GONE);
  			viewHolder.divideStyle2.setVisibility(View.VISIBLE);
  			viewHolder.tvTitle.setText(context.getResources().getString(R.string.additional));
          }else{
            viewHolder.divideStyle1.setVisibility(View.VISIBLE);
  			viewHolder.divideStyle2.setVisibility(View.GONE);
          }
          // Captured as a final local so the listener fires the action for this bind's item, and
          // re-registered on every bind because recycled views keep the previous listener.
          final int id = si.getTypeId();
          convertView.setOnClickListener(new View.OnClickListener() {
  					@Override
  					public void onClick(View arg0) {
  						doClick(id);
  					}
  				});
          
          return convertView;
	}

	
	
	/**
	 * Type ids 0 to 3 open the user info editor, course history, payment info and feedback screens
	 * with no extras. Ids 4 and 5 open the web view screen with a title string and a page address.
	 * Any other id falls through and does nothing.
	 */
	public void doClick(int id){
		switch (id) {
			case 0:
				Intent intent = new Intent(activity, ActivityUserInfo_Edit.class);
				activity.startActivity(intent);
		        break;
			case 1:
				Intent his_intent = new Intent(activity, ActivityHistoryCourse.class);
				activity.startActivity(his_intent);
	            break;
			case 2:
				Intent _intent = new Intent(activity, ActivityPayInfo.class);
				activity.startActivity(_intent);
	            break;
			case 3:
				Intent i = new Intent(activity, ActivitySettingsSubmitFeedback.class);
				activity.startActivity(i);
				break;
			case 4:
				Intent intent_faq = new Intent(activity, ActivityShowWebview.class);
                intent_faq.putExtra("title", activity.getResources().getString(R.string.faq));
				intent_faq.putExtra("web_url", "http://www.spinstudio.example//faq.html");
                activity.startActivity(intent_faq);
                break;
			case 5:
				Intent intent_service = new Intent(activity, ActivityShowWebview.class);
                intent_service.putExtra("title", activity.getResources().getString(R.string.service_protocol));
                intent_service.putExtra("web_url", "http://www.spinstudio.example//TermOfUse.html");
                activity.startActivity(intent_service);
				break;
		}
    }
	
	
	/**
	 * Builds a two-button dialog: the close button only dismisses it, while the login button
	 * dismisses it and then starts ActivityLogin. The result is kept in the dialog field.
	 */
	private void showLoginDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
		customBuilder.setTitle("温馨提示").setMessage("您还尚未登录，请先登录").setCloseButton("", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).setButtonText(context.getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				
				Intent _intetn = new Intent(activity , ActivityLogin.class); 
				activity.startActivity(_intetn);
			}
		});
		dialog = customBuilder.create();
		dialog.show();
	}
	
	
	/**
	 * Static, so holders keep no reference to the adapter; one holder is created per inflated row
	 * and reused through the view tag.
	 */
	private static class ViewHolder{  
        ImageView itemImg;  
        TextView itemName;  
        TextView itemInfo;
        View divideStyle1;
        LinearLayout divideStyle2;
        TextView tvTitle;
    }
}
