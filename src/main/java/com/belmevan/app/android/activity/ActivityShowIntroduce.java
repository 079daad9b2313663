/*
 * Displays the text passed in the "introduce" intent extra on a screen without a title bar, and
 * closes when either of two close controls is tapped. onCreate asks for the no-title window before
 * setting the layout, then findView fills the text and makes this activity the click listener of
 * both controls.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;

public class ActivityShowIntroduce extends BaseActivity implements OnClickListener {

	private LinearLayout llClose;
	private ImageView ivClose;

	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_intro_detail);

		findView();

	}

	private void findView() {
		content = (TextView) findViewById(R.id.content);
		
		// When the extra is missing, the TextView keeps the text from its layout.
		if (getIntent().getStringExtra("introduce") != null) {
			content.setText(getIntent().getStringExtra("introduce"));
		}

		llClose = (LinearLayout) findViewById(R.id.llClose);
		llClose.setOnClickListener(this);

		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both IDs fall through to finish, so the icon and its surrounding row close the screen
		// alike.
		case R.id.ivClose:
		case R.id.llClose:
			finish();
			break;

		}

	}

}
