/*
 * Builds a two-level single-choice filter row: a list of districts and, beside it, the areas of
 * the chosen district, both inside a panel that opens and closes. setArrayList turns the
 * DistrictAreaMapModel list into district entries and wires the item clicks. Picking a district
 * rebuilds the area list from that district's areas. Picking an area writes "district area" into
 * the summary text, records the area code as typeId and collapses the panel. setArrayList must
 * come before any list click is handled, and setScrollView hands the enclosing ScrollView to both
 * inner lists.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterFilterSelectSingle;
import com.belmevan.app.android.model.versionOld.AreaMapModel;
import com.belmevan.app.android.model.versionOld.DistrictAreaMapModel;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

/**
 * 带区域与地区二维的单选Item，用于筛选列表的主界面
 * <p>
 * 区域方式的数据来源于服务器的返回信息
 * <p>
 * setArrayList后，需要调用setName以及setScrollView方法
 * 
 */
public class FilterSelectDoubleDimensionView extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout itemRl;
    private TextView itemName;
    private TextView itemInfo;
    private LinearLayout llSelect;
    private InnerListView lvDistricts;
    private InnerListView lvAreas;
    private SelectItemDialog itemDialog;

    /**
     * 展开、收缩标志位：0为收缩，1为展开
     */
    private int expandFlag;
    /**
     * Source data for the lists. getDistricts copies it in order, so position i in the district
     * list refers to items.get(i), and getAreas relies on that.
     */
    private ArrayList<DistrictAreaMapModel> items;
    private Activity activity;

    private ArrayList<SelectTypeCodeModel> itemDistricts = new ArrayList<SelectTypeCodeModel>();
    private ArrayList<SelectTypeCodeModel> itemAreas = new ArrayList<SelectTypeCodeModel>();
    private AdapterFilterSelectSingle adapterDistricts;
    private AdapterFilterSelectSingle adapterAreas;
    /**
     * Holds "0" until an area is picked; after that it holds the last picked area's code.
     */
    private String typeId = "0";
    /**
     * Both names start empty and are set only by clicks, with the district name set first because
     * the area list has no adapter until a district is chosen.
     */
    private String districtName = "";
    private String areaName = "";

    public FilterSelectDoubleDimensionView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterSelectDoubleDimensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterSelectDoubleDimensionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        view = inflater.inflate(R.layout.item_filter_select_double_dimension, null);

        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        itemRl.setOnClickListener(this);
        itemName = (TextView) view.findViewById(R.id.itemName);
        itemInfo = (TextView) view.findViewById(R.id.itemInfo);
        llSelect = (LinearLayout) view.findViewById(R.id.llSelect);
        lvDistricts = (InnerListView) view.findViewById(R.id.lvDistricts);
        lvDistricts.setSelector(R.drawable.listview_itemclick_gray);
        lvAreas = (InnerListView) view.findViewById(R.id.lvAreas);
        lvAreas.setSelector(R.drawable.listview_itemclick_gray);

        addView(view);
    }

    public void setArrayList(ArrayList<DistrictAreaMapModel> items) {
        this.items = items;
        // getDistricts must run before the adapter is built so the district list shows the new
        // entries. The item listeners are attached only here, so list clicks do nothing before
        // this call.
        getDistricts();
        adapterDistricts = new AdapterFilterSelectSingle(context, itemDistricts, -1);
        lvDistricts.setAdapter(adapterDistricts);
        lvDistricts.setOnItemClickListener(this);
        lvAreas.setOnItemClickListener(this);
    }

    public void setScrollView(ScrollView scrollView) {
        lvDistricts.setScrollView(scrollView);
        lvAreas.setScrollView(scrollView);
    }

    public void setName(String name) {
        itemName.setText(name);
    }

    public void setItemInfo(String info) {
        itemInfo.setText(info);
    }

    public String getItemInfo() {
        // Returns the trimmed summary, for example "X Y" after district X and area Y are picked.
        return itemInfo.getText().toString().trim();
    }

    /**
     * 获取该筛选项所对应的typeID
     * 
     * @return
     */
    public String getTypeId() {
        return typeId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.itemRl:
            // Only the row itself toggles the panel. Clicks inside the lists are handled by
            // onItemClick instead.
            if (expandFlag == 0) {
                // 展开
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_show);
                llSelect.setVisibility(View.VISIBLE);
                llSelect.startAnimation(anim);
                expandFlag = 1;
            } else {
                // 现在为展开状态，点击则进行收缩
                hideListView();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏列表视图
     */
    public void hideListView() {
        // Public so callers can collapse the panel. It also runs after an area is picked. The
        // panel becomes GONE only when the hide animation ends, but expandFlag is reset at once.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_gone);
        llSelect.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llSelect.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        expandFlag = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.lvDistricts:
            // A district click records its name, highlights that position and rebuilds the area
            // list. typeId and the summary keep the previous area until a new area is chosen.
            districtName = itemDistricts.get(position).getTypeName();
            adapterDistricts.setSelectedPos(position);
            adapterDistricts.setTypeId(itemDistricts.get(position).getTypeCode());
            adapterDistricts.notifyDataSetChanged();
            getAreas(position);
            // A new adapter is built on each district click because getAreas has just replaced the
            // contents of itemAreas.
            adapterAreas = new AdapterFilterSelectSingle(context, itemAreas, -1);
            lvAreas.setAdapter(adapterAreas);
            adapterAreas.notifyDataSetChanged();
            break;
        case R.id.lvAreas:
            areaName = itemAreas.get(position).getTypeName();
            // The summary joins the two names with a space: district "X" with area "Y" gives "X
            // Y".
            itemInfo.setText(districtName + " " + areaName);
            // The area code becomes the row's typeId and is also passed to the area adapter before
            // it redraws.
            typeId = itemAreas.get(position).getTypeCode();
            adapterAreas.setTypeId(typeId);
            adapterAreas.notifyDataSetChanged();
            // Picking an area completes the selection, so the panel closes on its own.
            hideListView();
            break;
        default:
            break;
        }
    }

    /**
     * 根据传入的数据，提取最上层的区域数据
     */
    private void getDistricts() {
        // The list is cleared first so that repeated setArrayList calls do not add the entries
        // twice. It is then refilled in the same order as items.
        itemDistricts.clear();
        for (DistrictAreaMapModel dis : items) {
            SelectTypeCodeModel type = new SelectTypeCodeModel(dis.getDistricName(), dis.getDistricId());
            itemDistricts.add(type);
        }
    }

    /**
     * 根据选择的区域，提取下面对应的area地区数据
     * @param position
     */
    private void getAreas(int position) {
        itemAreas.clear();
        // The position from the district list indexes items directly, which is valid only because
        // itemDistricts was built in the same order.
        for (AreaMapModel area : items.get(position).getAreas()) {
            SelectTypeCodeModel type = new SelectTypeCodeModel(area.getBaName(), area.getBaCode());
            itemAreas.add(type);
        }
    }
}
