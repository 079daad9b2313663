/*
 * Wraps an inflated line_text_view layout in a RelativeLayout and exposes its single TextView for
 * writing and reading text. Both constructors store the context, create the inflater and then call
 * init. The text accessors rely on the text field that init sets.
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

public class LineTextView extends RelativeLayout{
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private TextView text;
	private Activity activity; 
	
	public LineTextView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init(context);
	}


	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}



	private void init(Context context){
		view = inflater.inflate(R.layout.line_text_view, null);
		text = (TextView)view.findViewById(R.id.text);
		addView(view);
	}

	public void setText(String info){
		text.setText(info);
	}
	
	public TextView getTextView(){
		return text;
	}
	
	/**
	 * Returns the shown text with leading and trailing whitespace removed, so text set as " 5 "
	 * reads back as "5".
	 */
	public String getText(){
		return text.getText().toString().trim();
	}
	
}
