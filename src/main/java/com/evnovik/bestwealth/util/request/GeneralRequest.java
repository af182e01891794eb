package com.evnovik.bestwealth.util.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.util.MyProjectApi;

/**
 * Holds one listener per instance. Each setGeneralRequest call overwrites it, and the callbacks
 * read the field when they fire. Overlapping requests on one instance all report to the last
 * listener set.
 */
public class GeneralRequest<T> {
	private MyProjectApi myProjectApi;
	private GeneralResponseListener<T> mListener;
	private Context context;
	public GeneralRequest(Context context){
		myProjectApi =MyProjectApi.getInstance(context);
		this.context = context;
	}
	/**
	 * 发送请求。
	 * @param url_part 接口地址
	 * @param params 参数名
	 * @param values 参数值
	 * @param clazz 要解析的model类
	 * @param Listener 接收消息的Listener。请求发送成功后，解析的model类，或者错误码可以在这个Listener传回。
	 * @param isdoGet 是否拼接参数到url上
	 */
	@SuppressWarnings("rawtypes")
	public void setGeneralRequest(String url_part,String[] params,String[] values,Class clazz,GeneralResponseListener Listener,boolean isdoGet){
		mListener = Listener;
		MyProjectApi.PostEntity postEntity = myProjectApi.getPostEntity(url_part, params, values, isdoGet);
		getGeneralRequest(postEntity, clazz);
	}
	
	/**
	 * 发送请求。
	 * @param postEntity 封装了参数名、参数值和地址的实体类
	 * @param clazz 用来存储解析得到的model类
	 * @param Listener
	 */
	@SuppressWarnings("rawtypes")
	public void setGeneralRequest(MyProjectApi.PostEntity postEntity,Class clazz,GeneralResponseListener Listener){
		mListener = Listener;
		getGeneralRequest(postEntity, clazz);
	}
		
	@SuppressWarnings("unchecked")
	private void getGeneralRequest(MyProjectApi.PostEntity postEntity,Class clazz){
		GsonRequest<T> gsonRequest_mygold_history = new GsonRequest<T>( postEntity , clazz,
                new Response.Listener<T>() {
                	@Override
                    public void onResponse(T response)  {
                		// A null listener is allowed; the parsed response is then discarded.
                		if(mListener!=null){
                			mListener.onGeneralResponse(response);
                		}
                    }
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors that carry an HTTP response report its status code. Errors with
						// no networkResponse report -1.
						if(mListener!=null){
							if(error!=null&&error.networkResponse!=null){
								mListener.onGeneralErrorResponse(error.networkResponse.statusCode);
							}else{
								mListener.onGeneralErrorResponse(-1);
							}
						}
					}
                });
		myProjectApi.addToRequestQueue(gsonRequest_mygold_history);
	}
	
	
    /**
     * errorCode is the HTTP status code of the failed response, not the JSON status field,
     * or -1 when the request failed without an HTTP response.
     */
    public interface   GeneralResponseListener<T>    {
    	public void    onGeneralResponse(T response);
		public void    onGeneralErrorResponse(int errorCode);
    }
}
