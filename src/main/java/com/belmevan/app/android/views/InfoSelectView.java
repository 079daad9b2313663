/*
 * Shows one labelled value row that opens a SelectItemDialog list when tapped. Picking an entry
 * writes its name into the value text, stores its code as typeId and closes the dialog.
 * setSelectItems supplies the activity and the option list and only then makes the row clickable,
 * so before that call a tap does nothing. showSelectDialog sets the dialog to 80% of the screen
 * width and caps its height at 70% of the screen height.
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

/**
 * 单项选择信息显示View
 * 
 */
public class InfoSelectView extends RelativeLayout{
	
	private LayoutInflater inflater;
	private Context context;
	private View view;
	private RelativeLayout itemRl;
	private TextView itemName;
	private TextView itemInfo;
	private ImageView itemIv;
	
	private SelectItemDialog itemDialog;
	private Activity activity;
	private ArrayList<SelectTypeCodeModel> items;
	/**
	 * Holds the chosen option's code; it starts as "1" until an option is picked or setTypeId is
	 * called.
	 */
	private String typeId="1";
	
    public InfoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public InfoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public InfoSelectView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }


    
    private void init(Context context) {
        view = inflater.inflate(R.layout.item_info_select, null);
        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        itemName = (TextView) view.findViewById(R.id.itemName);
        itemInfo = (TextView) view.findViewById(R.id.itemInfoTV);
        itemIv = (ImageView) view.findViewById(R.id.itemIv);
        addView(view);
    }
    
    public void setName(String name){
    	itemName.setText(name);
    }
    
    public String getName(){
    	return itemName.getText().toString().trim();
    }
    
    public void setInfo(String info){
    	itemInfo.setText(info);
    }
    
    public String getInfo(){
    	return itemInfo.getText().toString().trim();
    }
    
    public void setIv(int flag){
    	itemIv.setVisibility(flag);
    }
    
    public void setTypeId(String id){
    	this.typeId = id;
    }
    
    public String getTypeId(){
    	return typeId;
    }
    
    /**
     * The row listener is attached here rather than in init, since showSelectDialog needs both the
     * activity and items to be set.
     */
    public void setSelectItems(Activity activity,ArrayList<SelectTypeCodeModel> items){
    	this.activity = activity;
    	this.items = items;
    	itemRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectDialog();
			}
		});
    }
    
    
    
    
    public void showSelectDialog() {
        SelectItemDialog.Builder customBuilder = new SelectItemDialog.Builder(context);
        customBuilder.setAreas(items);
        itemDialog = customBuilder.create();
        itemDialog.show();

        //Dialog 自适应窗口的大小
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = itemDialog.getWindow().getAttributes();
        // On a 1080x1920 display, for example, the width becomes 864 and any larger height is
        // capped at 1344.
        p.width = (int) (d.getWidth() * 0.8);
        // The height shrinks only when the window already reports more than 70% of the screen. The
        // negative WRAP_CONTENT and MATCH_PARENT values are never greater, so they are kept here.
        if (p.height > d.getHeight() * 0.7) {
            p.height = (int) (d.getHeight() * 0.7);
        }
        // A list of more than 10 entries always gets a fixed height of 70% of the screen; with 10
        // or fewer, the height from the step above stands.
        if (items.size()>10) {
			p.height = (int) (d.getHeight() * 0.7);
		}
        itemDialog.getWindow().setAttributes(p);

        // Setting the listener on the builder's list after create replaces any item listener the
        // builder had set.
        ListView list = customBuilder.getListView();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, so the dialog's list must show the entries in
                // the same order.
                itemInfo.setText(items.get(position).getTypeName());
                typeId = items.get(position).getTypeCode();
                itemDialog.dismiss();
            }
        });
    }
}
