/*
 * Sends a GET request to report statistics and ignores the reply; caching is off so that each
 * report reaches the server.
 */
package com.evnovik.bestwealth.util.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 统计数据上报请求(GET)，只发送不处理返回内容
 */
public class AnalyticsRequest extends BaseRequest<Void> {

    public AnalyticsRequest(String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Every response counts as success with a null result, so only failures that Volley itself
        // detects, such as error status codes, reach the error listener.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Void response) {
    }
}
