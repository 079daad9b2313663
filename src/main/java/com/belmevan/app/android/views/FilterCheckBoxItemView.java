/*
 * Builds one filter row that has a name, a switch and a hint panel that starts hidden. The row
 * inflates item_filter_checkbox into this RelativeLayout. A click on the row, its name or the hint
 * icon animates the hint panel open or shut, and expandFlag records which state it is in. Callers
 * set the name and hint text, keep an arbitrary typeId, and read the switch through isSelected or
 * getStatus.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

/**
 * 带有CheckBox状态的筛选Item，用于条件筛选列表的左侧
 * <p>
 * setName与setHintText方法一定要用
 * 
 */
public class FilterCheckBoxItemView extends RelativeLayout implements View.OnClickListener {

    private View view;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout itemRl;
    private TextView itemName;
    private TextView itemHintText;
    private LinearLayout llHint;
    private ImageView itemHint;
    private UISwitchButton itemCheckBox;
    private SelectItemDialog itemDialog;
    
    /**
     * 展开、收缩标志位：0为收缩，1为展开
     */
    private int expandFlag;
    private ArrayList<SelectTypeCodeModel> items;
    private Activity activity;

    public FilterCheckBoxItemView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterCheckBoxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public FilterCheckBoxItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with no parent, so the root element's layout attributes are not
        // applied, and addView below attaches it with default parameters.
        view = inflater.inflate(R.layout.item_filter_checkbox, null);

        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        // The row, the name and the hint icon each register this view as their click listener, so
        // a click on any of the three goes to the same toggle in onClick.
        itemRl.setOnClickListener(this);
        itemName = (TextView) view.findViewById(R.id.itemName);
        itemName.setOnClickListener(this);
        llHint = (LinearLayout) view.findViewById(R.id.llHint);
        itemHint = (ImageView) view.findViewById(R.id.itemHint);
        itemHint.setOnClickListener(this);
        itemHintText = (TextView) view.findViewById(R.id.itemHintText);
        itemCheckBox = (UISwitchButton) view.findViewById(R.id.itemCheckBox);
        // The switch starts off, so getStatus returns 2 and isSelected returns false until the
        // user flips it or setChecked is called.
        itemCheckBox.setChecked(false);

        addView(view);
    }

    public void setName(String name) {
        itemName.setText(name);
    }

    public void setHintText(String hint) {
        itemHintText.setText(hint);
    }
    
    public void setChecked(boolean check){
        itemCheckBox.setChecked(check);
    }
    
    /**
     * This overrides View.isSelected to return the switch state rather than the view's own
     * selected flag, so any caller that asks this view for isSelected gets the checkbox value.
     */
    @Override
    public boolean isSelected(){
        return itemCheckBox.isChecked();
    }
    
    /**
     * Stays null until setTypeId is called, and this class never reads it itself.
     */
    private String typeId;
    /**
     * 设置该选项卡的typeId
     * @param id
     */
    public void setTypeId(String id){
        this.typeId = id;
    }
    
    /**
     * 获取该选项卡的typeId，含义与具体应用场景有关
     * @return
     */
    public String getTypeId(){
        return typeId;
    }
    
    /**
     * 获取该选项卡的状态：checked-true-1； notChecked-false-2
     * @return
     */
    public int getStatus(){
        // Maps the boolean switch state to a code: checked gives 1 and unchecked gives 2, so a
        // fresh row reports 2.
        return itemCheckBox.isChecked()?1:2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.itemRl:
        case R.id.itemName:
        case R.id.itemHint:
            if (expandFlag == 0) {
                // 展开
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_show);
                // The panel is made visible before the animation starts, otherwise the show
                // animation would play on a view that is not drawn.
                llHint.setVisibility(View.VISIBLE);
                llHint.startAnimation(anim);
                expandFlag = 1;
            } else {
                // 现在为展开状态，点击则进行收缩
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.filter_item_gone);
                // While collapsing, the panel stays visible for the length of the hide animation
                // and is set to GONE only in onAnimationEnd. The listener is attached right after
                // startAnimation, which still works because the animation runs on later frames.
                llHint.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llHint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The flag flips as soon as the click is handled, not when the animation ends, so
                // the next click always takes the opposite branch.
                expandFlag = 0;
            }
            break;
        default:
            break;
        }
    }
}
