/*
 * Shows a screen with a back control and two picker rows, labeling one for province and one for
 * city and setting both to the same initial entry once the layout is inflated.
 */
package com.belmevan.app.android.activity;

import android.os.Bundle;

import com.belmevan.app.android.R;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.SelectCityView;

public class ActivityInputCity extends BaseActivity {

	private BackAreaView backAreaView;
	private SelectCityView scvProvince;
	private SelectCityView scvCity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_city);
		// findView must run after setContentView, because findViewById only searches the inflated
		// layout and would return null before it.
		findView();
		
	}
	
	
	public void findView(){
		
		backAreaView=(BackAreaView)findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		
		scvProvince=(SelectCityView)findViewById(R.id.scvProvince);
		scvProvince.setName("选择省份");
		scvProvince.setInfo("北京");
		
		scvCity=(SelectCityView)findViewById(R.id.scvCity);
		scvCity.setName("选择城市");
		scvCity.setInfo("北京");
		
	}
	

}
