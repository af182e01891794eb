/*
 * Runs one request on an AsyncTask worker thread and passes the result to the callback on the UI
 * thread. execute takes a request id, a parameter map and a type code. The url normally comes from
 * UrlStrings.getUrl for that id.
 */
package com.evnovik.bestwealth.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * netWork 请求网络线程
 *
 */
public class NetWorkTask extends AsyncTask<Object, Integer, Object> {

	private int requestId;
	private Context context;
	private INetWorkCallBack iNetWorkCallBack;
	private ProgressDialog dialog;
	private NetWorkConnector netWorkConnector;
	private HashMap<String, String> map;
	private int type;

	/**
	 * 默认构造方法
	 *
	 * @param NetWorkCallBack
	 *            网络请求后的回调接口
	 */
	public NetWorkTask(INetWorkCallBack NetWorkCallBack, int requestId) {
		// The callback must itself be a Context, or this cast throws ClassCastException.
		this.context = (Context) NetWorkCallBack;
		this.requestId = requestId;
		this.iNetWorkCallBack = NetWorkCallBack;
		this.netWorkConnector = NetWorkConnector.getNetWorkConnector();
	}

	public NetWorkTask(INetWorkCallBack NetWorkCallBack, Context mcontext) {
		this.context = mcontext;
		this.iNetWorkCallBack = NetWorkCallBack;
		this.netWorkConnector = NetWorkConnector.getNetWorkConnector();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		// Overwrites any id given to the constructor. For id 1003, params[2] is the url itself,
		// while map and type keep their field values: null and 0 (TYPE_GET) on a fresh task.
		requestId = (Integer) params[0];
		String url;
		switch (requestId) {
		case 1003:
			url = (String) params[2];
			break;
		default:
			map = (HashMap<String, String>) params[1];
			type = (Integer) params[2];
			url = UrlStrings.getUrl(requestId);
			break;
		}
		return netWorkConnector.sendRequest(requestId, type, url, map);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		iNetWorkCallBack.onNetWorkResponse(requestId, result);
	}
}
