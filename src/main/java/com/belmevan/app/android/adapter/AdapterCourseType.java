/*
 * Shows course types as a checkable list and keeps a list of selected type codes in step with each
 * item's checked flag. A row click reads the position tagged on the row's text view and toggles
 * that item through setSelectedPosition. That method adds or removes the item's code, refreshes
 * the list, and the click is then passed to an optional listener. The code list is the one passed
 * to the constructor and is changed in place. If it is null, the first getView fills it from a
 * comma-separated string held by the filter singleton.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.versionOld.CourseTypeModel;
import com.belmevan.app.android.model.versionOld.FilterConditionModelOld;

import java.util.ArrayList;

public class AdapterCourseType extends BaseAdapter {
    /**
     * -1 means no row has been tapped yet.
     */
    private int selectedPos = -1;
    private LayoutInflater mInflater;
    private ArrayList<CourseTypeModel> mData;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private ArrayList<String> course_codes;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AdapterCourseType(Context context, ArrayList<CourseTypeModel> data, ArrayList<String> course_codes) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        this.course_codes = course_codes;
        init();
    }

    private void init() {
        // One listener is shared by all rows. It relies on getView having stored the ViewHolder as
        // the row tag and the position as the text view tag.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder)view.getTag();
                selectedPos = (Integer) holder.text.getTag();
                setSelectedPosition(selectedPos);
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    public void setSelectedPosition(int pos) {
        // Positions at or past the end are ignored, and course_codes must be non-null here.
        if(mData != null && pos < mData.size()) {
            selectedPos = pos;

            // The flag sets the direction. A checked item is unchecked and its matching code
            // removed, an unchecked one is checked and its code appended, so repeated clicks
            // toggle.
            if (mData.get(pos).isChecked()) {
                mData.get(pos).setChecked(false);
                for (int i = 0; i < course_codes.size(); i++) {
                    if (course_codes.get(i).equals(mData.get(pos).getTypeCode())) {
                        course_codes.remove(i);
                    }
                }
            } else if (!mData.get(pos).isChecked()) {
                course_codes.add(mData.get(pos).getTypeCode());
                mData.get(pos).setChecked(true);
            }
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
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_course_type_item, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView)convertView.findViewById(R.id.litsview_item_checkable_textview);
            holder.sub_course_type = (TextView) convertView.findViewById(R.id.sub_course_type);
            holder.checkbox = (CheckedTextView)convertView.findViewById(R.id.litsview_item_checkable_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Filled lazily, only when the constructor received null.
        if (course_codes == null) {
            course_codes = getCode(FilterConditionModelOld.getInstance().getSelect_course_type_code());
        }
        // The shared click listener reads this tag back to learn which position was tapped.
        holder.text.setTag(Integer.valueOf(position));
        CourseTypeModel courseType = mData.get(position);
        String text = courseType.getTypeName();
        holder.text.setText(text);
        holder.sub_course_type.setText(courseType.getDescription());
        if (courseType.getTypeCode().equals("-1")||courseType.getTypeCode().equals("-2")){
            holder.sub_course_type.setVisibility(View.GONE);
        }else{
            holder.sub_course_type.setVisibility(View.GONE);
        }

        // Only sets the flag, never clears it, so an item whose code is in the list stays checked
        // on every rebind.
        if (codes_contain(course_codes, courseType.getTypeCode())) {
            courseType.setChecked(true);
        }

        // 根据isChecked来设置checkbox的选中状况
        holder.checkbox.setChecked(courseType.isChecked());
        // Index 0 is shown checked, without changing its model flag, when nothing is checked and
        // every code is blank, for example a list holding only "".
        if(position == 0&&noneChecked()&&isAreaEmpty(course_codes)) {
            holder.checkbox.setChecked(true);
        }

        if (holder.checkbox.isChecked()) {
            holder.text.setTextColor(convertView.getResources().getColor(R.color.main_color));
        } else {
            holder.text.setTextColor(convertView.getResources().getColor(R.color.text_subtitle_color));
        }
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Splits with String.split on commas, so "a,b" gives [a, b] and "" gives one empty string,
     * which isAreaEmpty treats as empty.
     */
    public ArrayList<String>  getCode(String code){
        String[] codes_item = null;
        ArrayList<String> codes = new ArrayList<String>();
        codes_item = code.split(",");

        for (String each : codes_item) {
            codes.add(each);
        }
        return codes;
    }

    /**
     * 判断是否没有任何选中项
     */
    private boolean noneChecked() {
        boolean noneChecked = true;
        for (CourseTypeModel group : mData) {
            if (group.isChecked()) {
                noneChecked = false;
                break;
            }
        }
        return noneChecked;
    }

    /**
     * 全不选
     */
    public void unselectedAll() {
        // Clears every flag but removes codes only for items after index 0, so the first item's
        // code stays in the list.
        for (int i = 0; i< mData.size(); i++) {
            mData.get(i).setChecked(false);
            if(i != 0) {
                for (int j = 0; j < course_codes.size(); j++) {
                    if (course_codes.get(j).equals(mData.get(i).getTypeCode())) {
                        course_codes.remove(j);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True for an empty list or for one whose strings are all empty.
     */
    public boolean isAreaEmpty(ArrayList<String> codes)
    {
        boolean isEmpty = true;
        for (String code : codes) {
            if (!code.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Uses an exact equals match, and the list must be non-null.
     */
    public boolean codes_contain (ArrayList<String> codes, String typeyCode)
    {
        boolean isContained = false;
        for (String code : codes) {
            if (code.equals(typeyCode)) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    private static class ViewHolder {
        TextView text;
        TextView sub_course_type;
        CheckedTextView checkbox;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }
}
