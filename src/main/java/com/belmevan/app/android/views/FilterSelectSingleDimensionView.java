/*
 * Shows a single-choice filter row. Tapping the header row slides an embedded list of options in
 * or out. Tapping an option writes its name into the info text, stores its code as typeId, tells
 * the adapter which code to highlight and collapses the list. setArrayList must be called before
 * options can be tapped, because it builds the adapter and registers the item listener. expandFlag
 * records whether the list is open (1) or closed (0), so the same header tap toggles it.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.adapter.AdapterFilterSelectSingle;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

/**
 * 单维度单选.
 */
public class FilterSelectSingleDimensionView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private Context context;
    private View view;
    private RelativeLayout itemRl;
    private TextView itemName;
    private TextView itemInfo;
    private InnerListView lvSelect;


    private ArrayList<SelectTypeCodeModel> items;
    private AdapterFilterSelectSingle adapter;
    /**
     * 0 while the option list is collapsed and 1 while it is expanded; it starts at 0, so the
     * first header tap expands.
     */
    private int expandFlag;

    private SelectItemDialog itemDialog;
    /**
     * Code of the chosen option; it stays "0" until an option is tapped or setTypeId is called.
     */
    private String typeId = "0";

    private Activity activity;

    public void setTypeId(String id){
        typeId = id;
    }
    public String getTypeId(){
        return typeId;
    }


    public FilterSelectSingleDimensionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterSelectSingleDimensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterSelectSingleDimensionView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {

        // Inflating with a null root drops the layout root's own layout params, and addView below
        // then gives it this RelativeLayout's default wrap-content params.
        view = inflater.inflate(R.layout.item_filter_select_single_dimension, null);
        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        itemRl.setOnClickListener(this);

        itemName = (TextView) view.findViewById(R.id.itemName);
        itemInfo = (TextView) view.findViewById(R.id.itemInfo);
        lvSelect = (InnerListView) view.findViewById(R.id.lvSelect);
        lvSelect.setSelector(R.drawable.listview_itemclick_gray);
        addView(view);
    }

    public void setArrayList(ArrayList<SelectTypeCodeModel> items) {
        this.items = items;
        // The adapter is rebuilt on every call, so a highlight set through adapter.setTypeId in
        // onItemClick does not carry over to a new list.
        adapter = new AdapterFilterSelectSingle(context, items, -1);
        lvSelect.setAdapter(adapter);
        lvSelect.setOnItemClickListener(this);
    }

    public void setScrollView(ScrollView scrollView){
        lvSelect.setScrollView(scrollView);
    }

    public void setName(String name) {
        itemName.setText(name);
    }

    public void setItemInfo(String info) {
        itemInfo.setText(info);
    }

    public String getItemInfo() {
        // A shown "-" counts as no selection: info text " - " trims to "-" and returns "", while
        // "Yoga " returns "Yoga".
        return itemInfo.getText().toString().trim().equals("-") ? "" : itemInfo.getText().toString().trim();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemRl:
                // Expanding makes the list visible before starting the show animation so the
                // animation has something to draw, then marks the list open.
                if (expandFlag == 0) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_show);
                        lvSelect.setVisibility(View.VISIBLE);
                        lvSelect.startAnimation(anim);
                        expandFlag = 1;
                    } else {
                        hideListView();
                    }

                break;
            default:
                break;
        }
    }

    /**
     * The hide animation runs first and GONE is set only when it ends, so the list stays visible
     * while animating out. expandFlag is cleared at once, so a header tap during the animation
     * takes the show path.
     */
    public void hideListView() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_gone);
        lvSelect.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lvSelect.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        expandFlag = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, which relies on the list showing items in the same
        // order with no header rows.
        itemInfo.setText(items.get(position).getTypeName());
        typeId = items.get(position).getTypeCode();
        items.get(position).isChecked();
        // The adapter receives the chosen code and is redrawn so its rows can reflect the new
        // selection.
        adapter.setTypeId(typeId);
        adapter.notifyDataSetChanged();
        hideListView();
    }

}
