/*
 * Shows a selectable value as a single row inflated from a layout, and when tapped opens a
 * SelectItemDialog listing SelectTypeCodeModel entries. setSelectItems must run first: it stores
 * the host activity and the item list and arms the row's click handler, which calls
 * showSelectDialog. Picking an entry copies its name into the row text and its code into typeId,
 * then dismisses the dialog.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

public class InfoSelectViewLeftStyle extends RelativeLayout{
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private RelativeLayout itemRl;
	private TextView itemInfo;
	private ImageView itemIv;

	/**
	 * Holds the code of the chosen entry; it reads "1" until setTypeId is called or an entry is
	 * picked.
	 */
	private String typeId="1";//分类id，默认为1
	private Activity activity; 
	private ArrayList<SelectTypeCodeModel> items;
	private SelectItemDialog itemDialog;
	
	public InfoSelectViewLeftStyle(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public InfoSelectViewLeftStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public InfoSelectViewLeftStyle(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}
	
	/**
	 * Inflates with no parent, so the XML root's layout params are not applied, then adds the row
	 * as this layout's only child; every constructor runs this, so the child views exist before
	 * any setter is called.
	 */
	private void init(Context context){
		view = inflater.inflate(R.layout.item_info_select_left_style, null);
		itemRl = (RelativeLayout)view.findViewById(R.id.itemRl);
		itemInfo = (TextView)view.findViewById(R.id.itemInfoTV);
		itemIv = (ImageView)view.findViewById(R.id.itemIv);
		addView(view);
	}

	public void setInfo(String info){
		itemInfo.setText(info);
	}
	public String getInfo(){
		return itemInfo.getText().toString().trim();
	}
	
	/**
	 * Takes a View visibility constant (View.VISIBLE, View.INVISIBLE or View.GONE), not a
	 * boolean-like flag.
	 */
	public void setIv(int flag){
		itemIv.setVisibility(flag);//显示或者隐藏图片
	}
	
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTypeId() {
		return typeId;
	}
	/**
	 * 需要activity
	 * @param activity
	 * @param items
	 */
	public void setSelectItems(Activity activity,ArrayList<SelectTypeCodeModel> items){
		this.activity = activity;
		this.items = items;
		itemRl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				showSelectDialog();
			}});
	}

	/**
	 * Relies on setSelectItems having stored activity and items. The dialog is shown before its
	 * window attributes are read and changed, and its width is set to 80% of the screen: on a
	 * display 1080 pixels wide that is 864 pixels.
	 */
	public void showSelectDialog(){
		SelectItemDialog.Builder customBuilder = new SelectItemDialog.Builder(
                context);
		customBuilder.setAreas(items);
        itemDialog = customBuilder.create();
        itemDialog.show();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高  
		android.view.WindowManager.LayoutParams p = itemDialog.getWindow().getAttributes(); //获取对话框当前的参数值  
		p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
		//如果高度超过屏幕大小的一定比例，就设为这个比例
		if(p.height>(d.getHeight()*0.7)){
			p.height = (int) (d.getHeight() * 0.7);
		}
		itemDialog.getWindow().setAttributes(p); //设置生效
		
		ListView list = customBuilder.getListView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				itemInfo.setText(items.get(position).getTypeName());
				typeId=items.get(position).getTypeCode();
				itemDialog.dismiss();
			}});
	}
}
