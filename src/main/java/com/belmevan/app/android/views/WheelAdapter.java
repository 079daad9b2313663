package com.belmevan.app.android.views;

/**
 * Adapter interface
 */
public interface WheelAdapter {

    /** 滑轮中的内容项总数 */
    int getItemsCount();

    /**
     * 将给予的索引值转化为string值
     * @param index 索引值
     * @return 对应的string值
     */
    String getItem(int index);

    /** 最大长度指定 */
    int getMaximumLength();
}
