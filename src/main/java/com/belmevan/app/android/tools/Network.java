/*
 * Sends a protocol object's request over HTTP on a background thread and hands the reply back to
 * that same object. send first packages the protocol. It then builds the target from
 * protocol.getUrl(), rerouted by server when the api.server property is set, and runs the request
 * for the chosen verb code. After the switch it calls parseProtocol with the body on a 200 reply,
 * and with null otherwise. The url field set by setURL feeds only log output. sendForTest skips
 * the network and answers at once on the caller's thread.
 */
package com.belmevan.app.android.tools;

import com.belmevan.app.android.protocols.version1.ProtocolBase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Network {
	// 网络请求版本号
	public static final String VERSION = "3.0";

	// 请求类型
	public static final int GET = 0;
	/**
	 * These are the verb codes for send and sendForTest, running from GET = 0 to NO_CACHE_POST =
	 * 4. Any other value falls to the default branch of send, which sends nothing and ends in
	 * parseProtocol(null).
	 */
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	public static final int NO_CACHE_POST = 4;

	// 连接超时及响应超时时间
	private final int TIMEOUT_CONNECTION = 10000;
	/**
	 * Both timeouts are in milliseconds (10 s each). send applies them under the same two
	 * parameter names to both kinds of client it builds.
	 */
	private final int TIMEOUT_SOCKET = 10000;

	public static String CancelLog = "";

	/**
	 * The value logged is whatever this field holds when the background thread reaches its log
	 * call, so set it before calling send.
	 */
	String url = null;
	HttpResponse response;

	/**
	 * 设置URL，仅用于日志输出，实际请求地址取自protocol
	 */
	public Network setURL(String url) {
		this.url = url;
		return this;
	}

	/**
	 * 测试使用的方法，GET和POST时都认为链接成功，调用Protocol中的parseProtocol方法进行协议的解析，该协议的返回值为“TEST”
	 */
	public void sendForTest(ProtocolBase protocol, int verb) {
		// Runs on the caller's thread without touching the network. Verbs other than GET and POST
		// fall through with no parseProtocol call at all, so no callback ever arrives for them.
		switch (verb) {
		case GET: {

			protocol.parseProtocol("TEST");

			break;
		}
		case POST: {

			protocol.parseProtocol("TEST");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 设置了系统属性 api.server（如 http://127.0.0.1:端口）时，请求发往该服务器，保留原URL的路径和查询
	 */
	static String server(String url) {
		String server = System.getProperty("api.server");
		return server == null ? url : server + url.replaceFirst("^[A-Za-z]+://[^/]+", "");
	}

	/**
	 * 真正发送数据请求，该方法将传入的protocol中的参数打包并发送出去
	 */
	public void send(final ProtocolBase protocol, final int verb) {
		// Each call starts a new thread, so parseProtocol runs on that thread and not on the
		// caller's.
		Thread thread = new Thread() {
			public void run() {
				// The protocol is packaged for every verb before the switch. GET puts it in the
				// query, POST, PUT and NO_CACHE_POST send it as the body, and DELETE only logs it.
				String strProtocol = protocol.packageProtocol();
				String strResult = null;
				HttpResponse response = null;
				boolean isSuccess = false;
				// httpParameters configures the hc2 clients built inside the branches. httpClient
				// is built without it, but its own params get the same two timeouts, so both
				// clients time out alike.
				HttpParams httpParameters = new BasicHttpParams();
				httpParameters.setIntParameter("http.socket.timeout", TIMEOUT_SOCKET);
				httpParameters.setIntParameter("http.connection.timeout", TIMEOUT_CONNECTION);
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setIntParameter("http.socket.timeout", TIMEOUT_SOCKET);
				httpClient.getParams().setIntParameter(
						"http.connection.timeout", TIMEOUT_CONNECTION);
				switch (verb) {
				case GET: {
					try {
						HttpGet getVerb = new HttpGet(server(protocol.getUrl().trim() + "?" + strProtocol));
						getVerb.addHeader("Version", VERSION);
						MyLog.e("GET", url);

						response = httpClient.execute(getVerb);
						// Only status 200 counts as success. 201, 204 or any other code leaves
						// isSuccess false.
						if (response.getStatusLine().getStatusCode() == 200) {
							isSuccess = true;
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("HTTP GET", strResult);
						} else {
							// A non-200 reply triggers a second run of the same request on a fresh
							// client. That reply is only logged and isSuccess stays false, so the
							// protocol still receives null even if the second run returns 200.
							HttpClient hc2=new DefaultHttpClient(httpParameters); 
							response = hc2.execute(getVerb);
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("strResult", "strResult" + strResult);
							MyLog.e("getStatusCode", response.getStatusLine()
									.getStatusCode() + "[]");
							MyLog.e("error", strResult);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (org.apache.http.conn.ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {

						MyLog.e("network", "1time out---------");
						e.printStackTrace();
					}
					break;
				}
				case POST: {
					try {
						// POST sends the packaged string as a UTF-8 body through hc2 only, with no
						// second attempt on a non-200 reply.
						HttpPost postVerb = new HttpPost(server(protocol.getUrl()));
						StringEntity entity = new StringEntity(strProtocol, "UTF-8");
						postVerb.setEntity(entity);
						postVerb.setHeader("Accept", "application/json");
						postVerb.setHeader("Content-type", "text/html");
						postVerb.addHeader("charset", "UTF-8");
						postVerb.setHeader("Version", VERSION);
						MyLog.e("POST", strProtocol.toString());

						HttpClient hc2=new DefaultHttpClient(httpParameters); 
						response = hc2.execute(postVerb);
						if (response.getStatusLine().getStatusCode() == 200) {
							isSuccess = true;
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("HTTP POST", strResult);
						} else {
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("getStatusCode", response.getStatusLine()
									.getStatusCode() + "[]");
							MyLog.e("error", strResult.toString());
							MyLog.e("========error", strResult.toString());
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (org.apache.http.conn.ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				case PUT: {
					try {
						HttpPut putVerb = new HttpPut(server(protocol.getUrl()));
						MyLog.e("PUT", strProtocol);
						MyLog.e("PUT_url", url);
						StringEntity entity = new StringEntity(strProtocol, "UTF-8");
						putVerb.setEntity(entity);
						putVerb.setHeader("Accept", "application/json");
						putVerb.setHeader("Content-type", "application/json");
						putVerb.addHeader("charset", "UTF-8");

						HttpClient hc2=new DefaultHttpClient(httpParameters); 
						response = hc2.execute(putVerb);
						if (response.getStatusLine().getStatusCode() == 200) {
							isSuccess = true;
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("HTTP PUT", strResult);
						} else {
							// A non-200 PUT is repeated on httpClient. The repeated reply is only
							// logged, and the result is still reported as failure.
							response = httpClient.execute(putVerb);
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("getStatusCode", response.getStatusLine()
									.getStatusCode() + "");
							MyLog.e("error", strResult);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (org.apache.http.conn.ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				case DELETE: {
					try {
						// DELETE carries no body and uses hc2 only.
						HttpDelete delete = new HttpDelete(server(protocol.getUrl()));
						delete.setHeader("Accept", "application/json");
						delete.setHeader("Content-type", "application/json");

						MyLog.e("DELETE", strProtocol);

						MyLog.e("DELETE_url", url);

						HttpClient hc2=new DefaultHttpClient(httpParameters); 
						response = hc2.execute(delete);
						if (response.getStatusLine().getStatusCode() == 200) {
							isSuccess = true;
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("HTTP DELETE", strResult);
						} else {
							// strResult is still unassigned on this path, so this logs null.
							MyLog.e("error", strResult);
						}
						MyLog.e("getStatusCode", response.getStatusLine()
								.getStatusCode() + "[]");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}
				case NO_CACHE_POST: {
					try {
						HttpPost postVerb = new HttpPost(server(protocol.getUrl()));
						StringEntity entity = new StringEntity(strProtocol, "UTF-8");
						postVerb.setEntity(entity);
						postVerb.setHeader("Accept", "application/json");
						postVerb.setHeader("Content-type", "text/html");
						postVerb.addHeader("charset", "UTF-8");
						// Apart from this header and the missing Version header, this branch
						// matches POST.
						postVerb.addHeader("Cache-Control", "no-cache");
						MyLog.e("POST", strProtocol.toString());

						HttpClient hc2=new DefaultHttpClient(httpParameters); 
						response = hc2.execute(postVerb);
						if (response.getStatusLine().getStatusCode() == 200) {
							isSuccess = true;
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("HTTP POST", strResult);
						} else {
							strResult = EntityUtils.toString(response
									.getEntity());
							MyLog.e("getStatusCode", response.getStatusLine()
									.getStatusCode() + "[]");
							MyLog.e("error", strResult.toString());
							MyLog.e("========error", strResult.toString());
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (org.apache.http.conn.ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}

				// Every catch block only prints the trace, so after a caught failure control still
				// reaches here and the protocol gets parseProtocol(null).
				if (isSuccess) {
					protocol.parseProtocol(strResult);
				} else {
					protocol.parseProtocol(null);
				}
			}
		};
		thread.start();
	}

}
