/*
 * Receives a finished request's result, tagged with the id it was sent under.
 */
package com.evnovik.bestwealth.net;

/**
 * 网络数据请求后的回调接口
 * 
 */

public interface INetWorkCallBack {
	
	void onNetWorkResponse(int requestId, Object object);

}
