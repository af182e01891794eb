/*
 * Sends one blocking HTTP request and returns the response body as a string, or null. NetWorkTask
 * calls sendRequest on a background thread. sendRequest hands off to requestData, which runs
 * doHttpRequest and turns any exception into null. doHttpRequest switches on a HttpConstantValue
 * type code. GET, DELETE and the token call go through HttpURLConnection with map entries appended
 * to the url, while POST and PUT go through an Apache HttpClient with the map sent as a UTF-8 form
 * body. Every branch but the token one adds token, transID, AppAgent and authen headers built from
 * static fields of G.
 */
package com.evnovik.bestwealth.net;

import android.content.Context;
import android.util.Log;

import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.utils.StringEncrypt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类，包括get、post、put以及delete请求方式。
 * 
 * 
 */
public class NetWorkConnector {
	private static final String TAG = "NetWorkConnector";
	/**
	 * Created eagerly when the class loads, and both getters return this one instance; the class
	 * holds no other mutable state, so all requests share it.
	 */
	private static NetWorkConnector netWorkConnector = new NetWorkConnector();
	private NetWorkConnector() {
	}

	/**
	 * The context is ignored; this returns the same shared instance as the no-argument getter.
	 */
	public static NetWorkConnector getNetWorkConnector(Context mContext) {
		return netWorkConnector;
	}

	/**
	 * 获得网络请求单例
	 * 
	 * @return
	 */
	public static NetWorkConnector getNetWorkConnector() {
		return netWorkConnector;
	}

	/**
	 * Entry point used by NetWorkTask. It only delegates to requestData, so it blocks the calling
	 * thread until the request finishes or fails.
	 */
	public Object sendRequest(int requestId, int type, String url,
			Map<String, String> map) {
			
			return requestData(requestId, type, url, map);
	}

