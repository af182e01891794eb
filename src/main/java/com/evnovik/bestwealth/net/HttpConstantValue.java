/*
 * Integer codes that pick how NetWorkConnector.doHttpRequest builds and sends a request, plus
 * timeouts, the charset and a cookie storage key.
 */
package com.evnovik.bestwealth.net;

/**
 * 
 * <b>设置http一些常量值</b>
 * 
 */
public abstract class HttpConstantValue {
	/** cookie value保存到本地的key */
	public final static String sp_cookie = "cookie_container";
	/** 连接超时时间设置 5s */
	public final static int CONNECT_TIMEOUT = 5000;
	/** 读资源超时时间 20s */
	public final static int READ_TIMEOUT = 20000;
	/** 请求类型 */
	public final static int TYPE_GET = 0;
	public final static int TYPE_POST = 1;
	/**
	 * GET_TYPE, GET_TYPE1 and TYPE_DELETE1 differ from their neighbours in how map entries are
	 * joined into the url.
	 */
	public final static int GET_TYPE = 2;
	public final static int GET_TYPE1 = 3;
	public final static int TYPE_PUT = 4;
	public final static int TYPE_DELETE= 5;
	public final static int TYPE_DELETE1= 6;
	public final static int TYPE_TOKEN=7;
	/**字符集*/
	public final static String UTF_8="UTF-8";

}
