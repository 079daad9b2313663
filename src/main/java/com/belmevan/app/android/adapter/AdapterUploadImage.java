/*
 * Shows a grid or list of bitmaps, each with a remove button. The caller's list is held by
 * reference through setData, so removing a row changes that list in place before
 * notifyDataSetChanged redraws it. Each bind hides the remove button on the final entry and
 * attaches a listener tied to the row's position.
 */
package com.belmevan.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belmevan.app.android.R;

import java.util.ArrayList;

public class AdapterUploadImage extends BaseAdapter{
	
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * getView and the remove listener share this list; a null list shows zero rows.
     */
    private ArrayList<Bitmap> images;  
    
    public AdapterUploadImage(Context context, Activity activity){
    	this.activity = activity;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
    public void setData(ArrayList<Bitmap> images){
    	this.images = images;
    }

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		 final ViewHolder viewHolder;
		if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.item_upload_image, parent, false);  
            viewHolder = new ViewHolder();  
            viewHolder.upload_img = (ImageView) convertView.findViewById(R.id.upload_img);  
            viewHolder.upload_remove = (ImageView) convertView.findViewById(R.id.upload_remove);
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        } 
		
		  // Copied into a final local so the anonymous listener can capture this bind's position.
		  final int pos = position;
		  viewHolder.upload_img.setImageBitmap(images.get(pos));
		  // The last image has no remove button
          if(pos < images.size() - 1){
        	  viewHolder.upload_remove.setVisibility(View.VISIBLE);
          }else{
        	  viewHolder.upload_remove.setVisibility(View.GONE);
          }
          
          // Set again on every bind because recycled views would otherwise keep a listener for an
          // earlier position.
          viewHolder.upload_remove.setOnClickListener(new View.OnClickListener() {
  					@Override
  					public void onClick(View arg0) {
  						int l = images.size();
  						// The loop scans from the end and removes only the index equal to pos, so
  						// exactly one image is removed. For example, with three images and pos 1,
  						// it checks indices 2, 1 and 0, removes index 1, and leaves two.
  						for(int i = l - 1; i > -1; i--){
  							if(i == pos){
  								images.remove(i);
  							}
  						}
  						notifyDataSetChanged();
  					}
  				});
          
          return convertView;
	}
	
	
	
	private static class ViewHolder{  
        ImageView upload_img;
        ImageView upload_remove;
    } 

}
