/*
 * Binds a list of course records to rows of the item_course layout, filling in the image, name,
 * time range, district, gym, rating, prices and three badge icons. The caller picks one of the
 * integer mode constants through setType. getView uses that mode to decide which price fields are
 * shown and whether the row divider is managed. Rows are recycled through a ViewHolder stored as
 * the view tag, so each binding step sets both the shown and the hidden state. Two helper methods
 * compute an "HH:MM" end time from a start time plus a duration in minutes, and build a
 * solid-colour drawable with rounded corners.
 */
package com.belmevan.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevan.app.android.R;
import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class AdapterCourseList extends BaseAdapter {
    /**
     * Held by reference, and setData swaps it without notifying, so callers must call
     * notifyDataSetChanged afterwards.
     */
    ArrayList<CourseDetailModel> courselist;
    /**
     * Mode values for setType, which getView compares with ==. Any other value, including the
     * default 0, leaves the price text unset.
     */
    public static final int RECOMMEND_COURSE = 10;
    public static final int RECOMMEND_GROUPON = 11;
    public static final int FAVORITE_COURSE = 12;
    public static final int COURSE_LIST = 13;
    public static final int SEARCH_RESULT = 14;

    private Context context;
    private LayoutInflater mLayoutInflater;
    private int type;

    public AdapterCourseList(Context ctx, ArrayList<CourseDetailModel> list) {
        this.context = ctx;
        courselist = list;
        mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<CourseDetailModel> list) {
        this.courselist = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before data arrives.
        return courselist == null ? 0 : courselist.size();
    }

    @Override
    public Object getItem(int position) {
        return courselist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when none can be recycled, and its child views are cached in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_course, null);

            vh.courseImg = (ImageView) convertView
                    .findViewById(R.id.courseImg);
            vh.courseName = (TextView) convertView
                    .findViewById(R.id.courseName);
            vh.courseDate = (TextView) convertView
                    .findViewById(R.id.courseDate);
            vh.courseGym = (TextView) convertView
                    .findViewById(R.id.courseGym);
            vh.isAuto = (ImageView) convertView
                    .findViewById(R.id.isAuto);
            vh.isGroup = (ImageView) convertView
                    .findViewById(R.id.isGroup);
            vh.isTriger = (ImageView) convertView
                    .findViewById(R.id.isTriger);
            vh.relativeDistance = (TextView) convertView
                    .findViewById(R.id.relativeDistance);
            vh.course_mark = (TextView) convertView
                    .findViewById(R.id.course_mark);

            vh.courseArea = (TextView) convertView
                    .findViewById(R.id.courseArea);

            vh.coursePrice = (TextView) convertView
                    .findViewById(R.id.coursePrice);
            vh.courseBeforePrice = (TextView) convertView
                    .findViewById(R.id.courseBeforePrice);
            vh.beforePriceLine = convertView
                    .findViewById(R.id.beforePriceLine);

            vh.divideline = convertView
                    .findViewById(R.id.divideline);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CourseDetailModel course = this.courselist.get(position);
        // The end time must be non-null here. When it is empty only the start is shown, otherwise
        // both are joined, as in "18:00 - 19:00".
        if (course.getEndTime().isEmpty()) {
            vh.courseDate.setText(course.getStartTime());
        } else {
            vh.courseDate.setText(course.getStartTime() + " - " + course.getEndTime());
        }
        vh.courseArea.setText(course.getCommercialDistrict());

        //load course image;
        Glide.with(context).load(course.getCourseImage())
                .placeholder(R.drawable.place_holder_small_new)
                .into(vh.courseImg);

        //分别处理不同类型的列表item的价格显示
        if (this.type == FAVORITE_COURSE) {
            //收藏的课程主要区别了课程是否关闭
            if (course.getIsExpired() == 1) {
                //已经过期了的课程，显示成灰色的
                vh.courseName.setTextColor(context.getResources().getColor(R.color.text_subtitle_color));
                vh.courseDate.setTextColor(context.getResources().getColor(R.color.text_subtitle_color));
                vh.courseGym.setTextColor(context.getResources().getColor(R.color.text_subtitle_color));
                //显示该课程已关闭
                vh.coursePrice.setText("该课程已关闭");
                // The closed notice takes the place of the price, so the original price and its
                // strike line are hidden.
                vh.courseBeforePrice.setVisibility(View.GONE);
                vh.beforePriceLine.setVisibility(View.GONE);
            } else {
                //未过期的课程显示正常状态
                vh.courseName.setTextColor(context.getResources().getColor(R.color.text_title_color));
                vh.coursePrice.setText(course.getPrice());
                vh.courseBeforePrice.setText(course.getCostPrice());
                // The original price is struck through only when it is present and different.
                // Price "99" with cost "129" shows both, while cost "" or "99" hides them.
                if (!course.getCostPrice().isEmpty() && !course.getPrice().equals(course.getCostPrice())) {
                    vh.beforePriceLine.setVisibility(View.VISIBLE);
                    vh.courseBeforePrice.setVisibility(View.VISIBLE);
                } else {
                    vh.beforePriceLine.setVisibility(View.GONE);
                    vh.courseBeforePrice.setVisibility(View.GONE);
                }
            }
        } else if (this.type == RECOMMEND_COURSE || this.type == COURSE_LIST || this.type==SEARCH_RESULT) {
            //推荐的课程
            vh.coursePrice.setText(course.getDisplayPrice());
            vh.courseBeforePrice.setText(course.getDisplayCostPrice());
            // Same rule as the favourite branch, but on the display price fields and with the test
            // inverted: an empty or equal display cost price hides the strike line.
            if (course.getDisplayCostPrice().isEmpty() || course.getDisplayPrice().equals(course.getDisplayCostPrice())) {
                vh.beforePriceLine.setVisibility(View.GONE);
                vh.courseBeforePrice.setVisibility(View.GONE);
            } else {
                vh.beforePriceLine.setVisibility(View.VISIBLE);
                vh.courseBeforePrice.setVisibility(View.VISIBLE);
            }
        } else if (this.type == RECOMMEND_GROUPON) {
            //推荐的团购
            vh.coursePrice.setText(course.getDisplayPrice());
            vh.courseBeforePrice.setText(course.getDisplayCostPrice());
            // Repeats the course branch on the same display fields, so groupon rows show their
            // prices the same way.
            if (course.getDisplayCostPrice().isEmpty() || course.getDisplayPrice().equals(course.getDisplayCostPrice())) {
                vh.beforePriceLine.setVisibility(View.GONE);
                vh.courseBeforePrice.setVisibility(View.GONE);
            } else {
                vh.beforePriceLine.setVisibility(View.VISIBLE);
                vh.courseBeforePrice.setVisibility(View.VISIBLE);
            }
        }


        //推荐列表有分割线
        if(this.type == RECOMMEND_COURSE || this.type == RECOMMEND_GROUPON){
            // In the two recommend modes the divider is hidden only under the last row. Other
            // modes never touch it, so it keeps whatever the layout or the recycled row set.
            if (position == this.courselist.size() - 1) {
                vh.divideline.setVisibility(View.GONE);
            } else {
                vh.divideline.setVisibility(View.VISIBLE);
            }
        }

        // 设置课程评分
        if (course.getRank() != null && !course.getRank().isEmpty()) {
            // A rank of "4.5" is shown as "|  4.5分". A null or empty rank hides the view, so a
            // recycled row loses its old score.
            vh.course_mark.setText("|  " + course.getRank() + "分");
            vh.course_mark.setVisibility(View.VISIBLE);
        } else
        {
            vh.course_mark.setVisibility(View.GONE);
        }

        vh.courseName.setText(course.getCourseName());
        String gym = course.getCourseGym();
        // An empty or null gym still sets empty text, so a recycled row does not keep the previous
        // gym name.
        if (TextUtils.isEmpty(gym)) {
            vh.courseGym.setText("");
        } else {
            vh.courseGym.setText(gym);
        }


        // The property model must be non-null. Each of the three flags shows its badge only when
        // it is exactly 1, and any other value hides it.
        CoursePropertyModel coursePropertyModel = course.getCoursePropertyModel();
        if (coursePropertyModel.getIsAuto() == 1) {
            vh.isAuto.setVisibility(View.VISIBLE);
        } else {
            vh.isAuto.setVisibility(View.GONE);
        }
        if (coursePropertyModel.getIsGroup() == 1) {
            vh.isGroup.setVisibility(View.VISIBLE);
        } else {
            vh.isGroup.setVisibility(View.GONE);
        }
        if (coursePropertyModel.getIsTriger() == 1) {
            vh.isTriger.setVisibility(View.VISIBLE);
        } else {
            vh.isTriger.setVisibility(View.GONE);
        }

        return convertView;
    }



    /**
     * Adds a duration in minutes to an "H:MM" start and returns a zero-padded "HH:MM". Both
     * strings must be numeric, and a start without a colon throws. For example, "09:45" plus "90"
     * gives hour 9+1=10 and minutes 45+30=75, which carries to "11:15". The hour is not wrapped,
     * so "23:30" plus "60" gives "24:30".
     */
    public  String getEndTime(String startTime,String durationTime){
        String endTime="";
        int hour = Integer.parseInt(startTime.split(":")[0]);
        int minutes = Integer.parseInt(startTime.split(":")[1]);
        hour = hour + Integer.parseInt(durationTime)/60;
        minutes = minutes +Integer.parseInt(durationTime)%60;
        // With start minutes from 0 to 59 and a remainder below 60, the sum is at most 118, so a
        // single carry is enough.
        if(minutes > 59){
            hour++;
            minutes = minutes - 60;
        }

        // Pads single digits, so hour 8 becomes "08", and minutes 5 become "05" below.
        if(hour<10){
            endTime = endTime + "0"+hour;
        }
        else{
            endTime = endTime +hour;
        }
        endTime = endTime +":";
        if(minutes<10) {
            endTime = endTime + "0" + minutes;
        }
        else{
            endTime = endTime + minutes;
        }
        return endTime;

    }

    /**
     * Caches one row's child views, with one instance stored as the tag of each inflated row.
     */
    class ViewHolder {
        ImageView courseImg;
        ImageView isAuto;
        ImageView isGroup;
        ImageView isTriger;
        TextView relativeDistance;
        TextView course_mark;
        TextView courseName;
        TextView courseDate;
        TextView courseGym;
        TextView courseArea;
        TextView coursePrice;
        TextView courseBeforePrice;
        View beforePriceLine;
        View divideline;

    }

    /**
     * Returns a picw by pich drawable filled with the parsed colour and clipped to a rounded
     * rectangle whose corner radius is outerRadiusRat pixels on both axes. The colour string must
     * be accepted by Color.parseColor, otherwise it throws.
     */
    public Drawable drawRectCorner(int picw, int pich, String color, float outerRadiusRat)
    {
        // Fills in row-major order. With picw 4 and pich 2 the array has 8 entries, and pixel x 1,
        // y 1 sits at index 1*4+1=5.
        int pix[] = new int[picw * pich];
        for (int y = 0; y < pich; y++)
            for (int x = 0; x < picw; x++)
            {
                int index = y * picw + x;
                pix[index] = Color.parseColor(color);
            }

        //新建一个bitmap
        Bitmap bp = Bitmap.createBitmap(picw, pich, Bitmap.Config.ARGB_8888);
        bp.setPixels(pix, 0, picw, 0, 0, picw, pich);
        Drawable ImageDrawable = new BitmapDrawable(bp);

        // The output bitmap first receives the rounded-rectangle mask. The red paint colour
        // matters only as coverage.
        Bitmap output = Bitmap.createBitmap(picw,pich,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF outerRect = new RectF(0, 0, picw, pich);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);

        // SRC_IN keeps source pixels only where the destination already has coverage, so only the
        // rounded area keeps the colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        ImageDrawable.setBounds(0, 0, picw, pich);

        // The layer is saved with the SRC_IN paint, so restore composites the layer onto the mask
        // drawn before it.
        canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // Must run between saveLayer and restore, otherwise the mask would not clip the filled
        // image.
        ImageDrawable.draw(canvas);
        canvas.restore();

        return new BitmapDrawable(output);
    }

}
