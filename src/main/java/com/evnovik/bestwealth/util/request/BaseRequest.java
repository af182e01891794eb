/*
 * Base class for the app's Volley requests that adds the shared headers through getHeaders, which
 * Volley calls for each request; subclasses supply parsing and delivery.
 */
package com.evnovik.bestwealth.util.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.evnovik.bestwealth.util.HttpHeaderUtil;

import java.util.Map;

/**
 * 所有接口请求的基类，每个请求都带上HttpHeaderUtil生成的公共请求头
 *
 * @param <T> 解析得到的类型
 */
public abstract class BaseRequest<T> extends Request<T> {

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return HttpHeaderUtil.getHeaders();
    }
}
