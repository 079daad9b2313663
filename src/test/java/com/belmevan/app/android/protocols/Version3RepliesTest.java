/*
 * Runs version3 protocols' parseProtocol on crafted replies and checks the delegate call through a
 * recording dynamic proxy. rec makes a proxy for any delegate interface whose handler stores the
 * method name in called and the arguments in args. got asserts the expected method name, clears
 * called, and returns the first argument. Clearing means a parse that fires no callback fails the
 * next got instead of matching an earlier call. Replies are built by appending a responseObject
 * body to OK, so each literal must end with an extra brace closing the outer object.
 */
package com.belmevan.app.android.protocols;

import static org.junit.Assert.assertEquals;

import com.belmevan.app.android.model.version3.CourseCommentSumModel;
import com.belmevan.app.android.model.version3.CourseDetailModel;
import com.belmevan.app.android.model.version3.CoursePropertyModel;
import com.belmevan.app.android.model.version3.FavoritListModel;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseComments;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseDetail;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseList;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetCourseType;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetFilterCourseList;
import com.belmevan.app.android.protocols.version3.course.ProtocolGetRecommendCourseList;
import com.belmevan.app.android.protocols.version3.cover.ProtocolGetSearchResultDetail;
import com.belmevan.app.android.protocols.version3.favorit.ProtocolGetFavoritList;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolGetGroupOnDetailInfo;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolGetGrouponComments;
import com.belmevan.app.android.protocols.version3.groupon.ProtocolGetRecommendGrouponList;
import com.belmevan.app.android.protocols.version3.gym.ProtocolGetGymDetailInfo;
import com.belmevan.app.android.protocols.version3.purchase.ProtocolGetPurchaseDrawbackInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * version3 协议对普通应答的解析：交给每个协议的 parseProtocol 一段应答，看它回调了哪个方法、带了什么。
 */
@RunWith(RobolectricTestRunner.class)
public class Version3RepliesTest {

	/**
	 * Callers append the object and one closing brace; for example, OK + "{}}" gives an empty
	 * responseObject.
	 */
	private static final String OK = "{\"code\":1,\"message\":\"\",\"responseObject\":";
	private String called;
	/**
	 * Arguments of the last delegate call; got returns only the first.
	 */
	private Object[] args;

	/** 没有评论、没有匹配的课程等：应答里没有列表，仍是成功，列表为空 */
	@Test
	public void repliesWithoutTheirListAreEmptySuccess() {
		new ProtocolGetCourseComments().setDelegate(rec(ProtocolGetCourseComments.ProtocolGetCourseCommentsDelegate.class))
				.parseProtocol(OK + "{\"courseComments\":{\"counts\":\"0\"}}}");
		assertEquals(0, ((CourseCommentSumModel) got("getCourseCommentsSuccess")).getComments().size());
		new ProtocolGetGrouponComments().setDelegate(rec(ProtocolGetGrouponComments.ProtocolGetGrouponCommentsDelegate.class))
				.parseProtocol(OK + "{\"grouponComments\":{\"counts\":\"0\"}}}");
		assertEquals(0, ((CourseCommentSumModel) got("getGrouponCommentsSuccess")).getComments().size());
		new ProtocolGetCourseList().setDelegate(rec(ProtocolGetCourseList.ProtocolGetCourseListDelegate.class)).parseProtocol(OK + "{}}");
		assertEquals(0, ((List<?>) got("getCourseListSuccess")).size());
		new ProtocolGetRecommendCourseList().setDelegate(rec(ProtocolGetRecommendCourseList.ProtocolGetRecommendCourseListDelegate.class))
				.parseProtocol(OK + "{}}");
		assertEquals(0, ((List<?>) got("getRecommendCourseListSuccess")).size());
		new ProtocolGetCourseType().setDelegate(rec(ProtocolGetCourseType.ProtocolGetCourseTypeDelegate.class)).parseProtocol(OK + "{}}");
		assertEquals(1, ((List<?>) got("getCourseTypeSuccess")).size()); // 只有“全部类别”
		new ProtocolGetGymDetailInfo().setDelegate(rec(ProtocolGetGymDetailInfo.ProtocolGetGymDetailInfoDelegate.class))
				.parseProtocol(OK + "{\"gymId\":\"3\",\"gymName\":\"东城馆\"}}");
		// Only the success callback is checked here; the model it passes is not inspected.
		got("getGymDetailInfoSuccess");
		new ProtocolGetFavoritList().setDelegate(rec(ProtocolGetFavoritList.ProtocolGetFavoritListDelegate.class))
				.parseProtocol(OK + "{\"favorit\":{\"counts\":{\"total\":\"0\"}}}}");
		assertEquals(0, ((FavoritListModel) got("getFavoritListSuccess")).getDatas().size());
	}