	/**
	 * 执行网络请求
	 * 
	 * @param requestId
	 *            请求id
	 * @param type
	 *            请求的类型
	 * @param url
	 *            请求的URL
	 * @param map
	 *            上传的参数
	 * @return 返回的内容
	 */
	public Object requestData(int requestId, int type, String url,
			Map<String, String> map) {
		String response;
		Object object;
		// Any exception from building the url, connecting or reading is printed and becomes a null
		// response, for example a null map on POST or PUT, or a malformed url. Callers therefore
		// see the same null for failures and for non-200 replies.
		try {
			response = doHttpRequest(type, url, map);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		// Cases 1001, 1002 and the default each return the raw response string unchanged, so the
		// request id does not alter the result.
		switch (requestId) {
		case 1001: {
			
			object =  response;
			break;
		}

		case 1002:
		
			object =  response;
			break;
	
		default:
			object =  response;
			break;
		}
		return object;

	}

	/**
	 * 处理具体的网络请求
	 * 
	 * @param type
	 * @param url
	 * @param map
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private String doHttpRequest(int type, String url, Map<String, String> map)
			throws Exception {
		String resonseData = null;
		// Read once, so all headers of one request share a single timestamp; with currentTime 123
		// the transID header is "90000123".
		long currentTime = System.currentTimeMillis();
		switch (type) {
		case HttpConstantValue.TYPE_GET: {
			final HttpURLConnection conn;
			StringBuffer buffer = new StringBuffer(url);
			// Query style: each entry adds key=value&, so {a:1,b:2} gives url + "a=1&b=2&" before
			// the trailing "&" is removed. Values are not encoded, and their order follows the
			// map's iteration order.
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					buffer.append(entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				}
			}

			// Removes the last character. That is the trailing "&" when entries were added, or the
			// last character of url itself when map is null or empty. An empty url with no entries
			// throws here, and requestData returns null.
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			// For urls containing productsDetail, the built query is dropped and the bare url is
			// requested.
			if (url.contains("productsDetail")) {
				requestUrl = url;
			}
			Log.d("requestUrl------>", requestUrl);
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			// 添加头部
			String transID = "90000" + currentTime;
			conn.setRequestProperty("token", G.token);
			conn.setRequestProperty("transID", transID);
			conn.setRequestProperty("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			// The authen value joins transID, the AppAgent text and a fixed suffix, then passes
			// the result through StringEncrypt.encrypt; the other header-signed branches use the
			// same recipe.
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			conn.setRequestProperty("authen", encrypt);

			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.setRequestProperty("encoding", "UTF-8");

			conn.connect();
			// Only a 200 status yields a body. The bytes are decoded with the platform default
			// charset, unlike POST and PUT, which decode as UTF-8. Any other status is logged and
			// gives null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;

			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}

			break;
		}
		case HttpConstantValue.TYPE_POST: {
			// 分配POST类型操作
			HttpPost httpPost = new HttpPost(url);
			String transID = "90000" + currentTime;
			httpPost.addHeader("token", G.token);
			httpPost.addHeader("transID", transID);
			httpPost.addHeader("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			httpPost.addHeader("authen", encrypt);

			BasicHttpParams httpParams = new BasicHttpParams();
			// http client connect time out
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HttpConstantValue.CONNECT_TIMEOUT);
			// http client read time out
			HttpConnectionParams.setSoTimeout(httpParams,
					HttpConstantValue.READ_TIMEOUT);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// map must not be null here, because iterating it would throw and requestData would
			// then return null. Entry order becomes form field order.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			// Form-encodes the pairs as UTF-8, so {name:"a b"} becomes the body name=a+b.
			httpPost.setEntity(new UrlEncodedFormEntity(params,
					HttpConstantValue.UTF_8));
			// Closes pooled connections whose keep-alive has expired before this request runs on
			// the client's connection manager.
			httpClient.getConnectionManager().closeExpiredConnections();
			// disable expect-continue
			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Unlike the HttpURLConnection branches, a non-200 status is not logged; resonseData
			// just stays null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				resonseData = EntityUtils.toString(httpEntity,
						HttpConstantValue.UTF_8);
			}
			break;
		}
		case HttpConstantValue.GET_TYPE: {
			StringBuffer buffer = new StringBuffer(url).append("");
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Keys and values are joined with nothing between them, so {id:5} gives url +
					// "id5&", which becomes url + "id5" after the trim. Several entries are
					// separated by "&".
					buffer.append(entry.getKey()).append("")
							.append(entry.getValue()).append("&");
				}
			}
			final HttpURLConnection conn;
			// Same last-character removal as the query branch: with a null or empty map, the last
			// character of url is dropped.
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			Log.i("#############3", requestUrl);
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			// 添加头部
			conn.setRequestProperty("token", G.token);

			String transID = "90000" + currentTime;
			conn.setRequestProperty("transID", transID);
			conn.setRequestProperty("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			conn.setRequestProperty("authen", encrypt);
			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;

			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}
			break;
		}
		case HttpConstantValue.GET_TYPE1: {
			StringBuffer buffer = new StringBuffer(url).append("");
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Path style: {id:5} appends "id/5/" and the trailing "/" is then removed,
					// giving url + "id/5". Each value is encoded, so "#", "/", "?" or "%" stay in it.
					buffer.append(entry.getKey()).append("/")
							.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("/");
				}
			}
			final HttpURLConnection conn;
			// Drops the final "/" added by the loop; with no entries, it removes the last
			// character of url instead.
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			Log.i("#############3", requestUrl);

			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			// 添加头部
			conn.addRequestProperty("token", G.token);
			String transID = "90000" + currentTime;
			conn.setRequestProperty("transID", transID);
			conn.setRequestProperty("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			conn.setRequestProperty("authen", encrypt);
			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;
			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}
			break;
		}

		case HttpConstantValue.TYPE_PUT: {
			// 分配PUT类型操作
			HttpPut httpput = new HttpPut(url);
			// Declares the body as a UTF-8 form, matching the encoding of the entity set below.
			httpput.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");

			String transID = "90000" + currentTime;
			httpput.addHeader("transID", transID);
			httpput.addHeader("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			httpput.addHeader("authen", encrypt);
			httpput.addHeader("token", G.token);

			BasicHttpParams httpParams = new BasicHttpParams();
			// http client connect time out
			HttpConnectionParams.setConnectionTimeout(httpParams,
					HttpConstantValue.CONNECT_TIMEOUT);
			// http client read time out
			HttpConnectionParams.setSoTimeout(httpParams,
					HttpConstantValue.READ_TIMEOUT);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// As with POST, a null map throws here and the caller gets null.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}

			HttpClient httpClient = HttpClientFactory.getHttpClient();
			httpput.setEntity(new UrlEncodedFormEntity(params,
					HttpConstantValue.UTF_8));
			httpClient.getConnectionManager().closeExpiredConnections();
			// disable expect-continue
			httpput.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);

			// Runs the PUT synchronously; only a 200 reply is read, decoded as UTF-8.
			HttpResponse httpResponse = httpClient.execute(httpput);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				resonseData = EntityUtils.toString(httpEntity,
						HttpConstantValue.UTF_8);
			}
			break;
		}
		case HttpConstantValue.TYPE_DELETE: {
			final HttpURLConnection conn;
			StringBuffer buffer = new StringBuffer(url);
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Same key=value& query building and productsDetail handling as TYPE_GET, but
					// sent with the DELETE method.
					buffer.append(entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			if (url.contains("productsDetail")) {
				requestUrl = url;
			}
			Log.d("url---->", requestUrl);
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("DELETE");
			// 添加头部
			conn.setRequestProperty("token", G.token);

			String transID = "90000" + currentTime;
			conn.setRequestProperty("transID", transID);
			conn.setRequestProperty("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			conn.setRequestProperty("authen", encrypt);
			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.setRequestProperty("encoding", "UTF-8");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;
			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}

			break;
		}
		case HttpConstantValue.TYPE_DELETE1: {
			final HttpURLConnection conn;
			StringBuffer buffer = new StringBuffer(url);
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Keys and values are joined directly as in GET_TYPE, then the request is sent
					// as DELETE.
					buffer.append(entry.getKey()).append("")
							.append(entry.getValue()).append("&");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			if (url.contains("productsDetail")) {
			}
			Log.d("url---->", requestUrl);
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("DELETE");
			// 添加头部
			conn.setRequestProperty("token", G.token);

			String transID = "90000" + currentTime;
			conn.setRequestProperty("transID", transID);
			conn.setRequestProperty("AppAgent", "android/" + G.bbnumber
					+ "," + G.deviceNumber);
			String authen = transID + "android/" + G.bbnumber + ","
					+ G.deviceNumber + "186";
			String encrypt = StringEncrypt.encrypt(authen);
			conn.setRequestProperty("authen", encrypt);
			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.setRequestProperty("encoding", "UTF-8");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;
			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}

			break;
		}
		// Builds the url like GET_TYPE, including the productsDetail override. It sends only the
		// encoding header, with no token, transID, AppAgent or authen.
		case HttpConstantValue.TYPE_TOKEN: {
			final HttpURLConnection conn;
			StringBuffer buffer = new StringBuffer(url);
			if (null != map && map.size() > 0) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					buffer.append(entry.getKey()).append("")
							.append(entry.getValue()).append("&");
				}
			}
			buffer.deleteCharAt(buffer.length() - 1);
			String requestUrl = buffer.toString().trim();
			if (url.contains("productsDetail")) {
				requestUrl = url;
			}
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
			conn.setRequestProperty("encoding", "UTF-8");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] datas = null;
				datas = StreamTools.readInputStream(conn.getInputStream());
				String data = new String(datas);
				resonseData = data;
			} else {
				resonseData = null;
				Log.w(TAG,
						"IOException connect exception, response code is"
								+ conn.getResponseCode());
			}

			break;
		}
		// An unknown type makes no network call and returns null.
		default:
			break;
		}
		return resonseData;
	}

}
