/*
 * Abstract base for request classes, where each subclass supplies its address, builds the request
 * body and parses the response string. URL ends in a slash so subclasses can append a command to
 * it.
 */
package com.belmevan.app.android.protocols.version1;

/*
 * 数据接口协议基类，所有网络请求应继承自该类
 */

public abstract class ProtocolBase {

    /** 公共URL */
	public static final String URL = "https://api.service-host.example/";
    public static final String hostURL = "https://api.service-host.example";
    public abstract String getUrl();
    
    /**
     * 打包请求协议
     * @return
     */
    public abstract String packageProtocol();
    
    /**
     * 解析响应协议
     * @param strResponse
     * @return
     */
    public abstract boolean parseProtocol(String strResponse);
}
