/*
 * Builds one pooled Apache HttpClient on the first request and hands the same instance to every
 * later caller.
 */
package com.evnovik.bestwealth.net;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The one HttpClient the POST and PUT requests share. Its connections are pooled and may be used
 * from several request threads at once.
 */
@SuppressWarnings("deprecation")
public class HttpClientFactory {

	/**
	 * Null until the first getHttpClient() call; after that it is never replaced.
	 */
	private static HttpClient httpClient;

	/**
	 * synchronized makes the null check and the creation a single step, so two threads calling at
	 * once still get one client and one pool.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, HttpConstantValue.CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HttpConstantValue.READ_TIMEOUT);
			HttpProtocolParams.setContentCharset(params, HttpConstantValue.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// The same params object carries the timeouts and charset to both the connection
			// manager and the client.
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return httpClient;
	}
}
