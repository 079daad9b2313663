/*
 * A labelled row that, once setSelectItems has run, opens a SelectItemDialog listing
 * SelectTypeCodeModel entries when tapped. Picking an entry shows its type name in the info text,
 * stores its code in typeId and closes the dialog. showSelectDialog sizes the dialog from the
 * activity's display, so the activity must be set before it is called.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

public class SelectCityView extends RelativeLayout {

    private LayoutInflater inflater;
    private View view;
    private RelativeLayout itemRl;
    private TextView itemName, itemInfo;
    private ImageView itemIv;
    private ArrayList<SelectTypeCodeModel> items;
    private SelectItemDialog itemDialog;
    private Activity activity;
    private Context context;
    private String typeId;// 区域编码

    public SelectCityView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public SelectCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public SelectCityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        view = inflater.inflate(R.layout.item_city_select, null);
        itemRl = (RelativeLayout) view.findViewById(R.id.itemRl);
        itemName = (TextView) view.findViewById(R.id.itemName);
        itemInfo = (TextView) view.findViewById(R.id.itemInfoTV);
        itemIv = (ImageView) view.findViewById(R.id.itemIv);
        addView(view);
    }

    public void setName(String name) {
        itemName.setText(name);
    }

    public String getName() {
        return itemName.getText().toString().trim();
    }

    public void setInfo(String info) {
        itemInfo.setText(info);
    }

    public String getInfo() {
        return itemInfo.getText().toString().trim();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setIv(int visible) {
        itemIv.setVisibility(visible);
    }

    /**
     * Lets callers set a code directly, for example a saved choice, without opening the dialog.
     */
    public void setTypeId(String id) {
        typeId = id;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * 设置选择哪个
     */
    public void setSelectItems(Activity activity,
                               ArrayList<SelectTypeCodeModel> items) {
        // The same list object is kept, and the item click handler indexes into it.
        this.activity = activity;
        this.items = items;
        itemRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    /**
     * The window attributes are read after show(). The width is always set to 80% of the display
     * width, and the height is only cut down, never raised, to 70% of the display height. For a
     * 1080x1920 display the width becomes 864, and a height over 1344 becomes 1344.
     */
    public void showSelectDialog() {
        SelectItemDialog.Builder customBuilder = new SelectItemDialog.Builder(
                context);
        customBuilder.setAreas(items);
        itemDialog = customBuilder.create();
        itemDialog.show();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = itemDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        if (p.height > d.getHeight() * 0.7) {
            p.height = (int) (d.getHeight() * 0.7);
        }
        itemDialog.getWindow().setAttributes(p);
        // The list comes from the builder after create(). A clicked position indexes the same
        // items list that was given to setAreas.
        ListView list = customBuilder.getListView();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Name and code are taken from the same entry, so the shown text and typeId always
                // belong to one item.
                itemInfo.setText(items.get(position).getTypeName());
                typeId = items.get(position).getTypeCode();
                itemDialog.dismiss();
            }
        });

    }

}
