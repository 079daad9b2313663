/*
 * Wraps the header layout. It shows a title text and holds an embedded BackAreaView. setActivity
 * keeps the activity for hideKeyboard and also forwards it to the back area.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;

/**
 * 标题View
 */
public class HeaderTitleView extends RelativeLayout {
	
	private LayoutInflater inflater;
	private Context context;
	private View view;
	private TextView head_title;
	private Activity activity;
	private BackAreaView backAreaView;

    public HeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public HeaderTitleView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public void setActivity(Activity activity){
    	this.activity = activity;
    	// Forwarded so the embedded back area works with the same activity as this header.
    	backAreaView.setActivity(activity);
    }
    
    public void setTitle(String title){
    	head_title.setText(title);
    }
    
    private void init(Context context) {
        view = inflater.inflate(R.layout.header_title_view, null);
        head_title = (TextView) view.findViewById(R.id.head_title);
        backAreaView = (BackAreaView) view.findViewById(R.id.back_Image_View);
        addView(view);
    }
    
    
    /**
     * Hides the soft keyboard only when the input method is active and some view holds focus with
     * a window token, because hideSoftInputFromWindow needs that token.
     */
    private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()&&activity.getCurrentFocus()!=null) {
			if (activity.getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
