/*
 * Static helpers that screens call directly to format times, dates and weekday or month labels,
 * decode bitmaps from resources or assets, read the installed package's version, and hand route
 * requests to installed map apps through VIEW intents. The class keeps no state of its own. The
 * login check reads the token on the UserInfoModel singleton, and the navigation methods read the
 * current position from the MyLocationModel singleton, so those must be filled in before these
 * calls give useful results. The progress-dialog helpers take the dialog instance and return it,
 * and the caller holds it between a show call and a dismiss call.
 */
package com.belmevan.app.android.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.model.versionOld.MyLocationModel;
import com.belmevan.app.android.views.CustomProgressDialog;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils_6am {

    /**
     * 获取当前时间
     *
     * @param formater String 时间格式
     *                 formater = "yyyy-MM-dd HH:mm:ss"
     * @return String
     * current time
     */
    public static String getCurrentTime(String formater) {
        Date date = new Date();
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. A malformed pattern makes the constructor throw
        // IllegalArgumentException, and month or day names follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(formater, Locale.getDefault());
        String currentTime = sdf.format(date);
        return currentTime;
    }

    /**
     * 获取当前时间
     *
     * formater = "yyyy-MM-dd  HH:mm:ss"
     * @return String
     * current time
     */
    public static String getCurrentTime() {
        // The default pattern puts two spaces between the date part and the time part.
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    public static String getFirstGymTypeServer(String show_gym_types_server) {
        // Returns the text before the first comma: "a,b,c" gives "a", a string with no comma comes
        // back whole, and "" or ",b" gives "". A null argument throws NullPointerException.
        String gym_type = show_gym_types_server.split(",")[0];
        return gym_type;
    }

    public static boolean isLogined() {
        // Login state comes only from the token on the shared UserInfoModel instance; a null or
        // empty token counts as logged out.
        return !TextUtils.isEmpty(UserInfoModel.getInstance().token);
    }

    // [min, max]之间的整型随机数
    public static int randInt(int min, int max) {
        Random rand = new Random();
        // nextInt(n) yields 0..n-1, so adding min makes both ends inclusive: randInt(3, 7) calls
        // nextInt(5), which gives 0..4 and then 3..7. If max is below min, the bound is zero or
        // negative and nextInt throws IllegalArgumentException.
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    // 从assets 文件夹中获取文件并读取数据
    private static Drawable getDrawableFromAsset(Context context, String filename) {
        BitmapDrawable bd = null;

        // A null context or an empty name returns null without opening the assets.
        if (null == context || TextUtils.isEmpty(filename)) {
            return bd;
        }
        InputStream is;
        try {
            is = context.getAssets().open(filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888. A
            // sample size of 2 halves each side, so an 800x600 asset decodes to 400x300, a quarter
            // of the pixels.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            options.inSampleSize = 2;
            options.inPurgeable = true;

            // Gives the decoder a 4096-byte scratch buffer.
            options.inTempStorage = new byte[4096];
            // 自己定义一个存文件内容的缓存数组
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            // 获得一个BitmapDrawable
            is.close();
            bd = new BitmapDrawable(bmp);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Any exception while opening or decoding is printed, and the method returns null instead
        // of throwing.
        return bd;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes the raw resource at full size with no alpha channel, 2 bytes per pixel.
        // readBitMap_HighQuality below differs only in using ARGB_8888, which keeps transparency
        // at twice the memory.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failure to close is printed and ignored, and the decoded bitmap is still returned.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static Bitmap readBitMap_HighQuality(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    @SuppressWarnings("unused")
    public static final String getAppVersionName(Context context) {
        // Stays "" when the context is null or the package lookup fails, so callers get an empty
        // string rather than null.
        String versionName = "";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static final String getAppVersionCode(Context context) {
        String versionCode = "";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                // The integer versionCode is returned as decimal text, so 12 becomes "12". The
                // same "" fallback applies.
                versionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static void navi_by_gaode(String address, LatLng endPoint, Activity activity) {
        MyLocationModel mlocation = MyLocationModel.getInstance();
        // The start is the last position and address stored in MyLocationModel; the end is
        // endPoint's coordinates, labelled with the given address.
        String route_uri = "androidamap://route?sourceApplication=com.belmevan.app.android.MainApplication&slat="
                + mlocation.getLatitude()
                + "&slon="
                + mlocation.getLongitude()
                + "&sname="
                + mlocation.getCurrent_address()
                + "&dlat="
                + endPoint.latitude
                + "&dlon="
                + endPoint.longitude
                + "&dname="
                + address
                + "&dev=0&m=0&t=2&showType=1";

        String keywordUri = "androidamap://keywordNavi?sourceApplication=com.belmevan.app.android.MainApplication&keyword="
                + address
                + "&style=2";

        Intent route_intent = new Intent("android.intent.action.VIEW", Uri.parse(route_uri));
        // Because the intent is tied to this package, resolveActivity finds a handler only when
        // that map app is installed.
        route_intent.setPackage("com.autonavi.minimap");
        if (null != activity) {
            // Nothing happens when activity is null. Otherwise the route opens, or a short toast
            // asks the user to install the map app.
            if (route_intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(route_intent);
            } else {
                Toast.makeText(activity, "请先安装高德地图", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void navi_by_baidu(String address, LatLng endPoint, Activity activity) {
        MyLocationModel mlocation = MyLocationModel.getInstance();
        try {
            // Intent.getIntent parses an intent: URI whose trailer names the scheme and the target
            // package, so resolution again depends on that app being installed. A malformed URI is
            // caught and printed below.
            Intent baidu_intent = Intent.getIntent("intent://map/direction?" +
                    "origin=" + mlocation.getCurrent_address() +
                    "&destination=" + address +
                    "&mode=driving&src=exampleco|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
            );
            if (null != activity) {
                if (baidu_intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(baidu_intent);
                } else {
                    Toast.makeText(activity, "请先安装百度地图", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void navi_by_tencent(String address, LatLng endPoint, Activity activity) {
        MyLocationModel mlocation = MyLocationModel.getInstance();
        // This is a plain http URL with no package set, so any app that views such links, a
        // browser included, can resolve it; the toast shows only when nothing handles it. The
        // start and end are sent both as text and as lat,lng pairs.
        final String mapURL = "http://apis.map.qq.com/uri/v1/routeplan?type=bus"
                + "&from=" + mlocation.getCurrent_address()
                + "&fromcoord=" + mlocation.getLatitude() + "," + mlocation.getLongitude()
                + "&to=" + address
                + "&tocoord=" + endPoint.latitude + "," + endPoint.longitude
                + "&policy=1&referer=tengxun";

        try {
            Intent tencent_intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(mapURL));

            if (null != activity) {
                if (tencent_intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(tencent_intent);
                } else {
                    Toast.makeText(activity, "请先安装腾讯地图", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navi_by_google(String address, LatLng endPoint, Activity activity) {
        MyLocationModel mlocation = MyLocationModel.getInstance();
        // The start is sent as the current latitude,longitude pair, and the destination only as
        // the address text.
        final String mapURL = "http://maps.google.com/maps?"
                + "saddr=" + mlocation.getLatitude() + "," + mlocation.getLongitude()
                + "&daddr=" + address
                + "&dirflg=d";
        try {
            Intent google_intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(mapURL));
            if (null != activity) {
                if (google_intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(google_intent);
                } else {
                    Toast.makeText(activity, "请先安装google地图", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMapGaodeInstalled(Context context) {
        // The route values are fixed placeholders. The intent is only resolved, never started, so
        // just the scheme and package decide the answer, the same check navi_by_gaode makes before
        // launching.
        String route_uri = "androidamap://route?sourceApplication=com.belmevan.app.android.MainApplication&slat="
                + 0
                + "&slon="
                + 0
                + "&sname="
                + "北京"
                + "&dlat="
                + 0
                + "&dlon="
                + 0
                + "&dname="
                + "故宫"
                + "&dev=0&m=0&t=2&showType=1";
        Intent route_intent = new Intent("android.intent.action.VIEW", Uri.parse(route_uri));
        route_intent.setPackage("com.autonavi.minimap");
        if (route_intent.resolveActivity(context.getPackageManager()) != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMapBaiduInstalled(Context context) {
        try {
            Intent baidu_intent = Intent.getIntent("intent://map/direction?" +
                    "origin=" + "北京" +
                    "&destination=" + "故宫" +
                    "&mode=driving&src=exampleco|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"
            );
            // Returns false both when no app resolves the intent and when the URI fails to parse.
            if (baidu_intent.resolveActivity(context.getPackageManager()) != null) {
                return true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the dialog only when pd is null and shows it only if it is not already visible, then
     * returns it. The caller must keep the returned instance and pass it back to later show and
     * dismiss calls; passing null again creates another dialog. With a null or finishing activity,
     * nothing is created and the given pd, possibly null, comes back unchanged.
     */
    public static CustomProgressDialog showProgressDialog(CustomProgressDialog pd, Context context, Activity activity) {
        if (null != activity) {
            if (!activity.isFinishing()) {
                if (null == pd) {
                    pd = CustomProgressDialog.createDialog(context);
                    // The back key cannot cancel the new dialog, so it stays up until code
                    // dismisses it.
                    pd.setCancelable(false);
                }
                if (!pd.isShowing()) {
                    pd.show();
                }
            }
        }
        return pd;
    }

    /**
     * Hides the dialog but keeps the instance and returns it, so showProgressDialog can show the
     * same object again. A null or finishing activity leaves the dialog as it is.
     */
    public static CustomProgressDialog dissmissProgressDialog(CustomProgressDialog pd, Activity activity) {
        if (null != activity) {
            if (!activity.isFinishing()) {
                if (null != pd) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        }
        return pd;
    }

    /**
     * @param context 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int Dp2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: at density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which casts to 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param context 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int Px2Dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of Dp2Px with the same rounding: 21 px at density 2.0 gives 10.5 +
        // 0.5 = 11.0, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Draws the part of bkg that lies behind view at one twentieth of the given size, blurs that
     * small copy and sets it as the view's background, which the view stretches back over its full
     * bounds.
     */
    public static void blur(Bitmap bkg, View view, Context context, int width, int height) {
        long startMs = System.currentTimeMillis();
        float scaleFactor = 20;
        float radius = 2;

        // width and height are divided by the factor, so a 400x800 area becomes a 20x40 bitmap.
        // Both must be at least 20, or a side truncates to 0 and createBitmap throws
        // IllegalArgumentException.
        Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating by the view's left and top offsets, in scaled units, before scaling maps a
        // bkg point (x, y) to ((x - left)/20, (y - top)/20). The view's top-left corner therefore
        // lands at the overlay's origin, and only the region behind the view fits in the small
        // bitmap.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the heavy downscale, so the shrunk copy blends neighbouring
        // pixels instead of skipping them.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The blur runs on the tiny bitmap with radius 2, which keeps it cheap, and the result
        // replaces overlay before it is wrapped in a drawable.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));
    }

    /**
     * Takes a "yyyy-MM-dd" string and returns month-day followed by the weekday label from
     * dayInWeek. Month "03" and day "05" give "3-05(" + label + ")", because parseInt drops the
     * month's leading zero while the day keeps its text as given.
     */
    public static String getCourseDate(String orderDate, String[] dayInWeek) {
        String[] dates = orderDate.split("-");
        Integer year = Integer.parseInt(dates[0]);
        Integer month = Integer.parseInt(dates[1]);
        Integer day = Integer.parseInt(dates[2]);

        Calendar cald = Calendar.getInstance(Locale.CHINA);
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(orderDate);
        } catch (Exception e) {
        }
        cald.setTime(date);

        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one gives 0..6.
        // dayInWeek must therefore hold seven labels, starting with Sunday.
        int week_index = cald.get(Calendar.DAY_OF_WEEK) - 1;

        if (week_index < 0) {
            week_index = 0;
        }
        String dayofweek = dayInWeek[week_index];

        return Integer.parseInt(dates[1]) + "-" + dates[2] + "(" + dayofweek + ")";
    }

    /**
     * Maps 1..12 to the Chinese numeral and appends the month character; any other value yields
     * only that character.
     */
    public static String getChineseMonth(int month) {
        String m = "";
        switch (month) {
            case 1:
                m = "一";
                break;
            case 2:
                m = "二";
                break;
            case 3:
                m = "三";
                break;
            case 4:
                m = "四";
                break;
            case 5:
                m = "五";
                break;
            case 6:
                m = "六";
                break;
            case 7:
                m = "七";
                break;
            case 8:
                m = "八";
                break;
            case 9:
                m = "九";
                break;
            case 10:
                m = "十";
                break;
            case 11:
                m = "十一";
                break;
            case 12:
                m = "十二";
                break;

            default:
                break;
        }
        return m + "月";
    }

    /**
     * Takes 0..6 with 0 as Sunday, the same numbering as getCourseDate's index and not Calendar's.
     * Any other value returns "".
     */
    public static String getChineseWeekSingleWord(int week) {
        String w = "";
        switch (week) {
            case 0:
                w = "日";
                break;
            case 1:
                w = "一";
                break;
            case 2:
                w = "二";
                break;
            case 3:
                w = "三";
                break;
            case 4:
                w = "四";
                break;
            case 5:
                w = "五";
                break;
            case 6:
                w = "六";
                break;

            default:
                break;
        }
        return w;
    }

    /**
     * The keys are Calendar.DAY_OF_WEEK values, Sunday as 1 through Saturday as 7, plus -1 for
     * today. Unlike getChineseWeekSingleWord, passing 0 here returns "".
     */
    public static String getChineseWeek(int week) {
        String w = "";
        switch (week) {
            case -1:
                w = "今天";
                break;
            case Calendar.SUNDAY:
                w = "周日";
                break;
            case Calendar.MONDAY:
                w = "周一";
                break;
            case Calendar.TUESDAY:
                w = "周二";
                break;
            case Calendar.WEDNESDAY:
                w = "周三";
                break;
            case Calendar.THURSDAY:
                w = "周四";
                break;
            case Calendar.FRIDAY:
                w = "周五";
                break;
            case Calendar.SATURDAY:
                w = "周六";
                break;

            default:
                break;
        }
        return w;
    }

    /**
     * Uses the same keys as getChineseWeek but returns the longer weekday form; values that match
     * no case return "".
     */
    public static String getChineseWeekStyle(int week) {
        String w = "";
        switch (week) {
            case -1://今天
                w = "今天";
                break;
            case Calendar.SUNDAY:
                w = "星期天";
                break;
            case Calendar.MONDAY:
                w = "星期一";
                break;
            case Calendar.TUESDAY:
                w = "星期二";
                break;
            case Calendar.WEDNESDAY:
                w = "星期三";
                break;
            case Calendar.THURSDAY:
                w = "星期四";
                break;
            case Calendar.FRIDAY:
                w = "星期五";
                break;
            case Calendar.SATURDAY:
                w = "星期六";
                break;

            default:
                break;
        }
        return w;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds: 3725 gives 3725/3600 = 1, 125/60
     * = 2 and 3725%60 = 5, shown as "01:02:05" after the prefix. Hours are not capped, so 90000
     * seconds shows 25 hours.
     */
    public static String getRemainClock(int seconds) {
        return "剩余时间:" + formatTime(seconds / 3600) + ":" +
                formatTime(seconds % 3600 / 60) + ":" + formatTime(seconds % 60);
    }

    public static String formatTime(int t) {
        // Pads single digits to two characters; values of 10 or more, such as 125, are printed as
        // they are.
        return (t < 10) ? "0" + t : "" + t;
    }

    public static ArrayList<String> getStringArrayList(JSONArray jar, String key) throws JSONException {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < jar.length(); ++i) {
            JSONObject job = jar.getJSONObject(i);
            // optString yields "" for an object that lacks key, so the result has one entry per
            // array element. An element that is not an object makes getJSONObject throw
            // JSONException.
            result.add(job.optString(key));
        }
        return result;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Hides only when the input method is active and a focused view has a window token, so
        // with nothing focused the call does nothing. HIDE_NOT_ALWAYS leaves on screen a keyboard
        // opened with SHOW_FORCED, as openKeyboardForce does, while hideKeyboardForce passes 0 and
        // hides it.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void openKeyboardForce(Activity activity, EditText et) {
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE));
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, so hideKeyboardForce,
        // not hideKeyboard, is the call that closes it.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboardForce(Activity activity, EditText et) {
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE));
        // Works from et's own window token rather than the current focus, so unlike hideKeyboard
        // it does not need a focused view.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘
    }

    public static boolean containString(ArrayList<String> strings, String target) {
        boolean result = false;
        if (null != strings) {
            for (String item : strings) {
                // A null list gives false. Matching uses item.equals(target), so a null target
                // matches nothing, and the list must not contain null entries.
                if (item.equals(target)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean containClass(ArrayList<ClassItemModel> courses, ClassItemModel course) {
        boolean result = false;
        // Courses match by equal getId values, not by object identity, so a new model with the
        // same id counts as present. courses and course must both be non-null.
        for (ClassItemModel classItemModel : courses) {
            if (classItemModel.getId().equals(course.getId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Turns a numeric result code into a message. Code 1 means success, and any unlisted code
     * keeps the generic failure text set first.
     */
    public static String getCodeString(int code) {
        String result = "操作失败";
        switch (code) {
            case 1:
                result = "成功";
                break;
            case 1001:
                result = "有效预约订单已存在";
                break;
            case 1002:
                result = "需要购买套餐";
                break;
            case 1003:
                result = "无效预约无法取消";
                break;
            case 1004:
                result = "调用支付接口失败";
                break;
            case 1100:
                result = "用户名或密码错误";
                break;
            case 1101:
                result = "该用户已存在";
                break;
            case 2000:
                result = "该数据不存在";
                break;
            case 2001:
                result = "该数据已经存在";
                break;
            case 2002:
                result = "数据参数不对";
                break;
            case 2003:
                result = "验证码无效或过期";
                break;
            case 2004:
                result = "验证码错误";
                break;
            case 3001:
                result = "数据库访问失败";
                break;
            case 3002:
                result = "访问资源不存在";
                break;
            case 4001:
                result = "课程已排队";
                break;
            case 4002:
                result = "套餐不存在";
                break;
            case 4003:
                result = "优惠券不存在";
                break;
            case 4004:
                result = "优惠券已过期";
                break;
            case 4005:
                result = "优惠券已使用";
                break;
            case 4006:
                result = "优惠券信息不正确";
                break;
            case 4007:
                result = "您已参与过该活动，把机会留给其它盆友吧";
        }
        return result;
    }
}
