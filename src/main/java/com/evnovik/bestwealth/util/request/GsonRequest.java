/*
 * A Volley request that decodes a JSON reply into a caller-given model class through GsonUtil and
 * delivers it to a listener. Each constructor sets a retry policy: a 15000 ms timeout, or the
 * caller's own, with zero retries. Form fields come from a PostEntity or a map, and getParams
 * returns them. Before decoding, the reply's "status" field is checked. Values 125, 126 and 127
 * clear the stored user and send the app to the login screen, unless LoginActivity is already on
 * top.
 */
package com.evnovik.bestwealth.util.request;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.evnovik.bestwealth.AppApplication;
import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.login.LoginActivity;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.util.GsonUtil;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义接口请求类，将返回的json解析为指定的model类
 * 
 * @param <T> 解析得到的model类型
 */
public class GsonRequest<T> extends BaseRequest<T> {
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;

	/**
	 * Left null by the first constructor until setParams is called.
	 */
	private Map<String, String> params;

	private static final float DEFAULT_BACKOFF_MULT = 1f;// 默认连接超时的时间乘积
	/**
	 * With zero retries, a request that times out goes straight to the error listener.
	 */
	private static final int DEFAULT_MAX_RETRIES = 0;// 默认连接超时后重连次数
	private static final int DEFAULT_TIMEOUT_MS = 15000;// 默认连接超时的时间
	
	
	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
				DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
		mClass = clazz;
		mListener = listener;
	}
	
	public GsonRequest(MyProjectApi.PostEntity postEntity, Class<T> clazz,
								   Response.Listener<T> listener, Response.ErrorListener errorListener){
		// Method, URL and form fields all come from the PostEntity, whose string form is logged
		// first.
		super(postEntity.getRequestmethod(), postEntity.getUrl(), errorListener);
		LogUtils.LOGI("GsonRequest", "参数："+postEntity.toString());
		setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
				DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
		params = postEntity.getParam();
		mClass = clazz;
		mListener = listener;
	}
	
	/**
	 * 带参数构造
	 */
	public GsonRequest(MyProjectApi.PostEntity postEntity, Class<T> clazz, int timeout,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(postEntity.getRequestmethod(), postEntity.getUrl(), errorListener);
		LogUtils.LOGI("GsonRequest", "参数："+postEntity.toString());
		// Same as the PostEntity constructor above, except that the timeout is given by the caller
		// in milliseconds.
		setRetryPolicy(new DefaultRetryPolicy(timeout, DEFAULT_MAX_RETRIES,
				DEFAULT_BACKOFF_MULT));
		this.params = postEntity.getParam();
		mClass = clazz;
		mListener = listener;
	}

	/**
	 * 带参数构造
	 */
	public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
				DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
		this.params = params;
		mClass = clazz;
		mListener = listener;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return this.params;
	}
	
	/**
	 * set request params
	 * @param params
	 */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtils.LOGI("返回的数据", jsonString);
			JSONObject jsonObject=new JSONObject(jsonString);
			// optInt yields 0 when "status" is missing or not a number, so such replies skip the
			// session check.
			int statusCode = jsonObject.optInt("status");
			if(statusCode ==125 ||statusCode==126 || statusCode==127){//*token失效或过期* 
				AppApplication mApp = AppApplication.getResource();
				// Locking on the class makes concurrent responses run the top-activity check and
				// redirect one at a time.
				synchronized (GsonRequest.class) {
					if(!isTopActivity(mApp, LoginActivity.class)){//保证只弹一个*Token失效或过期*dlg 
						UserEntity.clear();
						Navigator.getInstance().navigateLoginByFinishOthers(mApp);
					}
				}
			}
			// Decoding still happens after a redirect, so an expired-token reply is also delivered
			// to the listener as a model.
			result = Response.success(
					GsonUtil.fromJson(jsonString,
							mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		} catch (Exception e) {
			// Any other failure is also turned into a ParseError and goes to the error listener.
			// This includes malformed JSON rejected by the JSONObject constructor and an exception
			// thrown during the redirect.
			result = Response.error(new ParseError(e));
		}
		return result;
	}
	
	/** 保证Token失效或过期只弹出一个dlg */
	private boolean isTopActivity(Context context,Class<?> cls){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single front task is asked for, and its top activity's class name is compared
		// with the requested class.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1) ;
		String cmpNameTemp = null ; 
		if (null != runningTaskInfos) { 
			cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName(); 
		} 
		return (cmpNameTemp != null && cmpNameTemp.equals(cls.getName()));
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener means the decoded result is dropped silently.
		if(this.mListener!=null){
			this.mListener.onResponse(response);
		}
	}
}
