/*
 * Shows the recharge layout and, right after inflating it, looks up the back-area view and hands
 * it this activity.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;
import android.view.View;

import com.belmevan.app.android.R;
import com.belmevan.app.android.views.BackAreaView;

public class ActivityRecharge extends BaseActivity implements View.OnClickListener
{

	private BackAreaView backAreaView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// Must run after setContentView, because findViewById searches only the inflated layout;
		// called earlier, the lookup would return null.
		findView();
	}

	private void findView()
	{

		backAreaView = (BackAreaView) findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.backAreaView:

		}

	}

}
