/*
 * Feeds hand-written JSON replies straight into each protocol's parseProtocol, with no network. An
 * anonymous delegate per protocol writes a fixed marker, the marker plus the list size, or the
 * failure message into got. got is set to null before each further protocol, so a parse that fires
 * no callback leaves null and fails the assertion instead of matching an earlier value. The three
 * tests cover a non-numeric or missing code, a success reply without its list, and a success reply
 * without the object its result needs.
 */
package com.belmevan.app.android.protocols;

import static org.junit.Assert.assertEquals;

import com.belmevan.app.android.model.cycle.ClassItemModel;
import com.belmevan.app.android.model.version3.CouponDetailModel;
import com.belmevan.app.android.model.version3.CouponSumInfoModel;
import com.belmevan.app.android.model.version3.ShareDetailModel;
import com.belmevan.app.android.model.versionOld.BalanceDetailModel;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolFavClass;
import com.belmevan.app.android.protocols.cycle.bookmarks.ProtocolGetFavClasses;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetGymCourseList;
import com.belmevan.app.android.protocols.cycle.course.ProtocolGetOrderList;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetBalanceDetail;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetCouponList;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetInviteCode;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetInviteCodeHistory;
import com.belmevan.app.android.protocols.version3.user.ProtocolModifyInviteCode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 协议应答解析：缺少字段的应答也要回调成功或失败，不能让解析线程崩溃 */
@RunWith(RobolectricTestRunner.class)
public class CycleRepliesTest {

	/**
	 * Result of the last callback; null means none has run since the reset.
	 */
	private String got;

	/** 应答缺少 code 或 code 不是数字：报告失败并带上应答的 message */
	@Test
	public void replyWithoutNumericCodeIsReportedAsFailure() {
		// code is a string rather than a number, yet the reply's message must reach the failure
		// callback.
		String reply = "{\"code\":\"error\",\"message\":\"服务器繁忙\"}";
		new ProtocolFavClass().setDelegate(new ProtocolFavClass.ProtocolFavClassDelegate() {
			public void favClassSuccess(String status) { got = "成功"; }
			public void favClassFailed(String msg) { got = msg; }
		}).parseProtocol(reply);
		assertEquals("服务器繁忙", got);

		got = null;
		new ProtocolGetGymCourseList().setDelegate(new ProtocolGetGymCourseList.ProtocolGetCourseListDelegate() {
			public void getCourseListSuccess(ArrayList<ClassItemModel> classModels) { got = "成功"; }
			public void getCourseListFailed(String msg) { got = msg; }
		}).parseProtocol("{\"message\":\"服务器繁忙\"}");
		assertEquals("服务器繁忙", got);

		got = null;
		new ProtocolGetOrderList().setDelegate(new ProtocolGetOrderList.ProtocolGetOrderListDelegate() {
			public void getOrderListSuccess(ArrayList<ClassItemModel> classItemModels) { got = "成功"; }
			public void getOrderListFailed(String msg) { got = msg; }
		}).parseProtocol(reply);
		assertEquals("服务器繁忙", got);
	}

