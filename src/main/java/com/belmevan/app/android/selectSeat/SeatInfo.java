package com.belmevan.app.android.selectSeat;

/**
 * 座位信息（选座页面保留的类型，当前无成员）
 */
public class SeatInfo {

}
