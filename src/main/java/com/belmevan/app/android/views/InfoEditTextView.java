/*
 * Shows one labelled editable field: a name label, an EditText for the value and an optional icon.
 * Its getters return trimmed text, and setInpuType passes the input type straight to the EditText.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;

/**
 * 单项编辑输入框View
 */
public class InfoEditTextView extends RelativeLayout{
	
	private LayoutInflater inflater;
	private Context context;
	private View view;
	private RelativeLayout itemRl;
	private TextView itemName;
	private EditText itemInfo;
	private ImageView itemIv;
	
	private Activity activity;
	
    public InfoEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public InfoEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public InfoEditTextView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public void setActivity(Activity activity){
    	this.activity = activity;
    }
    
    private void init(Context context) {
        view = inflater.inflate(R.layout.item_info_edittext, null);
        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        itemName = (TextView) view.findViewById(R.id.itemName);
        itemInfo = (EditText) view.findViewById(R.id.itemInfoET);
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
    	// Both null and empty input clear the field, so setInfo(null) leaves an empty EditText
    	// instead of passing null to setText.
    	if (info!=null&&!info.isEmpty()) {
			itemInfo.setText(info);
		}else {
			itemInfo.setText("");
		}
    }
    
    public void setInpuType(int type){
    	// type takes android.text.InputType flags; for example, InputType.TYPE_CLASS_NUMBER allows
    	// digits only.
    	itemInfo.setInputType(type);
    }
    
    public String getInfo(){
    	// The value is trimmed, so input "  42 " returns "42" and whitespace-only input returns
    	// "".
    	return itemInfo.getText().toString().trim();
    }
    
    public EditText getItemInfo(){
    	// Returns the EditText itself so callers can attach listeners or move focus directly.
    	return itemInfo;
    }
    
    public void setIv(int flag){
    	// flag is a View visibility constant: View.VISIBLE, View.INVISIBLE or View.GONE.
    	itemIv.setVisibility(flag);
    }
}