	/** 成功应答里没有列表（没有收藏、余额明细、邀请记录、优惠券、订单、当天课程）：报告成功，列表为空 */
	@Test
	public void successWithoutListGivesEmptyList() {
		new ProtocolGetFavClasses().setDelegate(new ProtocolGetFavClasses.ProtocolGetFavClassesDelegate() {
			// Success records "成功" plus the list size, so an empty list gives "成功0" and a null
			// list would throw on size().
			public void getFavClassesSuccess(ArrayList<ClassItemModel> classItemModels) { got = "成功" + classItemModels.size(); }
			public void getFavClassesFailed(String msg) { got = msg; }
		}).parseProtocol("{\"code\":1,\"message\":\"成功\"}");
		assertEquals("成功0", got);

		got = null;
		new ProtocolGetBalanceDetail().setDelegate(new ProtocolGetBalanceDetail.ProtocolGetBalanceDetailDelegate() {
			public void getBalanceDetailSuccess(ArrayList<BalanceDetailModel> balance) { got = "成功" + balance.size(); }
			public void getBalanceDetailFailed(String err) { got = err; }
		}).parseProtocol("{\"code\":1,\"responseObject\":{}}");
		assertEquals("成功0", got);

		got = null;
		new ProtocolGetInviteCodeHistory().setDelegate(new ProtocolGetInviteCodeHistory.ProtocolGetInviteCodeHistoryDelegate() {
			public void getInviteCodeHistorySuccess(ArrayList<ShareDetailModel> history) { got = "成功" + history.size(); }
			public void getInviteCodeHistoryFailed(String err) { got = err; }
		}).parseProtocol("{\"code\":1,\"responseObject\":{}}");
		assertEquals("成功0", got);

		got = null;
		new ProtocolGetCouponList().setDelegate(new ProtocolGetCouponList.ProtocolGetCouponListDelegate() {
			public void getCouponListSuccess(ArrayList<CouponDetailModel> coupons, CouponSumInfoModel sum) { got = "成功" + coupons.size(); }
			public void getCouponListFailed(String err) { got = err; }
		}).parseProtocol("{\"code\":1,\"responseObject\":{\"userCoupon\":{\"counts\":{\"total\":0,\"valid\":0,\"invalid\":0}}}}");
		assertEquals("成功0", got);

		got = null;
		new ProtocolGetOrderList().setDelegate(new ProtocolGetOrderList.ProtocolGetOrderListDelegate() {
			public void getOrderListSuccess(ArrayList<ClassItemModel> classItemModels) { got = "成功" + classItemModels.size(); }
			public void getOrderListFailed(String msg) { got = msg; }
		}).parseProtocol("{\"code\":1,\"message\":\"成功\"}");
		assertEquals("成功0", got);

		got = null;
		new ProtocolGetGymCourseList().setDelegate(new ProtocolGetGymCourseList.ProtocolGetCourseListDelegate() {
			public void getCourseListSuccess(ArrayList<ClassItemModel> classModels) { got = "成功" + classModels.size(); }
			public void getCourseListFailed(String msg) { got = msg; }
		}).parseProtocol("{\"code\":1,\"message\":\"成功\"}");
		assertEquals("成功0", got);
	}

	/** 成功应答缺少结果所需的对象：走已有的“数据解析失败” */
	@Test
	public void successWithoutResultObjectIsParseFailure() {
		new ProtocolGetCouponList().setDelegate(new ProtocolGetCouponList.ProtocolGetCouponListDelegate() {
			public void getCouponListSuccess(ArrayList<CouponDetailModel> coupons, CouponSumInfoModel sum) { got = "成功"; }
			public void getCouponListFailed(String err) { got = err; }
		}).parseProtocol("{\"code\":1,\"message\":\"成功\"}");
		// Unlike the earlier coupon reply, this one has no responseObject at all, which must be
		// reported as a failure.
		assertEquals("数据解析失败", got);

		got = null;
		new ProtocolGetInviteCode().setDelegate(new ProtocolGetInviteCode.ProtocolGetInviteCodeDelegate() {
			public void getInviteCodeSuccess(String code, int sharedCount, int coupon) { got = "成功"; }
			public void getInviteCodeFailed(String err) { got = err; }
		}).parseProtocol("{\"code\":1,\"responseObject\":{}}");
		// An empty responseObject carries no invite code, so the protocol must not call success.
		assertEquals("数据解析失败", got);

		got = null;
		new ProtocolModifyInviteCode().setDelegate(new ProtocolModifyInviteCode.ProtocolModifyInviteCodeDelegate() {
			public void modifyInviteCodeSuccess(String code) { got = "成功"; }
			public void modifyInviteCodeFailed(String msg) { got = msg; }
		}).parseProtocol("{\"code\":1,\"message\":\"成功\"}");
		// With no responseObject, failure is reported instead of success with no code.
		assertEquals("数据解析失败", got);
	}
}
