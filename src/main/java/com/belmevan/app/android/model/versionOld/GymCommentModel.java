package com.belmevan.app.android.model.versionOld;

/**
 * 场馆评价
 */
public class GymCommentModel {

}
