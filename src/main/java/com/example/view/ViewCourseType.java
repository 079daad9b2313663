/*
 * Single-list picker for course categories whose rows are built in init: a fixed "全部类别" row, one
 * row per package type with a "-10"-prefixed code, then the supplied course types. The constructor
 * seeds the label and preselected code from the shared filter singleton. setData stores both lists
 * and builds the view. A row click marks it as the only checked item and passes its name, code and
 * package type to the OnSelectListener.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterCourseType;
import com.belmevan.app.android.model.versionOld.CourseTypeModel;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;
import com.belmevan.app.android.model.versionOld.ShowPackageTypeModel;

import java.util.ArrayList;

public class ViewCourseType extends LinearLayout implements ViewBaseAction{
    
    private AdapterCourseType adapter;
    private ListView mListView;
    private Context mContext;

    /**
     * Label shown for the filter; it defaults here and is replaced by the constructor or by a row
     * click.
     */
    private String type = "类别";
    private String type_code;
    private String packageType;
    private ArrayList<CourseTypeModel> courseTypeList = new ArrayList<CourseTypeModel>();
    private ArrayList<CourseTypeModel> items;
    private ArrayList<ShowPackageTypeModel> types;
    /**
     * Preselected codes handed to the adapter; the one-argument constructor fills it with at most
     * one code.
     */
    private ArrayList<String> course_codes = new ArrayList<String>();
    
    private Context context;
    
    public ViewCourseType(Context context) {
        super(context);
        this.type = FilterConditionModelOld.getInstance().getSelect_course_type();
        String tpc = FilterConditionModelOld.getInstance().getSelect_course_type_code();
        // Preselects only a non-empty stored code, so an empty one leaves nothing checked.
        if((!tpc.isEmpty())){
        	this.course_codes.clear();
        	this.course_codes.add(tpc);
        }
        // Swaps the placeholder prompt for the short default label.
        if(type.equals("选择课程类型")){
        	type = "类别";
        }
        
        this.context = context;
    }

    /**
     * Leaves course_codes empty, so the built list starts with nothing preselected.
     */
    public ViewCourseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewCourseType(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public String getShowText(){
        return type;
    }

    /**
     * Must run before any click, since init creates the adapter and list; types is iterated, so it
     * must not be null.
     */
    public void setData(ArrayList<CourseTypeModel> courseTypeList, ArrayList<ShowPackageTypeModel> types){
        this.courseTypeList = courseTypeList;
        this.types = types;
        init(context);
    }

    private void init(Context context) {
    	mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_type, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        ArrayList<CourseTypeModel> packTypes = new ArrayList<CourseTypeModel>();
        // The catch-all row uses code "-100" and "0" as its fourth argument.
        packTypes.add(new CourseTypeModel("全部类别", "-100", "", "0"));
        for(ShowPackageTypeModel pack : types){
        	// Example: a package type with code "3" becomes a row with code "-103" and "3" as its
        	// fourth argument.
        	packTypes.add(new CourseTypeModel(pack.getTypeName(), "-10" + pack.getTypeCode(), "", pack.getTypeCode()));
        }
        this.items = new ArrayList<CourseTypeModel>();
        items.addAll(packTypes);
        // Package rows come before course types, so a click position maps into this combined list,
        // not into courseTypeList.
        items.addAll(courseTypeList);
        
        adapter = new AdapterCourseType(context, items, course_codes);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterCourseType.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, a click changes neither the check mark nor the stored
                // values.
                if(mOnSelectListener != null){
                	// Clears every check first so that only the clicked row stays checked.
                	adapter.unselectedAll();
                	items.get(position).setChecked(true);
                    type = items.get(position).getTypeName();
                    type_code = items.get(position).getTypeCode();
                    packageType = items.get(position).getPackageType();
                    adapter.notifyDataSetChanged();
                    mOnSelectListener.getValue(type, type_code, packageType);
                }
            }
        });
    }

    public interface OnSelectListener{
        void getValue(String type, String type_code, String packageType);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }

    private OnSelectListener mOnSelectListener;

    @Override
    public void show() {
    }
    
    @Override
    public void hide() {
    }

}