	/** 条目的 property 里 isGroup 与 isTriger 各归各的 */
	@Test
	public void triggerFlagDoesNotOverwriteGroupFlag() {
		// One item is reused in three list replies, and isGroup 0 must remain 0 after isTriger 1
		// is read.
		String item = "[{\"courseId\":7,\"grouponId\":7,\"id\":\"7\",\"property\":{\"isAuto\":0,\"isGroup\":0,\"isTriger\":1}}]";
		new ProtocolGetSearchResultDetail().setDelegate(rec(ProtocolGetSearchResultDetail.ProtocolGetSearchResultDetailDelegate.class))
				.parseProtocol(OK + "{\"search\":" + item + "}}");
		assertFlags(((List<?>) got("getSearchResultDetailSuccess")).get(0));
		new ProtocolGetRecommendGrouponList().setDelegate(rec(ProtocolGetRecommendGrouponList.ProtocolGetRecommendGrouponListDelegate.class))
				.parseProtocol(OK + "{\"recommend\":" + item + "}}");
		assertFlags(((List<?>) got("getRecommendGrouponListSuccess")).get(0));
		new ProtocolGetFavoritList().setDelegate(rec(ProtocolGetFavoritList.ProtocolGetFavoritListDelegate.class))
				.parseProtocol(OK + "{\"favorit\":{\"counts\":{\"total\":\"1\"},\"data\":" + item + "}}}");
		assertFlags(((FavoritListModel) got("getFavoritListSuccess")).getDatas().get(0));
	}

	/** 评论人没有头像资料（commentUserProfile）时，评论照常解析 */
	@Test
	public void commentWithoutUserProfileIsParsed() {
		new ProtocolGetGrouponComments().setDelegate(rec(ProtocolGetGrouponComments.ProtocolGetGrouponCommentsDelegate.class))
				.parseProtocol(OK + "{\"grouponComments\":{\"counts\":\"1\",\"data\":[{\"userName\":\"小王\",\"rank\":5}]}}}");
		// A comment without a profile must give an empty head image string.
		assertEquals("", ((CourseCommentSumModel) got("getGrouponCommentsSuccess")).getComments().get(0).getHeadImg());
		new ProtocolGetGroupOnDetailInfo().setDelegate(rec(ProtocolGetGroupOnDetailInfo.ProtocolGetGroupOnDetailInfoDelegate.class))
				.parseProtocol(OK + "{\"grouponId\":9,\"comments\":{\"count\":1,\"displayComment\":{\"userName\":\"小王\"}},"
						+ "\"gym\":{\"gymName\":\"东城馆\",\"gymTelephone\":[],\"equipment\":{\"wifi\":1}}}}");
		got("getDetailInfoSuccess");
	}

	/** property 的值为 null 或空时按 0 读，其余照常 */
	@Test
	public void nullPropertyFlagReadsAsUnset() {
		new ProtocolGetFilterCourseList().setDelegate(rec(ProtocolGetFilterCourseList.ProtocolGetFilterCourseListDelegate.class))
				.parseProtocol(OK + "{\"search\":[{\"courseId\":7,\"property\":{\"isAuto\":null,\"isGroup\":\"1\",\"isTriger\":\"\"}}]}}");
		CoursePropertyModel flags = ((CourseDetailModel) ((List<?>) got("getCourseListSuccess")).get(0)).getCoursePropertyModel();
		assertEquals(0, flags.getIsAuto());
		assertEquals(1, flags.getIsGroup());
	}

	/** 缺了成功结果离不开的部分（课程日期、收藏块、退款的订单）：报“数据解析失败” */
	@Test
	public void unreadableRepliesReportFailure() {
		new ProtocolGetCourseDetail().setDelegate(rec(ProtocolGetCourseDetail.ProtocolGetCourseDetailDelegate.class))
				.parseProtocol(OK + "{\"courseId\":5,\"courseName\":\"燃脂单车\"}}");
		assertEquals("数据解析失败", got("getDetailInfoFailed"));
		// An empty responseObject has no favorit block, unlike the empty-list case, which has one
		// with a total of 0.
		new ProtocolGetFavoritList().setDelegate(rec(ProtocolGetFavoritList.ProtocolGetFavoritListDelegate.class)).parseProtocol(OK + "{}}");
		assertEquals("数据解析失败", got("getFavoritListFailed"));
		new ProtocolGetPurchaseDrawbackInfo().setDelegate(rec(ProtocolGetPurchaseDrawbackInfo.ProtocolGetPurchaseDrawbackInfoDelegate.class))
				.parseProtocol(OK + "{\"drawbackMount\":\"1000\"}}");
		assertEquals("数据解析失败", got("getPurchaseDrawbackInfoFailed"));
	}

	private static void assertFlags(Object course) {
		CoursePropertyModel flags = ((CourseDetailModel) course).getCoursePropertyModel();
		assertEquals(0, flags.getIsGroup());
		assertEquals(1, flags.getIsTriger());
	}

	private Object got(String method) {
		assertEquals(method, called);
		called = null;
		// args[0] is the list, model or message the protocol passed to its callback.
		return args[0];
	}

	/** 记下协议回调了委托的哪个方法、带了什么 */
	@SuppressWarnings("unchecked")
	private <T> T rec(Class<T> delegate) {
		// The handler returns null, which suits the void delegate methods; a method with a
		// primitive return type would throw on unboxing.
		return (T) Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[] { delegate }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] a) {
				called = method.getName();
				args = a;
				return null;
			}
		});
	}
}
