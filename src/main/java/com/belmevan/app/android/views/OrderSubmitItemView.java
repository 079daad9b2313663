/*
 * Shows one labelled row of an order form: a name label and an info value inflated from a layout
 * and added as this view's only child, plus a type id string carried alongside them. Every
 * constructor inflates the row, so the setters work right after construction.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

public class OrderSubmitItemView extends RelativeLayout{
	
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private RelativeLayout itemRl;
	private TextView itemName;
	private TextView itemInfo;

	/**
	 * Stays null until setTypeId is called; nothing in this view sets it otherwise.
	 */
	private String typeId;//分类id
	private Activity activity; 
	private ArrayList<SelectTypeCodeModel> items;
	private SelectItemDialog itemDialog;
	
	public OrderSubmitItemView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public OrderSubmitItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public OrderSubmitItemView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}
	
	private void init(Context context){
		view = inflater.inflate(R.layout.item_order_submit, null);
		itemRl = (RelativeLayout)view.findViewById(R.id.itemRl);
		itemName = (TextView)view.findViewById(R.id.itemName);
		itemInfo = (TextView)view.findViewById(R.id.itemInfo);
		addView(view);
	}
	
	public void setName(String name){
		itemName.setText(name);
	}
	/**
	 * Trims the label text, so leading or trailing spaces passed to setName are not returned;
	 * getInfo does the same for the info value.
	 */
	public String getName(){
		return itemName.getText().toString().trim();
	}
	public void setInfo(String info){
		itemInfo.setText(info);
	}
	public String getInfo(){
		return itemInfo.getText().toString().trim();
	}
	
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTypeId() {
		return typeId;
	}
	
}
