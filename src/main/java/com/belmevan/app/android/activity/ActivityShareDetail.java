/*
 * Switches between two detail panels shown under a header view. findView gives the header this
 * activity and a fixed title, then wires both toggle labels to onClick. onClick shows one
 * LinearLayout and hides the other. The layout decides which panel is visible at start.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.views.HeaderTitleView;

public class ActivityShareDetail extends BaseActivity implements View.OnClickListener{
	private HeaderTitleView headTitleView;
	private TextView openDetail,closeDetail;
	private LinearLayout  llOpenDetail,llCloseDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_detail);
		findView();
	}
	public void findView(){
		headTitleView=(HeaderTitleView)findViewById(R.id.headTitleView);
		headTitleView.setActivity(this);
		headTitleView.setTitle("分享详情");
		openDetail= (TextView) findViewById(R.id.openDetail);
		closeDetail= (TextView) findViewById(R.id.closeDetail);
		llOpenDetail = (LinearLayout) findViewById(R.id.llOpenDetail);
		llCloseDetail= (LinearLayout) findViewById(R.id.llCloseDetail);
		openDetail.setOnClickListener(this);
		closeDetail.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.openDetail:
				// Tapping openDetail hides llOpenDetail and shows llCloseDetail, and closeDetail
				// does the reverse, so taps alternate the two panels.
				llOpenDetail.setVisibility(View.GONE);
				llCloseDetail.setVisibility(View.VISIBLE);
				break;
			case R.id.closeDetail:
				llOpenDetail.setVisibility(View.VISIBLE);
				llCloseDetail.setVisibility(View.GONE);
				break;
		}
	}
}
