/*
 * Points both network classes at a server on the loopback address by setting the api.server system
 * property, then sends real protocol requests and counts failure callbacks with a latch. In one
 * test the server answers every request with status 500 and counts arrivals, so four failures with
 * exactly four arrivals means no request was sent twice. In the other, a listening socket never
 * reads, so each request can end only through a timeout. restoreServer puts the property back
 * after each test.
 */
package com.belmevan.app.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmevan.app.android.protocols.cycle.users.ProtocolSignup;
import com.belmevan.app.android.protocols.version3.user.ProtocolSoundVerification;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Network 与 NetworkNew 发请求：服务器回错误码时 POST 只发一次；服务器接了连接却不应答时，超时后回调失败。
 * 后台替身总是立即回 200，这里用测试自己的本地服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/**
	 * The value before any test changed it; null if it was unset.
	 */
	private final String server = System.getProperty("api.server");

	@After
	public void restoreServer() {
		// clearProperty is needed because setProperty rejects a null value.
		if (server == null) {
			System.clearProperty("api.server");
		} else {
			System.setProperty("api.server", server);
		}
	}

	/** 服务器回 500：两个网络类的 POST 和不缓存的 POST 都只到达服务器一次 */
	@Test
	public void postSentOnceOnServerError() throws Exception {
		final AtomicInteger received = new AtomicInteger();
		// Port 0 picks a free port, and a backlog of 0 means the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				received.incrementAndGet();
				// The body carries an error code alongside status 500.
				byte[] out = "{\"code\":3001}".getBytes("UTF-8");
				ex.sendResponseHeaders(500, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		http.start();
		try {
			System.setProperty("api.server", "http://127.0.0.1:" + http.getAddress().getPort());
			// One count per failure callback: two Network requests and two NetworkNew requests.
			CountDownLatch failed = new CountDownLatch(4);
			new Network().send(pin(failed), Network.POST);
			new Network().send(pin(failed), Network.NO_CACHE_POST);
			new NetworkNew().send(signup(failed), NetworkNew.POST);
			new NetworkNew().send(signup(failed), NetworkNew.NO_CACHE_POST);
			// Waiting for all four failures first means every request has reached the server
			// before the arrivals are counted.
			assertTrue(failed.await(30, TimeUnit.SECONDS));
			assertEquals(4, received.get());
		} finally {
			http.stop(0);
		}
	}

	/** 服务器接受连接却不应答：POST、PUT、DELETE 和不缓存的 POST 超时后回调失败，不会永远挂起 */
	@Test
	public void stalledServerTimesOut() throws Exception {
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()); // 连接进队列，从不应答
		try {
			System.setProperty("api.server", "http://127.0.0.1:" + silent.getLocalPort());
			// Seven requests: four verbs on Network and three on NetworkNew.
			CountDownLatch failed = new CountDownLatch(7);
			for (int verb : new int[] { Network.POST, Network.PUT, Network.DELETE, Network.NO_CACHE_POST }) {
				new Network().send(pin(failed), verb);
			}
			for (int verb : new int[] { NetworkNew.PUT, NetworkNew.DELETE, NetworkNew.NO_CACHE_POST }) {
				new NetworkNew().send(signup(failed), verb);
			}
			// If any request hangs without a failure callback, await returns false after 45
			// seconds and the test fails.
			assertTrue(failed.await(45, TimeUnit.SECONDS));
		} finally {
			silent.close();
		}
	}

	private static ProtocolSoundVerification pin(final CountDownLatch failed) {
		ProtocolSoundVerification p = new ProtocolSoundVerification();
		// Sample data only; the server's reply alone decides the outcome.
		p.setData("13800000000", "010", "1", "android");
		p.setDelegate(new ProtocolSoundVerification.ProtocolSoundVerificationDelegate() {
			// Success is ignored; only failures count down the latch.
			public void getSoundVerificationSuccess(String msg) {
			}
			public void getSoundVerificationFailed(String msg) {
				failed.countDown();
			}
		});
		return p;
	}

	private static ProtocolSignup signup(final CountDownLatch failed) {
		ProtocolSignup p = new ProtocolSignup();
		p.setData("13800000000", "secret1", "1234");
		p.setDelegate(new ProtocolSignup.ProtocolSignupDelegate() {
			public void signupSuccess(String msg) {
			}
			public void signupFailed(String msg) {
				failed.countDown();
			}
		});
		return p;
	}
}
