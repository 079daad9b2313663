/*
 * Two-column picker that shows administrative areas on the left and the business areas of the
 * chosen one on the right. setData or refreshArea loads a LinkedHashMap into parallel index-keyed
 * structures (groups for names, adminAreaMap for lists), and init inflates the layout and wires
 * both adapters. A left click rebuilds the shared right-hand list, topped by a synthetic "全部…"
 * entry with code "-1". A right click marks the item and reports its name, code and distance to
 * the OnSelectListener. For the "-1" entry, the code sent is a comma-joined list of every code in
 * the current administrative area.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterBusinessArea2_0;
import com.belmevan.app.android.adapter.AdapterText;
import com.belmevan.app.android.model.versionOld.BusinessAreaModel;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;
import com.belmevan.app.android.model.versionOld.FilterDistanceModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewBArea extends RelativeLayout implements ViewBaseAction {
    private ListView regionListView;
    private ListView plateListView;
    private AdapterText earaListViewAdapter;
    private AdapterBusinessArea2_0 mSecondaryAdapter;
    /**
     * Holds administrative area names in the map's iteration order, so index i here matches key i
     * in adminAreaMap.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private LinkedList<String> childrenItem = new LinkedList<String>();
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
    private ArrayList<FilterDistanceModel> distances;

    /**
     * Positions that setDefaultSelect scrolls the two lists to; tEaraPosition also decides which
     * area's business areas init shows first.
     */
    private int tEaraPosition = 0;
    private int tBlockPosition = 0;

    /**
     * Index of the administrative area whose list is on the right; the "-1" entry is expanded
     * against it.
     */
    private int selectArea = 0;

    /**
     * Backing list for mSecondaryAdapter, which is built from it; every refresh clears and refills
     * it, then calls notifyDataSetChanged.
     */
    private ArrayList<BusinessAreaModel> businessAreaItems = new ArrayList<BusinessAreaModel>();
    //行政区，与他对应的商圈，主要用于选择商圈无就返回行政区所有
    private SparseArray<ArrayList<BusinessAreaModel>> adminAreaMap = new SparseArray<ArrayList<BusinessAreaModel>>();

    private static final int MESSAGE_GET_BALIST_SUCCESS = 1000;
    private static final int MESSAGE_GET_BALIST_FAILED = 1001;
    private String area_code;
    private int typeFlag = 0;
    
    private Context context;
    
    private LinkedHashMap<String, ArrayList<BusinessAreaModel>> mBAEntityMap;
    /**
     * Passed to the right-hand adapter when init builds it.
     */
    private ArrayList<String> areas_codes = new ArrayList<String>();
    
    public ViewBArea(Context context) {
        super(context);
        // Reads the label from the shared filter singleton and swaps the placeholder prompt for
        // the short default label.
        this.showString = FilterConditionModelOld.getInstance().getSelect_bAreas();
        if(showString.equals("选择所在商圈")){
        	showString = "商圈";
        }
        
        this.context = context;
    }

    /**
     * Leaves showString null until a right-hand item is clicked.
     */
    public ViewBArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only init reads this flag, so it must be set before setData for it to reach the adapter.
     */
    public void setTypeFlag(int fFlag){
    	this.typeFlag = fFlag;
    }
    
    public void setData(LinkedHashMap<String, ArrayList<BusinessAreaModel>> mBAEntityMap) {
        this.mBAEntityMap = mBAEntityMap;
        distances = new ArrayList<FilterDistanceModel>();
        // The source is loaded before init, so groups and adminAreaMap are filled when init builds
        // the first right-hand list.
        setDataSource(this.mBAEntityMap);
        init(context);
    }

    /**
     * Reloads the data and resets the view to the first area; it reads groups.get(0), so the map
     * needs at least one entry.
     */
    public void refreshArea(Context context, LinkedHashMap<String, ArrayList<BusinessAreaModel>> mBAEntityMap) {
        setDataSource(mBAEntityMap);
        // Builds the views and adapters only on the first call, so later refreshes reuse them.
        if(earaListViewAdapter == null){
        	init(context);
        }
        earaListViewAdapter.setData(groups);
        businessAreaItems.clear();
        //首项“全部xx”代表整个行政区
        businessAreaItems.add(new BusinessAreaModel("", "", "-1", "全部" + groups.get(0)));
        businessAreaItems.addAll(adminAreaMap.get(0));
        earaListViewAdapter.setSelectedPosition(0);
        mSecondaryAdapter.notifyDataSetChanged();
        // Keeps "-1" expansion in step with the area now shown.
        selectArea = 0;
    }
    
    /**
     * Restores a prior choice by name. If either argument is null nothing happens; if the area is
     * not found, only the scroll positions are reapplied.
     */
    public void  updateShowText(String showArea, String showBlock){
    	if(showArea == null || showBlock == null){
    		return;
    	}
    	for(int i=0; i<groups.size(); i++){
    		if(groups.get(i).equals(showArea)){
    	        earaListViewAdapter.setSelectedPosition((i));
    	        childrenItem.clear();
    	        if(i < children.size()){
    	            childrenItem.addAll(children.get(i));
    	        }
    	        tEaraPosition = i;
    	        businessAreaItems.clear();
    	        businessAreaItems.add(new BusinessAreaModel("", "", "-1", "全部" + groups.get(i)));
    	        businessAreaItems.addAll(adminAreaMap.get(i));
    	        mSecondaryAdapter.notifyDataSetChanged();
    	        selectArea = i;
    	        // Has no break, so when names repeat, the last matching index becomes
    	        // tBlockPosition.
    	        for(int j=0; j<businessAreaItems.size(); j++){
    	        	if(businessAreaItems.get(j).getBAName().equals(showBlock)){
    	        		tBlockPosition = j;
    	        	}
    	        }
    			break;
    		}
    	}
    	// Runs even when no area matched, reapplying the previous positions.
    	this.setDefaultSelect();
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so each call to init inflates the layout
        // again.
        layoutInflater.inflate(R.layout.view_region, this, true);
        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);
        
        earaListViewAdapter = new AdapterText(context, groups, R.drawable.choose_item_selected, Color.WHITE);
        earaListViewAdapter.setTextSize(17F);
        earaListViewAdapter.setTextMarginLeft(50);
        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new AdapterText.OnItemClickListener(){
        	@Override
        	public void onItemClick(View view, int position){
        		// Ignores positions that have no entry in adminAreaMap.
        		if(position < adminAreaMap.size()){
        			businessAreaItems.clear();
        			businessAreaItems.add(new BusinessAreaModel("", "", "-1", "全部" + groups.get(position)));
        			businessAreaItems.addAll(adminAreaMap.get(position));
        			mSecondaryAdapter.notifyDataSetChanged();
        			selectArea = position;
        		}
        	}
        });
        
        //初始化商圈数据
        if(tEaraPosition < adminAreaMap.size()){
	        businessAreaItems.add(new BusinessAreaModel("", "", "-1", "全部" + groups.get(tEaraPosition)));
	        businessAreaItems.addAll(adminAreaMap.get(tEaraPosition));
        }


        mSecondaryAdapter = new AdapterBusinessArea2_0(context, businessAreaItems, areas_codes);
        // A flag of 1 gives adapter type 1; any other value gives type 0.
        if(typeFlag == 1){
        	mSecondaryAdapter.setType(1);
        }else{
        	mSecondaryAdapter.setType(0);
        }
        plateListView.setAdapter(mSecondaryAdapter);
        plateListView.setFocusable(true);
        plateListView.setClickable(true);


        mSecondaryAdapter.setOnItemClickListener(new AdapterBusinessArea2_0.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, a click changes neither the selection highlight nor the
                // reported values.
                if(mOnSelectListener != null){
                	// Clears every highlight first so that only one item shows as selected.
                	mSecondaryAdapter.unselectedAll();
                	businessAreaItems.get(position).setIsSelected(true);
                	mSecondaryAdapter.notifyDataSetChanged();
                    //获取地区id
                    area_code = businessAreaItems.get(position).getBACode();
                    showString = businessAreaItems.get(position).getBAName();
                    //点击全部一级行政区域获取二级地区。
                    if(area_code.equals("-1")){
                    	// Example: if the current area holds codes "101" and "102", the listener
                    	// receives "101,102" instead of "-1".
                    	ArrayList<BusinessAreaModel> businessAreas = adminAreaMap.get(selectArea);
                    	area_code = getCodes(businessAreas);
                    }
                	mOnSelectListener.getValue(showString, area_code, businessAreaItems.get(position).getDistance());
                }
            }
        });
    }
    
    /**
     * Joins the codes with commas and drops the trailing one, so ["101","102"] gives "101,102" and
     * an empty list gives "".
     */
    public String getCodes(ArrayList<BusinessAreaModel> businessAreas){
    	String code = "";
    	for(BusinessAreaModel ba : businessAreas){
    		code = code + ba.getBACode() + ",";
    	}
    	if(code.length()>0){
    		code = code.substring(0, code.length()-1);
    	}
    	return code;
    }
    /**
     * 设置数据
     */
    public void setDataSource(LinkedHashMap<String, ArrayList<BusinessAreaModel>> dataMap) {
        // A null map leaves the previous groups and adminAreaMap untouched.
        if(dataMap != null){
            groups.clear();
            adminAreaMap.clear();

            Iterator<Map.Entry<String, ArrayList<BusinessAreaModel>>> iter = dataMap.entrySet().iterator();
            // Indices follow the LinkedHashMap's insertion order, so left-list position i maps to
            // the i-th entry.
            int index = 0;
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<BusinessAreaModel>> entry = iter.next();
                String adminAreaName = entry.getKey();
                ArrayList<BusinessAreaModel> adminAreaValue = entry.getValue();
                groups.add(adminAreaName);
                adminAreaMap.put(index,adminAreaValue);
                index++;
            }
        }

    }

    //初始化距离
    public ArrayList<BusinessAreaModel> initDistance(ArrayList<FilterDistanceModel> distances){
        ArrayList<BusinessAreaModel> nears = new ArrayList<BusinessAreaModel>();
        // Assigns falling negative codes, so three distances become "-10", "-11" and "-12", each
        // carrying its distance value.
        int id = -10;
        for(FilterDistanceModel dis : distances){
            BusinessAreaModel busi = new BusinessAreaModel("","",String.valueOf(id), dis.getD_name());
            busi.setDistance(dis.getDistance());
            nears.add(busi);
            id--;
        }
        return nears;
    }

    //选择了哪个商圈
    public ArrayList<BusinessAreaModel> getSelectedBusinessAreaEntity() {
    	// Walks every administrative area, not just the visible one, and collects each model whose
    	// code the adapter reports as chosen; the synthetic "全部" entries are not in adminAreaMap
    	// and are never returned.
    	ArrayList<BusinessAreaModel> list = new ArrayList<BusinessAreaModel>();
    	int size = adminAreaMap.size();
    	for (int i = 0; i < size; i++) {
    		ArrayList<BusinessAreaModel> adminItem = adminAreaMap.get(i);
    		if (adminItem != null && adminItem.size() > 0) {
    			for (BusinessAreaModel businessAreaEntity : adminItem) {
    				 if(codes_contain(mSecondaryAdapter.getAreas_code(), businessAreaEntity.getBACode())){
    					 list.add(businessAreaEntity);
    				 }
    			 }
    		 }
    	}
        return list;
    }
    //是不是选中
    public boolean codes_contain(ArrayList<String> codes, String code){
    	// Linear scan with equals; a null code never matches.
    	for(String c : codes){
    		if(c.equals(code)){
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Clears flags only on models in adminAreaMap; the synthetic "全部" entries in businessAreaItems
     * keep their state.
     */
    public void unsetAllSelectedItems() {
    	int size = adminAreaMap.size();
    	for (int i = 0; i < size; i++) {
    		ArrayList<BusinessAreaModel> adminItem = adminAreaMap.get(i);
    		if (adminItem != null && adminItem.size() > 0) {
    			for (BusinessAreaModel model : adminItem) {
    				model.setIsSelected(false);
    			}
    		}
    	}
    }

    /**
     * Needs init to have run, since both list views come from the inflated layout.
     */
    public void setDefaultSelect() {
    	regionListView.setSelection(tEaraPosition);
    	plateListView.setSelection(tBlockPosition);
    }
    
    public interface OnSelectListener{
        /**
         * Receives the label, the single or comma-joined code, and the chosen item's distance.
         */
        void getValue(String showText, String area_code, int distance);
    }

    @Override
    public void show() {
    }
    @Override
    public void hide() {
    }

    private String showString;
    public String getShowText(){
        return showString;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }

    private OnSelectListener mOnSelectListener;
}
