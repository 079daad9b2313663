/*
 * Shows a gym's address text above a 2D map with one marker, and a tap on the address offers
 * navigation through an external map app. setData centres the camera on the destination and moves
 * the marker there. It also stores endPoint and address, which navi_by_gaode and navi_by_baidu
 * later combine with the current location from MyLocationModel to build a route intent.
 * setActivity must be called before any tap, since the dialog and both intents use that activity.
 * The host must forward onResume, onPause and onDestroy so the MapView follows the screen's
 * lifecycle.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.MyLocationModel;

import java.net.URISyntaxException;

/**
 * 健身房地址视图
 */
public class GymAddressView extends LinearLayout implements View.OnClickListener{
    private LayoutInflater inflater;
    private Context context;
    private View view;
    private LinearLayout lay_address;
    private TextView tv_course_address;
    private LatLng endPoint;
    private String address;
    private MapView mapView;
    private AMap aMap;
    private Marker geoMarker;
    private Activity activity;
    private MapNaviDialog map_dialog;

    public GymAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public GymAddressView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * 设置数据
     */
    public void setData(LatLng endPoint, String address){
        // The navigation methods read endPoint and address, so this must run before a navigation
        // button is used.
        this.endPoint = endPoint;
        this.address = address;
        tv_course_address.setText(address);
        // Centres the map on the destination at a fixed zoom level of 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endPoint, 15));
        geoMarker.setPosition(endPoint);
    }

    private void init(Context context) {
        view = inflater.inflate(R.layout.gym_address_view, null);
        lay_address = (LinearLayout) view.findViewById(R.id.lay_address);
        lay_address.setOnClickListener(this);
        tv_course_address = (TextView) view.findViewById(R.id.tv_course_address);
        tv_course_address.setOnClickListener(this);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs onCreate before getMap returns a usable map. Passing null means no saved
        // map state is restored.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        // One marker with default options is created here, and setData only moves it, so repeated
        // setData calls never add more markers.
        geoMarker = aMap.addMarker(new MarkerOptions());
        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the address text and its container open the same chooser dialog.
            case R.id.tv_course_address:
            case R.id.lay_address:
            	MapNaviDialog.Builder builder = new MapNaviDialog.Builder(activity);
    			builder.setTitle("请选择导航方式").setCloseButton(new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			}).setBaiduButton(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						navi_by_baidu();
					}
				}).setGaodeButton(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						navi_by_gaode();
						
					}
				});
    			map_dialog = builder.create();
    			map_dialog.show();
				break;
            default:
                break;
        }
    }

	
	
	public void navi_by_gaode(){
		MyLocationModel mlocation = MyLocationModel.getInstance();
		// The route runs from the current location (slat, slon, sname) to the stored destination
		// (dlat, dlon, dname).
		Intent route_intent = new Intent(android.content.Intent.ACTION_VIEW,
	               Uri.parse("androidamap://route?sourceApplication=com.belmevan.app.android.MainApplication&slat="+mlocation.getLatitude()
	            		   +"&slon="+mlocation.getLongitude()
	            		   +"&sname="+mlocation.getCurrent_address()
	            		   +"&dlat="+endPoint.latitude
	            		   +"&dlon="+endPoint.longitude
	            		   +"&dname="+address
	            		   +"&dev=0&m=0&t=2&showType=1"));
		
       // Limiting the intent to one package makes resolveActivity return null when that app is not
       // installed. In that case a toast is shown instead of calling startActivity, which would
       // otherwise throw.
       route_intent.setPackage("com.autonavi.minimap");
       if (route_intent.resolveActivity(activity.getPackageManager()) != null){
    	   activity.startActivity(route_intent);
       }else{
    	   Toast.makeText(activity, "请先安装高德地图", Toast.LENGTH_SHORT).show();
       }
       
	}
	
	public void navi_by_baidu(){
		MyLocationModel mlocation = MyLocationModel.getInstance();
		try {
			// Intent.getIntent parses an intent: URI and takes the scheme and package from the
			// #Intent;...;end part. A malformed string throws URISyntaxException, which is only
			// printed.
			Intent baidu_intent = Intent.getIntent("intent://map/direction?"
	        + "origin=latlng:" + mlocation.getLatitude() + "," + mlocation.getLongitude() + "|name:"+mlocation.getCurrent_address()+"&" //起点
	        + "destination=latlng:"+endPoint.latitude+","+endPoint.longitude+"|name:"+address + "&"//终点
	        + "mode=driving&"           //导航路线方式
	        + "src=示例公司|示例应用" + "#Intent;"
	        + "scheme=bdapp;package=com.baidu.BaiduMap;end");
	        // Uses the same installed-app check as navi_by_gaode.
	        if (baidu_intent.resolveActivity(activity.getPackageManager()) != null){
	        	activity.startActivity(baidu_intent);
	        }else{
	     	   Toast.makeText(activity, "请先安装百度地图", Toast.LENGTH_SHORT).show();
	        } 
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
        
	}
    
    /**
     * These lifecycle forwards are the host's duty, since MapView is not told about activity state
     * by itself.
     */
    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
