/*
 * Builds the rows of a single-choice filter list from a list of SelectTypeCodeModel entries. Each
 * row shows an entry's type name, in red when its type code equals the string given to setTypeId
 * and in grey otherwise. A separate selected position drives each entry's checked flag:
 * setSelectedPosition clears every flag, sets one, and refreshes the list. A click listener built
 * in init reapplies the stored position and passes it on to the registered OnItemClickListener.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.SelectTypeCodeModel;

import java.util.ArrayList;

public class AdapterFilterSelectSingle extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<SelectTypeCodeModel> mData;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    /**
     * A value of -1 means nothing is selected, and setSelectedPos stores a position without
     * touching any checked flag.
     */
    private int selectedPos = -1;
    /**
     * Compared with each row's type code to choose its colour, so a null value leaves every row
     * grey.
     */
    private String typeId;
    private int selectPos;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AdapterFilterSelectSingle(Context context, ArrayList<SelectTypeCodeModel> data, int pos) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Skipping negative values matters because setSelectedPosition checks only the
                // upper bound, and an index of -1 would throw.
                if (selectedPos >= 0) {
                    setSelectedPosition(selectedPos);
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    public void setSelectedPosition(int pos) {
        // A null list, or a position at or above the size, leaves both the selection and the flags
        // unchanged.
        if(mData != null && pos < mData.size()) {
            selectedPos = pos;
            unselectedAll();
            mData.get(pos).setIsChecked(true);
            notifyDataSetChanged();
        }
    }


    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_filter_select_single, parent, false);

            vh = new ViewHolder();
            vh.itemName = (TextView)convertView.findViewById(R.id.itemName);
            convertView.setTag(vh);
        } else {
            // Recycled rows reuse the holder stored as their tag, so findViewById runs only when a
            // row is first inflated.
            vh = (ViewHolder)convertView.getTag();
        }

        SelectTypeCodeModel item = mData.get(position);

        vh.itemName.setText(item.getTypeName());

        // The match is an exact, case-sensitive string comparison.
        if(item.getTypeCode().equals(typeId)) {
            vh.itemName.setTextColor(Color.rgb(255, 64,64));
        } else {
            vh.itemName.setTextColor(Color.rgb(153, 153, 153));
        }

        return convertView;
    }

    public ArrayList<String>  getCode(String code){
        String[] codes_item = null;
        ArrayList<String> codes = new ArrayList<String>();
        // Empty fields are kept but trailing ones are dropped: "a,,b" gives [a, "", b], "a,b,"
        // gives [a, b], and "" gives one empty string.
        codes_item = code.split(",");

        for (String each : codes_item) {
            codes.add(each);
        }
        return codes;
    }

    /**
     * 全不选
     */
    public void unselectedAll() {
        for (int i = 0; i< mData.size(); i++) {
            mData.get(i).setIsChecked(false);
        }
        notifyDataSetChanged();
    }

    public boolean isAreaEmpty(ArrayList<String> codes)
    {
        // The result stays true for an empty list or for one holding only empty strings, such as
        // the single empty string getCode("") returns.
        boolean isEmpty = true;
        for (String code : codes) {
            if (!code.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    public boolean codes_contain (ArrayList<String> codes, String typeyCode)
    {
        boolean isContained = false;
        for (String code : codes) {
            // Uses exact equality, so a null typeyCode is never found.
            if (code.equals(typeyCode)) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    private static class ViewHolder {
        TextView itemName;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * 设置选中的typeID
     */
    public void setTypeId(String typeId)
    {
       this.typeId = typeId;
    }

    /**
     * 设置初始选中的位置
     */
    public void setSelectedPos(int pos)
    {
        this.selectedPos = pos;
    }
}
